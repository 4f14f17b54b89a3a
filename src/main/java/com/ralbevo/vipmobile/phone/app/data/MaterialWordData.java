/*
 * Carries a material serial, a selection index, session type, session length and session serial as
 * a Serializable value object.
 */
package com.ralbevo.vipmobile.phone.app.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
 * changing fields makes previously serialized copies fail to deserialize.
 */
public class MaterialWordData implements Serializable {
    public static final int SELECTED_MATERIAL = 0;
    public static final int SELECTED_WORD = 1;

    private String materialSn;
    /**
     * Starts at 0, the same value as SELECTED_MATERIAL.
     */
    private int selectedIndex;
    private int sessionType;
    private int sessionPeriod = 45; // 课程时长，默认为45分钟
    /**
     * Has a setter but no getter in this class.
     */
    private String sessionSn;

    public void setSessionSn(String sessionSn) {
        this.sessionSn = sessionSn;
    }

    public String getMaterialSn() {
        return materialSn;
    }

    public void setMaterialSn(String materialSn) {
        this.materialSn = materialSn;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public int getSessionPeriod() {
        return sessionPeriod;
    }

    public void setSessionPeriod(int sessionPeriod) {
        this.sessionPeriod = sessionPeriod;
    }
}
