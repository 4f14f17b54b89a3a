/*
 * Callbacks for the video composer's readiness changes, an interruption with its duration, and the
 * final outcome.
 */
package com.selmelia.sessionroommodule;

/**
 * VideoComposer states: ready to compose, unready, interrupted after duration ms, and the result.
 */
public interface VideoComposerInterface {
    void onVideoComposerReady();

    void onVideoComposerUnready();

    void onVideoComposerInterrupted(long duration);

    void didFinishVideoComposing(boolean success, String urlOrReason);
}
