/*
 * Shows a list of sessions as cards in a RecyclerView. onCreateViewHolder inflates a card layout,
 * and onBindViewHolder fills it from the bean at that position: date, title, enrol count, image,
 * today marker and grid margins. setEnterText then styles and wires the enter button according to
 * the session status. Two callbacks are held: onItemClick fires for a tap on the whole card, and
 * onButtonClick fires only for a tap on the button when the status allows it. setData replaces the
 * list reference that getItemCount and getData read.
 */
package com.ralbevo.vipmobile.phone.app.business.liveclass

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.RecyclerView.ViewHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.TextView

import com.selmelia.business.databean.cloudcourse.CloudCourseListEntry
import com.selmelia.business.databean.cloudcourse.CloudCourseListEntry.DataBean.SessionListBean
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.MobileApplication
import com.ralbevo.vipmobile.phone.app.business.home.cloudcourse.CloudCourseManager
import com.ralbevo.vipmobile.phone.app.business.home.cloudcourse.CloudImageView
import com.ralbevo.vipmobile.phone.app.business.home.cloudcourse.OnCloudCourseListItemClick
import com.ralbevo.vipmobile.phone.app.utils.DimensionUtils

class LiveClassAdapter(context: Context,
                       private var dataBeanList: List<SessionListBean>,
                       var onItemClick: OnCloudCourseListItemClick,
                       private var onButtonClick: OnCloudCourseListItemClick)
    : RecyclerView.Adapter<ViewHolder>() {

    var context = context

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        TraceLog.i("position:" + position)
        // onCreateViewHolder always returns a RecycleViewHolder, so this check passes for every
        // holder this adapter creates.
        if (holder is RecycleViewHolder) {
            val sessionBean = getData(position)
            holder.items.findViewById<TextView>(R.id.tv_start_date)
                    .text = CloudCourseManager.getInstance.getMonthDayHHMM(sessionBean.courseDate)
            holder.items.findViewById<TextView>(R.id.tv_cloud_title).text = sessionBean.courseTitle
            holder.items.findViewById<TextView>(R.id.tv_booked_count).text = sessionBean.enrollCount
            val sessionStatus = sessionBean.sessionStatus
            // When the status is null, the card click listener and the button styling are both
            // skipped, and only a warning is logged.
            if (sessionStatus != null) {
                // The lambda captures the position and bean at bind time, so a tap reports the
                // values from the last bind of this view.
                holder.items.setOnClickListener {
                    // status is read again when the item is clicked
                    onItemClick.onItemClick(position, sessionBean, sessionBean.sessionStatus!!)
                }
                setEnterText(holder.items, sessionBean, sessionStatus, position)
            } else {
                TraceLog.w("sessionStatus is null")
            }
            holder.items.findViewById<CloudImageView>(R.id.cloud_img_widget)
                    .setImage(sessionBean.imgfilepath)
            holder.items.findViewById<CloudImageView>(R.id.cloud_img_widget)
                    .setTypeText(sessionBean.todayCourseTipColor)
            holder.items.findViewById<CloudImageView>(R.id.cloud_img_widget)
                    .setTodayVisible(CloudCourseManager.getInstance.checkIsToday(sessionBean.courseDate?.toLongOrNull()))
            val dp6 = 6.0f
            // items in the second grid column get a left margin
            val left = if (position % 2 == 0) 0 else DimensionUtils.dp2px(MobileApplication.getApplication(), dp6)
            TraceLog.i("left = $left position = $position")
            if (holder.items.layoutParams is MarginLayoutParams) {
                TraceLog.i("MarginLayoutParams")
                val params = holder.items.layoutParams as MarginLayoutParams
                // Every card gets an 11dp top margin. The params are assigned back to the view so
                // that the changed margins take effect.
                params.topMargin = DimensionUtils.dp2px(MobileApplication.getApplication(), 11.0f)
                params.leftMargin = left
                holder.items.layoutParams = params
            }
        }
    }

    private fun setEnterText(itemView: View, sessionList: CloudCourseListEntry.DataBean.SessionListBean,
                             sessionStatus: Int, position: Int) {
        TraceLog.i("sessionStatus:$sessionStatus")
        CloudCourseManager.getInstance.setViewStyle(context, itemView.findViewById<TextView>(R.id.btn_enter_class), sessionStatus)
        // A recycled view may still hold a listener from a status 0 or 3 session, so the listener
        // is cleared before the status decides whether to set a new one.
        itemView.findViewById<TextView>(R.id.btn_enter_class).setOnClickListener(null)
        when (sessionStatus) {
            // Only statuses 0 and 3 make the button clickable, and a tap forwards the position,
            // bean and status to the button callback.
            0, 3 -> {
                itemView.findViewById<TextView>(R.id.btn_enter_class).setOnClickListener {
                    onButtonClick.onButtonClick(position, sessionList, sessionStatus)
                }
            }

            1 -> {
                // This runs after setViewStyle, so for status 1 this colour overrides whatever
                // text colour the style applied.
                itemView.findViewById<TextView>(R.id.btn_enter_class).setTextColor(Color.parseColor("#00a0ec"))
            }

            else -> {
                TraceLog.i()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself. Passing parent
        // still lets the layout's own layout params be used.
        val view = LayoutInflater.from(context).inflate(R.layout.item_liveclass_view, parent, false)
        return RecycleViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataBeanList.size
    }

    /** 设置Adapter数据  */
    fun setData(dataList: List<SessionListBean>) {
        dataBeanList = dataList
    }

    /** 获取当前位置的数据  */
    fun getData(position: Int): SessionListBean {
        // An out-of-range position throws IndexOutOfBoundsException from the list.
        return dataBeanList[position]
    }

    /** ViewHolder  */
    class RecycleViewHolder(itemView: View) : ViewHolder(itemView) {

        var items: View = itemView
    }
}
