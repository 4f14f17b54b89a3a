/*
 * Holds a verification code reply as four fields: an int Code, a String Data payload, a String
 * Message and an int TimeStamp. Each has a plain getter and setter with no checks, so unset
 * strings stay null and unset ints stay 0.
 */
package com.ralbevo.vipmobile.phone.app.data;

public class VerificationCodeData  extends Entry{
    private int Code;
    private String Data;
    private String Message;
    private int TimeStamp;

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getCode() {
        return this.Code;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public String getData() {
        return this.Data;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getMessage() {
        return this.Message;
    }

    public void setTimeStamp(int TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public int getTimeStamp() {
        return this.TimeStamp;
    }

}
