// Stand-in for the Facebook ads library's NativeAd (ad services are not rebuilt): a plain type for
// the unused field that names it.
package com.facebook.ads;

public class NativeAd {
}
