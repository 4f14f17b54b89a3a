/*
 * Mutable holder for one page of a dubbing screen: its position within a page count, the reference
 * text, an image, two audio URLs, a score and a whole-book completion flag. The constructor fills
 * most fields, but the recorded audio path and the styled result text start as null and are set
 * later through their setters. No method checks its input, so nothing keeps currentPosition below
 * totalPage or the score in any range.
 */
package com.ralbevo.vipmobile.phone.app.data.storybook;

import android.text.Spanned;

public class DubInfo {

    /**
     * Never checked against totalPage; callers must keep it in range themselves.
     */
    private int currentPosition;
    private int totalPage;
    private String title;
    /**
     * Not a constructor parameter, so it stays null until setAudioFilePath is called.
     */
    private String audioFilePath;
    private String refText;
    /**
     * Held as a Spanned rather than a String so it can carry styling spans; it is null until
     * setResultText runs.
     */
    private Spanned resultText;
    private String storyImgUrl;
    private String originalSoundUrl;
    private String dubbingSoundUrl;
    private int dubScore;
    private boolean isAllDubFinished;

    public DubInfo(int currentPosition, int totalPage, String title, String refText, String storyImgUrl,
                   String originalSoundUrl, String dubbingSoundUrl, int dubScore, boolean isAllDubFinished) {
        this.currentPosition = currentPosition;
        this.totalPage = totalPage;
        this.title = title;
        this.refText = refText;
        this.storyImgUrl = storyImgUrl;
        this.originalSoundUrl = originalSoundUrl;
        this.dubbingSoundUrl = dubbingSoundUrl;
        this.dubScore = dubScore;
        this.isAllDubFinished = isAllDubFinished;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public void setAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

    public String getRefText() {
        return refText;
    }

    public void setRefText(String refText) {
        this.refText = refText;
    }

    public Spanned getResultText() {
        return resultText;
    }

    public void setResultText(Spanned resultText) {
        this.resultText = resultText;
    }

    public String getStoryImgUrl() {
        return storyImgUrl;
    }

    public void setStoryImgUrl(String storyImgUrl) {
        this.storyImgUrl = storyImgUrl;
    }

    public String getOriginalSoundUrl() {
        return originalSoundUrl;
    }

    public void setOriginalSoundUrl(String originalSoundUrl) {
        this.originalSoundUrl = originalSoundUrl;
    }

    public String getDubbingSoundUrl() {
        return dubbingSoundUrl;
    }

    public void setDubbingSoundUrl(String dubbingSoundUrl) {
        this.dubbingSoundUrl = dubbingSoundUrl;
    }

    public int getDubScore() {
        return dubScore;
    }

    public void setDubScore(int dubScore) {
        this.dubScore = dubScore;
    }

    public boolean isAllDubFinished() {
        return isAllDubFinished;
    }

    /**
     * The setter drops the "is" prefix while the getter keeps it; both act on the isAllDubFinished
     * field.
     */
    public void setAllDubFinished(boolean allDubFinished) {
        isAllDubFinished = allDubFinished;
    }
}
