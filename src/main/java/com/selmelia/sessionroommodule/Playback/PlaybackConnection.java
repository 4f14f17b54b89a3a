/*
 * Replays a recorded class session. It fetches a time-stamped event file and a slide list over
 * HTTP, connects over RTMP, plays one recorded stream per participant, and re-applies whiteboard,
 * chat, pointer, reward and speaker events against a shared session clock. start() does the work
 * on an AsyncTask in a fixed order: readRecordingWBData, connect, downloadPPT, parseWBFile, and
 * then a ProcessWBFile thread that replays events up to sessionTime and seeks every stream. seek()
 * moves sessionTime and reruns ProcessWBFile. Much of the state is static and read from other
 * threads, and close() clears isPlaying so that the running loops stop.
 */
package com.selmelia.sessionroommodule.Playback;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.smaxe.uv.ObjectEncoding;
import com.smaxe.uv.client.rtmp.INetConnection;
import com.smaxe.uv.client.rtmp.NetConnection;
import com.smaxe.uv.client.rtmp.NetStream;
import com.smaxe.uv.client.rtmp.SharedObject;
import com.selmelia.sessionroommodule.ClientHandler;
import com.selmelia.sessionroommodule.Connection;
import com.selmelia.sessionroommodule.ConnectionParams;
import com.selmelia.sessionroommodule.Language;
import com.selmelia.sessionroommodule.ListenerObject;
import com.selmelia.sessionroommodule.Rewards2;
import com.selmelia.sessionroommodule.SharedObjectListener.UsersSharedObjectListener;
import com.selmelia.sessionroommodule.StatsManager;
import com.selmelia.sessionroommodule.TutorMeetConstants;
import com.selmelia.sessionroommodule.TutorMeetInit;
import com.selmelia.sessionroommodule.Users_soHandler;
import com.selmelia.sessionroommodule.Utilities.Http;
import com.selmelia.sessionroommodule.Utils;
import com.selmelia.sessionroommodule.VideoComposer;
import com.selmelia.sessionroommodule.WhiteboardController.WhiteboardHandler;
import com.selmelia.whiteboardmodule.Whiteboard;
import com.selmelia.whiteboardmodule.WhiteboardContainer;

import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Implements StateManagerDelegate so that the PlaybackStateManager built in the constructor
 * reports every state change back through onStateChanged, which turns it into composer ready,
 * unready or interrupted callbacks.
 */
public class PlaybackConnection extends Connection implements PlaybackStateManager.StateManagerDelegate {
    private static final String LOG_TAG = "sessionroommodule";

    public NetConnection connection;
    public static ListenerObject listenerObject;
    public String serverIP = "203.0.113.10";
    /**
     * Base time code in seconds that recoverWb multiplies by 1000 and adds to presenterInTime to
     * find where replay stops; it starts at -1 and is static, so all instances share it.
     */
    public static int syncAdjustBaseCurTimeCode = -1;
    /**
     * Millisecond offset taken from the init event's parameter in parseWBFile; it keeps its
     * earlier value, initially -1, when that parameter has no second '-' field.
     */
    public static long sessionStartTimeOffset = -1;
    /**
     * Set true when ProcessWBFile begins replaying and false by seek, so readers can tell whether
     * the current replay started from a seek.
     */
    public static boolean isSessionStart = false;
    /**
     * Set by ProcessWBFile when the presenter stream is sought away from the session start.
     */
    public static boolean isSeeking = false;
    public boolean isLobbySession;
    public Language language;
    /**
     * File time of the presenter's first record event; it is the zero point for the reported
     * stream length and for the start gap passed to the playback interface.
     */
    public static long presenterInTime;
    public final String UTF8_BOM = "\uFEFF";
    /**
     * Milliseconds each stream waits on its own thread before ProcessWBFile's first seek is
     * applied to it.
     */
    private final int kFirstSeekDelayTime = 3000;
    /**
     * Set alongside isSeeking when the presenter's seek position had to skip at least one leave
     * gap.
     */
    public static boolean isNeedRecover = false;
    /**
     * Static flag shared with other classes; this class only declares it.
     */
    public static boolean doRecoverWb = false;

    private WhiteboardHandler whiteboardHandler;
    private SharedObject users_so;
    private ClientHandler clientHandler;
    private Users_soHandler users_soHandler;
    private VideoComposer videoComposer;
    private UsersSharedObjectListener usersSharedObjectListener;

    private String loggedInSuccessUserName = "null";
    /**
     * All events from the recording file, sorted by time in readRecordingWBData; preloadIndex and
     * the parse and replay loops index into it.
     */
    private ArrayList<SessionEvent> eventList = new ArrayList<>();
    private boolean readFinish = false;
    private Utils utils = new Utils();

    private int getPptFromPlaybackWebSvrFlag = 0;

    /**
     * Cleared only by close(); the parse loop, the replay loops and the connect wait all test it
     * so they stop once the connection is closed.
     */
    private boolean isPlaying = true;
    private boolean isFirstStudent = false;
    private int currentPageNum;
    /**
     * Minutes that parseWBFile appends to the first ten characters of sessionSn; the constructor
     * replaces the default with params.clockStartMin.
     */
    private int classStartMin = 30;
    /**
     * Index of the first event later than the time last replayed; ProcessWBFile sets it when it
     * stops, seek resets it to 0, and recoverWb resumes from it.
     */
    private int preloadIndex;
    private boolean isOriginal;
    /**
     * Chosen in readRecordingWBData from whichever configured server the recording URL names; if
     * neither matches, it stays null and start reports code 3.
     */
    private String rtmpUrl;

    /**
     * Maps each user name, the part of the record parameter before '|', to whether it was recorded
     * as presenter; token-switch and reward handling read it.
     */
    private HashMap<String, Boolean> usersMap = new HashMap<>();
    /**
     * Receiver id to Rewards2 totals; ProcessWBFile clears it before replaying the latest reward
     * events, so it always reflects the replayed position.
     */
    private HashMap<String, Object> rewards2Map = new HashMap<>();
    private PlaybackStateManager stateManager;
    private StatsManager statsManager;

    public static long playbackInitTime;
    public static long sessionTime;
    public static long sessionStartTime;
    public Context context;
    public Executor executor;
    /**
     * Static and recreated in each constructor, and handed to StatsManager; after parseWBFile the
     * presenter sits at index 0, which checkPresenterIn relies on.
     */
    public static ArrayList<RecordNetStream> recordNetStreams;

    /**
     * One participant's recorded stream: the RTMP NetStream, its PlaybackNetStream client, the
     * publish name used to match events, and the times the participant was absent, needed to turn
     * session time into a position inside this recording.
     */
    public class RecordNetStream {
        public boolean isPresenter;
        public boolean isSelf;
        public NetStream netStream;
        public PlaybackNetStream playbackNetStream;
        public String publishName;
        /**
         * File time of the participant's first record event; seek positions are measured from it.
         */
        public long initialTime = 0;
        /**
         * leaveTime and enterTime are filled in pairs by parseWBFile, so the same index gives one
         * absence from leave to re-entry.
         */
        public ArrayList<Long> leaveTime = new ArrayList<>();
        public ArrayList<Long> enterTime = new ArrayList<>();
        /**
         * Entries are [time, 1] for an entry and [time, 0] for a logout;
         * removeDuplicatedEnterLeaveTime collapses repeated actions.
         */
        public ArrayList<Long[]> enterLeaveTime = new ArrayList<>();
        public boolean isSeeking = false;
        public String prefixName = "";
        public String suffixName = "";
        public long lastSeekSystemTime = 0;

