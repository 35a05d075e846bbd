package com.zenneria.internetdatausage.model;

/**
 * A DataUsage formatted for display: the window's name and received, sent and total text for
 * Wi-Fi, SIM 1 and SIM 2. Callers reach each value under two names: name is packageName;
 * Wi-Fi totalRx/totalTx/total is label/category/date; SIM 1 simOneRx/simOneTx/simOneTotal is
 * mobileRx/mobileTx/wifiRx; SIM 2 simTwoRx/simTwoTx/simTwoTotal is wifiTx/uid/icon.
 */
public class DataUsageRow {

    private String name;
    private String wifiReceived;
    private String wifiSent;
    private String wifiTotal;
    private String sim1Received;
    private String sim1Sent;
    private String sim1Total;
    private String sim2Received;
    private String sim2Sent;
    private String sim2Total;

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return name;
    }

    public void setPackageName(String packageName) {
        this.name = packageName;
    }

    // Wi-Fi

    public void setTotalRx(String totalRx) {
        this.wifiReceived = totalRx;
    }

    public String getLabel() {
        return wifiReceived;
    }

    public void setLabel(String label) {
        this.wifiReceived = label;
    }

    public void setTotalTx(String totalTx) {
        this.wifiSent = totalTx;
    }

    public String getCategory() {
        return wifiSent;
    }

    public void setCategory(String category) {
        this.wifiSent = category;
    }

    public void setTotal(String total) {
        this.wifiTotal = total;
    }

    public String getDate() {
        return wifiTotal;
    }

    public void setDate(String date) {
        this.wifiTotal = date;
    }

    // SIM 1

    public void setSimOneRx(String simOneRx) {
        this.sim1Received = simOneRx;
    }

    public String getMobileRx() {
        return sim1Received;
    }

    public void setMobileRx(String mobileRx) {
        this.sim1Received = mobileRx;
    }

    public void setSimOneTx(String simOneTx) {
        this.sim1Sent = simOneTx;
    }

    public String getMobileTx() {
        return sim1Sent;
    }

    public void setMobileTx(String mobileTx) {
        this.sim1Sent = mobileTx;
    }

    public void setSimOneTotal(String simOneTotal) {
        this.sim1Total = simOneTotal;
    }

    public String getWifiRx() {
        return sim1Total;
    }

    public void setWifiRx(String wifiRx) {
        this.sim1Total = wifiRx;
    }

    // SIM 2

    public void setSimTwoRx(String simTwoRx) {
        this.sim2Received = simTwoRx;
    }

    public String getWifiTx() {
        return sim2Received;
    }

    public void setWifiTx(String wifiTx) {
        this.sim2Received = wifiTx;
    }

    public void setSimTwoTx(String simTwoTx) {
        this.sim2Sent = simTwoTx;
    }

    public String getUid() {
        return sim2Sent;
    }

    public void setUid(String uid) {
        this.sim2Sent = uid;
    }

    public void setSimTwoTotal(String simTwoTotal) {
        this.sim2Total = simTwoTotal;
    }

    public String getIcon() {
        return sim2Total;
    }

    public void setIcon(String icon) {
        this.sim2Total = icon;
    }
}
