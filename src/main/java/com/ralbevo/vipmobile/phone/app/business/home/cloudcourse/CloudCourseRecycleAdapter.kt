/*
 * Binds a list of cloud-course session entries into RecyclerView rows. Each row shows a date,
 * title, enroll count, image, colored type tag, today marker and enter button.
 * CloudCourseManager.getInstance does the date formatting, the type and color lookup, the today
 * check and the button styling. Row taps and enter-button taps are sent to two
 * OnCloudCourseListItemClick callbacks. setData replaces the backing list without notifying the
 * adapter, so the rows on screen change only when the caller notifies it.
 */
package com.ralbevo.vipmobile.phone.app.business.home.cloudcourse

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.selmelia.business.databean.cloudcourse.CloudCourseListEntry
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.R

/**
 * onItemClick receives row taps and onButtonClick receives enter-button taps; the same interface
 * type serves both.
 */
class CloudCourseRecycleAdapter(var context: Context, private var dataBeanList: List<CloudCourseListEntry.DataBean.SessionListBean>,
                                var onItemClick: OnCloudCourseListItemClick, private var onButtonClick: OnCloudCourseListItemClick) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every row uses one layout whatever the viewType, and it is inflated unattached because
     * RecyclerView adds it to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder =
            RecycleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_cloud_course, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        TraceLog.i("position:$position")
        holder?.let {
            if (holder is RecycleViewHolder) {
                // If the list was shrunk by setData without a notify, a stale position here throws
                // IndexOutOfBoundsException.
                val sessionList = getData(position)
                (holder.items.findViewById<TextView>(R.id.tv_start_date)).text = CloudCourseManager.getInstance.getMonthDayHHMM(sessionList.courseDate)
                (holder.items.findViewById<TextView>(R.id.tv_cloud_title)).text = sessionList.courseTitle
                (holder.items.findViewById<TextView>(R.id.tv_booked_count)).text = sessionList.enrollCount

                // When sessionStatus is null, neither the row listener nor the button setup runs,
                // so a recycled holder keeps the listener and button style of the row it showed
                // before.
                sessionList.sessionStatus?.let {
                    holder.items.setOnClickListener {
                        // The position is captured at bind time, while the status is read again
                        // from the entry at click time.
                        onItemClick.onItemClick(position, sessionList, sessionList.sessionStatus!!)
                    }
                    setEnterText(holder.items, sessionList, sessionList.sessionStatus!!, position)
                } ?: TraceLog.w("sessionStatus is null")
                (holder.items.findViewById<SimpleDraweeView>(R.id.iv_liveclass)).setImageURI(sessionList.imgfilepath)

                // One tip value yields both the tag label and its background color; an empty label
                // hides the tag.
                sessionList.todayCourseTipColor?.let {
                    try {
                        val cloudType = CloudCourseManager.getInstance.getCloudClassType(it)
                        val colorStr = CloudCourseManager.getInstance.getCloudClassColor(it)
                        (holder.items.findViewById<TextView>(R.id.tv_cloud_type)).visibility = if (TextUtils.isEmpty(cloudType)) View.GONE else View.VISIBLE
                        (holder.items.findViewById<TextView>(R.id.tv_cloud_type)).text = cloudType

                        // Color.parseColor throws IllegalArgumentException on an unrecognized
                        // string, and a non-GradientDrawable background throws on the cast; both
                        // fall into the catch, which hides the tag.
                        if (!TextUtils.isEmpty(colorStr)) {
                            ((holder.items.findViewById<TextView>(R.id.tv_cloud_type)).background as GradientDrawable).setColor(Color.parseColor(colorStr))
                        }
                    } catch (ex: Exception) {
                        TraceLog.w(ex.message)
                        (holder.items.findViewById<TextView>(R.id.tv_cloud_type)).visibility = View.GONE
                        (holder.items.findViewById<TextView>(R.id.tv_cloud_type)).text = ""
                    }
                } ?: let {
                    (holder.items.findViewById<TextView>(R.id.tv_cloud_type)).visibility = View.GONE
                }
                (holder.items.findViewById<TextView>(R.id.tv_today)).visibility = if (CloudCourseManager.getInstance.checkIsToday(sessionList.courseDate?.toLongOrNull())) View.VISIBLE else View.GONE


            }


        }
    }

    override fun getItemCount(): Int = dataBeanList.size

    /**
     * Styles the enter button for the status first, then wires it so that only statuses 0 and 3
     * forward a tap to onButtonClick.
     */
    private fun setEnterText(itemView: View, sessionList: CloudCourseListEntry.DataBean.SessionListBean, sessionStatus: Int, position: Int) {
        TraceLog.i("sessionStatus:$sessionStatus")
        CloudCourseManager.getInstance.setViewStyle(context, itemView.findViewById<TextView>(R.id.btn_enter_class), sessionStatus)
        when (sessionStatus) {
            // only these statuses make the enter button clickable
            0, 3 -> {
                itemView.findViewById<TextView>(R.id.btn_enter_class).setOnClickListener {
                    onButtonClick.onButtonClick(position, sessionList, sessionStatus)
                }
            }
            else -> {
                // Holders are recycled, so a listener left from an earlier status-0 row would
                // otherwise still fire here.
                itemView.findViewById<TextView>(R.id.btn_enter_class).setOnClickListener(null)
                // In Android, setOnClickListener makes the view clickable even when given null, so
                // clickable has to be switched off afterwards.
                itemView.findViewById<TextView>(R.id.btn_enter_class).isClickable = false
                TraceLog.i()
            }
        }
    }

    fun setData(dataList: List<CloudCourseListEntry.DataBean.SessionListBean>) {
        dataBeanList = dataList

    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    fun getData(position: Int): CloudCourseListEntry.DataBean.SessionListBean = dataBeanList[position]

    /**
     * Only keeps the root view, so every bind looks up the child views with findViewById again.
     */
    class RecycleViewHolder(var items: View) : RecyclerView.ViewHolder(items)
}
