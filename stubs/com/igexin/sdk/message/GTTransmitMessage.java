// Stand-in for the Getui push SDK (not served by any registry): only the members this app calls.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    public String getAppid() {
        return null;
    }

    public String getTaskId() {
        return null;
    }

    public String getMessageId() {
        return null;
    }

    public byte[] getPayload() {
        return null;
    }

    public String getPkgName() {
        return null;
    }

    public String getClientId() {
        return null;
    }
}
