/*
 * A request body carrying the client serial number, brand id and token, filled from UserInfoTool
 * by build() or field by field through the setters.
 */
package com.ralbevo.vipmobile.phone.app.data.dcgs;

import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;

public class DcgsBody {

    private String ClientSn;
    private int BrandId;
    private String Token;

    /**
     * The values are copied at call time, so a body built before the user info changes keeps the
     * older values.
     */
    public static DcgsBody build() {
        DcgsBody body = new DcgsBody();
        body.BrandId = UserInfoTool.getBrandId();
        body.ClientSn = UserInfoTool.getChildClientSn();
        body.Token = UserInfoTool.getInterceptToken();

        return body;
    }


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

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }
}
