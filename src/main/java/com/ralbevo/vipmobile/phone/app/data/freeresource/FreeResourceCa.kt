/*
 * A Parcelable GreenDayEntry carrying a nullable list of FreeResourceObj groups. @Parcelize
 * generates the Parcelable code.
 */
package com.ralbevo.vipmobile.phone.app.data.freeresource

import android.annotation.SuppressLint
import android.os.Parcelable

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class FreeResourceCa(var Data: List<FreeResourceObj>?):GreenDayEntry(),Parcelable
