package com.zenneria.internetdatausage.model;

import android.net.Uri;

/**
 * One card of the app usage list. The field names do not describe their content: category is the
 * app name, packageName the usage text, label the percentage text, uid the percentage, targetSdk
 * the app's uid and version its package name.
 */
public class PackageDetail {

    private String category;
    private String packageName;
    private String label;
    private int uid;
    private Uri icon;
    private int targetSdk;
    private String version;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public Uri getIcon() {
        return icon;
    }

    public void setIcon(Uri icon) {
        this.icon = icon;
    }

    public int getTargetSdk() {
        return targetSdk;
    }

    public void setTargetSdk(int targetSdk) {
        this.targetSdk = targetSdk;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
