/*
 * Response envelope for entering a session: a code, message and timestamp around an EnterData
 * payload. The payload carries a canEnter flag and a ClassInfoData.
 */
package com.obleno.common.data;

public class EnterDataBase {

    private int Code;
    private EnterData Data;
    private String Message;
    /**
     * Stored as int, so a timestamp above 2147483647 does not fit.
     */
    private int TimeStamp;

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getCode() {
        return Code;
    }

    public void setData(EnterData Data) {
        this.Data = Data;
    }

    public EnterData getData() {
        return Data;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getMessage() {
        return Message;
    }

    public void setTimeStamp(int TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public int getTimeStamp() {
        return TimeStamp;
    }

    /**
     * Static nested class, so it can be created without an outer instance; its fields are public
     * as well as having accessors.
     */
    public static class EnterData{

        public boolean canEnter;
        public ClassInfoData classInfo;

        public boolean isCanEnter() {
            return canEnter;
        }

        public void setCanEnter(boolean canEnter) {
            this.canEnter = canEnter;
        }

        public ClassInfoData getClassInfo() {
            return classInfo;
        }

        public void setClassInfo(ClassInfoData classInfo) {
            this.classInfo = classInfo;
        }
    }
}
