/*
 * Holds one app's row for the background and foreground list as plain mutable fields, each with
 * its own getter and setter. Nothing is checked or derived here: a value comes back exactly as it
 * was set, and an unset String or Uri reads as null while an unset int reads as 0.
 */
package com.zenneria.internetdatausage.model;

import android.net.Uri;

/**
 * One card of the background/foreground list: the app's name, background and foreground usage
 * text and share of all apps' usage.
 */
public class AppInfo {

    private String appName;
    private String backgroundText;
    private String foregroundText;
    /**
     * Kept apart from percentage, so setting one never updates the other; a caller that changes
     * the share must set both.
     */
    private String percentageText;
    private int percentage;
    /**
     * A Uri rather than an image, so the row carries only a reference and loads nothing itself.
     */
    private Uri icon;
    /**
     * uid and packageName identify the app and are only stored and returned here.
     */
    private int uid;
    private String packageName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getBackgroundText() {
        return backgroundText;
    }

    public void setBackgroundText(String backgroundText) {
        this.backgroundText = backgroundText;
    }

    public String getForegroundText() {
        return foregroundText;
    }

    public void setForegroundText(String foregroundText) {
        this.foregroundText = foregroundText;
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
