/*
 * A single static connection field, shared process-wide and null until code assigns it.
 */
package com.selmelia.sessionroommodule;

import com.smaxe.uv.client.rtmp.NetConnection;

/**
 * Chat connections of the room; ncCustSuptChat is the one to the customer-support desk.
 */
public class ChatMessageHandler {
    public static NetConnection ncCustSuptChat;
}
