package com.zenneria.internetdatausage.model;

/**
 * One app's bytes over one time window: rx and tx are its foreground traffic, otherRx and otherTx
 * the rest.
 */
public class UsageDetail {

    private long rx;
    private long tx;
    private long otherRx;
    private long otherTx;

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

    public long getOtherRx() {
        return otherRx;
    }

    public void setOtherRx(long otherRx) {
        this.otherRx = otherRx;
    }

    public long getOtherTx() {
        return otherTx;
    }

    public void setOtherTx(long otherTx) {
        this.otherTx = otherTx;
    }
}
