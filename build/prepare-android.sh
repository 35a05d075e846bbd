#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes onto the class path, res/ for aapt), then runs
# Debian's aapt to make R and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-res" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes" "$t/aar-res" "$t/generated-sources/r" \
         "$t/test-classes/com/android/tools"
unpack() { # aar, class dir
  local tmp; tmp=$(mktemp -d)
  unzip -qo "$1" -d "$tmp" 2>/dev/null
  [ -f "$tmp/classes.jar" ] && unzip -qo "$tmp/classes.jar" -d "$2" -x "META-INF/*" 2>/dev/null || true
  for j in "$tmp"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" -x "META-INF/*" 2>/dev/null || true; done
  echo "$tmp"
}
extra=()
res=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  tmp=$(unpack "$aar" "$t/classes")
  if [ -d "$tmp/res" ]; then
    mv "$tmp/res" "$t/aar-res/$name"
    res+=(-S "$t/aar-res/$name")
  fi
  if [ -s "$tmp/R.txt" ]; then
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1)")
  fi
  rm -rf "$tmp"
done
for aar in "$t"/aar-all/*.aar; do
  [ -f "$t/aar/$(basename "$aar")" ] && continue
  rm -rf "$(unpack "$aar" "$t/test-classes")"
done
packages=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$packages" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.zenneria.internetdatausage
PROPS
