/*
 * Keeps one time window's traffic as six long byte counts, received and sent per network, with a
 * getter and setter each and no derived values. AppUsageLoadTask fills each received field with
 * foreground plus background received bytes, and each sent field the same way.
 */
package com.zenneria.internetdatausage.model;

/**
 * Usage of one named time window: received and sent bytes for Wi-Fi, SIM 1 and SIM 2. Stored as
 * JSON under the window's name.
 */
public class DataUsage {

    /**
     * AppUsageLoadTask copies range.getName() into this field, so it matches the DateRange the
     * counts were queried for.
     */
    private String name;
    private long wifiReceived;
    private long wifiSent;
    private long sim1Received;
    private long sim1Sent;
    /**
     * AppUsageLoadTask sets the SIM 2 pair only in dual-SIM mode; otherwise both keep their
     * default of 0.
     */
    private long sim2Received;
    private long sim2Sent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // Wi-Fi

    public long getWifiReceived() {
        return wifiReceived;
    }

    public void setWifiReceived(long wifiReceived) {
        this.wifiReceived = wifiReceived;
    }

    public long getWifiSent() {
        return wifiSent;
    }

    public void setWifiSent(long wifiSent) {
        this.wifiSent = wifiSent;
    }

    // SIM 1

    public long getSim1Received() {
        return sim1Received;
    }

    public void setSim1Received(long sim1Received) {
        this.sim1Received = sim1Received;
    }

    public long getSim1Sent() {
        return sim1Sent;
    }

    public void setSim1Sent(long sim1Sent) {
        this.sim1Sent = sim1Sent;
    }

    // SIM 2

    public long getSim2Received() {
        return sim2Received;
    }

    public void setSim2Received(long sim2Received) {
        this.sim2Received = sim2Received;
    }

    public long getSim2Sent() {
        return sim2Sent;
    }

    public void setSim2Sent(long sim2Sent) {
        this.sim2Sent = sim2Sent;
    }
}
