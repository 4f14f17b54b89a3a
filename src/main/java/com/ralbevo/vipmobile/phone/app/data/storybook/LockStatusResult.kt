/*
 * Extends GreenDayEntry with a Boolean Data lock flag, false by default.
 */
package com.ralbevo.vipmobile.phone.app.data.storybook

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry

/**
 * 绘本vip锁状态
 */
class LockStatusResult: GreenDayEntry() {

    var Data: Boolean = false
}
