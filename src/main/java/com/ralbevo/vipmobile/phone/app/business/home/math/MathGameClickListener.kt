/*
 * Callback through which MathGameAdapter reports the tapped item's FreeResourcesList entry.
 */
package com.ralbevo.vipmobile.phone.app.business.home.math

import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourcesList

/**
 * 数字游戏被点击了item
 */
interface MathGameClickListener {
    fun onMathGameItemClick(freeResources: FreeResourcesList)
}
