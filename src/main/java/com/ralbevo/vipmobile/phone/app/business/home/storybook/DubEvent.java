/*
 * Immutable holder of one message string; DubActivity creates it with "finished" when its last
 * undubbed page is marked.
 */
package com.ralbevo.vipmobile.phone.app.business.home.storybook;

/**
 * Posted on the EventBus when every page of the book has been dubbed; DubFragment then enables its
 * preview button.
 */
public class DubEvent {
    private final String message;

    public DubEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
