/*
 * Callback contract for receiving fetched activity data, or null on failure.
 */
package com.ralbevo.vipmobile.phone.app.ui.activity

import com.ralbevo.vipmobile.phone.app.data.LessonChangeData

interface IShowDialog{
    fun showDialog(advData : LessonChangeData?)
}
