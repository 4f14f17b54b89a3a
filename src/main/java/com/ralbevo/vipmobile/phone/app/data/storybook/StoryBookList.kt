package com.ralbevo.vipmobile.phone.app.data.storybook

import android.annotation.SuppressLint
import android.os.Parcelable

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry

import kotlinx.android.parcel.Parcelize

/**
 * Description: 外教绘本图书接口
 */
@SuppressLint("ParcelCreator")
@Parcelize
class StoryBookList(
    var Data: MutableList<StoryBookData>?,
) : GreenDayEntry(), Parcelable
