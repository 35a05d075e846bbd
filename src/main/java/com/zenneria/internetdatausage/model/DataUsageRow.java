/*
 * Holds display strings only: every field is text that the caller has already formatted, with a
 * getter and setter each and no conversion back to numbers. AppUsageLoadTask builds one from a
 * DataUsage by passing each count, or each sum of received and sent, through
 * DataSizeFormatter.formatBytes.
 */
package com.zenneria.internetdatausage.model;

/**
 * A DataUsage formatted for display: the window's name and received, sent and total text for
 * Wi-Fi, SIM 1 and SIM 2.
 */
public class DataUsageRow {

    private String name;
    private String wifiReceived;
    private String wifiSent;
    /**
     * The total is formatted from the summed byte counts, not joined from the two strings, so it
     * does not depend on how they were rounded: received 2,048 and sent 1,024 bytes give a single
     * formatBytes call on 3,072.
     */
    private String wifiTotal;
    private String sim1Received;
    private String sim1Sent;
    private String sim1Total;
    /**
     * Outside dual-SIM mode the three SIM 2 strings are never set, so their getters return null
     * and a reader must allow for that.
     */
    private String sim2Received;
    private String sim2Sent;
    private String sim2Total;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // Wi-Fi

    public String getWifiReceived() {
        return wifiReceived;
    }

    public void setWifiReceived(String wifiReceived) {
        this.wifiReceived = wifiReceived;
    }

    public String getWifiSent() {
        return wifiSent;
    }

    public void setWifiSent(String wifiSent) {
        this.wifiSent = wifiSent;
    }

    public String getWifiTotal() {
        return wifiTotal;
    }

    public void setWifiTotal(String wifiTotal) {
        this.wifiTotal = wifiTotal;
    }

    // SIM 1

    public String getSim1Received() {
        return sim1Received;
    }

    public void setSim1Received(String sim1Received) {
        this.sim1Received = sim1Received;
    }

    public String getSim1Sent() {
        return sim1Sent;
    }

    public void setSim1Sent(String sim1Sent) {
        this.sim1Sent = sim1Sent;
    }

    public String getSim1Total() {
        return sim1Total;
    }

    public void setSim1Total(String sim1Total) {
        this.sim1Total = sim1Total;
    }

    // SIM 2

    public String getSim2Received() {
        return sim2Received;
    }

    public void setSim2Received(String sim2Received) {
        this.sim2Received = sim2Received;
    }

    public String getSim2Sent() {
        return sim2Sent;
    }

    public void setSim2Sent(String sim2Sent) {
        this.sim2Sent = sim2Sent;
    }

    public String getSim2Total() {
        return sim2Total;
    }

    public void setSim2Total(String sim2Total) {
        this.sim2Total = sim2Total;
    }
}
