package com.zenneria.internetdatausage.model;

/**
 * Usage of one named time window: received and sent bytes for Wi-Fi, SIM 1 and SIM 2. Stored as
 * JSON under the window's name. Callers reach each value under several names:
 * Wi-Fi is totalRx/totalTx or wifiReceived/wifiSent; SIM 1 is simOneRx/simOneTx,
 * sim1Received/sim1Sent or mobileRx/mobileTx; SIM 2 is simTwoRx/simTwoTx, sim2Received/sim2Sent
 * or wifiRx/wifiTx.
 */
public class DataUsage {

    private String name;
    private long wifiReceived;
    private long wifiSent;
    private long sim1Received;
    private long sim1Sent;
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

    public long getTotalRx() {
        return wifiReceived;
    }

    public void setTotalRx(long totalRx) {
        this.wifiReceived = totalRx;
    }

    public long getWifiSent() {
        return wifiSent;
    }

    public long getTotalTx() {
        return wifiSent;
    }

    public void setTotalTx(long totalTx) {
        this.wifiSent = totalTx;
    }

    // SIM 1

    public long getSim1Received() {
        return sim1Received;
    }

    public long getSimOneRx() {
        return sim1Received;
    }

    public void setSimOneRx(long simOneRx) {
        this.sim1Received = simOneRx;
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

    public long getSimOneTx() {
        return sim1Sent;
    }

    public void setSimOneTx(long simOneTx) {
        this.sim1Sent = simOneTx;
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

    public long getSimTwoRx() {
        return sim2Received;
    }

    public void setSimTwoRx(long simTwoRx) {
        this.sim2Received = simTwoRx;
    }

    public long getWifiRx() {
        return sim2Received;
    }

    public void setWifiRx(long wifiRx) {
        this.sim2Received = wifiRx;
    }

    public long getSim2Sent() {
        return sim2Sent;
    }

    public long getSimTwoTx() {
        return sim2Sent;
    }

    public void setSimTwoTx(long simTwoTx) {
        this.sim2Sent = simTwoTx;
    }

    public long getWifiTx() {
        return sim2Sent;
    }

    public void setWifiTx(long wifiTx) {
        this.sim2Sent = wifiTx;
    }
}
