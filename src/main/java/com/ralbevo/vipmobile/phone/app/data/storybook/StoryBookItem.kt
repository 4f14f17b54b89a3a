package com.ralbevo.vipmobile.phone.app.data.storybook

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Description: 绘本图书
 */
@SuppressLint("ParcelCreator")
@Parcelize
class StoryBookItem(
    var CanDub: Boolean = false,// 是否可以配音
    var Title: String = "",// 图书名称
    var CoverFile: String = "",// 图书封面
    var MaterialSn: String = "",// 图书sn号
    var Locked: Boolean = false,// 是否锁定
    var Views: Int = 0,//观看次数
    var IsJunior: Boolean = false,//是否Jr素材
) : Parcelable
