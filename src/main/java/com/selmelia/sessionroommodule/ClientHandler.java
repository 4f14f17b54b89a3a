/*
 * Object the RTMP connection calls into; it holds one lazily created ToneGenerator for the
 * applause cue until close releases it.
 */
package com.selmelia.sessionroommodule;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Client object of the room's NetConnection: what the room asks of this side.
 */
public class ClientHandler {
    private ToneGenerator tone;

    public ClientHandler(Connection connection) {
    }

    /** Plays the applause cue (a short tone; the clapping sound isn't among the resources). */
    public synchronized void playClapHands() {
        // Created on first use at volume 80 of 100 on the music stream; the synchronized methods
        // keep this and close from racing on tone.
        if (tone == null) tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        tone.startTone(ToneGenerator.TONE_PROP_ACK, 500);
    }

    public synchronized void close() {
        if (tone != null) {
            tone.release();
            tone = null;
        }
    }
}
