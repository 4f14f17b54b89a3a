/*
 * Post body with a material id, an integer session period and an IsJunior flag, each bound by
 * Gson's SerializedName to its capitalised JSON key.
 */
package com.ralbevo.vipmobile.phone.app.data.projectup;

import com.google.gson.annotations.SerializedName;

public class MaterialMp3Post {

    /**
     * Unlike a plain boolean field, this starts as true, so a body sent without calling setJunior
     * still carries true.
     */
    @SerializedName("IsJunior")
    private boolean isJunior = true;

    public boolean isJunior() {
        return isJunior;
    }

    public void setJunior(boolean junior) {
        isJunior = junior;
    }

    /**
     * MaterialId : 00002313
     * SessionPeriod : 2
     */

    @SerializedName("MaterialId")
    private String materialId;
    @SerializedName("SessionPeriod")
    private int sessionPeriod;

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public int getSessionPeriod() {
        return sessionPeriod;
    }

    public void setSessionPeriod(int sessionPeriod) {
        this.sessionPeriod = sessionPeriod;
    }
}
