/*
 * Response entry for a user-existence check, holding an int code, a string payload, a message and
 * a long timestamp, each with a plain getter and setter.
 */
package com.ralbevo.vipmobile.phone.app.data;

public class CheckUserExistData extends Entry {
    /**这个是用于判断用户是否存在
     */
    private int Code;
    /**
     * The payload is a bare string, not a nested bean as in other responses here.
     */
    private String Data;
    private String Message;
    private long TimeStamp;

    public void setCode(int Code) {
        this.Code = Code;
    }
    public int getCode() {
        return Code;
    }

    public void setData(String Data) {
        this.Data = Data;
    }
    public String getData() {
        return Data;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
    public String getMessage() {
        return Message;
    }

    public void setTimeStamp(long TimeStamp) {
        this.TimeStamp = TimeStamp;
    }
    public long getTimeStamp() {
        return TimeStamp;
    }

}
