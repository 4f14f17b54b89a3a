/*
 * Holds one chat message and the playback state the audio classes pass around. That state is
 * ownership, text content, the remote resource URL, a local file path, an amr path, and flags for
 * whether audio was read or should play. Fields are plain and set through setters; the audio code
 * fills localPath and amrPath after a download.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.audio;

import com.ralbevo.androidcore.apisdk.http.Entry;

public class Message extends Entry {
    private static final long serialVersionUID = -160508791953492509L;

    private Long id;
    private boolean isOwn;
    private String content;
    private String url;
    private String appMsgId;
    private boolean isReadAudio;
    private boolean isAutoReadAudio;
    /**
     * Starts false; AudioPlayView.playAudio sets it and a failed download clears it.
     */
    private boolean isPlayAudio = false; //是否自动播放声音
    private String amrPath;
    private String localPath;

    public Message() {
    }

    public Message(Long id) {
        this.id = id;
    }

    public boolean isPlayAudio() {
        return isPlayAudio;
    }

    public void setPlayAudio(boolean isPlayAudio) {
        this.isPlayAudio = isPlayAudio;
    }

    public boolean isAutoReadAudio() {
        return isAutoReadAudio;
    }

    public void setAutoReadAudio(boolean isAutoReadAudio) {
        this.isAutoReadAudio = isAutoReadAudio;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Boxes the primitive field, so it never returns null; passing null to setIsOwn throws a
     * NullPointerException on unboxing.
     */
    public Boolean getIsOwn() {
        return this.isOwn;
    }

    public void setIsOwn(Boolean isOwn) {
        this.isOwn = isOwn;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResouceUrl() {
        return this.url;
    }

    public void setAmrPath(String amrPath) {
        this.amrPath = amrPath;
    }

    public String getAmrPath() {
        return this.amrPath;
    }

    public void setResouceUrl(String url) {
        this.url = url;
    }

    public String getAppMsgId() {
        return this.appMsgId;
    }

    public void setAppMsgId(String appMsgId) {
        this.appMsgId = appMsgId;
    }

    public Boolean getIsReadAudio() {
        return this.isReadAudio;
    }

    public void setIsReadAudio(Boolean isReadAudio) {
        this.isReadAudio = isReadAudio;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Takes a Message, so it overloads rather than overrides Object.equals and returns false for
     * every argument; calls typed as Object use the inherited equals instead.
     */
    public boolean equals(Message o) {
        return false;
    }


}
