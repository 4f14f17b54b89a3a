/*
 * A Gson-mapped submit response whose capitalized JSON keys Code, Data, Message and TimeStamp map
 * to lower-case fields through SerializedName; it holds no logic.
 */
package com.ralbevo.vipmobile.phone.app.data.demo;

import com.google.gson.annotations.SerializedName;

public class BookDemoSubmitResult {

    @SerializedName("Code")
    private int code;
    /**
     * Data is a single boolean here, read through isData; a missing key leaves it false.
     */
    @SerializedName("Data")
    private boolean data;
    @SerializedName("Message")
    private String message;
    @SerializedName("TimeStamp")
    private int timeStamp;

    public int getCode() {
        return code;
    }

    public void setCode(int Code) {
        this.code = Code;
    }

    public boolean isData() {
        return data;
    }

    public void setData(boolean Data) {
        this.data = Data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String Message) {
        this.message = Message;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int TimeStamp) {
        this.timeStamp = TimeStamp;
    }
}
