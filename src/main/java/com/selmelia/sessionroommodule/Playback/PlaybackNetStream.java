/*
 * Keeps one recorded stream's playback in step with the presenter's stream and replays its session
 * events in time. Network callbacks push time codes and tagged session events into two locked
 * queues, and a timer thread started by the constructor drains them about once a second. When the
 * owning stream is the presenter, each presenter time code is used to pause, resume or seek every
 * other stream in the shared PlaybackConnection.recordNetStreams list, and session events that are
 * due go to PlaybackConnection.wb_msg_handling. Streams that are not the presenter only record
 * their latest time code, which the presenter's timer reads.
 */
package com.selmelia.sessionroommodule.Playback;

import android.util.Log;

import com.selmelia.sessionroommodule.Connection;

import java.util.LinkedList;

public class PlaybackNetStream {
    /**
     * The timer loop checks this at the top of each pass and exits once it is false; it also ends
     * the 100 ms pause wait.
     */
    public boolean isPlaying = true;
    /**
     * While true the timer only sleeps in 100 ms steps and drains nothing; the presenter's timer
     * thread sets and clears it on the other streams when it pauses or resumes them.
     */
    public boolean isPause = false;
    /**
     * Latest time code taken by the timer, -1 until the first arrives; the presenter's timer reads
     * it from each other stream to measure drift.
     */
    public int curTimeCode = -1;
    /**
     * Player time code at which the presenter last seeked this stream; while the stream still
     * reports that code, no correction is tried, so a seek is not reissued before it takes effect.
     */
    public int prevSeekTimeCode = -1;
    /**
     * Last time code received, set before the timer consumes it, and stamped onto each cue-point
     * event.
     */
    private int queuedTimeCode = -1;
    /**
     * Session events in arrival order; pollSessionEvent looks only at the head, so an event with a
     * later time code holds back every event queued behind it.
     */
    public LinkedList<PlayingSessionEvent> sessionEvents = new LinkedList<>();
    public LinkedList<Integer> timeCodeEvents = new LinkedList<>();
    /**
     * Player position in milliseconds of the last known seek, -1 when unknown; a presenter time
     * code jump resets it to -1 on every other stream, forcing the next correction to use
     * timestamps.
     */
    public double prevSeekPos = -1;

    public PlaybackConnection.RecordNetStream recordNetStream;
    public PlaybackConnection playbackConnection;
    public Thread timer;

    public PlaybackNetStream(PlaybackConnection.RecordNetStream ns, PlaybackConnection pc) {
        recordNetStream = ns;
        playbackConnection = pc;

        // The timer starts polling at once; empty queues simply make each pass skip its work.
        timer = new Thread(new PlaybackNetStream.TimerThread(), "PlaybackNetStream Timer");
        timer.start();
    }

    public void getStreamLengthFromSrvr(String username, int len){
        if(Connection.DEBUG)
            Log.d("sessionroommodule", "getStreamLengthFromSrvr");
    }

    public void getPlayHeadCounterFromSrvr(int counter){
        if(Connection.DEBUG)
            Log.d("sessionroommodule", "getPlayHeadCounterFromSrvr");
    }

    public void onTimeCoordInfo(Object info) {

    }

    public void onTimeCodeEvent(Object msg) {
        // Time codes that arrive during a seek are dropped, so positions from before the seek
        // cannot drive synchronization.
        if (recordNetStream.isSeeking) {
            if(Connection.DEBUG)
                Log.d("sessionroommodule", "[onTimeCodeEvent] " + recordNetStream.publishName + ", isSeeking skip: " + msg);
            return;
        }

        queuedTimeCode = (int) msg;

        synchronized (timeCodeEvents) {
            timeCodeEvents.add ((int) msg);
        }
    }

    public void onCuePointEvent(Object data) {
        // Cue points are also dropped during a seek.
        if (recordNetStream.isSeeking) {
            return;
        }

        if(Connection.DEBUG)
            Log.d("sessionroommodule", "onCuePointEvent: " + data.toString() + " curTimeCode "+queuedTimeCode);

        // The payload gets a "1-" prefix, then is split into at most three parts on "-" and
        // separately into all parts on "|"; both arrays go to SessionEvent.
        String type = "1-" +data.toString();
        String[] split = type.split("-", 3);
        String[] timestampAndParams = type.split("\\|");

        PlaybackConnection.SessionEvent sessionEvent = new PlaybackConnection.SessionEvent(split, timestampAndParams);
        // Tagging with the last received time code lets the presenter's timer release the event
        // once its own time code reaches that value.
        sessionEvent.timeCode = queuedTimeCode;
        synchronized (sessionEvents) {
            sessionEvents.add(new PlayingSessionEvent(queuedTimeCode, sessionEvent));
        }
    }

