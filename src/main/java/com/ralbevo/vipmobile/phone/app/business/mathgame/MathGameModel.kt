/*
 * Model that answers a data request at once by calling the presenter back.
 */
package com.ralbevo.vipmobile.phone.app.business.mathgame

class MathGameModel(var mathGamePresenter: IMathGamePresenter){

    fun getMathGameData() {
        mathGamePresenter.responseMathGameData()
    }

}
