/*
 * Callbacks through which the login flow reports success, wrong brand, parent account or failure
 * status.
 */
package com.ralbevo.vipmobile.phone.app.business.loginv2;

import com.ralbevo.androidcore.apisdk.http.Entry;

public interface LoginListener {
    void onLoginCallBack(boolean isSuccess);

    void onLoinWrongBrand(String brandId);

    void onLoginParent();

    void onFail(Entry.Status status);

}
