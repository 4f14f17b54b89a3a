/*
 * Holds the details of one customer-support message given at construction and sends it to the
 * server when the support chat connection reports a successful connect. Every net status code is
 * first forwarded to Connection.listenerObject.custSuptNetConnInterface, when both are set. On
 * success, onNetStatus passes the stored values to executeCustSuptCmd, which invokes the remote
 * method "custSuptMsgFromClient6" on the static ChatMessageHandler.ncCustSuptChat connection.
 * Async, IO and security errors are received but not acted on.
 */
package com.selmelia.sessionroommodule.CustomerSupport;

import android.text.TextUtils;
import android.util.Log;

import com.smaxe.uv.Responder;
import com.smaxe.uv.client.rtmp.INetConnection;
import com.selmelia.sessionroommodule.ChatMessageHandler;
import com.selmelia.sessionroommodule.Connection;
import com.selmelia.sessionroommodule.TutorMeetConstants;

import java.util.Map;

public class CustSuptConnectionListener implements INetConnection.IListener {

    private static final String TAG = "sessionroommodule";

    /**
     * These values are stored at construction and replayed each time a connect-success status
     * arrives, so they reflect the message as it was when the listener was built.
     */
    private String internalServerIp;
    private String serverIp;
    private String toCustSuptMsg;
    private String toCustSuptLabel;
    private String toCustSuptReceiver;
    private String toCustSuptReceiverLabel;
    private String currentClassRoom;
    private int toCustSupType;
    private int toCustSupMsgIndex;
    private String toCustSuptNewMsgId;
    private String clientStatus;
    private String compStatusLogo;
    private String location;

    public CustSuptConnectionListener(String toCustSuptMsg, String toCustSuptLabel, String toCustSuptReceiver,
                                      String toCustSuptReceiverLabel, String currentClassRoom, boolean toCustSupChat,
                                      int toCustSupType, int toCustSupMsgIndex, String toCustSuptNewMsgId ,String clientStatus,
                                      String compStatusLogo,String location ,String internalServerIp, String serverIp){
        this.toCustSuptMsg = toCustSuptMsg;
        this.toCustSuptLabel = toCustSuptLabel;
        this.toCustSuptReceiver = toCustSuptReceiver;
        this.toCustSuptReceiverLabel = toCustSuptReceiverLabel;
        this.currentClassRoom = currentClassRoom;
        this.toCustSupType = toCustSupType;
        this.toCustSupMsgIndex = toCustSupMsgIndex;
        this.toCustSuptNewMsgId = toCustSuptNewMsgId;
        this.clientStatus = clientStatus;
        this.compStatusLogo = compStatusLogo;
        this.location = location;
        this.internalServerIp = internalServerIp;
        this.serverIp = serverIp;
    }

    @Override
    public void onAsyncError(INetConnection connection, String error, Exception ex) {

    }

    @Override
    public void onIOError(INetConnection connection, String error) {

    }

    @Override
    public void onNetStatus(INetConnection connection, Map<String, Object> info) {
        // If the map has no "code" entry, obj is null: the cast below passes null to the forwarded
        // callback, and the equals check treats it as not a success.
        final Object obj = info.get("code");

        // Forwarding happens before the success check, so the outer interface sees every status
        // code, including failures and closes.
        if(Connection.listenerObject != null && Connection.listenerObject.custSuptNetConnInterface != null)
            Connection.listenerObject.custSuptNetConnInterface.onNetStatus((String) obj);

        if("NetConnection.Connect.Success".equals(obj)){
            if(Connection.DEBUG)
                Log.d(TAG, "ncCustSuptChat: CONNECT_SUCCESS");
            // The label is sent as an empty string, the receiver and receiver label are fixed
            // constants, and the chat flag is always true. Only the message, room, type, index,
            // id, status, logo, location and server addresses come from the fields.
            executeCustSuptCmd(
                    toCustSuptMsg,
                    "",
                    TutorMeetConstants.CUSTOMER_SUPPORT,
                    TutorMeetConstants.IT,
                    currentClassRoom,
                    true,
                    toCustSupType,
                    toCustSupMsgIndex,
                    toCustSuptNewMsgId,
                    clientStatus,
                    compStatusLogo,
                    location,
                    internalServerIp,
                    serverIp
            );
        } else {
            // Any code other than connect success is only logged here, with no retry or cleanup.
            if(Connection.DEBUG)
                Log.d(TAG, "ncCustSuptChat: DISCONNECT");
        }
    }

    @Override
    public void onSecurityError(INetConnection connection, String error) {

    }

    /**
     * The arguments are sent positionally in the remote call below, so their order here is the
     * order the server receives them in.
     */
    public void executeCustSuptCmd(
            String toCustSuptMsg,
            String toCustSuptLabel,
            String toCustSuptReceiver,
            String toCustSuptReceiverLabel,
            String currentClassRoom,
            boolean toCustSupChat,
            int toCustSupType,
            int toCustSupMsgIndex,
            String toCustSuptNewMsgId,
            String clientStatus,
            String compStatusLogo,
            String location,
            String internalServerIp,
            String serverIp){

        // TextUtils.isEmpty is true for both null and "", so either case skips the remote call and
        // only logs.
        if (!TextUtils.isEmpty(toCustSuptMsg)) {
            // The responder only writes debug logs, so the caller gets no result or status back
            // from the server.
            Responder responder = new Responder() {
                @Override
                public void onResult(Object param) {
                    if(Connection.DEBUG)
                        Log.d(TAG, "custSuptMsgFromClient6 onResult: " + param);
                }

                @Override
                public void onStatus(Map<String, Object> param) {
                    if(Connection.DEBUG)
                        Log.d(TAG, "custSuptMsgFromClient6 onStatus: " + param);
                }
            };
            // This uses the static connection in ChatMessageHandler, not the connection passed to
            // onNetStatus, so that field must already hold a live connection when this runs.
            ChatMessageHandler.ncCustSuptChat.call(
                    "custSuptMsgFromClient6",
                    responder,
                    toCustSuptMsg,
                    toCustSuptLabel,
                    toCustSuptReceiver,
                    toCustSuptReceiverLabel,
                    currentClassRoom,
                    toCustSupChat,
                    toCustSupType,
                    toCustSupMsgIndex,
                    toCustSuptNewMsgId,
                    clientStatus,
                    compStatusLogo,
                    location,
                    internalServerIp,
                    serverIp
            );
            if(Connection.DEBUG)
                Log.d(TAG, "custSuptMsgFromClient6");
        } else {
            if(Connection.DEBUG)
                Log.d(TAG, "custSuptMsgFromClient6 toCustSuptMsg is empty");
        }


    }
}
