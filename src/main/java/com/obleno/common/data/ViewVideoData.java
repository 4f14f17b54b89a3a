/*
 * Getters only: nothing here assigns the fields, so they stay null unless something fills them
 * reflectively.
 */
package com.obleno.common.data;

/**
 * Answer of the view-video task: which recording to play and whose it is.
 */
public class ViewVideoData {
    private String fileName;
    private String userSN;

    public String getFileName() {
        return fileName;
    }

    public String getUserSN() {
        return userSN;
    }
}
