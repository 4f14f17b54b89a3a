/*
 * Request body carrying a client serial, a brand id, old and new session time strings and an
 * integer type, plus a Token that starts at a fixed string and has no setter.
 */
package com.ralbevo.vipmobile.phone.app.data.oxfordd;

public class BookingChangeClassBody {
    private String ClientSn;
    private int BrandId;
    /**
     * The old and new session times are plain strings, and nothing here checks their format.
     */
    private String OldSessionTime;
    private String NewSessionTime;
    private int Type;
    /**
     * Every instance starts with this same value, and with no setter, callers cannot vary it per
     * request.
     */
    private String Token = "100003";

    public String getClientSn() {
        return ClientSn;
    }

    public void setClientSn(String ClientSn) {
        this.ClientSn = ClientSn;
    }

    public int getBrandId() {
        return BrandId;
    }

    public void setBrandId(int BrandId) {
        this.BrandId = BrandId;
    }

    public String getOldSessionTime() {
        return OldSessionTime;
    }

    public void setOldSessionTime(String OldSessionTime) {
        this.OldSessionTime = OldSessionTime;
    }

    public String getNewSessionTime() {
        return NewSessionTime;
    }

    public void setNewSessionTime(String NewSessionTime) {
        this.NewSessionTime = NewSessionTime;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getToken() {
        return Token;
    }
}