    /**
     * Sums the time a stream was present up to playerTime from enterLeaveTime entries, where [0]
     * is a timestamp and [1] is 1 for enter and 0 for leave. Entries must be ascending, since the
     * loop stops at the first later one. An enter while inside or a leave while outside is
     * ignored, and a start of 0 counts as no open interval. Example: [1000,1], [4000,0], [6000,1]
     * at 9000 gives 3000 + 3000 = 6000.
     */
    public long getAccumulatedDurationAheadOfTimestamp(long playerTime, PlaybackConnection.RecordNetStream recNetStream){
        long BeforeAccuTime = 0;
        // Returns 0 when this object's own stream is null, whatever stream is passed in.
        if (recordNetStream == null){
            return BeforeAccuTime;
        }
        long startTime = 0 ;
        for (int i = 0; i <recNetStream.enterLeaveTime.size(); i++){
            if  (recNetStream.enterLeaveTime.get(i)[0] > playerTime)break;
            if  ((recNetStream.enterLeaveTime.get(i)[1] == 1) && (startTime == 0)){//In
                startTime = recNetStream.enterLeaveTime.get(i)[0];
            }
            else if ((recNetStream.enterLeaveTime.get(i)[1] == 0) && startTime != 0){//Out
                BeforeAccuTime +=  recNetStream.enterLeaveTime.get(i)[0] - startTime;
                startTime =0;
            }
        }
        //No leave event after the last enter
        if (startTime != 0){
            BeforeAccuTime +=  playerTime - startTime;
        }

        return BeforeAccuTime;
    }

    public void _RtmpSampleAccess(boolean video, boolean audio) {
    }

    /**
     * Peek and remove share one lock, so onCuePointEvent cannot add between them; the head is
     * returned only if its time code is at most maxTimeCode, and Integer.MAX_VALUE drains
     * everything.
     */
    private PlayingSessionEvent pollSessionEvent(int maxTimeCode) {
        synchronized (sessionEvents) {
            PlayingSessionEvent head = sessionEvents.peek();
            if (head == null || head.timeCode > maxTimeCode) {
                return null;
            }
            return sessionEvents.remove();
        }
    }

    public static class PlayingSessionEvent {
        int timeCode;
        PlaybackConnection.SessionEvent sessionEvent;

        public PlayingSessionEvent(int tc, PlaybackConnection.SessionEvent se) {
            timeCode = tc;
            sessionEvent = se;
        }
    }

