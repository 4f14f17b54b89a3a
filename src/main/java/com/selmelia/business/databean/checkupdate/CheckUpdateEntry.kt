/*
 * Response for the update check: GreenDayEntry plus an optional DataBean holding version code,
 * version name, description and download URL. DataBean is Parcelable, so its Parcel constructor
 * and writeToParcel must handle the fields in the same order.
 */
package com.selmelia.business.databean.checkupdate

import android.os.Parcel
import android.os.Parcelable

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry

class CheckUpdateEntry : GreenDayEntry() {

    /**
     * Null until set, so callers must null-check it before reading.
     */
    var Data: DataBean? = null

    data class DataBean(
        var VersionCode: Int = 0,
        var Version: String = "",
        var Description: String = "",
        var DownloadUrl: String = ""
    ) : Parcelable {

        /**
         * Reads one int and then three strings, in writeToParcel's order; reordering either side
         * would shift values into the wrong fields.
         */
        constructor(source: Parcel) : this(
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readString()
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(VersionCode)
            writeString(Version)
            writeString(Description)
            writeString(DownloadUrl)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static Java field, which Android looks up by name when
             * unparceling.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<DataBean> = object : Parcelable.Creator<DataBean> {
                override fun createFromParcel(source: Parcel): DataBean = DataBean(source)
                override fun newArray(size: Int): Array<DataBean?> = arrayOfNulls(size)
            }
        }
    }
}
