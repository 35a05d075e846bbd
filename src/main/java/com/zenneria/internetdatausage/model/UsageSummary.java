package com.zenneria.internetdatausage.model;

/**
 * Wi-Fi and mobile bytes of one day. getWifiUsage and getTotalBytes read the same value, as do
 * getMobileUsage and getMobileBytes.
 */
public class UsageSummary {

    private long wifiBytes;
    private long mobileBytes;

    public long getWifiUsage() {
        return wifiBytes;
    }

    public long getTotalBytes() {
        return wifiBytes;
    }

    public void setWifiBytes(long wifiBytes) {
        this.wifiBytes = wifiBytes;
    }

    public long getMobileUsage() {
        return mobileBytes;
    }

    public long getMobileBytes() {
        return mobileBytes;
    }

    public void setMobileBytes(long mobileBytes) {
        this.mobileBytes = mobileBytes;
    }
}