    /**
     * One time code is consumed per pass, so a backlog is worked off at about one per second; an
     * exception ends only the current pass, and the loop goes on.
     */
    public class TimerThread implements Runnable {
        @Override
        public void run() {
            while (true) {
                try {
                    if (!isPlaying) {
                        break;
                    }

                    Thread.sleep(1000);

                    // After the one-second sleep, waits in 100 ms steps while paused, stopping
                    // early if isPlaying turns false.
                    while (isPause && isPlaying) {
                        Thread.sleep(100);
                    }

                    int timeCode = -1;
                    Integer polledTimeCode;
                    synchronized (timeCodeEvents) {
                        polledTimeCode = timeCodeEvents.poll();
                    }
                    if (polledTimeCode != null) {
                        timeCode = polledTimeCode;

                        if (recordNetStream.netStream != null) {
                            if(Connection.DEBUG)
                                if (recordNetStream.netStream.getVideo() instanceof PlaybackReceiver)
                                    Log.d("sessionroommodule", "[onTimeCodeEvent] " + recordNetStream.publishName + ", " + timeCode + ", queuedTimeCode: " + queuedTimeCode + ", playing streamTime: " + ((PlaybackReceiver) recordNetStream.netStream.getVideo()).getDisplayTime() + ", queued streamTime: " + ((PlaybackReceiver) recordNetStream.netStream.getVideo()).audioTimestamp);
                        }

                        if (recordNetStream.isPresenter) {
                            //Check Time Code Jump
                            if ((Math.abs(curTimeCode - timeCode) > 1) || recordNetStream.isSeeking) {
                                Log.d("sessionroommodule", "[onTimeCodeEvent] presenter timecode jump");

                                for (Integer i = 0; i < PlaybackConnection.recordNetStreams.size(); i++) {
                                    PlaybackConnection.RecordNetStream recNetStream = PlaybackConnection.recordNetStreams.get(i);
                                    if (recNetStream.isPresenter) {

                                    } else {
                                        recNetStream.playbackNetStream.prevSeekPos = -1;
                                    }
                                }
                            }

                            // Set only after the jump test, because that test compares against the
                            // previous pass's code.
                            curTimeCode = timeCode;

                            //Check WB Jump
                            if(PlaybackConnection.doRecoverWb){
                                // The flag is set by the event listener after a presenter seek; it
                                // is consumed once here, with this pass's time code.
                                playbackConnection.recoverWb(timeCode);
                                PlaybackConnection.doRecoverWb = false;
                            }

                            int presenterTimeCode = curTimeCode;
                            for (int i = 0; i < PlaybackConnection.recordNetStreams.size(); i++) {
                                PlaybackConnection.RecordNetStream recNetStream = PlaybackConnection.recordNetStreams.get(i);

                                // Streams without a net stream, still seeking, or still at the
                                // code of their last seek are left alone this pass.
                                if (recNetStream.netStream != null && recNetStream.isPresenter == false) {
                                    int userTimeCode = recNetStream.playbackNetStream.curTimeCode;
                                    int userPrevSeekTimeCode = recNetStream.playbackNetStream.prevSeekTimeCode;
                                    double userPrevSeekPos = recNetStream.playbackNetStream.prevSeekPos;

                                    if (recNetStream.isSeeking == false &&
                                            userPrevSeekTimeCode != userTimeCode) {
                                        // -1 means the stream has sent no time code yet, so it is
                                        // only resumed.
                                        if (userTimeCode == -1) {
                                            if (recNetStream.playbackNetStream.isPause) {
                                                if(Connection.DEBUG)
                                                    Log.d("sessionroommodule", String.format("[onTimeCodeEvent] resume player (%s), player timeCode (%d), presenter timeCode (%d)", recNetStream.publishName, userTimeCode, presenterTimeCode));
                                                if (recNetStream.netStream.getVideo() instanceof PlaybackReceiver)
                                                    ((PlaybackReceiver) recNetStream.netStream.getVideo()).resume();
                                                recNetStream.netStream.resume();
                                                recNetStream.playbackNetStream.isPause = false;
                                            }
                                        }
                                        else if (userTimeCode >= (presenterTimeCode - 1) &&
                                                userTimeCode <= (presenterTimeCode + 1)) {
                                            // Within one of the presenter, for example 9, 10 or 11
                                            // against 10, a paused stream is resumed.
                                            if (recNetStream.playbackNetStream.isPause) {
                                                if(Connection.DEBUG)
                                                    Log.d("sessionroommodule", String.format("[onTimeCodeEvent] resume player (%s), player timeCode (%d), presenter timeCode (%d)", recNetStream.publishName, userTimeCode, presenterTimeCode));
                                                if (recNetStream.netStream.getVideo() instanceof PlaybackReceiver)
                                                    ((PlaybackReceiver) recNetStream.netStream.getVideo()).resume();
                                                recNetStream.netStream.resume();
                                                recNetStream.playbackNetStream.isPause = false;
                                            }
                                        }
                                        else if (userTimeCode > presenterTimeCode &&
                                                userTimeCode <= (presenterTimeCode + 10)) {
                                            // Ahead by 2 to 10 (a lead of one is handled above),
                                            // for example 15 against 10: pause so the presenter
                                            // catches up.
                                            if (recNetStream.playbackNetStream.isPause == false) {
                                                if(Connection.DEBUG)
                                                    Log.d("sessionroommodule", String.format("[onTimeCodeEvent] pause player (%s), player timeCode (%d), presenter timeCode (%d), prevSeekPos (%d)", recNetStream.publishName, userTimeCode, presenterTimeCode, (long)prevSeekPos));
                                                recNetStream.netStream.pause();
                                                recNetStream.playbackNetStream.isPause = true;
                                            }
                                        }
                                        else {
                                            // Behind by more than one or ahead by more than ten:
                                            // compute a seek target.
                                            double userSeekPos = -1;

                                            if (userPrevSeekPos != -1) {
                                                if (userTimeCode < presenterTimeCode) {
                                                    // Behind: user 3, presenter 10, prevSeekPos 5000
                                                    // gives 5000 + 8 * 1000 = 13000, one second past the
                                                    // gap.
                                                    userSeekPos = userPrevSeekPos + (((presenterTimeCode - userTimeCode) + 1) * 1000);
                                                }
                                                else {
                                                    // Ahead: user 25, presenter 10, prevSeekPos 20000
                                                    // gives 20000 - 16000 = 4000; a result of zero or
                                                    // less leads to a pause below.
                                                    userSeekPos = userPrevSeekPos - (((userTimeCode - presenterTimeCode) + 1) * 1000);
                                                }

                                                if (userSeekPos > 0) {
                                                    if(Connection.DEBUG)
                                                        Log.d("sessionroommodule", String.format("[onTimeCodeEvent] seek player (%s), player timeCode (%d), presenter timeCode (%d), to player position (%d) according to prevSeekPos (%d)", recNetStream.publishName, userTimeCode, presenterTimeCode, (long)userSeekPos, (long)userPrevSeekPos));
                                                }
                                            }
                                            else {
                                                // Without a previous position, the presenter's code
                                                // becomes a wall-clock time (init 100000, code 30
                                                // gives 130000), which the sum of the stream's
                                                // presence converts to a position in that stream.
                                                long timeMs = PlaybackConnection.playbackInitTime + timeCode * 1000;
                                                userSeekPos = getAccumulatedDurationAheadOfTimestamp(timeMs, recNetStream);
                                                if (userSeekPos > 0) {
                                                    if(Connection.DEBUG)
                                                        Log.d("sessionroommodule", String.format("[onTimeCodeEvent] seek player (%s), player timeCode (%d), presenter timeCode (%d), to player position (%d) according to timestamp (%d)", recNetStream.publishName, userTimeCode, presenterTimeCode, (long)userSeekPos, timeMs));
                                                }
                                            }

                                            if (userSeekPos > 0) {
                                                // A paused stream is resumed before seeking.
                                                if (recNetStream.playbackNetStream.isPause) {
                                                    if (recNetStream.netStream.getVideo() instanceof PlaybackReceiver)
                                                        ((PlaybackReceiver) recNetStream.netStream.getVideo()).resume();
                                                    recNetStream.netStream.resume();
                                                    recNetStream.playbackNetStream.isPause = false;
                                                }

                                                recNetStream.seek(userSeekPos);
                                                // Recording the code seeked from makes later passes
                                                // skip this stream until its code changes.
                                                recNetStream.playbackNetStream.prevSeekTimeCode = userTimeCode;
                                            }
                                            else {
                                                // No positive target, for example when the stream
                                                // was not yet present at that time: pause it.
                                                if (recNetStream.playbackNetStream.isPause == false) {
                                                    if(Connection.DEBUG)
                                                        Log.d("sessionroommodule", String.format("[onTimeCodeEvent] pause player (%s), player timeCode (%d), presenter timeCode (%d), prevSeekPos (%d)", recNetStream.publishName, userTimeCode, presenterTimeCode, (long)prevSeekPos));
                                                    recNetStream.netStream.pause();
                                                    recNetStream.playbackNetStream.isPause = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            curTimeCode = timeCode;
                        }
                    }

                    // With a time code this pass, the presenter releases queued events whose code
                    // is at most the current one.
                    if (recordNetStream.isPresenter && !(timeCode == -1)){
                        PlayingSessionEvent next;
                        while ((next = pollSessionEvent(timeCode)) != null) {
                            playbackConnection.wb_msg_handling(next.sessionEvent);
                        }
                    }else if (recordNetStream.isPresenter && playbackConnection.isLobbySession) {//Lobby Session
                        PlayingSessionEvent next;
                        while ((next = pollSessionEvent(Integer.MAX_VALUE)) != null) {
                            playbackConnection.wb_msg_handling(next.sessionEvent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
