/*
 * Response entry whose Data bundles three integer codes and a boolean flag for a study plan; the
 * outer class only holds the nested DataBean. Each int defaults to 0 and the flag to false when
 * unset, and getData returns null until setData is called.
 */
package com.ralbevo.vipmobile.phone.app.data.oxfordd;

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry;

public class StudyPlanConfig extends GreenDayEntry {

    /**
     * StudyPlanCode : 3
     * PreferenceStatus : 3
     * AnchorStatus : 2
     * PlanEnabled : true
     */

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * The field names match the sample keys above, and renaming them would break any mapping done
     * by field name.
     */
    public static class DataBean {
        private int StudyPlanCode;
        private int PreferenceStatus;
        private int AnchorStatus;
        private boolean PlanEnabled;

        public int getStudyPlanCode() {
            return StudyPlanCode;
        }

        public void setStudyPlanCode(int StudyPlanCode) {
            this.StudyPlanCode = StudyPlanCode;
        }

        public int getPreferenceStatus() {
            return PreferenceStatus;
        }

        public void setPreferenceStatus(int PreferenceStatus) {
            this.PreferenceStatus = PreferenceStatus;
        }

        public int getAnchorStatus() {
            return AnchorStatus;
        }

        public void setAnchorStatus(int AnchorStatus) {
            this.AnchorStatus = AnchorStatus;
        }

        public boolean isPlanEnabled() {
            return PlanEnabled;
        }

        public void setPlanEnabled(boolean PlanEnabled) {
            this.PlanEnabled = PlanEnabled;
        }
    }
}