        /**
         * Seeks this stream to position milliseconds into its recording: it drops buffered frames
         * and pending PlaybackNetStream events first, so nothing from the old position is shown,
         * then resets the receiver timer and timestamp to the new position and records when the
         * seek happened. It does nothing once close() has nulled netStream.
         */
        public void seek(double position) {
            if (netStream != null) {
                if (netStream.getVideo() instanceof PlaybackReceiver) {
                    ((PlaybackReceiver)netStream.getVideo()).clearBuffer();
                }
                playbackNetStream.prevSeekPos = position;
                playbackNetStream.timeCodeEvents.clear();
                playbackNetStream.sessionEvents.clear();
                isSeeking = true;
                netStream.seek(position);
                netStream.clearBuffer();
                if (netStream.getVideo() instanceof PlaybackReceiver) {
                    ((PlaybackReceiver)netStream.getVideo()).clearTimer();
                    ((PlaybackReceiver)netStream.getVideo()).setTimestamp((long)position);
                }
                lastSeekSystemTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * One line of the recording file; eventParams holds the line split on its first two '-' (time,
     * type, rest) and recordParams the whole line split on '|'.
     */
    public static class SessionEvent implements Comparable {
        public long time;
        public String eventType;
        public String[] eventParams;
        /**
         * For a line such as 500-x-a~7|1|3, recordParams is [500-x-a~7, 1, 3]; parseWBFile reads
         * index 1 as the presenter flag and index 2 as the room type.
         */
        public String[] recordParams;
        /**
         * Not set by the constructor; events with time 1 carry their position here instead, as
         * wb_msg_handling shows.
         */
        public int timeCode;

        public SessionEvent() {

        }

        public SessionEvent(String[] eventParams, String[] recordParams) {
            this.time = Long.parseLong(eventParams[0]);
            this.eventType = eventParams[1];
            this.eventParams = eventParams;
            this.recordParams = recordParams;
        }

        /**
         * Orders events by ascending time and treats equal times as equal, so Collections.sort,
         * which is stable, keeps file order among events with the same time.
         */
        @Override
        public int compareTo(@NonNull Object o) {
            return (this.time > ((SessionEvent) o ).time) ? 1 : ((this.time < ((SessionEvent) o).time) ? - 1 : 0);
        }
    }

    /**
     * Constructor
     *
     * @param params Params (Required)
     * @param context Context (Required)
     * @param listenerObject Listener object (Required)
     */
    public PlaybackConnection(@NonNull ConnectionParams params, @NonNull Context context,  @NonNull ListenerObject listenerObject) {
        // The shared Connection fields such as sessionSn and sessionRoomId are filled from params
        // here, before anything reads them.
        super(context, listenerObject, null);

        this.connectionParams = params;
        paramsObject = params.getParams();

        serverIP = params.serverUrl;

        sessionSn = params.sessionSn;
        sessionRoomId = params.sessionRoomId;
        classStartMin = params.clockStartMin;

        this.context = context;
        // recordNetStreams is static, so building a second connection replaces the list the first
        // one was using.
        recordNetStreams = new ArrayList<>();
        connectUrl = "rtmp://" + serverIP + "/tutormeetplayback/" + sessionSn + "_null_760";
        // The 20-thread pool is used here only for the session log task that start submits.
        executor = Executors.newScheduledThreadPool(20);
        this.listenerObject = listenerObject;
        Language.load(context);
        // The state manager is started before the first state is set so that it can deliver Inited
        // to onStateChanged.
        stateManager = new PlaybackStateManager(this);
        stateManager.start();
        stateManager.setState(PlaybackStateManager.State.Inited);
        // StatsManager gets the same list object that createNetStream later fills, so it sees
        // every stream as it is added.
        statsManager = new StatsManager(recordNetStreams);
        statsManager.start();
    }



    /**
     * @param roomType room type of the session
     * @return true if the room type is a webcast-like session
     */
    private boolean isPlaybackWebcastSession(int roomType) {
        // Used only by parseWBFile to set isLobbySession from the presenter's recorded room type.
        return roomType == TutorMeetConstants.ROOM_TYPE_WEBCAST1
                || roomType == TutorMeetConstants.ROOM_TYPE_WEBCAST2
                || roomType == TutorMeetConstants.ROOM_TYPE_WEBCAST3
                || roomType == TutorMeetConstants.ROOM_TYPE_WEBCAST4
                || roomType == TutorMeetConstants.ROOM_TYPE_WEBCAST5
                || roomType == TutorMeetConstants.ROOM_TYPE_WEBCAST6
                || roomType == TutorMeetConstants.ROOM_TYPE_WEBCAST7
                || roomType == TutorMeetConstants.ROOM_TYPE_WEBCAST8
                || roomType == TutorMeetConstants.ROOM_TYPE_WEBCAST9
                || roomType == TutorMeetConstants.ROOM_TYPE_10MIN_SHORT_SESSION
                || roomType == TutorMeetConstants.ROOM_TYPE_20MIN_SHORT_SESSION
                || roomType == TutorMeetConstants.ROOM_TYPE_HYBRID_LOBBY_SESSION
                || roomType == TutorMeetConstants.ROOM_TYPE_LIVE_WEBCAST
                || roomType == TutorMeetConstants.ROOM_TYPE_OXFORD_WEBCAST
                || roomType == TutorMeetConstants.ROOM_TYPE_TRAINING_SESSION;
    }



    /**
     * Parse whiteboard event file, create NetStream(s) and set 1st session time
     */
    private void parseWBFile() {
        // Runs on the start AsyncTask after connecting, since createNetStream needs the
        // connection; it walks eventList once to create a stream per participant, record absences,
        // and derive sessionTime and sessionStartTime, then moves the state to Playing.
        if (DEBUG) Log.d(LOG_TAG, "parseWBFile start");

        if (null != stateManager) stateManager.setState(PlaybackStateManager.State.Parsing);
        // Looper.prepare throws when the thread already has a Looper, hence the check.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        // Cleared so that a repeated parse rebuilds the presenter flags from scratch.
        usersMap.clear();
        for (int i = 0, len = eventList.size(); i < len && isPlaying; i++) {
            final SessionEvent sessionEvent = eventList.get(i);
            switch(sessionEvent.eventType){
                case TutorMeetConstants.PLAYBACK_INIT_EVENT:
                    playbackInitTime = sessionEvent.time;
                    // The rest after the second '-' can hold more dashes; for a parameter x-90 the
                    // offset is 90 × 1000 = 90000 ms, and for x- it is 0.
                    String[] parts = sessionEvent.eventParams[2].split("-");
                    if(parts.length > 1){
                        if (parts[1].isEmpty()) {
                            sessionStartTimeOffset = 0;
                        } else {
                            sessionStartTimeOffset = Long.parseLong(parts[1]) * 1000;
                        }
                    }
                    break;
                case TutorMeetConstants.PLAYBACK_RECORD_EVENT:
                    // ignore IT_ users
                    if (sessionEvent.eventParams[2].split("\\|")[0].contains("IT_")) {
                        break;
                    }
                    boolean isPresenter = false;
                    // The room type is read from every record event, so the last one parsed wins,
                    // and it is stored in the shared Connection field.
                    roomType = Integer.parseInt(sessionEvent.recordParams[2]);
                    // A negative index means this participant has no stream yet, so this is their
                    // first entry rather than a re-entry.
                    int index = findRecordNetStream(sessionEvent);
                    String[] publishName = sessionEvent.eventParams[2].split("\\|");
                    String userName = sessionEvent.eventParams[2].split("\\|")[0];
                    if (sessionEvent.recordParams[1].equals("1")) {
                        isPresenter = true;
                        usersMap.put(userName, true);
                        if ((roomType == TutorMeetConstants.ROOM_TYPE_WEBCAST1 || roomType == TutorMeetConstants.ROOM_TYPE_20MIN_SHORT_SESSION
                                || roomType == TutorMeetConstants.ROOM_TYPE_10MIN_SHORT_SESSION)
                                && index < 0) {
                            // In these room types the start comes from the schedule: the first ten
                            // characters of sessionSn supply year through hour and classStartMin
                            // the minutes, read as GMT+8 wall time and stored as epoch
                            // milliseconds.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
                            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
                            try {
                                sessionTime = simpleDateFormat.parse(sessionSn.substring(0, 10) + classStartMin).getTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        isLobbySession = isPlaybackWebcastSession(roomType);
                    } else {
                        usersMap.put(userName, false);
                        // In other room types the first non-presenter to enter sets the
                        // provisional start, unless the presenter fallback below moves it.
                        if (!isFirstStudent) {
                            if (roomType != TutorMeetConstants.ROOM_TYPE_WEBCAST1 && roomType != TutorMeetConstants.ROOM_TYPE_20MIN_SHORT_SESSION
                                    && roomType != TutorMeetConstants.ROOM_TYPE_10MIN_SHORT_SESSION) {
                                isFirstStudent = true;
                                sessionTime = sessionEvent.time;
                            }
                        }
                    }
                    if (index < 0) {
                        // The client serial is the part after '~'; for a~7 it is 7, and a name
                        // without '~' throws here.
                        String clientSn = publishName[0].split("~")[1];
                        boolean isSelf = false;
                        if (clientSn.equals(connectionParams.userSn)) {
                            isSelf = true;
                        }
                        boolean fVideoCap;
                        boolean receiveVideo = false;
                        // In WEBCAST6 only the viewer's own stream starts with video, and token
                        // switch events later choose the visible speaker; elsewhere video follows
                        // the role flag, with the listed conference types also taking video when
                        // the flag is 0.
                        if (roomType == TutorMeetConstants.ROOM_TYPE_WEBCAST6) {
                            fVideoCap = true;
                            if (isSelf) {
                                receiveVideo = true;
                            } else {
                                receiveVideo = false;
                            }
                        } else if (publishName[1].equals("1") || (publishName[1].equals("0") && (roomType == TutorMeetConstants.ROOM_TYPE_30MIN_SHORT_CONFERENCE
                                || roomType == TutorMeetConstants.ROOM_TYPE_JR_CONFERENCE
                                || roomType == TutorMeetConstants.ROOM_TYPE_JR_INTERACTIVE_DEMO))) {
                            fVideoCap = receiveVideo = true;
                        } else {
                            fVideoCap = false;
                        }
                        // Presenter streams are named PRESENTER_VIDEO_NAME, and
                        // findRecordNetStream applies the same rename, so lookups match.
                        if (isPresenter) {
                            publishName[0] = TutorMeetConstants.PRESENTER_VIDEO_NAME;
                        }
                        createNetStream(sessionEvent.time, publishName, isPresenter, isSelf, receiveVideo);
                        // The onUserIn callback runs on its own thread, so the parse loop does not
                        // wait on listener code.
                        new Thread() {
                            public void run() {
                                if (listenerObject != null && listenerObject.userSOInterface != null ) {
                                    listenerObject.userSOInterface.onUserIn(publishName[0], publishName[1].equals("1") ? TutorMeetConstants.ROLE_COORDINATOR : TutorMeetConstants.ROLE_STUDENT, fVideoCap);
                                }
                            }
                        }.start();
                    }
                    break;
                case TutorMeetConstants.PLAYBACK_LOGOUT_EVENT:
                    // A logout adds a leave entry, then looks ahead for the same user's next
                    // record event to pair the leave with a re-entry time.
                    index = findRecordNetStream(sessionEvent);
                    if (index >= 0) {
                        RecordNetStream recordNetStream = recordNetStreams.get(index);
                        recordNetStream.enterLeaveTime.add(new Long[]{sessionEvent.time, 0L});
                        // find the next record event of the same user to get the re-enter time
                        for (int j = i; j < eventList.size(); j++) {
                            if (eventList.get(j).eventType.equals(TutorMeetConstants.PLAYBACK_RECORD_EVENT)) {
                                // ignore IT_ users
                                if (sessionEvent.eventParams[2].split("\\|")[0].contains("IT_")) {
                                    continue;
                                }
                                String[] parts2 = eventList.get(j).eventParams[2].split("\\|");
                                if (eventList.get(j).recordParams[1].equals("1")) {
                                    parts2[0] = TutorMeetConstants.PRESENTER_VIDEO_NAME;
                                }
                                // A pair is only added when a re-entry exists, so leaveTime and
                                // enterTime always have equal length; a user who never returns
                                // gets a leave entry but no pair.
                                if (recordNetStream.publishName.equals(parts2[0])) {
                                    recordNetStream.leaveTime.add(sessionEvent.time);
                                    recordNetStream.enterTime.add(eventList.get(j).time);
                                    recordNetStreams.remove(index);
                                    recordNetStreams.add(index, recordNetStream);
                                    break;
                                }
                            }
                        }
                    }
                    break;
            }
        }
        // Moving the presenter to index 0 shifts only earlier entries, so no stream is skipped;
        // the presenter's entry time becomes presenterInTime and pulls sessionTime up to at least
        // one second after it.
        for (int i = 0, len = recordNetStreams.size(); i < len; i++) {
            final RecordNetStream recordNetStream = recordNetStreams.get(i);
            if (recordNetStream.isPresenter) {
                recordNetStreams.remove(i);
                recordNetStreams.add(0, recordNetStream);
                presenterInTime = recordNetStream.initialTime;
                if (sessionTime < presenterInTime) {
                    sessionTime = presenterInTime + 1000;
                }
                checkPresenterIn(sessionTime);
            }
            removeDuplicatedEnterLeaveTime(recordNetStream);
        }
        // For a 20-minute short session with a known offset, the start is presenterInTime plus the
        // offset; otherwise the offset is added to the derived start. For example, presenterInTime
        // 10000 and offset 90000 give 100000 after the net +1000 −1000.
        if (Connection.roomType == TutorMeetConstants.ROOM_TYPE_20MIN_SHORT_SESSION && sessionStartTimeOffset >= 0) {
            sessionTime = presenterInTime + 1000 + sessionStartTimeOffset;
        } else {
            sessionTime += (1000 + sessionStartTimeOffset);
        }
        sessionTime -= 1000;
        sessionStartTime = sessionTime;
        if (listenerObject != null && listenerObject.playbackInterface != null) {
            // Reports how far the session start lies after the presenter's entry, in seconds; with
            // the numbers above the gap is 90.0.
            listenerObject.playbackInterface.setSessionStartTimeGap((double)(sessionTime - presenterInTime) / 1000.0);
        }
        if (null != stateManager) stateManager.setState(PlaybackStateManager.State.Playing);
        if (DEBUG) Log.d(LOG_TAG, "parseWBFile end");
    }

    /**
     * If time falls strictly inside one of the presenter's absences, the session start moves to
     * one second after the presenter returned; with leave 5000, enter 9000 and time 6000,
     * sessionTime becomes 10000. Requires the presenter at index 0.
     */
    public void checkPresenterIn(long time) {
        long curTime = time;
        RecordNetStream recordNetStream = recordNetStreams.get(0);
        for (int i = 0, len = recordNetStream.leaveTime.size(); i < len && i < recordNetStream.enterTime.size(); i++) {
            if (curTime > recordNetStream.leaveTime.get(i) && curTime < recordNetStream.enterTime.get(i)) {
                sessionTime = recordNetStream.enterTime.get(i) + 1000;
            }
        }
    }

    @Override
    public void attachVideoView(String userName, SurfaceView videoView) {
        Log.d(LOG_TAG, "attachVideoView size = " + recordNetStreams.size());
        for (int i = 0, len = recordNetStreams.size(); i < len; i++) {
            RecordNetStream recordNetStream = recordNetStreams.get(i);
            if (recordNetStream.publishName.equals(userName)) {
                if (DEBUG) Log.d(LOG_TAG, "attachVideoView to "+userName);
                if (recordNetStream.netStream.getVideo() instanceof PlaybackReceiver) {
                    ((PlaybackReceiver)recordNetStream.netStream.getVideo()).attachVideoView(videoView);
                }
                return;
            }
        }
    }

    /**
     * Only receivers of type PlaybackReceiver take a gain level; other streams are left unchanged.
     */
    public void setUserVolume(String userName, int level) {
        for (int i = 0, len = recordNetStreams.size(); i < len; i++) {
            RecordNetStream recordNetStream = recordNetStreams.get(i);
            if (recordNetStream.publishName.equals(userName)) {
                if (DEBUG) Log.d(LOG_TAG, "setUserVolume userName: " + userName + ", level: " + level);
                if (recordNetStream.netStream.getVideo() instanceof PlaybackReceiver) {
                    ((PlaybackReceiver)recordNetStream.netStream.getVideo()).setGainLevel(level);
                }
                return;
            }
        }
    }

    public int getUserVolume(String userName) {
        for (int i = 0, len = recordNetStreams.size(); i < len; i++) {
            RecordNetStream recordNetStream = recordNetStreams.get(i);
            if (recordNetStream.publishName.equals(userName)) {
                if (recordNetStream.netStream.getVideo() instanceof PlaybackReceiver) {
                    return ((PlaybackReceiver)recordNetStream.netStream.getVideo()).getGainLevel();
                }
            }
        }
        // A name with no matching PlaybackReceiver reports 5.
        return 5;
    }

    /**
     * The play path depends on how many '|' fields the record parameter has: with room R, session
     * S and user u it is R_S/S_u; a fourth field is prefixed; a fifth is appended, so p/ and .mp4
     * give p/R_S/S_u.mp4.
     */
    public void createNetStream(long initialTime, String[] parts, boolean isPresenter, boolean isSelf, boolean receiveVideo) {
        RecordNetStream recordNetStream = new RecordNetStream();
        recordNetStream.initialTime = initialTime;
        recordNetStream.publishName = parts[0];
        recordNetStream.netStream = new NetStream(connection);
        if (parts.length <= 3){
            recordNetStream.netStream.play(new PlaybackReceiver(parts[0], !TextUtils.isEmpty(connectionParams.proxyServer)), sessionRoomId + "_" + sessionSn + "/" + sessionSn + "_" + parts[0], 0);
        }else if (parts.length <= 4) {
            recordNetStream.prefixName = parts[3];
            recordNetStream.netStream.play(new PlaybackReceiver(parts[0], !TextUtils.isEmpty(connectionParams.proxyServer)), parts[3] + sessionRoomId + "_" + sessionSn + "/" + sessionSn + "_" + parts[0], 0);
        }else {
            recordNetStream.prefixName = parts[3];
            recordNetStream.suffixName = parts[4];
            recordNetStream.netStream.play(new PlaybackReceiver(parts[0], !TextUtils.isEmpty(connectionParams.proxyServer)), parts[3] + sessionRoomId + "_" + sessionSn + "/" + sessionSn + "_" + parts[0] + parts[4], 0);
        }
        if (Connection.DEBUG) Log.d(LOG_TAG, "createNetStream: " + recordNetStream.publishName + ", v: " + receiveVideo + ", a: " + true);
        // Audio is always requested, while video follows receiveVideo; the receiver flags mirror
        // the stream flags.
        recordNetStream.netStream.receiveAudio(true);
        recordNetStream.netStream.receiveVideo(receiveVideo);
        if (recordNetStream.netStream.getVideo() instanceof PlaybackReceiver) {
            ((PlaybackReceiver)recordNetStream.netStream.getVideo()).receiveAudio = true;
            ((PlaybackReceiver)recordNetStream.netStream.getVideo()).receiveVideo = receiveVideo;
        }
        recordNetStream.isPresenter = isPresenter;
        recordNetStream.isSelf = isSelf;
        // The event listener and the PlaybackNetStream client both hold this record, which gives
        // them its publish name and seek state.
        recordNetStream.netStream.addEventListener(new PlaybackNetStreamEventListener(recordNetStream));
        recordNetStream.playbackNetStream = new PlaybackNetStream(recordNetStream, this);
        recordNetStream.netStream.client(recordNetStream.playbackNetStream);
        // The opening entry guarantees enterLeaveTime is never empty, which
        // removeDuplicatedEnterLeaveTime depends on.
        recordNetStream.enterLeaveTime.add(new Long[]{initialTime, 1L});
        recordNetStreams.add(recordNetStream);
    }

    /**
     * Sets a new start time and moves the stream to the end of the list, which changes the indices
     * other streams had.
     */
    public void updateNetStream(int index, long initialTime) {
        RecordNetStream recordNetStream = recordNetStreams.get(index);
        recordNetStream.initialTime = initialTime;
        recordNetStreams.remove(index);
        recordNetStreams.add(recordNetStream);
    }

    /**
     * With a switch event, it applies it normally; with none, as before any switch, only the
     * presenter's video is received, and the listener is told the presenter is speaking.
     */
    private void handleTokenSwitchEvent(SessionEvent tokenSwitchEvent) {
        if (tokenSwitchEvent != null) {
            wb_msg_handling(tokenSwitchEvent);
        }
        else {
            for (int idx = 0, len = recordNetStreams.size(); idx < len; idx++) {
                final RecordNetStream recordNetStream = recordNetStreams.get(idx);
                if (!recordNetStream.isSelf && recordNetStream.netStream != null) {
                    boolean receiveVideo = recordNetStream.isPresenter;
                    recordNetStream.netStream.receiveVideo(receiveVideo);
                    if (recordNetStream.netStream.getVideo() instanceof PlaybackReceiver) {
                        ((PlaybackReceiver)recordNetStream.netStream.getVideo()).receiveVideo = receiveVideo;
                    }
                    if (DEBUG) Log.d(LOG_TAG, "PLAYBACK_TOKEN_SWITCH_EVENT: " + recordNetStream.publishName + ", receiveVideo: " + receiveVideo);
                }
            }
            if (listenerObject.remoteControlInterface != null) {
                listenerObject.remoteControlInterface.onSpeechUserChanged(TutorMeetConstants.PRESENTER_VIDEO_NAME);
            }
        }
    }

    /**
     * Applies one event to the board, streams or listener. Callers pass events with their file
     * time during replay; a time of 1 marks an event carrying a timeCode, which is drawn at once
     * instead of stored for a page.
     */
    public void wb_msg_handling(SessionEvent sessionEvent) {
        if (sessionEvent.eventType.equals(TutorMeetConstants.PLAYBACK_RECORD_EVENT)) {
            // ignore IT_ users
            if (sessionEvent.eventParams[2].split("\\|")[0].contains("IT_")) {
                return;
            }
            if (sessionEvent.recordParams[1].equals("1")) {
                if (roomType == TutorMeetConstants.ROOM_TYPE_WEBCAST6) {
                    if (sessionEvent.time == 1) {
                        // For example, playbackInitTime 50000 and timeCode 12 give 62000; the last
                        // token switch at or before that time is re-applied if its flag is 1.
                        long presenterTimestamp = playbackInitTime + sessionEvent.timeCode * 1000;
                        if (DEBUG) Log.d(LOG_TAG, "got -r from stream:  presenterTimestamp: " + presenterTimestamp + ", timeCode: " + sessionEvent.timeCode);
                        SessionEvent lastTokenSwitchEvent = null;
                        for (int i=0;i<eventList.size(); i++) {
                            final SessionEvent event = eventList.get(i);
                            if (event.time > presenterTimestamp) {
                                break;
                            }
                            if (event.eventType.equals(TutorMeetConstants.PLAYBACK_TOKEN_SWITCH_EVENT)) {
                                lastTokenSwitchEvent = event;
                            }
                        }
                        if (lastTokenSwitchEvent != null && lastTokenSwitchEvent.recordParams[1].equals("1")) {
                            handleTokenSwitchEvent(lastTokenSwitchEvent);
                        }
                        return;
                    }
                }
                return;
            }

            int index = findRecordNetStream(sessionEvent);
            // A participant's record event resumes their paused stream and marks the receiver as
            // receiving with state 0.
            RecordNetStream recordNetStream = recordNetStreams.get(index);
            if (recordNetStream.netStream.getVideo() instanceof PlaybackReceiver) {
                ((PlaybackReceiver)recordNetStream.netStream.getVideo()).isReceiving = true;
                ((PlaybackReceiver)recordNetStream.netStream.getVideo()).streamState = 0;
            }
            recordNetStream.netStream.resume();
            recordNetStream.playbackNetStream.isPause = false;
        }
        else if(sessionEvent.eventType.equals(TutorMeetConstants.PLAYBACK_LOGOUT_EVENT)) {
            // nothing to do on logout
        }
        else if(sessionEvent.eventType.equals(TutorMeetConstants.PLAYBACK_PAGE_EVENT)) {
            // Builds an image shape for the page's slide, sized from the page list downloadPPT
            // filled; page numbers beyond that list are ignored.
            currentPageNum = Integer.parseInt(sessionEvent.eventParams[2]);
            if (whiteboardHandler != null && currentPageNum < whiteboardHandler.pages.length) {
                WhiteboardHandler.whiteboardObj imageShapeObj = whiteboardHandler.new whiteboardObj();
                imageShapeObj.id = "0";
                imageShapeObj.shapeType = "10";
                imageShapeObj.property[0] = 5;
                imageShapeObj.property[1] = 4;
                imageShapeObj.property[2] = "0";
                imageShapeObj.property[3] = whiteboardHandler.pages[currentPageNum].width;
                imageShapeObj.property[4] = whiteboardHandler.pages[currentPageNum].height;
                imageShapeObj.property[5] = picUrl + whiteboardHandler.pages[currentPageNum].pageImageName;
                imageShapeObj.property[6] = 1;
                imageShapeObj.property[7] = -1;
                imageShapeObj.property[8] = 0;
                // Time 1 clears the board and draws the slide now, also feeding it to the
                // composer; replayed events only store the shape on the page for later redraw.
                if (sessionEvent.time == 1) {
                    whiteboardHandler.clearWhiteboard();
                    whiteboardHandler.addChild("0", "10", imageShapeObj);
                    whiteboardHandler.setCurrentPageNum(currentPageNum);
                    if (videoComposer != null) {
                        videoComposer.addMaterial(picUrl + whiteboardHandler.pages[currentPageNum].pageImageName);
                    }
                } else {
                    whiteboardHandler.addChildAtPage(imageShapeObj, currentPageNum);
                }
            }
        }
        else if(sessionEvent.eventType.equals(TutorMeetConstants.PLAYBACK_SHAPE_EVENT)) {
            WhiteboardHandler.whiteboardObj whiteboardObj = whiteboardHandler.getWhiteboardObj(sessionEvent.recordParams);
            whiteboardObj.id = sessionEvent.recordParams[sessionEvent.recordParams.length - 1];
            whiteboardObj.shapeType = sessionEvent.recordParams[1];
            if (whiteboardHandler != null) {
                if ((whiteboardObj.shapeType).equals("10")) {
                    // Slide images recorded under /materials/ are pointed at picUrl; for
                    // .../materials/x/p3.jpg the new URL is picUrl followed by p3.jpg.
                    if (whiteboardObj.property[5].toString().indexOf("/materials/") >= 0) {
                        whiteboardObj.property[5] = picUrl + Uri.parse(whiteboardObj.property[5].toString()).getLastPathSegment();
                    }
                }
                if (sessionEvent.time == 1) {
                    users_soHandler.resetWebMouseFromSrvr();
                    users_soHandler.resetWebPointerFromSrvr();
                    // An immediate shape with id 0 clears the board before it is added; the web
                    // mouse and pointer are reset first.
                    if (sessionEvent.recordParams[sessionEvent.recordParams.length - 1].equals("0")) {
                        whiteboardHandler.clearWhiteboard();
                    }
                    whiteboardHandler.addChild(sessionEvent.recordParams[sessionEvent.recordParams.length - 1], sessionEvent.recordParams[1], whiteboardObj);
                } else {
                    whiteboardHandler.addChildAtPage(whiteboardObj, currentPageNum);
                }
            }
        }
        else if(sessionEvent.eventType.equals(TutorMeetConstants.PLAYBACK_CHAT_EVENT)) {
            // Messages whose header contains " to " are not shown. With two or more fields, header
            // and body are separate; otherwise the body follows <h3> in the same field.
            if (sessionEvent.recordParams.length >= 2) {
                if (!sessionEvent.recordParams[0].contains(" to ")) {
                    sendMessage(sessionEvent.recordParams[0], sessionEvent.recordParams[1]);
                }
            } else {
                // For a field like header<h3>hi</h3>, the header is the text before <h3> and the
                // body is hi.
                String temp = sessionEvent.recordParams[0];
                int index = temp.indexOf("<h3>");
                if (index >= 0) {
                    temp = temp.substring(index + 4).replace("</h3>", "");
                    if (!sessionEvent.recordParams[0].substring(0, index).contains(" to ")) {
                        sendMessage(sessionEvent.recordParams[0].substring(0, index), temp);
                    }
                }
            }
        }
        else if(sessionEvent.eventType.equals(TutorMeetConstants.PLAYBACK_CLAP_HANDS_EVENT)) {
            // The clap sound plays on its own thread; ProcessWBFile never passes clap events here,
            // so replays after a seek stay silent.
            new Thread(new clapHandsThread()).start();
        }
        else if(sessionEvent.eventType.equals(TutorMeetConstants.PLAYBACK_POINTER_EVENT)) {
            // Pointer and mouse events need exactly two '|' fields; others are dropped.
            String[] s = sessionEvent.eventParams[2].split("\\|");
            if (s.length == 2) {
                users_soHandler.webPointerFromSrvr("", s[0], s[1]);
            }
        }
        else if(sessionEvent.eventType.equals(TutorMeetConstants.PLAYBACK_MOUSE_EVENT)) {
            String[] s = sessionEvent.eventParams[2].split("\\|");
            if (s.length == 2) {
                users_soHandler.webMouseFromSrvr("", s[0], s[1]);
            }
        }
        else if(sessionEvent.eventType.equals(TutorMeetConstants.PLAYBACK_DELETE_SHAPE_EVENT)) {
            // Immediate deletes remove by the id in eventParams, while replayed ones remove the
            // shape stored on the current page, using the last record field.
            if (whiteboardHandler != null && sessionEvent.eventParams.length >= 3 ) {
                if (sessionEvent.time == 1) {
                    whiteboardHandler.removeChild(sessionEvent.eventParams[2]);
                } else {
                    whiteboardHandler.removeChildAtPage(sessionEvent.recordParams[sessionEvent.recordParams.length - 1], currentPageNum);
                }
            }
        }else if (sessionEvent.eventType.equals(TutorMeetConstants.PLAYBACK_MTL_AUDIO_EVENT)){
            String url = sessionEvent.eventParams[2].split("\\|")[0];
            String status = sessionEvent.recordParams[1];
            String s = sessionEvent.recordParams[2];
            String currentPos = sessionEvent.recordParams[3];
            // The path from the event is appended to the web host, and the position is rounded, so
            // 12.6 becomes 13; statuses other than 1 to 3 do nothing.
            String soundPath = TutorMeetConstants.WEB_PROTOCOL + "://" + connectionParams.webHostName+ url;

            switch (status) {
                case "1":
                    if (null != listenerObject && null != listenerObject.remoteControlInterface) {
                        listenerObject.remoteControlInterface.onPlaySoundFromSrvr("", soundPath,  Math.round(Double.parseDouble(currentPos)));
                    }
                    break;
                case "2":
                case "3":
                    if (null != listenerObject && null != listenerObject.remoteControlInterface) {
                        listenerObject.remoteControlInterface.onPlaySoundFromSrvr("", soundPath,  Math.round(Double.parseDouble(currentPos)));
                    }

                    break;
            }
        }else if(sessionEvent.eventType.equals(TutorMeetConstants.PLAYBACK_REWARDS_EVENT)) {
            // Type 1 sets the star totals and type 3 the session likes; totals accumulate in one
            // Rewards2 per receiver id.
            String[] params = sessionEvent.eventParams[2].split("\\|");
            String rewardType = params[0];
            String receiver = params[1];
            Rewards2 rewards2 = (Rewards2)rewards2Map.get(receiver);
            if (rewards2 == null) {
                rewards2 = new Rewards2();
                rewards2Map.put(receiver, rewards2);
            }
            if (rewardType.equals("1")) {
                rewards2.starTotal = Integer.parseInt(params[2]);
                rewards2.starInSession = Integer.parseInt(params[3]);
            } else if (rewardType.equals("3")) {
                rewards2.likeInSession = Integer.parseInt(params[2]);
                String giver = params[3];
                String giverName = params[4];
            }
            if (listenerObject.remoteControlInterface!= null) {
                // The first usersMap key that contains the receiver as a substring is notified;
                // with several matches, HashMap order decides which.
                for (final String key : usersMap.keySet()) {
                    if (key.contains(receiver)) {
                        listenerObject.remoteControlInterface.onRewards2Update(key, rewards2);
                        break;
                    }
                }
            }
        } else if(sessionEvent.eventType.equals(TutorMeetConstants.PLAYBACK_TOKEN_SWITCH_EVENT)) {
            // In WEBCAST6 only the named speaker's stream receives video; a presenter name maps to
            // PRESENTER_VIDEO_NAME, and the viewer's own stream is left alone.
            if (roomType == TutorMeetConstants.ROOM_TYPE_WEBCAST6) {
                String userName = sessionEvent.eventParams[2].split("\\|")[0];
                String publishName = userName;
                if (usersMap.get(userName)) {
                    publishName = TutorMeetConstants.PRESENTER_VIDEO_NAME;
                }
                for (int i = 0, len = recordNetStreams.size(); i < len; i++) {
                    final RecordNetStream recordNetStream = recordNetStreams.get(i);
                    if (!recordNetStream.isSelf && recordNetStream.netStream != null) {
                        boolean receiveVideo = publishName.equals(recordNetStream.publishName);
                        recordNetStream.netStream.receiveVideo(receiveVideo);
                        if (recordNetStream.netStream.getVideo() instanceof PlaybackReceiver) {
                            ((PlaybackReceiver)recordNetStream.netStream.getVideo()).receiveVideo = receiveVideo;
                        }
                        if (DEBUG) Log.d(LOG_TAG, "PLAYBACK_TOKEN_SWITCH_EVENT: " + recordNetStream.publishName + ", receiveVideo: " + receiveVideo);
                    }
                }
                if (listenerObject.remoteControlInterface != null) {
                    listenerObject.remoteControlInterface.onSpeechUserChanged(publishName);
                }
            }
        }
    }

    @Override
    public boolean pause() {
        if (DEBUG) Log.d(LOG_TAG, "pause");
        if (videoComposer != null && videoComposer.started()) {
            return false;
        }
        if (null != stateManager) stateManager.setState(PlaybackStateManager.State.Paused);
        for (int i = 0, len = recordNetStreams.size(); i < len; i++) {
            final RecordNetStream recordNetStream = recordNetStreams.get(i);
            if (!(recordNetStream.netStream.getVideo() instanceof PlaybackReceiver)) {
                continue;
            }
            if (((PlaybackReceiver)recordNetStream.netStream.getVideo()).streamState != 0) {
                continue;
            }
            ((PlaybackReceiver)recordNetStream.netStream.getVideo()).pause();
            try {
                recordNetStream.netStream.pause();
                recordNetStream.playbackNetStream.isPause = true;
            } catch (Exception e) {
                if (null != listenerObject && null != listenerObject.errorMsgInterface) {
                    listenerObject.errorMsgInterface.errorCode(16);
                }

                return true;
            }
        }
        return true;
    }

    @Override
    public boolean resume() {
        if (DEBUG) Log.d(LOG_TAG, "resume");
        if (videoComposer != null && videoComposer.started()) {
            return false;
        }
        if (null != stateManager) stateManager.setState(PlaybackStateManager.State.Playing);
        for (int i = 0, len = recordNetStreams.size(); i < len; i++) {
            RecordNetStream recordNetStream = recordNetStreams.get(i);
            if (!(recordNetStream.netStream.getVideo() instanceof PlaybackReceiver)) {
                continue;
            }
            if (((PlaybackReceiver)recordNetStream.netStream.getVideo()).streamState != 2) {
                continue;
            }
            ((PlaybackReceiver)recordNetStream.netStream.getVideo()).resume();
            try{
                recordNetStream.netStream.resume();
                recordNetStream.playbackNetStream.isPause = false;
            } catch (Exception e) {
                if (null != listenerObject && null != listenerObject.errorMsgInterface) {
                    listenerObject.errorMsgInterface.errorCode(16);
                }

                return true;
            }
        }
        return true;
    }

    /**
     * Moves the clock to timeCode seconds after the start and rebuilds everything from there. Time
     * code 0 becomes 1 so that the replay starts at least one second in.
     */
    public boolean seek(int timeCode) {
        if (DEBUG) Log.d(LOG_TAG, "sessionTime seek to " + (sessionStartTime + timeCode * 1000));
        if (videoComposer != null && videoComposer.started()) {
            return false;
        }
        if (timeCode == 0) {
            timeCode = 1;
        }
        isSessionStart = false;
        // With sessionStartTime 100000 and timeCode 30, sessionTime becomes 130000.
        sessionTime = sessionStartTime + Long.parseLong("" + timeCode * 1000);
        if (null != listenerObject && null != listenerObject.remoteControlInterface) {
            listenerObject.remoteControlInterface.isLoadingFinish(false);
        }
        // Every stream is paused and its buffers cleared before the replay thread seeks it; a
        // pause failure reports code 16 and skips the remaining pauses.
        for (int i = 0, len = recordNetStreams.size(); i < len; i++) {
            final RecordNetStream recordNetStream = recordNetStreams.get(i);
            if (recordNetStream.netStream != null && connection != null) {
                try {
                    recordNetStream.netStream.pause();
                } catch (Exception e) {
                    if (null != listenerObject && null != listenerObject.errorMsgInterface) {
                        listenerObject.errorMsgInterface.errorCode(16);
                    }

                    break;
                }
                recordNetStream.playbackNetStream.isPause = true;
                if (recordNetStream.netStream.getVideo() instanceof PlaybackReceiver) {
                    ((PlaybackReceiver)recordNetStream.netStream.getVideo()).clearBuffer();
                }
                recordNetStream.playbackNetStream.isPlaying = false;
            }
            recordNetStream.playbackNetStream.isPlaying = true;
            if (recordNetStream.isPresenter && recordNetStream.netStream.getVideo() instanceof PlaybackReceiver) {
                ((PlaybackReceiver)recordNetStream.netStream.getVideo()).clearTimer();
            }
        }
        // Waits up to five seconds for the previous replay thread before clearing pages and
        // preloadIndex, so the two threads do not share the board for long.
        try {
            if (null != processWBFile) {
                processWBFile.join(5000L);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (null != whiteboardHandler) whiteboardHandler.clearPages();
        preloadIndex = 0;
        // The new ProcessWBFile replays events up to the new sessionTime and schedules the stream
        // seeks.
        processWBFile = new Thread(new ProcessWBFile());
        processWBFile.start();
        return true;
    }

    /**
     * Tears down in order: state Closed, stats stopped, isPlaying cleared so the loops exit,
     * streams closed and receivers released, then the shared object and connection, handlers, the
     * listener, the replay thread (up to one second), the composer and the state manager.
     */
    public void close() {
        if (DEBUG) Log.d(LOG_TAG, "PlaybackConnection close start");
        if (null != stateManager) stateManager.setState(PlaybackStateManager.State.Closed);
        if (statsManager != null) {
            statsManager.close();
            statsManager = null;
        }
        isPlaying = false;
        for (int i = 0, len = recordNetStreams.size(); i < len; i++) {
            RecordNetStream recordNetStream = recordNetStreams.get(i);
            if (recordNetStream.netStream != null) {
                recordNetStream.netStream.close();

                if ((recordNetStream.netStream.getVideo() != null) &&
                    (recordNetStream.netStream.getVideo() instanceof PlaybackReceiver)
                ) {
                    recordNetStream.playbackNetStream.isPlaying = false;
                    ((PlaybackReceiver)recordNetStream.netStream.getVideo()).release();
                }

                recordNetStreams.get(i).netStream = null;
            }
        }
        // Clearing the static list also empties the list StatsManager was given.
        recordNetStreams.clear();
        try {
            if (users_so != null) {
                if (usersSharedObjectListener != null) {
                    users_so.removeEventListener(usersSharedObjectListener);
                    usersSharedObjectListener = null;
                }
                users_so.close();
            }
            if (connection != null) {
                connection.close();
            }
        } catch (Exception e) {
        }

        if (whiteboardHandler != null) {
            whiteboardHandler.clearPages();
            whiteboardHandler = null;
        }
        if (clientHandler != null) {
            clientHandler.close();
            clientHandler = null;
        }
        // listenerObject is static, so this clears it for every reader, and later callbacks see
        // null.
        listenerObject = null;
        try {
            if (null != processWBFile) {
                processWBFile.join(1000L);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (videoComposer != null) {
            videoComposer.close();
            videoComposer = null;
        }
        if (null != stateManager) {
            stateManager.close();
            stateManager = null;
        }
        if (DEBUG) Log.d(LOG_TAG, "PlaybackConnection close end");
    }

    /**
     * Reapplies events from preloadIndex up to presenterInTime plus syncAdjustBaseCurTimeCode
     * seconds, skipping participant record events and claps, then redraws the current page.
     * preloadIndex only moves when an event past that limit is found.
     */
    public void recoverWb(int timeCode) {
        for (int i = preloadIndex, len = eventList.size(); i < len; i++) {
            SessionEvent sessionEvent = eventList.get(i);
            if ( sessionEvent.time > presenterInTime + syncAdjustBaseCurTimeCode * 1000 ) {
                preloadIndex = i;
                break;
            }
            if ((sessionEvent.eventType.equals(TutorMeetConstants.PLAYBACK_RECORD_EVENT) && !sessionEvent.eventParams[2].split("\\|")[0].contains("IT_"))
                    || sessionEvent.eventType.equals(TutorMeetConstants.PLAYBACK_CLAP_HANDS_EVENT)) {
            }
            else {
                wb_msg_handling(eventList.get(i));
            }
        }
        whiteboardHandler.clearWhiteboard();
        whiteboardHandler.reDrawPage(currentPageNum);
    }

    /**
     * Returns the list index of the event's stream, applying the same presenter rename as
     * parseWBFile, or -1 when none matches.
     */
    private int findRecordNetStream(SessionEvent sessionEvent) {
        String[] parts = sessionEvent.eventParams[2].split("\\|");
        if (sessionEvent.recordParams[1].equals("1")) {
            parts[0] = TutorMeetConstants.PRESENTER_VIDEO_NAME;
        }
        for (int idx = 0, len = recordNetStreams.size(); idx < len; idx++) {
            if (recordNetStreams.get(idx).publishName.equals(parts[0])) {
                return idx;
            }
        }
        return - 1;
    }

    private class clapHandsThread implements Runnable {
        public void run() {
            clientHandler.playClapHands();
        }
    }

    /**
     * The name lies between <h1> and the last space, and the time between that space and </h1>:
     * for <h1>u1 10:05</h1> the name is u1 and the time is " 10:05". Names containing IT_ in any
     * case are dropped.
     */
    private void sendMessage(String s1, String s2) {
        if (DEBUG) Log.d(LOG_TAG, s1);
        String name, time;
        int index = s1.indexOf("<h1>") + 4;
        int index2 = s1.lastIndexOf(" ");
        name = s1.substring(index, index2);
        index = s1.indexOf("</h1>");
        time = s1.substring(index2, index);
        if (!name.toUpperCase().contains("IT_")) {
            Utils.ChatMessage cm = utils.new ChatMessage(name, time, s2, "");
            if (listenerObject != null && listenerObject.chatMsgChangeListener != null) {
                listenerObject.chatMsgChangeListener.chatChange(cm);
            }
        }
    }

    private Thread processWBFile;

    /**
     * Rebuilds playback at sessionTime: it sizes the board, replays every event up to that time
     * without sounds, re-applies the latest rewards and token switch, redraws, then seeks each
     * stream to its matching position and reports loading finished.
     */
    private class ProcessWBFile implements Runnable {
        public void run() {
            if (DEBUG) Log.d(LOG_TAG, "ProcessWBFile begin");

            if (!isPlaying) {
                if (DEBUG) Log.d(LOG_TAG, "ProcessWBFile end: isPlaying => false");
                return;
            }

            ArrayList<SessionEvent> recordEventList = new ArrayList<>();
            isSessionStart = true;
            int totalPageNum = 0;
            // get max page count
            for (int i = 0, len = eventList.size(); i < len && isPlaying; i++) {
                final SessionEvent sessionEvent = eventList.get(i);
                if (sessionEvent.eventType.equals(TutorMeetConstants.PLAYBACK_PAGE_EVENT)) {
                    // Pages are numbered from zero, so a highest page number of 7 gives 8 pages.
                    int pageNum = Integer.parseInt(sessionEvent.eventParams[2]);
                    if (pageNum > totalPageNum) {
                        totalPageNum = pageNum;
                    }
                }
            }
            if (whiteboardHandler != null) {
                whiteboardHandler.setNumOfPage(totalPageNum + 1);
            }
            // handle events up to the current session time
            SessionEvent lastTokenSwitchEvent = null;
            HashMap<String, SessionEvent> starRewards2Map = new HashMap<>();
            HashMap<String, SessionEvent> likeRewards2Map = new HashMap<>();
            for (int i = 0, len = eventList.size(); i < len && isPlaying; i++) {
                final SessionEvent sessionEvent = eventList.get(i);
                // The list is sorted, so the first later event ends the replay and becomes the
                // preload point.
                if (sessionEvent.time > sessionTime) {
                    preloadIndex = i;
                    break;
                }
                if (sessionEvent.eventType.equals(TutorMeetConstants.PLAYBACK_RECORD_EVENT)) {
                    // ignore IT_ users
                    if (sessionEvent.eventParams[2].split("\\|")[0].contains("IT_")) {
                        continue;
                    }
                    recordEventList.add(sessionEvent);
                } else if (sessionEvent.eventType.equals(TutorMeetConstants.PLAYBACK_REWARDS_EVENT)) {
                    // Only the latest star and like event per receiver is kept, because later puts
                    // overwrite earlier ones; they are applied after the main replay.
                    String[] params = sessionEvent.eventParams[2].split("\\|");
                    String rewardType = params[0];
                    String receiver = params[1];
                    if (rewardType.equals("1")) {
                        starRewards2Map.put(receiver, sessionEvent);
                    } else if (rewardType.equals("3")) {
                        likeRewards2Map.put(receiver, sessionEvent);
                    }
                } else if(sessionEvent.eventType.equals(TutorMeetConstants.PLAYBACK_TOKEN_SWITCH_EVENT)) {
                    lastTokenSwitchEvent = sessionEvent;
                } else if(sessionEvent.eventType.equals(TutorMeetConstants.PLAYBACK_CLAP_HANDS_EVENT)) {
                } else if(sessionEvent.eventType.equals(TutorMeetConstants.PLAYBACK_MTL_AUDIO_EVENT)) {
                } else {
                    wb_msg_handling(sessionEvent);
                }
            }
            // Passing null when no switch occurred makes handleTokenSwitchEvent show only the
            // presenter's video.
            if (Connection.roomType == TutorMeetConstants.ROOM_TYPE_WEBCAST6) {
                handleTokenSwitchEvent(lastTokenSwitchEvent);
            }
            // Reward totals are rebuilt from scratch: star events first, then like events, in
            // HashMap order.
            rewards2Map.clear();
            for (final String key : starRewards2Map.keySet()) {
                wb_msg_handling(starRewards2Map.get(key));
            }
            for (final String key : likeRewards2Map.keySet()) {
                wb_msg_handling(likeRewards2Map.get(key));
            }
            if (whiteboardHandler != null) {
                whiteboardHandler.reDrawPage(currentPageNum);
            }

            // seek record streams to the current session time
            for (int i = 0, len = recordEventList.size(); i < len && isPlaying; i++) {
                SessionEvent sessionEvent = recordEventList.get(i);
                long totalLeaveTime = 0;
                int index = findRecordNetStream(sessionEvent);
                if (index < 0) {
                    continue;
                }
                RecordNetStream recordNetStream = recordNetStreams.get(index);
                if (recordNetStream.initialTime == sessionEvent.time) {
                    // At the very start, a non-presenter who joined at or after it is not sought;
                    // their record event will resume them when playback reaches it.
                    if (!recordNetStream.isPresenter && sessionTime == sessionStartTime && recordNetStream.initialTime >= sessionTime) {
                        continue;
                    }
                    // Absences entirely before sessionTime are subtracted. If sessionTime falls
                    // inside an absence, the presenter jumps to the re-entry and others are placed
                    // where their recording stopped. Example: initial 10000, absence 20000 to
                    // 25000 and sessionTime 40000 give 5000 skipped and a seek to 25000.
                    for (int j = 0, listLen = recordNetStream.leaveTime.size(); j < listLen; j++) {
                        if (recordNetStream.leaveTime.get(j) < sessionTime && recordNetStream.enterTime.get(j) < sessionTime) {
                            totalLeaveTime += (recordNetStream.enterTime.get(j) - recordNetStream.leaveTime.get(j));
                        }
                        else if (recordNetStream.leaveTime.get(j) < sessionTime) {
                            if (recordNetStream.isPresenter) {
                                sessionTime = recordNetStream.enterTime.get(j);
                            }
                            else {
                                totalLeaveTime += (sessionTime - recordNetStream.leaveTime.get(j));
                            }
                            break;
                        }
                    }
                    // Comparing with sessionStartTime tells whether this replay came from a seek,
                    // or from the initial start.
                    if (recordNetStream.isPresenter && sessionTime != sessionStartTime) {
                        isSeeking = true;
                        if (totalLeaveTime > 0) {
                            isNeedRecover = true;
                        }
                    }
                    try {
                        // A stream that seek() paused is resumed before its delayed seek so that
                        // it can buffer from the new position.
                        if (recordNetStream.playbackNetStream.isPause) {
                            if (recordNetStream.netStream.getVideo() instanceof PlaybackReceiver) {
                                ((PlaybackReceiver)recordNetStream.netStream.getVideo()).resume();
                            }
                            recordNetStream.netStream.resume();
                            recordNetStream.playbackNetStream.isPause = false;
                        }

                        // Computed into a final local because the seek runs later on another
                        // thread, after sessionTime may have changed.
                        final double fSeekPos = sessionTime - recordNetStream.initialTime - totalLeaveTime;
                        new Thread() {
                            public void run() {
                                try {
                                    Thread.sleep(kFirstSeekDelayTime);
                                    recordNetStream.seek(fSeekPos);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    if (DEBUG) Log.d(LOG_TAG, recordNetStream.publishName + " sessionTime seek to: " + (sessionTime - recordNetStream.initialTime -  totalLeaveTime) + ", totalLeaveTime: " + totalLeaveTime);
                }
            }
            // Paired with isLoadingFinish(false) in seek, so the listener knows the new position
            // is ready.
            if (listenerObject != null && listenerObject.remoteControlInterface != null) {
                listenerObject.remoteControlInterface.isLoadingFinish(true);
            }
            if (DEBUG) Log.d(LOG_TAG, "ProcessWBFile end");
        }
    }

    @Override
    public void start(WhiteboardContainer whiteboardContainer, final TutorMeetInit init) {
        // Checks its inputs (code 1280 for no container, 514 for no API host), copies the init
        // hosts into static constants, logs the play, then does all network work on an AsyncTask.
        if (whiteboardContainer == null ) {
            if ( null != listenerObject &&  null != listenerObject.errorMsgInterface ) {
                listenerObject.errorMsgInterface.errorCode(1280);
            }

            return;
        }
        final Whiteboard whiteboard = whiteboardContainer.whiteboard;
        if (TextUtils.isEmpty(init.mobApiHost)) {
            if (null != listenerObject && null != listenerObject.errorMsgInterface) {
                listenerObject.errorMsgInterface.errorCode(514);
            }

            return;
        }
        // These constants are static, so they also change the hosts every other user of
        // TutorMeetConstants sees.
        TutorMeetConstants.MOB_API_HOST = init.mobApiHost;
        TutorMeetConstants.PLAYBACK_WEB_HOST = init.playbackWebHost;
        TutorMeetConstants.MATERIAL_HOST = init.materialHost;
        TutorMeetConstants.LOG_HOST = init.logHost;
        TutorMeetConstants.PLAYBACK_INSTANCE_NUMBER = init.playbackInstanceNumber;
        final PlaybackConnection self = this;
        executor.execute(new AddSessionLog(TutorMeetConstants.LOG_PLAYBACK, "Play"));
        new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... params) {
                if (DEBUG) Log.d(LOG_TAG, "PlaybackConnection start AsyncTask begin");
                // The event file is read first; on failure readRecordingWBData has already
                // reported its error code.
                if (!readRecordingWBData(sessionSn, sessionRoomId)) {
                    if (DEBUG) Log.d(LOG_TAG, "PlaybackConnection start AsyncTask end: readRecordingWBData failed");
                    return null;
                }

                connection = new NetConnection();
                connection.configuration().put("IOTimeout", 60);
                connection.configuration().put("inactivityTimeout", 70);
                // Remote calls on the connection use AMF0, while createSharedObject switches the
                // shared object to AMF3.
                connection.objectEncoding(ObjectEncoding.AMF0);
                // set handler
                clientHandler = new ClientHandler(self);
                connection.client(clientHandler);
                // add listener
                connection.addEventListener((INetConnection.IListener) self);

                if (!TextUtils.isEmpty(rtmpUrl)) {
                    // Picks one of the playback instances at random; with 4 instances nextInt
                    // gives 0 to 3, and +1 gives 1 to 4. PLAYBACK_INSTANCE_NUMBER must be
                    // positive, since Random.nextInt rejects zero or less.
                    int maxInstance = (new Random()).nextInt(TutorMeetConstants.PLAYBACK_INSTANCE_NUMBER) + 1;/*1~instance number*/
                    connection.connect(rtmpUrl + sessionSn + "_" + sessionRoomId + "_" + maxInstance, null, "", "", "false");

                    // wait up to 60 seconds for the connection
                    int timeIndex = 0;
                    // Polls every 10 ms; 6000 polls is about 60 seconds before code 0 is reported.
                    // close() ends the wait early by clearing isPlaying.
                    while (!connection.connected()) {
                        try {
                            Thread.sleep(10);
                            timeIndex += 1;
                            if ( timeIndex >= 6000 && !connection.connected() ) {
                                if (null != listenerObject && null != listenerObject.errorMsgInterface) {
                                    listenerObject.errorMsgInterface.errorCode(0);
                                }

                                if (DEBUG) Log.d(LOG_TAG, "PlaybackConnection start AsyncTask end: connect timed out");
                                return null;
                            }

                            if (!isPlaying) {
                                if (DEBUG) Log.d(LOG_TAG, "PlaybackConnection start AsyncTask end: isPlaying => false");
                                return null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            if (DEBUG) Log.d(LOG_TAG, "PlaybackConnection start AsyncTask end: connect exception");
                            return null;
                        }
                    }

                    // The whiteboard handler must exist before downloadPPT, which fills its pages,
                    // and before parseWBFile and the replay, which draw on it.
                    whiteboardHandler = new WhiteboardHandler(whiteboardContainer);
                    whiteboardHandler.isPlayback = true;
                    users_soHandler = new Users_soHandler(context, connection, whiteboard, whiteboardHandler);
                    // load ppt
                    if (!downloadPPT()) {
                        if (DEBUG) Log.d(LOG_TAG, "PlaybackConnection start AsyncTask end: downloadPPT failed");
                        return null;
                    }
                    parseWBFile();
                    readFinish = true;

                    // An empty event file reports code 515 only after parsing, once streams may
                    // already exist.
                    if (null == eventList || eventList.size() == 0) {
                        if ( null != listenerObject && null != listenerObject.errorMsgInterface ) {
                            listenerObject.errorMsgInterface.errorCode(515);
                        }

                        if (DEBUG) Log.d(LOG_TAG, "PlaybackConnection start AsyncTask end: no eventList");
                        return null;
                    }

                    // The composer exists only for these conference types; all composer methods
                    // and callbacks do nothing without it.
                    if (roomType == TutorMeetConstants.ROOM_TYPE_JR_CONFERENCE ||
                            roomType == TutorMeetConstants.ROOM_TYPE_30MIN_SHORT_CONFERENCE) {
                        videoComposer = new VideoComposer(context);
                        if ( null != listenerObject &&  null != listenerObject.videoComposerInterface && videoComposer != null) {
                            videoComposer.delegate = listenerObject.videoComposerInterface;
                        }
                    }

                    // set up the users shared object
                    createSharedObject(whiteboard);

                    // request the presenter stream length
                    RecordNetStream presenterStream = null;
                    // The presenter's stream length is requested by the same path createNetStream
                    // plays; without a presenter, a default path is sent with the logged-in user
                    // name.
                    for (int i = 0, len = recordNetStreams.size(); i < len; i++) {
                        if (recordNetStreams.get(i).isPresenter) {
                            presenterStream = recordNetStreams.get(i);
                            break;
                        }
                    }
                    if (presenterStream != null) {
                        String streamName = presenterStream.prefixName + sessionRoomId + "_" + sessionSn + "/" + sessionSn + "_" + TutorMeetConstants.PRESENTER_VIDEO_NAME + presenterStream.suffixName;
                        connection.call("getStreamLengthFromClient", null, streamName);
                    } else {
                        connection.call("getStreamLengthFromClient", null, loggedInSuccessUserName, sessionRoomId + "_" + sessionSn + "/" + sessionSn + "_" + TutorMeetConstants.PRESENTER_VIDEO_NAME);
                    }
                    if (listenerObject != null && Connection.listenerObject.playbackInterface != null) {
                        // The local length is in seconds from the presenter's entry to the last
                        // event, e.g. (1810000 − 10000) / 1000 = 1800.
                        Connection.listenerObject.playbackInterface.setStreamLength((eventList.get(eventList.size() - 1).time - presenterInTime) / 1000);
                    }
                    processWBFile = new Thread(new ProcessWBFile());
                    processWBFile.start();
                } else {
                    if ( null != listenerObject &&  null != listenerObject.errorMsgInterface ) {
                        listenerObject.errorMsgInterface.errorCode(3);
                    }
                    if (DEBUG) Log.d(LOG_TAG, "PlaybackConnection start AsyncTask end: empty rtmpUrl");
                    return null;
                }

                if (DEBUG) Log.d(LOG_TAG, "PlaybackConnection start AsyncTask end");
                return null;

            }
        }.execute((Void) null);
    }

    /**
     * Connects the users_so shared object with AMF3 and a listener and client bound to this
     * connection and board; close() removes the listener again.
     */
    private void createSharedObject(Whiteboard whiteboard) {
        users_so = new SharedObject("users_so");
        usersSharedObjectListener = new UsersSharedObjectListener(this);
        users_so.addEventListener(usersSharedObjectListener);
        users_so.objectEncoding(ObjectEncoding.AMF3);
        users_so.connect(connection, "users_so");
        users_so.client(new Users_soHandler(context, connection, whiteboard, whiteboardHandler));
    }

    private String picUrl;
    /**
     * Posts the session identifiers to the material service, reads pptUrl and picUrl from its JSON
     * data object, then parses the slide XML and fills one page per file element with its name and
     * optional w and h. Missing URLs or any exception report code 512 and return false.
     */
    private boolean downloadPPT() {
        String getMaterialUrl = TutorMeetConstants.WEB_PROTOCOL + "://" + TutorMeetConstants.MOB_API_HOST + "/mobcommon/webapi/aftersession/1/getmaterialurl";
        try {
            String data  = URLEncoder.encode("sessionSn","UTF-8") + "=" + URLEncoder.encode(sessionSn, "UTF-8");
            data += "&" + URLEncoder.encode("sessionRoomId","UTF-8") + "=" + URLEncoder.encode(sessionRoomId, "UTF-8");
            data += "&" + URLEncoder.encode("compStatus","UTF-8") + "=" + URLEncoder.encode(connectionParams.compStatus, "UTF-8");
            data += "&" + URLEncoder.encode("materialSn","UTF-8") + "=" + URLEncoder.encode(connectionParams.materialSn, "UTF-8");
            if (!TextUtils.isEmpty(TutorMeetConstants.PLAYBACK_WEB_HOST)) {
                data += "&" + URLEncoder.encode("host","UTF-8") + "=" + URLEncoder.encode(TutorMeetConstants.PLAYBACK_WEB_HOST, "UTF-8");
            }
            JSONObject json = utils.httpPost(getMaterialUrl, data);
            String pptUrl = json.getJSONObject("data").getString("pptUrl");
            picUrl = json.getJSONObject("data").getString("picUrl");
            if (!TextUtils.isEmpty(pptUrl) && !TextUtils.isEmpty(picUrl)) {
                URL url = new URL(pptUrl);
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // Entity references are left unexpanded in the downloaded XML.
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(new InputSource(url.openStream()));

                doc.getDocumentElement().normalize();

                NodeList nodeList = doc.getElementsByTagName("file");

                // The page count equals the number of file elements; ProcessWBFile later resizes
                // it from the highest page event.
                whiteboardHandler.setNumOfPage(nodeList.getLength());

                for (int i = 0; i < nodeList.getLength(); i += 1) {
                    whiteboardHandler.pages[i].pageImageName = nodeList.item(i).getAttributes().getNamedItem("name").getNodeValue();

                    if (nodeList.item(i).getAttributes().getNamedItem("w") != null)
                        whiteboardHandler.pages[i].width = Integer.parseInt(nodeList.item(i).getAttributes().getNamedItem("w").getNodeValue());
                    if (nodeList.item(i).getAttributes().getNamedItem("h") != null)
                        whiteboardHandler.pages[i].height = Integer.parseInt(nodeList.item(i).getAttributes().getNamedItem("h").getNodeValue());
                }

                return true;
            }
            if ( null != listenerObject && null != listenerObject.errorMsgInterface ) {
                listenerObject.errorMsgInterface.errorCode(512);
            }

            return false;
        } catch (Exception e) {
            if ( null != listenerObject && null != listenerObject.errorMsgInterface ) {
                listenerObject.errorMsgInterface.errorCode(512);
            }

            return false;
        }
    }

    /**
     * Asks the recording service for the event file URL, picks the RTMP server that URL names,
     * then reads and sorts the file. An empty URL or any exception reports code 513 and returns
     * false.
     */
    private boolean readRecordingWBData(String sessionSn, String sessionRoomId) {
        String getRecordingUrl = TutorMeetConstants.WEB_PROTOCOL + "://" + TutorMeetConstants.MOB_API_HOST + "/mobcommon/webapi/aftersession/1/getrecordingurl";
        try {
            // The host sent to the service uses port 81, except for two specific servers which use
            // 80.
            String port = "81";
            if (serverIP.equals("qa.server.example") || serverIP.equals("172.16.1.19")) {
                port = "80";
            }

            String data  = URLEncoder.encode("host","UTF-8") + "=" + URLEncoder.encode(serverIP + ":" + port, "UTF-8");
            data += "&" + URLEncoder.encode("sessionSn","UTF-8") + "=" + URLEncoder.encode(sessionSn, "UTF-8");
            data += "&" + URLEncoder.encode("sessionRoomId","UTF-8") + "=" + URLEncoder.encode(sessionRoomId, "UTF-8");
            if (!TextUtils.isEmpty(connectionParams.userSn)) {
                data += "&" + URLEncoder.encode("clientSn","UTF-8") + "=" + URLEncoder.encode(connectionParams.userSn, "UTF-8");
            }
            if (!TextUtils.isEmpty(connectionParams.fileName)) {
                data += "&" + URLEncoder.encode("fileName","UTF-8") + "=" + URLEncoder.encode(connectionParams.fileName, "UTF-8");
            }
            if (!TextUtils.isEmpty(connectionParams.compStatus)) {
                data += "&" + URLEncoder.encode("compStatus","UTF-8") + "=" + URLEncoder.encode(connectionParams.compStatus, "UTF-8");
            }
            String result = Http.post(getRecordingUrl, data);

            // The response's data field is the event file URL itself.
            String recordingWBServiceURL = new JSONObject(result).getString("data");
            if (DEBUG) Log.d(LOG_TAG, "readRecordingWBData: " + recordingWBServiceURL);

            if (TextUtils.isEmpty(recordingWBServiceURL)) {
                if (null != listenerObject && null != listenerObject.errorMsgInterface) {
                    listenerObject.errorMsgInterface.errorCode(513);
                }

                return false;
            }

            if (recordingWBServiceURL.contains(connectionParams.serverUrl)) {
                rtmpUrl = connectionParams.getPlaybackRtmpUrl(connectionParams.serverUrl, connectionParams.internalServer);
            }
            else if (recordingWBServiceURL.contains(connectionParams.origServerIP)){
                rtmpUrl = connectionParams.getPlaybackRtmpUrl(connectionParams.origServerIP, connectionParams.origInternalServerIP);
            }
            if (DEBUG) Log.d(LOG_TAG, "RTMP URL for Playback: " + rtmpUrl);

            URL url = new URL(recordingWBServiceURL);
            // Lines are split on CRLF; each token has a leading byte order mark removed and any
            // trailing carriage return stripped.
            Scanner scanner = new Scanner(url.openStream()).useDelimiter("\r\n");
            while (scanner.hasNext()) {
                String temp = scanner.next();
                if (temp.startsWith(UTF8_BOM)) {
                    temp = temp.substring(1);
                }
                if (temp.endsWith("\r")) {
                    temp = temp.substring(0, temp.length() - 1);
                }
                // Lines without at least one '-' are skipped, and a non-numeric time fails the
                // whole read with code 513.
                String[] parts = temp.split("-", 3);
                String[] parts2 = temp.split("\\|");
                if (parts.length >= 2) {
                    eventList.add(new SessionEvent(parts, parts2));
                }
            }
            // Events are appended to eventList, then sorted so that all loops can stop at the
            // first event past a time.
            Collections.sort(eventList);

            return true;
        } catch (Exception e) {
            if (null != listenerObject && null != listenerObject.errorMsgInterface) {
                listenerObject.errorMsgInterface.errorCode(513);
            }

            return false;
        }
    }

    /**
     * Collapses repeated actions: of two enters in a row the first is kept, of two leaves the
     * later. [(100,1),(200,1),(300,0),(400,0),(500,1)] becomes [(100,1),(400,0),(500,1)]. It needs
     * a non-empty list, which createNetStream guarantees.
     */
    private void removeDuplicatedEnterLeaveTime(RecordNetStream recordNetStream) {
        if (recordNetStream != null) {
            long prevAction = recordNetStream.enterLeaveTime.get(0)[1];
            for (int i = 1, len = recordNetStream.enterLeaveTime.size(); i < len; i++) {
                if (prevAction == 1 && recordNetStream.enterLeaveTime.get(i)[1] == 1) {
                    recordNetStream.enterLeaveTime.remove(i);
                    i--;
                    len--;
                }
                else if (prevAction == 0 && recordNetStream.enterLeaveTime.get(i)[1] == 0) {
                    recordNetStream.enterLeaveTime.remove(i - 1);
                    i--;
                    len--;
                }
                else {
                    prevAction = recordNetStream.enterLeaveTime.get(i)[1];
                }
            }
        }
    }

    @Override
    public void onStateChanged(PlaybackStateManager.State newState) {
        if (null != listenerObject && null != listenerObject.videoComposerInterface && videoComposer != null) {
            if (newState == PlaybackStateManager.State.Seeking) {
                if (videoComposer.started()) {
                    long duration = videoComposer.forceDuration();
                    if (Connection.DEBUG) Log.d(LOG_TAG, VideoComposer.INNER_TAG + "onVideoComposerInterrupted: " + duration);
                    listenerObject.videoComposerInterface.onVideoComposerInterrupted(duration);
                } else {
                    if (Connection.DEBUG) Log.d(LOG_TAG, VideoComposer.INNER_TAG + "onVideoComposerUnready");
                    listenerObject.videoComposerInterface.onVideoComposerUnready();
                }
            }
            else if (newState == PlaybackStateManager.State.Playing) {
                if (Connection.DEBUG) Log.d(LOG_TAG, VideoComposer.INNER_TAG + "onVideoComposerReady");
                listenerObject.videoComposerInterface.onVideoComposerReady();
            }
            else {
                if (Connection.DEBUG) Log.d(LOG_TAG, VideoComposer.INNER_TAG + "onVideoComposerUnready");
                listenerObject.videoComposerInterface.onVideoComposerUnready();
            }
        }
    }

    /**
     * Restarts the composer, gives it the current slide image, and sets each stream's start time
     * under its file name, the publish name plus its suffix or .flv, so u becomes u.flv.
     */
    public boolean startVideoComposer() {
        if (videoComposer != null) {
            videoComposer.stop();
            videoComposer.start(connectionParams.serverUrl, connectionParams.videoComposerServer, sessionRoomId, sessionSn);
            videoComposer.addMaterial(picUrl + whiteboardHandler.pages[currentPageNum].pageImageName);
            for (final RecordNetStream stream : recordNetStreams) {
                String s = (stream.suffixName.isEmpty()) ? ".flv" : stream.suffixName;
                if (stream.netStream.getVideo() instanceof PlaybackReceiver) {
                    videoComposer.setInputFileStartTime(stream.publishName + s, ((PlaybackReceiver)stream.netStream.getVideo()).getDisplayTime());
                }
            }
            return true;
        }
        return false;
    }

    /**
     * With cancel false the recorded material is composed before stopping; with true it is
     * dropped.
     */
    public boolean stopVideoComposer(boolean cancel) {
        if (videoComposer != null) {
            if (!cancel) {
                videoComposer.composeVideo();
            }
            videoComposer.stop();
            return true;
        }
        return false;
    }
}
