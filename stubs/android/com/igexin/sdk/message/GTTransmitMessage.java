// Stand-in for Getui GTSDK 3.x (com.igexin.sdk), a push service which no registry here serves.
package com.igexin.sdk.message;

/**
 * A pass-through push message.
 */
public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
