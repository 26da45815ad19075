/*
 * Stand-in for the Getui push SDK's GTTransmitMessage (com.igexin.sdk.message), not served on
 * Maven Central: a pass-through message as the SDK hands it to GTIntentService.onReceiveMessageData.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
