/*
 * Binds a nullable list of story book items into a RecyclerView. Each row shows the item's cover
 * image, using the hierarchy built by dealWithRadio, a progress drawable and a fallback drawable.
 * The item is stored as the row view's tag so that one shared Clicker can recover it. On click,
 * the login check runs first, and only then does the detail screen open with the item's MaterialSn
 * and IsJunior.
 */
package com.selvilia.view.main.home.storybook

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.drawable.ProgressBarDrawable
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.BaseActivity
import com.ralbevo.vipmobile.phone.app.base.MobileApplication
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookItem
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy
import com.ralbevo.vipmobile.phone.app.utils.DimensionUtils
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils
import com.selvilia.view.dealWithRadio

open class StoryBookAdapter(val context: BaseActivity, val info: MutableList<StoryBookItem>?) : RecyclerView.Adapter<BookViewHolder>() {

    /**
     * Every bind resets the hierarchy, image, tag and margins, because recycled rows keep the
     * values of earlier positions.
     */
    override fun onBindViewHolder(holder: BookViewHolder?, position: Int) {
        val item = info?.get(position)

        holder?.img?.hierarchy = context.resources.dealWithRadio(7.0f, 30.0f, 30.0f, 7.0f)
        holder?.img?.hierarchy?.setProgressBarImage(ProgressBarDrawable())
        holder?.img?.hierarchy?.setFailureImage(R.drawable.selvilia_bg_story)
        holder?.img?.setImageURI(item?.CoverFile)

        // The tag is the only link between the shared click listener and this row's item.
        holder?.view?.tag = item
        holder?.view?.setOnClickListener(click)

        // items at odd positions get a left gap
        var left = 0
        // Example: positions 1 and 3 get a 6 dp margin converted to pixels, while positions 0 and
        // 2 get 0, which clears any gap left from recycling.
        if (position % 2 != 0) {
            left = DimensionUtils.dp2px(MobileApplication.getApplication(), 6.0f)
        }
        TraceLog.i("left = $left position = $position")

        val params = holder?.view?.layoutParams
        // Margins change only when the row's params support them. Reassigning layoutParams makes
        // the new margins take effect.
        if (params is ViewGroup.MarginLayoutParams) {
            TraceLog.i("MarginLayoutParams")
            params.topMargin = DimensionUtils.dp2px(MobileApplication.getApplication(), 11.0f)
            params.leftMargin = left
            holder?.view?.layoutParams = params
        }
    }

    /**
     * A single listener instance serves all rows, and each row is told apart by its tag.
     */
    val click = Clicker()

    inner class Clicker : View.OnClickListener {
        override fun onClick(v: View?) {
            // When checkJumpLogin returns true, the click ends without opening the detail screen.
            if (ActivityJumpProxy.checkJumpLogin(context)) {
                return
            }
            val im = v?.tag
            if (v != null && im != null) {
                // The tag holds whatever onBindViewHolder stored; the cast throws if it is not a
                // StoryBookItem.
                im as StoryBookItem
                ActivityJumpProxy.jumpToStoryBookDetailAct(context, im.MaterialSn, im.IsJunior)
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows, so onBindViewHolder never dereferences it.
        return info?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): BookViewHolder {
        // Passing parent with attachToRoot false gives the row layout params of the parent's type,
        // which the MarginLayoutParams check in onBindViewHolder relies on.
        val v = LayoutInflater.from(context).inflate(R.layout.bookview_item, parent, false)
        return BookViewHolder(v)
    }

    open fun trackClcik(title: String?) {
        TrackUtils.customTrack(context.applicationContext, "绘本", title)
    }
}
