package com.zenneria.internetdatausage.model;

/**
 * Received (rx) and sent (tx) bytes of one network over one time window.
 */
public class TrafficTotals {

    private long rx;
    private long tx;

    public long getRx() {
        return rx;
    }

    public void setRx(long rx) {
        this.rx = rx;
    }

    public long getTx() {
        return tx;
    }

    public void setTx(long tx) {
        this.tx = tx;
    }
}
