/*
 * Holds a video detail response: the outer object carries one Data record through setData and
 * getData, and Data keeps a video name, a record type, server numbers and addresses, a material
 * URL and several status values, each as a plain field with a setter and a getter. Videos is a
 * second nested record with titles and intros in several language variants, a file name, a
 * thumbnail, a consultant name and photo, and a creation value, but no field of this class holds
 * one. Both nested classes are inner rather than static, so creating one takes the form outer.new
 * Data() with an existing FreeVideoDetailData.
 */
package com.ralbevo.vipmobile.phone.app.data;

public class FreeVideoDetailData extends Entry {
    /**
     * Null until setData is called; getData returns whatever was last stored, with no copy and no
     * null check.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public class Data extends Entry {

        private String videoName;
        private String recordType;
        /**
         * server and origServer are int, so an unset value reads as 0, while serverIP and
         * origServerIP read as null; a check for a missing value therefore differs by field type.
         */
        private int server;
        private String serverIP;


        private String materialUrl;
        /**
         * randStr is stored and returned unchanged; nothing in this class generates it or reads
         * it.
         */
        private String randStr;
        private int origServer;
        private String origServerIP;
        /**
         * blockBanner is an int that reads 0 when never set; this class gives no meaning to any
         * particular value.
         */
        private int blockBanner;

        /**
         * Status-like values here and in valid, isInternal and backupSuccess are kept as String
         * rather than boolean or int, so callers compare text; no parsing or validation happens in
         * this class.
         */
        private String compStatus;
        private String compStatusLogo;

        private String valid;
        private String isInternal;
        private String backupSuccess;

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public String getVideoName() {
            return videoName;
        }

        public void setRecordType(String recordType) {
            this.recordType = recordType;
        }

        public String getRecordType() {
            return recordType;
        }


        public void setCompStatus(String compStatus) {
            this.compStatus = compStatus;
        }

        public String getCompStatus() {
            return compStatus;
        }

        public void setOrigServer(int origServer) {
            this.origServer = origServer;
        }

        public int getOrigServer() {
            return origServer;
        }

        public void setIsInternal(String isInternal) {
            this.isInternal = isInternal;
        }

        public String getIsInternal() {
            return isInternal;
        }

        public void setBlockBanner(int blockBanner) {
            this.blockBanner = blockBanner;
        }

        public int getBlockBanner() {
            return blockBanner;
        }

        public void setServerIP(String serverIP) {
            this.serverIP = serverIP;
        }

        public String getServerIP() {
            return serverIP;
        }

        public void setServer(int server) {
            this.server = server;
        }

        public int getServer() {
            return server;
        }

        public void setOrigServerIP(String origServerIP) {
            this.origServerIP = origServerIP;
        }

        public String getOrigServerIP() {
            return origServerIP;
        }

        public void setValid(String valid) {
            this.valid = valid;
        }

        public String getValid() {
            return valid;
        }

        public void setMaterialUrl(String materialUrl) {
            this.materialUrl = materialUrl;
        }

        public String getMaterialUrl() {
            return materialUrl;
        }

        public void setBackupSuccess(String backupSuccess) {
            this.backupSuccess = backupSuccess;
        }

        public String getBackupSuccess() {
            return backupSuccess;
        }

        public void setCompStatusLogo(String compStatusLogo) {
            this.compStatusLogo = compStatusLogo;
        }

        public String getCompStatusLogo() {
            return compStatusLogo;
        }

        public void setRandStr(String randStr) {
            this.randStr = randStr;
        }

        public String getRandStr() {
            return randStr;
        }
    }

    /**
     * Inner, not static, and held by no field of FreeVideoDetailData, so a Videos instance exists
     * only where other code creates one with an enclosing FreeVideoDetailData.
     */
    public class Videos extends Entry {
        private String title;
        /**
         * titleEN and titleEn are two separate fields with separate accessors; setting one leaves
         * the other unchanged, so a reader must use the one its source fills.
         */
        private String titleEN;
        private String titleLocal;
        private String titleEn;
        private String intro;
        private String introEN;
        private String introLocal;
        private String filename;
        private String thumbnail;
        private String consultName;
        private String consultPhoto;
        /**
         * createAt is int and reads 0 when never set; its unit is not defined in this class.
         */
        private int createAt;

        public void setTitleEn(String titleEn) {
            this.titleEn = titleEn;
        }

        public String getTitleEn() {
            return titleEn;
        }

        public void setTitleEN(String titleEN) {
            this.titleEN = titleEN;
        }

        public String getTitleEN() {
            return titleEN;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setIntroLocal(String introLocal) {
            this.introLocal = introLocal;
        }

        public String getIntroLocal() {
            return introLocal;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getFilename() {
            return filename;
        }

        public void setConsultPhoto(String consultPhoto) {
            this.consultPhoto = consultPhoto;
        }

        public String getConsultPhoto() {
            return consultPhoto;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getIntro() {
            return intro;
        }

        public void setTitleLocal(String titleLocal) {
            this.titleLocal = titleLocal;
        }

        public String getTitleLocal() {
            return titleLocal;
        }

        public void setConsultName(String consultName) {
            this.consultName = consultName;
        }

        public String getConsultName() {
            return consultName;
        }

        public void setIntroEN(String introEN) {
            this.introEN = introEN;
        }

        public String getIntroEN() {
            return introEN;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setCreateAt(int createAt) {
            this.createAt = createAt;
        }

        public int getCreateAt() {
            return createAt;
        }

    }
}
