/*
 * Holds one app's card for the app usage list as plain fields with a getter and setter each, and
 * computes nothing. AppUsageListLoader fills it, taking usageText from the formatted sum of the
 * app's four byte counts and percentage from its truncated share of all apps' bytes.
 */
package com.zenneria.internetdatausage.model;

import android.net.Uri;

/**
 * One card of the app usage list: the app's name, usage text and share of all apps' usage.
 */
public class PackageDetail {

    private String appName;
    private String usageText;
    /**
     * When AppUsageListLoader sets them, this is percentage followed by "%", so 42 gives "42%";
     * this class does not keep the two in step.
     */
    private String percentageText;
    private int percentage;
    private Uri icon;
    private int uid;
    private String packageName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getUsageText() {
        return usageText;
    }

    public void setUsageText(String usageText) {
        this.usageText = usageText;
    }

    public String getPercentageText() {
        return percentageText;
    }

    public void setPercentageText(String percentageText) {
        this.percentageText = percentageText;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public Uri getIcon() {
        return icon;
    }

    public void setIcon(Uri icon) {
        this.icon = icon;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
