/*
 * Adds one ClientSn value, set through setClientSn, to the common GreenDay body.
 */
package com.selmelia.business.databean.login;

import com.selmelia.business.databean.GreenDayBody;

public class UpdateUserBody extends GreenDayBody {
    private String ClientSn;

    public void setClientSn(String clientSn) {
        ClientSn = clientSn;
    }
}
