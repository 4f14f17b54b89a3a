/*
 * Binds a list of FreeSessionBean items into oc_banner_item rows and opens the recorded session
 * when a row is tapped. Each bind stores the item in the row view's tag, and a single shared
 * Clicker reads it back on click, so no listener is created per row. Every row gets a top margin,
 * and rows at odd positions also get a left margin.
 */
package com.ralbevo.vipmobile.phone.app.business.home.openclass

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.RecyclerView

import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.MobileApplication
import com.ralbevo.vipmobile.phone.app.data.openclass.FreeSessionBean
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy
import com.ralbevo.vipmobile.phone.app.utils.DimensionUtils
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils
import com.selvilia.view.dealWithRadio

/**
 * info may be null or may hold null entries. A null list gives zero items.
 */
open class OpenClassAdapter constructor(val context: Context, var info: List<FreeSessionBean?>?) : RecyclerView.Adapter<OpenClassViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): OpenClassViewHolder {
        var root = LayoutInflater.from(context).inflate(R.layout.oc_banner_item, parent, false)
        return OpenClassViewHolder(root)
    }

    override fun onBindViewHolder(holder: OpenClassViewHolder?, position: Int) {
        val item = info?.get(position)
        holder?.img?.hierarchy = dealWithRadio(context.resources, 15f,15f,0f,0f)
        holder?.img?.setImageURI(item?.NewBannerUrl)
        holder?.title?.text = item?.ShortTopic
        holder?.txtCount?.text = item?.ClientNum
        holder?.view?.tag = item
        holder?.view?.setOnClickListener(click)
        var left = 0
        // Odd positions get a 6dp left margin and even ones 0: position 3 gets 6dp, position 2
        // gets 0. Setting 0 explicitly matters because recycled views keep the margin from their
        // last bind.
        if(position%2!=0){
            left = DimensionUtils.dp2px(MobileApplication.getApplication(), 6f)
        }
        TraceLog.i("left = $left" + " position = $position")
        // Margins are applied only when the inflated layout params support them.
        if(holder?.view?.layoutParams is ViewGroup.MarginLayoutParams){
            TraceLog.i("MarginLayoutParams")
            val layoutParams : ViewGroup.MarginLayoutParams = holder?.view?.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = DimensionUtils.dp2px(MobileApplication.getApplication(), 11f)
            layoutParams.leftMargin = left
            holder?.view?.layoutParams = layoutParams
        }
    }

    override fun getItemCount(): Int {

        return (info?.size?:0)
    }

    /**
     * Created once per adapter and shared by all rows.
     */
    val click = Clicker()

    inner class Clicker:View.OnClickListener{
        override fun onClick(v: View?) {
            TraceLog.i()
            v?.let {
                // Rows bound with a null item have no tag, so clicks on them do nothing.
                it.tag?.let {
                    var im:FreeSessionBean? = it as FreeSessionBean
                    ActivityJumpProxy.jumpToSessionRoomRecorded(context, im?.RecordingVideoName, im?.Material, "")
                    // The tracking label is one of two strings, chosen by whether the adapter is
                    // hosted in OpenClassActivity or on another screen.
                    TrackUtils.customTrack(context.applicationContext,if(context is OpenClassActivity) "公开课录像" else "推荐公开课录像" , im?.ShortTopic)
                }
            }
        }

    }
}
