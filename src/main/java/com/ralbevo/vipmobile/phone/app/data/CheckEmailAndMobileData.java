/*
 * Response entry holding just a message and a timestamp, with the timestamp kept as a string
 * rather than a number, plus plain accessors.
 */
package com.ralbevo.vipmobile.phone.app.data;

public class CheckEmailAndMobileData extends Entry{

    private String Message;
    private String TimeStamp;

    public void setMessage(String Message) {
        this.Message = Message;
    }
    public String getMessage() {
        return Message;
    }

    public void setTimeStamp(String TimeStamp) {
        this.TimeStamp = TimeStamp;
    }
    public String getTimeStamp() {
        return TimeStamp;
    }

}
