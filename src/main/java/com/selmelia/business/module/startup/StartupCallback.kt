package com.selmelia.business.module.startup

import com.selmelia.business.module.base.IModelCallBack

/**
 * Extends IModelCallBack with one extra startup hook, onSetupGreenDayBody.
 */
interface StartupCallback : IModelCallBack {
    /** Called before onSuccessful, so GreenDayBodyUtils can be set up. */
    fun onSetupGreenDayBody()
}
