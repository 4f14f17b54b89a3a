// Stand-in for the Lanvatia speech-evaluation engine SDK (not served by any registry): only the members this app calls.
package com.lanvatia;

/** Engine settings, kept as set; the stand-in engine reads the record file path. */
public class AIConfig {

    private static final AIConfig INSTANCE = new AIConfig();

    private String appKey, secretKey, userId, provisionFile, downloadFilePath, resdirectory, recordFilePath;
    private boolean debugEnable, improveScore;

    public static AIConfig getInstance() { return INSTANCE; }

    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getSecretKey() { return secretKey; }
    public void setSecretKey(String secretKey) { this.secretKey = secretKey; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getProvisionFile() { return provisionFile; }
    public void setProvisionFile(String provisionFile) { this.provisionFile = provisionFile; }
    public String getDownloadFilePath() { return downloadFilePath; }
    public void setDownloadFilePath(String downloadFilePath) { this.downloadFilePath = downloadFilePath; }
    public void setResdirectory(String resdirectory) { this.resdirectory = resdirectory; }
    public String getRecordFilePath() { return recordFilePath; }
    public void setRecordFilePath(String recordFilePath) { this.recordFilePath = recordFilePath; }
    public boolean isDebugEnable() { return debugEnable; }
    public void setDebugEnable(boolean debugEnable) { this.debugEnable = debugEnable; }
    public boolean isImproveScore() { return improveScore; }
    public void setImproveScore(boolean improveScore) { this.improveScore = improveScore; }
    public boolean getImproveScroe() { return improveScore; }
    public boolean isAndroidDebug() { return debugEnable; }
    /** The engine revises the sub-scores to fit the overall score (AccuracyPostProcess). */
    public boolean isReviseScore() { return true; }
    public float getRelaxationFactor() { return 1f; }
}
