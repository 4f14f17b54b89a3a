/*
 * A parcelable group of FreeResourceCaList items. resourceList has no default, so every
 * construction must pass it, possibly null.
 */
package com.ralbevo.vipmobile.phone.app.data.freeresource

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
@SuppressLint("ParcelCreator")
class FreeResourceObj(
        var Key: String = "",
        var Name: String = "",
        var ProductSn: String = "",
        var resourceList: List<FreeResourceCaList>?
) : Parcelable
