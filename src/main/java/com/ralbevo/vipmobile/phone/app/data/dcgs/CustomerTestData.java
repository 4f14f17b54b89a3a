/*
 * Models the response of a check on which tests a customer has completed, adding a Data object of
 * four boolean flags to the base entry's fields. The field names in this class and in DataBean are
 * spelled exactly as the keys in the sample JSON.
 */
package com.ralbevo.vipmobile.phone.app.data.dcgs;

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry;

public class CustomerTestData extends GreenDayEntry {

    /**
     * Data : {"IsDcgsTestComplete":true,"IsLevelTestComplete":true,"IsFirstTestComplete":true,"IsMathsDcgsTestComplete":true}
     */

    private DataBean Data;

    /**
     * Returns null until setData is called or the response fills the field, so callers should
     * check it before reading any flag.
     */
    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Holds one flag per test kind, and each flag defaults to false when it is not set.
     */
    public static class DataBean {
        /**
         * IsDcgsTestComplete : true
         * IsLevelTestComplete : true
         * IsFirstTestComplete : true
         * IsMathsDcgsTestComplete : true
         */

        private boolean IsDcgsTestComplete;
        private boolean IsLevelTestComplete;
        private boolean IsFirstTestComplete;
        private boolean IsMathsDcgsTestComplete;

        /**
         * The accessor names read isIs because each field name already starts with Is.
         */
        public boolean isIsDcgsTestComplete() {
            return IsDcgsTestComplete;
        }

        public void setIsDcgsTestComplete(boolean IsDcgsTestComplete) {
            this.IsDcgsTestComplete = IsDcgsTestComplete;
        }

        public boolean isIsLevelTestComplete() {
            return IsLevelTestComplete;
        }

        public void setIsLevelTestComplete(boolean IsLevelTestComplete) {
            this.IsLevelTestComplete = IsLevelTestComplete;
        }

        public boolean isIsFirstTestComplete() {
            return IsFirstTestComplete;
        }

        public void setIsFirstTestComplete(boolean IsFirstTestComplete) {
            this.IsFirstTestComplete = IsFirstTestComplete;
        }

        public boolean isIsMathsDcgsTestComplete() {
            return IsMathsDcgsTestComplete;
        }

        public void setIsMathsDcgsTestComplete(boolean IsMathsDcgsTestComplete) {
            this.IsMathsDcgsTestComplete = IsMathsDcgsTestComplete;
        }
    }
}
