/*
 * Presenter contract: request math game data, then receive the model's response.
 */
package com.ralbevo.vipmobile.phone.app.business.mathgame

interface IMathGamePresenter { //与presenter层的交互

    fun requestMathGameApi()

    fun responseMathGameData()

}
