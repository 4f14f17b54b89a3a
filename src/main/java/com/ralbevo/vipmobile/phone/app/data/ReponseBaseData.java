/*
 * Standalone holder, extending nothing, for an int Code, a boolean Data flag, a Message string and
 * an int TimeStamp, each read and written through plain accessors.
 */
package com.ralbevo.vipmobile.phone.app.data;

public class ReponseBaseData {


    private int Code;
    /**
     * Unset fields read as 0, false or null; the boolean getter uses the isData form.
     */
    private boolean Data;
    private String Message;
    private int TimeStamp;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public boolean isData() {
        return Data;
    }

    public void setData(boolean Data) {
        this.Data = Data;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public int getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(int TimeStamp) {
        this.TimeStamp = TimeStamp;
    }
}
