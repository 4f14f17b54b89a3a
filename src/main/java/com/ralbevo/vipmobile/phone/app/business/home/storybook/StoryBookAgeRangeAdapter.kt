/*
 * Shows a list of story book items as cards in a RecyclerView, one StoryBookHolder per card.
 * onCreateViewHolder inflates each card, and onBindViewHolder fills it from the item at that
 * position and sets its margins for a two-column grid. Tapping a card calls storyBookItemClick,
 * which checks login, opens the book's detail screen and then records a tracking event.
 */
package com.ralbevo.vipmobile.phone.app.business.home.storybook

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.drawable.ProgressBarDrawable
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.BaseActivity
import com.ralbevo.vipmobile.phone.app.base.MobileApplication
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookItem
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy
import com.ralbevo.vipmobile.phone.app.ui.widget.SimpleTagImageView
import com.ralbevo.vipmobile.phone.app.utils.DimensionUtils
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils
import com.selvilia.view.dealWithRadio

/**
 * context is used both as a plain Context and, on click, as a BaseActivity, so it must be a
 * BaseActivity instance.
 */
class StoryBookAgeRangeAdapter(var context: Context, private var storybooklis: List<StoryBookItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is StoryBookHolder){
            val data = storybooklis[position]
            // The image view is looked up again for each call; the hierarchy is replaced before
            // the progress bar is set on it, so the progress bar lands on the new hierarchy.
            holder.items.findViewById<SimpleTagImageView>(R.id.img)
                    .hierarchy = dealWithRadio(context.resources, 7f, 60f, 60f, 7f)
            holder.items.findViewById<SimpleTagImageView>(R.id.img).hierarchy?.setProgressBarImage(ProgressBarDrawable())
            // The dub tag shows only when the item has CanDub set, and its text is the same string
            // for every item.
            holder.items.findViewById<SimpleTagImageView>(R.id.img).setTagEnable(data.CanDub)
            holder.items.findViewById<SimpleTagImageView>(R.id.img).setTagText(context.getString(R.string.story_book_dub))

            holder.items.findViewById<SimpleTagImageView>(R.id.img).setImageURI(data.CoverFile)
            holder.items.findViewById<RelativeLayout>(R.id.relLock).visibility = if (data.Locked) View.VISIBLE else View.GONE
            holder.items.findViewById<LinearLayout>(R.id.llyRead).visibility = View.VISIBLE
            holder.items.findViewById<TextView>(R.id.tvReadPeop).text = data.Views.toString()
            // Items in the second grid column get a left margin
            var margin = 0
            // Example: positions 1, 3 and 5 get a 6dp left margin and even positions get 0, which
            // matches the two-column grid the fragment uses.
            if (position % 2 != 0) {
                margin = DimensionUtils.dp2px(MobileApplication.getApplication(), 6f)
            }
            // Margins are applied only when the parent gave the card margin-capable layout params;
            // every card gets an 11dp top margin.
            if (holder.items.layoutParams is ViewGroup.MarginLayoutParams) {
                val params = holder.items.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = DimensionUtils.dp2px(MobileApplication.getApplication(), 11f)
                params.leftMargin = margin
                holder.items.layoutParams = params
            }

            holder.items.setOnClickListener {
                storyBookItemClick(storybooklis[position])
            }
        }
    }
    private fun storyBookItemClick(storyBookItem: StoryBookItem) {
        // If the login check returns true, nothing else runs: there is no jump and no tracking
        // event.
        if (ActivityJumpProxy.checkJumpLogin(context))return
        ActivityJumpProxy.jumpToStoryBookDetailAct(context as BaseActivity, storyBookItem.MaterialSn, storyBookItem.IsJunior)
        val map = hashMapOf<String, String?>()
        // The tracking event carries the book title, which may be null because the map values are
        // String?.
        map.put("绘本名称", storyBookItem.Title)
        TrackUtils.trackData(context.applicationContext, "绘本列表", "点击绘本", map)
    }


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val holder = LayoutInflater.from(context).inflate(R.layout.bookview_item, parent, false)
        return StoryBookHolder(holder)
    }

    override fun getItemCount(): Int {
        return storybooklis.size
    }
    inner class StoryBookHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        var items = itemView
    }
}
