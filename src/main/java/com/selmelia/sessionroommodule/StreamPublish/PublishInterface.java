/*
 * Single-method callback receiving the published microphone level as an int.
 */
package com.selmelia.sessionroommodule.StreamPublish;

/**
 * Level of the published microphone.
 */
public interface PublishInterface {
    void audioVoice(int audioVoice);
}
