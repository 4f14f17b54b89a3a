/*
 * View contract: the presenter calls showMathGameData after the model responds.
 */
package com.ralbevo.vipmobile.phone.app.business.mathgame

import com.selmelia.business.module.base.IBasicView

interface IMathGameView : IBasicView { //与view层的交互
    fun showMathGameData();
}
