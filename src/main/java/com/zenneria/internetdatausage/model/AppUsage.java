package com.zenneria.internetdatausage.model;

/**
 * One app's received and sent bytes for Wi-Fi, SIM 1 and SIM 2, stored as JSON under its package
 * name. Callers reach each value under two names: label is appName; SIM 1 mobileRx/mobileTx is
 * sim1Received/sim1Sent; Wi-Fi wifiRx/wifiTx is wifiReceived/wifiSent; SIM 2
 * foregroundTime/backgroundTime is sim2Received/sim2Sent.
 */
public class AppUsage {

    private String label;
    private int uid;
    private String packageName;
    private long wifiReceived;
    private long wifiSent;
    private long sim1Received;
    private long sim1Sent;
    private long sim2Received;
    private long sim2Sent;

    public String getAppName() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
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

    // Wi-Fi

    public long getWifiReceived() {
        return wifiReceived;
    }

    public long getWifiRx() {
        return wifiReceived;
    }

    public void setWifiRx(long wifiRx) {
        this.wifiReceived = wifiRx;
    }

    public long getWifiSent() {
        return wifiSent;
    }

    public long getWifiTx() {
        return wifiSent;
    }

    public void setWifiTx(long wifiTx) {
        this.wifiSent = wifiTx;
    }

    // SIM 1

    public long getSim1Received() {
        return sim1Received;
    }

    public long getMobileRx() {
        return sim1Received;
    }

    public void setMobileRx(long mobileRx) {
        this.sim1Received = mobileRx;
    }

    public long getSim1Sent() {
        return sim1Sent;
    }

    public long getMobileTx() {
        return sim1Sent;
    }

    public void setMobileTx(long mobileTx) {
        this.sim1Sent = mobileTx;
    }

    // SIM 2

    public long getSim2Received() {
        return sim2Received;
    }

    public long getForegroundTime() {
        return sim2Received;
    }

    public void setForegroundTime(long foregroundTime) {
        this.sim2Received = foregroundTime;
    }

    public long getSim2Sent() {
        return sim2Sent;
    }

    public long getBackgroundTime() {
        return sim2Sent;
    }

    public void setBackgroundTime(long backgroundTime) {
        this.sim2Sent = backgroundTime;
    }
}
