/*
 * Holds the parameters for joining one online class session as a plain mutable bean: an outer
 * object with an external video URL and a nested ClassInfo that carries user, session, material
 * and server addressing values. No method validates, parses or derives anything; each getter
 * returns exactly what the matching setter last stored, so a field reads null (or 0 for userType)
 * until some caller sets it. Nothing checks that an instance is complete, so any code that reads
 * it must cope with partly filled objects.
 */
package com.ralbevo.vipmobile.phone.app.data.tutormeetplus;

public class TutorMeetData
{

    /**
     * Kept as a raw String; no URL syntax is checked here, so an empty or malformed value passes
     * through unchanged.
     */
    private String externalVideoUrl;
    /**
     * May be null independently of externalVideoUrl; getClassInfo hands back the very ClassInfo
     * object that was set, so changes made through it are seen by every holder of this
     * TutorMeetData.
     */
    private ClassInfo classInfo;

    public String getExternalVideoUrl() {
        return externalVideoUrl;
    }

    public void setExternalVideoUrl(String externalVideoUrl) {
        this.externalVideoUrl = externalVideoUrl;
    }

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    /**
     * Static nested, so a ClassInfo can be created and passed around without any enclosing
     * TutorMeetData instance.
     */
    public static class ClassInfo {

        /**
         * The only numeric field; it defaults to 0 when never set, which cannot be told apart from
         * an explicit 0.
         */
        private int userType;
        private String userSn;
        private String userName;
        /**
         * This and every other address-like field below (the host names and the IP fields) is a
         * String with no format check, so host names, IP text and empty strings are all accepted
         * alike.
         */
        private String server;
        private String sessionSn;
        private String clientSn;
        private String tutorConsoleHost;
        private String tutorSessionHost;
        private String webHostName;
        private String playbackWebHostName;
        private String compStatus;
        private String sessionRoomId;
        private String materialSn;
        private String materialHost;
        /**
         * Stored as a String, so a caller that needs it as a number must parse it and handle null
         * or non-numeric text itself.
         */
        private String classStartMin;
        private String origServerIP;//服务器真实iP
        /**
         * Separate from origServerIP: setting one never changes the other, so code that wants this
         * address must read this field explicitly.
         */
        private String proxyExternalServerIP;
        private String fileName;
        private String webApiHost;

        /**
         * internalServerIP and origInternalServerIP form a second, independent pair, declared
         * after the other fields but set and read the same way.
         */
        private String internalServerIP;
        private String origInternalServerIP;

        public String getWebApiHost() {
            return webApiHost;
        }

        public void setWebApiHost(String webApiHost) {
            this.webApiHost = webApiHost;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getSessionRoomId() {
            return sessionRoomId;
        }

        public void setSessionRoomId(String sessionRoomId) {
            this.sessionRoomId = sessionRoomId;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getServer() {
            return server;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public String getMaterialSn() {
            return materialSn;
        }

        public void setMaterialSn(String materialSn) {
            this.materialSn = materialSn;
        }

        public String getClassStartMin() {
            return classStartMin;
        }

        public void setClassStartMin(String classStartMin) {
            this.classStartMin = classStartMin;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getWebHostName() {
            return webHostName;
        }

        public void setWebHostName(String webHostName) {
            this.webHostName = webHostName;
        }

        public String getTutorConsoleHost() {
            return tutorConsoleHost;
        }

        public void setTutorConsoleHost(String tutorConsoleHost) {
            this.tutorConsoleHost = tutorConsoleHost;
        }

        public String getClientSn() {
            return clientSn;
        }

        public void setClientSn(String clientSn) {
            this.clientSn = clientSn;
        }

        public String getCompStatus() {
            return compStatus;
        }

        public void setCompStatus(String compStatus) {
            this.compStatus = compStatus;
        }

        public String getUserSn() {
            return userSn;
        }

        public void setUserSn(String userSn) {
            this.userSn = userSn;
        }

        public String getSessionSn() {
            return sessionSn;
        }

        public void setSessionSn(String sessionSn) {
            this.sessionSn = sessionSn;
        }

        public String getTutorSessionHost() {
            return tutorSessionHost;
        }

        public void setTutorSessionHost(String tutorSessionHost) {
            this.tutorSessionHost = tutorSessionHost;
        }

        public String getMaterialHost() {
            return materialHost;
        }

        public void setMaterialHost(String materialHost) {
            this.materialHost = materialHost;
        }

        public String getPlaybackWebHostName() {
            return playbackWebHostName;
        }

        public void setPlaybackWebHostName(String playbackWebHostName) {
            this.playbackWebHostName = playbackWebHostName;
        }

        public String getOrigServerIP() {
            return origServerIP;
        }

        public void setOrigServerIP(String origServerIP) {
            this.origServerIP = origServerIP;
        }

        public String getProxyExternalServerIP() {
            return proxyExternalServerIP;
        }

        public void setProxyExternalServerIP(String proxyExternalServerIP) {
            this.proxyExternalServerIP = proxyExternalServerIP;
        }

        public String getInternalServerIP() {
            return internalServerIP;
        }

        public void setInternalServerIP(String internalServerIP) {
            this.internalServerIP = internalServerIP;
        }

        public String getOrigInternalServerIP() {
            return origInternalServerIP;
        }

        public void setOrigInternalServerIP(String origInternalServerIP) {
            this.origInternalServerIP = origInternalServerIP;
        }
    }

}
