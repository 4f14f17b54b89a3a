/*
 * Screen-side handlers for each login outcome: success, parent account, wrong brand URL, failure
 * status.
 */
package com.ralbevo.vipmobile.phone.app.business.loginv2.interfacelogin;

import com.ralbevo.androidcore.apisdk.http.Entry;

public interface ILoginView {

    void loginSuccessHandle();

    void loginParent();

    void loginErrorBrandHandle(String url);

    void loginFailHandle(Entry.Status status);

}
