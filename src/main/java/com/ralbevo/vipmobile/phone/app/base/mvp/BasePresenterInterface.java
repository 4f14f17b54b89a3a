/*
 * Callbacks every MVP presenter implements: start, resume, back click and destroy.
 */
package com.ralbevo.vipmobile.phone.app.base.mvp;

/*
 * MVP系统Presenter的基础
 * */

public interface BasePresenterInterface {

    void onStart();

    void onBackClick();

    void onResume();

    void onDestroy();

}
