/*
 * Request body with a client serial and a session type string; the setter's parameter name differs
 * from the field, but it writes SessionType.
 */
package com.ralbevo.vipmobile.phone.app.data.oxfordd;

public class BookingTimeBody {
    private String ClientSn;
    private String SessionType;

    public String getClientSn() {
        return ClientSn;
    }

    public void setClientSn(String ClientSn) {
        this.ClientSn = ClientSn;
    }

    public String getSessionType() {
        return SessionType;
    }

    public void setSessionType(String SstNumber) {
        this.SessionType = SstNumber;
    }

}
