/*
 * Keeps the current playback State and posts each real change to the delegate on one background
 * thread, so notifications arrive one at a time, in the order the states were set. Changes made
 * before start or after close still update the state but reach no one.
 */
package com.selmelia.sessionroommodule.Playback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the playback state and tells the delegate of each change, in order, on its own thread
 * (between start and close).
 */
public class PlaybackStateManager {
    public enum State { Inited, Parsing, Playing, Paused, Seeking, Closed }

    public interface StateManagerDelegate {
        void onStateChanged(State newState);
    }

    private final StateManagerDelegate delegate;
    private ExecutorService executor;
    private State state;

    public PlaybackStateManager(StateManagerDelegate delegate) {
        this.delegate = delegate;
    }

    public synchronized void start() {
        if (executor == null) executor = Executors.newSingleThreadExecutor();
    }

    public synchronized void setState(final State newState) {
        if (newState == state) return;
        state = newState;
        // The task captures newState rather than reading state, so a later change can't alter what
        // it reports.
        if (executor != null) executor.execute(() -> delegate.onStateChanged(newState));
    }

    public synchronized void close() {
        if (executor != null) executor.shutdown();
        executor = null;
    }
}
