/*
 * Measures how fast each candidate relay accepts an RTMP connection and reports each result over
 * the main session connection. doCheckRelay parses the relay list and starts one DetectRelayWork
 * per relay on its own thread pool. Each worker times the span from connect to the first success
 * event and sends its RelayData as JSON through the updateRelayCheck call. A refused or failed
 * connect is reported with speed -1.
 */
package com.selmelia.sessionroommodule;

import android.util.Log;

import com.google.gson.Gson;
import com.smaxe.uv.client.rtmp.INetConnection;
import com.smaxe.uv.client.rtmp.NetConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetectRelay {
    private static final String TAG = DetectRelay.class.getSimpleName();
    private JSONArray relayIPS;
    private Connection connection;

    public DetectRelay(JSONArray relayIPS, Connection connection) {
        this.relayIPS = relayIPS;
        this.connection = connection;
    }

    /**
     * A JSONException stops parsing at the bad entry but keeps the entries read before it. If none
     * were read, nothing starts. The pool has one thread per relay, so all probes run at once.
     */
    public void doCheckRelay() {
        if (relayIPS != null) {
            List<RelayData> relayResultDatas = new ArrayList<>();
            RelayData relayData;
            try {
                for (int i = 0; i < relayIPS.length(); i++) {
                    JSONObject jsonObject = relayIPS.getJSONObject(i);
                    relayData = new RelayData();
                    relayData.checkId = jsonObject.getInt("checkId");
                    relayData.relayIp = jsonObject.getString("relayIp");
                    relayData.speed = jsonObject.getInt("speed");
                    relayResultDatas.add(relayData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (relayResultDatas.isEmpty()) {
                return;
            }
            Executor executor = Executors.newFixedThreadPool(relayResultDatas.size());
            for (int i = 0; i < relayResultDatas.size(); i++) {
                executor.execute(new DetectRelayWork(this.connection,relayResultDatas.get(i)));
            }
        }
    }

    public class DetectRelayWork implements INetConnection.IListener, Runnable {
        private String relayUrl;
        private NetConnection netConnection;
        private RelayData relayData;
        private int stopCount = 0;
        private long beginTime, endTime;
        private Connection connection;

        private String uploadTestResult;

        public DetectRelayWork(Connection _connection, RelayData _relayData) {
            this.connection = _connection;
            this.relayData = _relayData;
            // Each probe targets port 1935 and the device-check stream built by getRelayUrl.
            this.relayUrl = getRelayUrl(relayData.relayIp);
            this.netConnection = new NetConnection();
            this.netConnection.configuration().put("IOTimeout", 60);
            this.netConnection.configuration().put("inactivityTimeout", 60);
            this.netConnection.addEventListener(this);
        }


        public void onAsyncError(INetConnection netConnection, String s, Exception e) {
        }

        public void onIOError(INetConnection netConnection, String s) {
        }

        public void onSecurityError(INetConnection netConnection, String s) {
        }

        /**
         * Only the first success is timed and reported, guarded by isFirstCallStop. Failure codes
         * are reported as -1 each time they arrive.
         */
        public void onNetStatus(INetConnection netConnection, Map<String, Object> e) {
            String code = (String) e.get("code");
            if (code.equals("NetConnection.Connect.Failed") || code.equals("NetConnection.Connect.Rejected")) {
                if (Connection.DEBUG) Log.d(TAG, "onConnectError");
                updateDetectResult(-1);
            } else if (code.equals("NetConnection.Connect.Success") && isFirstCallStop()) {
                endTime = System.currentTimeMillis();
                if (Connection.DEBUG) {
                    Log.d(TAG, "-----------------------------------");
                    Log.d(TAG, "Relay: " + relayUrl);
                    Log.d(TAG, "Time diff: " + (endTime - beginTime));
                }
                updateDetectResult(endTime - beginTime);
            }
        }

        @Override
        public void run() {
            // The start time is taken just before connect, so the reported speed is the connect
            // latency in milliseconds.
            beginTime = System.currentTimeMillis();
            netConnection.connect(relayUrl);
        }

        /**
         * Overwrites the speed read from the list, so the server gets the measured value, or -1,
         * under the same checkId and relayIp. Gson writes the fields by name, e.g.
         * {"checkId":3,"relayIp":"a","speed":120}.
         */
        public void updateDetectResult(long connectSpeed) {
            relayData.speed = connectSpeed;

            Gson gson = new Gson();
            uploadTestResult = gson.toJson(relayData);
            connection.netConnection.call("updateRelayCheck",null,uploadTestResult);
        }

        private boolean isFirstCallStop() {
            stopCount++;
            return stopCount == 1;
        }

    }

    private final String getRelayUrl(String relayIP) {
        return "rtmp://" + relayIP + ":1935/tutormeetdevicecheck/devchk1";
    }

    private class RelayData {
        public int checkId;
        public String relayIp;
        /**
         * A long, so it can hold a millisecond difference; the list supplies it as an int.
         */
        public long speed;
    }
}
