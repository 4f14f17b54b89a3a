/*
 * Presenter linking view and model: a request goes to the model, whose direct callback reaches the
 * view.
 */
package com.ralbevo.vipmobile.phone.app.business.mathgame

class MathGamePresenterImpl(var mathGameView: IMathGameView) : IMathGamePresenter { //presenter层连接model和view

    private var mathGameModel: MathGameModel? = MathGameModel(this)

    override fun requestMathGameApi() {
        mathGameModel?.getMathGameData()
    }

    override fun responseMathGameData() {
        mathGameView.showMathGameData()
    }
}
