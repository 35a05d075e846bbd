/*
 * Pairs two long byte counts, Wi-Fi and mobile, with plain getters and setters; no total is kept,
 * and unset values read as 0.
 */
package com.zenneria.internetdatausage.model;

/**
 * Wi-Fi and mobile bytes of one day.
 */
public class UsageSummary {

    private long wifiBytes;
    private long mobileBytes;

    public long getWifiBytes() {
        return wifiBytes;
    }

    public void setWifiBytes(long wifiBytes) {
        this.wifiBytes = wifiBytes;
    }

    public long getMobileBytes() {
        return mobileBytes;
    }

    public void setMobileBytes(long mobileBytes) {
        this.mobileBytes = mobileBytes;
    }
}
