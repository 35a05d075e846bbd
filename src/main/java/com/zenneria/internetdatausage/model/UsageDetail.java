package com.zenneria.internetdatausage.model;

/**
 * One app's bytes over one time window: rx and tx are its foreground traffic, otherRx and otherTx
 * the rest. getRx and getRxBytes read the same value, and likewise for the other three.
 */
public class UsageDetail {

    private long rxBytes;
    private long txBytes;
    private long otherRxBytes;
    private long otherTxBytes;

    public long getRx() {
        return rxBytes;
    }

    public long getRxBytes() {
        return rxBytes;
    }

    public void setRxBytes(long rxBytes) {
        this.rxBytes = rxBytes;
    }

    public long getTx() {
        return txBytes;
    }

    public long getTxBytes() {
        return txBytes;
    }

    public void setTxBytes(long txBytes) {
        this.txBytes = txBytes;
    }

    public long getOtherRx() {
        return otherRxBytes;
    }

    public long getOtherRxBytes() {
        return otherRxBytes;
    }

    public void setOtherRxBytes(long otherRxBytes) {
        this.otherRxBytes = otherRxBytes;
    }

    public long getOtherTx() {
        return otherTxBytes;
    }

    public long getOtherTxBytes() {
        return otherTxBytes;
    }

    public void setOtherTxBytes(long otherTxBytes) {
        this.otherTxBytes = otherTxBytes;
    }
}
