/*
 * Loads the recorded event log of a past TM2 lesson from the test backend through EventLogClient
 * and reads what it hands to a PlaybackInterface. One test plays forward and checks that chat and
 * whiteboard frames come out in time order. The other plays far ahead, seeks back, and checks that
 * the seek rebuilds the page and the chat once, while later playback carries on without repeats.
 * Positions are seconds counted from the lesson start that the seed gives.
 */
package com.selmelia.tutormeetplussdk.playback;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonPrimitive;
import com.ralbevo.vipmobile.phone.AppDriver;
import com.selmelia.tutormeetplussdk.callback.PlaybackInterface;
import com.selmelia.tutormeetplussdk.data.ChatMessage;
import com.selmelia.tutormeetplussdk.data.PlaybackSpecialPositionInfo;
import com.selmelia.tutormeetplussdk.data.UserInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** The event log rules the TM2 replay rests on, on the recording of the past TM2 lesson 2026090002. */
@RunWith(RobolectricTestRunner.class)
public class EventLogClientTest {
    /**
     * One backend serves every test in the class; it is started once before them and stopped after
     * them.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppDriver.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** What the log hands on: chat texts and the frames for the whiteboard page, "clear" for a wipe. */
    private static class Heard implements PlaybackInterface {
        final List<String> chat = new ArrayList<>();
        final List<String> whiteboard = new ArrayList<>();

        @Override public void onDuration(long timeStamp) { }
        @Override public void onSpecialPosition(List<PlaybackSpecialPositionInfo> list) { }
        @Override public void onChatMessage(List<ChatMessage> msgList) {
            for (ChatMessage message : msgList) {
                chat.add(message.getMsg());
            }
        }
        @Override public void onPositionUpdate(long timeStamp) { }
        @Override public void onError(String code, String msg) { }
        @Override public void onPlayEnd(long timeStamp) { }
        @Override public void onUserEnter(UserInfo userInfo, View videoView) { }
        @Override public void onUserLeave(UserInfo userInfo) { }
        @Override public void onUserStateChange(UserInfo userInfo, UserInfo.UserInfoState state) { }
        @Override public void onSendToJS(String info) {
            // The greedy leading .* keeps only the last quoted p-digit, circle or line in a frame,
            // so {"page":"p2","shape":"line"} is recorded as line; a frame with none of these is
            // kept whole.
            whiteboard.add(info.replaceAll(".*\"(p\\d|circle|line)\".*", "$1"));
        }
        @Override public void onSetMaterialsToJS(String info) { }
        @Override public void onWBClearAll() {
            // The wipe goes into the same list as the frames, so its order relative to them can be
            // checked.
            whiteboard.add("clear");
        }
    }

    /**
     * Registers the token with the backend for session 2026090002 and client 10001, points the
     * client at that token's event log, and reads the log before returning; the tests carry on at
     * once and take the log as loaded.
     */
    private static EventLogClient read(Heard heard) {
        String token = "replay-test";
        // Every call uses the same token, so each call overwrites the earlier entry instead of
        // adding a new one.
        backend.classTokens.put(token, new String[]{"2026090002", "10001"});
        EventLogClient log = new EventLogClient("R2026090002", backend.url() + "v2/records/" + token + "/eventLog", heard);
        log.readEventLogData();
        return log;
    }

    @Test
    public void eventsAreReplayedInTimeOrderWhateverOrderTheLogKeepsThem() {
        Heard heard = new Heard();
        EventLogClient log = read(heard);
        // The seed puts the lesson 7200 minutes before the backend started; at() turns that into
        // milliseconds, and dividing by 1000 gives seconds, the unit of every position below.
        long start = backend.at(new JsonPrimitive(-7200)) / 1000;
        // The log keeps the room's stream first and the chat and drawings after it; sorted, each drawing lands on its page.
        log.processForPosition(start + 200);
        // Playing to 200 s and then to 340 s gives out everything up to 05:40, which covers both
        // pages, their drawings and the three chat lines.
        log.processForPosition(start + 340);
        assertEquals(Arrays.asList("p1", "circle", "p2", "line"), heard.whiteboard);
        assertEquals(Arrays.asList("Hello! Nice to see you.", "Hello teacher!", "Who is this? This is my mother."), heard.chat);
        // The log ends 1500 s after the start, which is 25 minutes.
        assertEquals(start + 1500, log.getEndTimeStamp());
    }

    @Test
    public void aSeekReplaysThePageAndChatUpToThePositionOnce() {
        Heard heard = new Heard();
        EventLogClient log = read(heard);
        long start = backend.at(new JsonPrimitive(-7200)) / 1000;
        // Playing to 1000 s first makes the seek go backwards, and clearing the lists leaves only
        // what the seek itself hands out.
        log.processForPosition(start + 1000);
        heard.chat.clear();
        heard.whiteboard.clear();

        // Back to 05:10, the moment a message was said: it is shown; the second page and its drawing so far.
        log.syncBySeek(start + 310);
        assertEquals(Arrays.asList("clear", "p2"), heard.whiteboard);
        assertEquals(Arrays.asList("Hello! Nice to see you.", "Hello teacher!", "Who is this? This is my mother."), heard.chat);
        // Moving on from 311 s to 340 s adds only the drawing made in that span, and the chat
        // stays at three, so lines the seek already showed are not sent again.
        log.processForPosition(start + 311);
        log.processForPosition(start + 340);
        assertEquals(Arrays.asList("clear", "p2", "line"), heard.whiteboard);
        assertEquals(3, heard.chat.size());
    }
}
