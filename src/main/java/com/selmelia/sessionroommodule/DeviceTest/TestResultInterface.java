/*
 * Callback for the device audio test: a stream of level readings, then two separate completion
 * signals.
 */
package com.selmelia.sessionroommodule.DeviceTest;

/**
 * Progress of the AudioTest: the microphone level while recording, then the ends of recording and
 * playing.
 */
public interface TestResultInterface {
    void audioVolume(int volume);

    void recordFinish();

    void playFinish();
}
