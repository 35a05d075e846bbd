package com.zenneria.internetdatausage.model;

import android.net.Uri;

/**
 * One card of the background/foreground list. The field names do not describe their content:
 * category is the app name, versionName the background usage text, label the foreground usage
 * text, sourceDir the percentage text, uid the percentage, targetSdk the app's uid and
 * processName its package name.
 */
public class AppInfo {

    private String category;
    private String versionName;
    private String label;
    private String sourceDir;
    private int uid;
    private Uri icon;
    private int targetSdk;
    private String processName;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSourceDir() {
        return sourceDir;
    }

    public void setSourceDir(String sourceDir) {
        this.sourceDir = sourceDir;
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

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }
}
