/*
 * Serializable holder, readable only through getters, for a recording's class info: a version
 * number and a token kept in the userId field.
 */
package com.ralbevo.tutormeetplus.entity;

import java.io.Serializable;

/**
 * The videoInfo of a TutorMeetPlus recording (aftersession/2/getVideoUrl, videoSource 3).
 */
public class TutorMeetPlusData implements Serializable {
    private ClassInfo classInfo;

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public static class ClassInfo implements Serializable {
        /** 2 for a TM2 recording. */
        private int tutormeetVersion;
        /** The recording's token. */
        private String userId;

        public int getTutormeetVersion() {
            return tutormeetVersion;
        }

        public String getUserId() {
            return userId;
        }
    }
}
