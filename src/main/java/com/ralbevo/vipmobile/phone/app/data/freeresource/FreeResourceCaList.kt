/*
 * One parcelable resource item with title, picture, category, content link and click count. Every
 * field has a default, so it can be built without arguments.
 */
package com.ralbevo.vipmobile.phone.app.data.freeresource

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
@SuppressLint("ParcelCreator")
class FreeResourceCaList (
        var NewsSn:String = "",
        var Title:String ="",
        var HomePagePic:String = "",
        var CategoryName:String = "",
        var ContentUrl:String = "",
        var ClickCount:Int = 0
) : Parcelable
