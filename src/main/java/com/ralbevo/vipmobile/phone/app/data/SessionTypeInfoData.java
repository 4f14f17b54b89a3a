/*
 * Holds a response whose list payload is written with setData and read with getSessionTypeInfo,
 * alongside a message and a long timestamp; each SessionTypeInfo carries an int session type, two
 * descriptions, an icon URL and a name.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.google.gson.annotations.Expose;

import java.util.List;

public class SessionTypeInfoData extends Entry {

    @Expose
    private List<SessionTypeInfo> Data;
    @Expose
    private String Message;
    @Expose
    private long TimeStamp;

    /**
     * The setter name differs from the getter getSessionTypeInfo, so code that pairs accessors by
     * name will not match them.
     */
    public void setData(List<SessionTypeInfo> SessionTypeInfo) {
        this.Data = SessionTypeInfo;
    }

    public List<SessionTypeInfo> getSessionTypeInfo() {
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

    /**
     * Inner, not static, so each SessionTypeInfo is tied to an enclosing SessionTypeInfoData;
     * SessionType is an int that reads 0 when never set.
     */
    public class SessionTypeInfo extends Entry {
        private int SessionType;
        private String Description1;
        private String Description2;
        private String IconUrl;
        private String Name;

        public void setIconUrl(String IconUrl) {
            this.IconUrl = IconUrl;
        }

        public String getIconUrl() {
            return IconUrl;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getName() {
            return Name;
        }

        public void setDescription1(String Description1) {
            this.Description1 = Description1;
        }

        public String getDescription1() {
            return Description1;
        }

        public void setDescription2(String Description2) {
            this.Description2 = Description2;
        }

        public String getDescription2() {
            return Description2;
        }

        public void setSessionType(int SessionType) {
            this.SessionType = SessionType;
        }

        public int getSessionType() {
            return SessionType;
        }

    }
}
