package com.zenneria.internetdatausage.model;

/**
 * Received and sent bytes of one network over one time window. getRx and getReceivedBytes read
 * the same value, as do getTx, getTransmittedBytes and getSentBytes.
 */
public class TrafficTotals {

    private long receivedBytes;
    private long sentBytes;

    public long getRx() {
        return receivedBytes;
    }

    public long getReceivedBytes() {
        return receivedBytes;
    }

    public void setReceivedBytes(long receivedBytes) {
        this.receivedBytes = receivedBytes;
    }

    public long getTx() {
        return sentBytes;
    }

    public long getTransmittedBytes() {
        return sentBytes;
    }

    public long getSentBytes() {
        return sentBytes;
    }

    public void setSentBytes(long sentBytes) {
        this.sentBytes = sentBytes;
    }
}
