/*
 * Holds a member's contracts as a plain data tree: the outer object wraps one Data, which carries
 * account-wide session-type arrays and flags plus an array of EffectiveContract entries. Each
 * EffectiveContract may list SupplementContractRecords. Every class only stores and returns values
 * through matched getter and setter pairs, with no validation or derived values. The nested
 * classes are non-static inner classes, so each instance is tied to an enclosing
 * EffectiveContractData and is created through one, as in outer.new Data().
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.Entry;

public class EffectiveContractData extends Entry {

    /**
     * The PRODUCT_STATUS_ codes are the distinct values 1 to 6. EFFECTIVE_ERROR is -1, outside
     * that range, so it never equals any status code here.
     */
    public static final int PRODUCT_STATUS_DEFAULT = 1;
    public static final int EFFECTIVE_ERROR = -1;
    public static final int PRODUCT_STATUS_FIXED_TIME_QUOTA = 2;
    public static final int PRODUCT_STATUS_UNLIMIT = 3;
    public static final int PRODUCT_STATUS_UNLIMIT_FOR_LIFE = 4;
    public static final int PRODUCT_STATUS_PACKAGE = 5;
    public static final int PRODUCT_STATUS_SUPER_VALVE = 6;

    /**
     * Null until setData is called; readers of getData must allow for that.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Account-level view of the contracts; its arrays are held by reference, so changing an array
     * returned by a getter also changes this object's state.
     */
    public class Data extends Entry {
        private int[] availableSessionType;

        /**
         * Set to false explicitly, which is also the Java default for a boolean field.
         */
        private boolean powerSession = false;

        /**
         * Null when unset; the setter stores whatever it receives, so null and a zero-length array
         * remain distinct states for callers.
         */
        private EffectiveContract[] effectiveContract;

        private boolean historyContract;

        /**
         * Kept apart from availableSessionType; the two arrays are set independently and nothing
         * here keeps them consistent.
         */
        private int[] effectiveSessionType;

        public void setEffectiveContract(EffectiveContract[] effectiveContract) {
            this.effectiveContract = effectiveContract;
        }

        public EffectiveContract[] getEffectiveContract() {
            return effectiveContract;
        }

        public void setAvailableSessionType(int[] availableSessionType) {
            this.availableSessionType = availableSessionType;
        }

        public int[] getAvailableSessionType() {
            return availableSessionType;
        }

        public void setPowerSession(boolean powerSession) {
            this.powerSession = powerSession;
        }

        public boolean getPowerSession() {
            return powerSession;
        }

        public boolean isHistoryContract() {
            return historyContract;
        }

        public void setHistoryContract(boolean historyContract) {
            this.historyContract = historyContract;
        }

        public void setEffectiveSessionType(int[] effectiveSessionType) {
            this.effectiveSessionType = effectiveSessionType;
        }

        public int[] getEffectiveSessionType() {
            return effectiveSessionType;
        }
    }


    /**
     * One contract's record. Session counts are doubles, so fractional amounts such as 0.5 are
     * kept as given, while serial numbers and type codes are ints.
     */
    public class EffectiveContract extends Entry {

        private int paymentType;

        private int productType;

        private double sessionBonus;

        private double availableSessions;

        private double pastLobbyBookingSessions;

        private double contractTotalSessions;

        private String productName;

        private double futureBookingSessions;

        /**
         * Spelled avaliableSessionType here, unlike Data.availableSessionType; its accessors use
         * this same spelling, so code must call getAvaliableSessionType to reach it.
         */
        private int[] avaliableSessionType;

        private boolean isInService;

        private double sessions;

        private double pastOneOnOneBookingSessions;

        /**
         * Defaults to 0, which none of the outer class's PRODUCT_STATUS_ constants equals, so an
         * unset status matches no named code.
         */
        private int productStatus;

        private String productNameEn;

        private int contractSn;

        /**
         * The capitalized field name stays private; it is reached only through getIsNewbie and
         * setIsNewbie.
         */
        private boolean IsNewbie;

        private int productSn;

        private double refundBookingSessions;

        /**
         * Held as a long, while FirstBookingTime is a String, so comparing the two needs a
         * conversion first.
         */
        private long serviceEndDate;

        private boolean isOneOnOneContract;

        private double absentBookingSessions;

        private double videoUsedSessions;

        private double pastBookingSessions;

        private String productNameLocal;

        /**
         * A per-contract flag, separate from Data.powerSession; neither is set from the other.
         */
        private boolean powerSession;

        private double lateBookingSessions;

        /**
         * Capitalized like IsNewbie and read through getFirstBookingTime; the text is stored
         * without any parsing.
         */
        private String FirstBookingTime;

        private long serviceStartDate;

        /**
         * Null when no records were set; each element is an instance of the inner
         * SupplementContractRecords class.
         */
        private SupplementContractRecords[] supplementContractRecords;

        private int supplementContractSn;

        private int clientSn;

        public void setClientSn(int clientSn) {
            this.clientSn = clientSn;
        }

        public int getClientSn() {
            return clientSn;
        }

        public void setContractSn(int contractSn) {
            this.contractSn = contractSn;
        }

        public int getContractSn() {
            return contractSn;
        }

        public void setSupplementContractSn(int supplementContractSn) {
            this.supplementContractSn = supplementContractSn;
        }

        public int getSupplementContractSn() {
            return supplementContractSn;
        }

        public void setFutureBookingSessions(double futureBookingSessions) {
            this.futureBookingSessions = futureBookingSessions;
        }

        public double getFutureBookingSessions() {
            return futureBookingSessions;
        }

        public void setIsNewbie(boolean IsNewbie) {
            this.IsNewbie = IsNewbie;
        }

        public boolean getIsNewbie() {
            return IsNewbie;
        }

        public void setProductStatus(int productStatus) {
            this.productStatus = productStatus;
        }

        public int getProductStatus() {
            return productStatus;
        }

        public void setRefundBookingSessions(double refundBookingSessions) {
            this.refundBookingSessions = refundBookingSessions;
        }

        public double getRefundBookingSessions() {
            return refundBookingSessions;
        }

        public void setIsOneOnOneContract(boolean isOneOnOneContract) {
            this.isOneOnOneContract = isOneOnOneContract;
        }

        public boolean getIsOneOnOneContract() {
            return isOneOnOneContract;
        }

        public void setPowerSession(boolean powerSession) {
            this.powerSession = powerSession;
        }

        public boolean getPowerSession() {
            return powerSession;
        }

        public void setAbsentBookingSessions(double absentBookingSessions) {
            this.absentBookingSessions = absentBookingSessions;
        }

        public double getAbsentBookingSessions() {
            return absentBookingSessions;
        }

        public void setFirstBookingTime(String FirstBookingTime) {
            this.FirstBookingTime = FirstBookingTime;
        }

        public String getFirstBookingTime() {
            return FirstBookingTime;
        }

        public void setContractTotalSessions(double contractTotalSessions) {
            this.contractTotalSessions = contractTotalSessions;
        }

        public double getContractTotalSessions() {
            return contractTotalSessions;
        }

        public void setServiceStartDate(long serviceStartDate) {
            this.serviceStartDate = serviceStartDate;
        }

        public long getServiceStartDate() {
            return serviceStartDate;
        }

        public void setVideoUsedSessions(double videoUsedSessions) {
            this.videoUsedSessions = videoUsedSessions;
        }

        public double getVideoUsedSessions() {
            return videoUsedSessions;
        }

        /**
         * Stores the caller's array itself, so later edits to that array show through
         * getSupplementContractRecords.
         */
        public void setSupplementContractRecords(SupplementContractRecords[] supplementContractRecords) {
            this.supplementContractRecords = supplementContractRecords;
        }

        public SupplementContractRecords[] getSupplementContractRecords() {
            return supplementContractRecords;
        }

        public void setProductNameEn(String productNameEn) {
            this.productNameEn = productNameEn;
        }

        public String getProductNameEn() {
            return productNameEn;
        }

        public void setProductNameLocal(String productNameLocal) {
            this.productNameLocal = productNameLocal;
        }

        public String getProductNameLocal() {
            return productNameLocal;
        }

        public void setServiceEndDate(long serviceEndDate) {
            this.serviceEndDate = serviceEndDate;
        }

        public long getServiceEndDate() {
            return serviceEndDate;
        }

        public void setSessions(double sessions) {
            this.sessions = sessions;
        }

        public double getSessions() {
            return sessions;
        }

        public void setPastBookingSessions(double pastBookingSessions) {
            this.pastBookingSessions = pastBookingSessions;
        }

        public double getPastBookingSessions() {
            return pastBookingSessions;
        }

        /**
         * Accessor names follow the field's spelling, so a search for availableSessionType finds
         * only the Data class's array.
         */
        public void setAvaliableSessionType(int[] avaliableSessionType) {
            this.avaliableSessionType = avaliableSessionType;
        }

        public int[] getAvaliableSessionType() {
            return avaliableSessionType;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductName() {
            return productName;
        }

        public void setPaymentType(int paymentType) {
            this.paymentType = paymentType;
        }

        public int getPaymentType() {
            return paymentType;
        }

        public void setAvailableSessions(double availableSessions) {
            this.availableSessions = availableSessions;
        }

        public double getAvailableSessions() {
            return availableSessions;
        }

        public void setLateBookingSessions(double lateBookingSessions) {
            this.lateBookingSessions = lateBookingSessions;
        }

        public double getLateBookingSessions() {
            return lateBookingSessions;
        }

        public void setSessionBonus(double sessionBonus) {
            this.sessionBonus = sessionBonus;
        }

        public double getSessionBonus() {
            return sessionBonus;
        }

        public void setPastLobbyBookingSessions(double pastLobbyBookingSessions) {
            this.pastLobbyBookingSessions = pastLobbyBookingSessions;
        }

        public double getPastLobbyBookingSessions() {
            return pastLobbyBookingSessions;
        }

        public void setProductSn(int productSn) {
            this.productSn = productSn;
        }

        public int getProductSn() {
            return productSn;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public int getProductType() {
            return productType;
        }

        public void setPastOneOnOneBookingSessions(double pastOneOnOneBookingSessions) {
            this.pastOneOnOneBookingSessions = pastOneOnOneBookingSessions;
        }

        public double getPastOneOnOneBookingSessions() {
            return pastOneOnOneBookingSessions;
        }

        public void setIsInService(boolean isInService) {
            this.isInService = isInService;
        }

        public boolean getIsInService() {
            return isInService;
        }


    }

    /**
     * One supplement record; getValid returns false for a record whose flag was never set, because
     * false is the boolean default.
     */
    public class SupplementContractRecords extends Entry {
        /**
         * Held as text, unlike the long service dates of EffectiveContract, so ordering records by
         * time needs parsing.
         */
        private String createTime;

        private int typeSn;

        private boolean valid;

        private int sn;

        public void setTypeSn(int typeSn) {
            this.typeSn = typeSn;
        }

        public int getTypeSn() {
            return typeSn;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }

        public boolean getValid() {
            return valid;
        }

        public void setSn(int sn) {
            this.sn = sn;
        }

        public int getSn() {
            return sn;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
