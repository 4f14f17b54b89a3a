/*
 * Callback with one method, run when a push client id arrives.
 */
package com.selmelia.getuilibrary.ipush;

public interface RegisterClientTokenListener {
    void onReceiveClientIdSuccess();
}
