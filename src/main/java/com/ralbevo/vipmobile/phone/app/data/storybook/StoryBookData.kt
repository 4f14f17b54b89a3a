package com.ralbevo.vipmobile.phone.app.data.storybook

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Description 外教绘本图书
 */
@SuppressLint("ParcelCreator")
@Parcelize
class StoryBookData(
    var AgeGroupIdentity: Int = 0,//年龄组ID
    var AgeGroupName: String = "",//年龄组名称
    var BookList: MutableList<StoryBookItem>?,//图书列表
) : Parcelable
