/*
 * View contract implemented by the MVP activity and fragment: the IBasicView methods plus access
 * to MobileApplication.
 */
package com.ralbevo.vipmobile.phone.app.base.mvp;

import com.selmelia.business.module.base.IBasicView;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;

/**
 * MVP系统PresenterView的基础
 * */

public interface IBaseMVPView extends IBasicView {

    public MobileApplication getAppInstance();
}
