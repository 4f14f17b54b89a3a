/*
 * A RecyclerView adapter that gives every row the same layout, chosen by freeType. When freeType
 * equals FreeResourceType.english_type as a string, rows use the bedtime story layout with title,
 * click count and an image; for any other value they use the math game layout with a title and a
 * cover whose top corners are rounded. onCreateViewHolder and onBindViewHolder make the same
 * comparison, so the views looked up while binding exist in the inflated layout. A click reports
 * the row's position through onChestItemClick, and getData turns that position back into the list
 * item.
 */
package com.ralbevo.vipmobile.phone.app.business.home.story

import android.content.Context
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourceCaList
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourceType
import com.ralbevo.vipmobile.phone.app.utils.ConvertUtils
import com.selvilia.view.ImageUtil
import com.selvilia.view.dealWithRadio

/**
 * freeType is fixed for the life of the adapter, so it decides the layout of every row.
 */
class BedTimeStoryAdapter(var context: Context, private var bedTimeStories: List<FreeResourceCaList>, private var bedStoryItemClickListener: ChestItemClickListener, private var freeType: String = "1") : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is BedTimeStoryHolder) {
            val data = bedTimeStories[position]
            if(freeType == FreeResourceType.english_type.toString()){
                // Only the first row hides its spacer, so the list starts flush and each later row
                // has a gap before it.
                holder.items.findViewById<View>(R.id.space_story).visibility = if (position == 0) View.GONE else View.VISIBLE
                holder.items.findViewById<TextView>(R.id.tv_story).text = data.Title
                // A count of zero or below shows "0"; a count of 5, for example, shows "5".
                if (data.ClickCount > 0) {
                    holder.items.findViewById<TextView>(R.id.tv_bedtime_count).text = data.ClickCount.toString()
                    holder.items.findViewById<TextView>(R.id.tv_bedtime_count).visibility = View.VISIBLE
                } else {
                    holder.items.findViewById<TextView>(R.id.tv_bedtime_count).visibility = View.VISIBLE
                    holder.items.findViewById<TextView>(R.id.tv_bedtime_count).text = "0"
                }
                val imgUrl = Uri.parse(data.HomePagePic)

                // The requested size is 132.5 wide by 90.2 high, with both values passed through
                // ConvertUtils.toPx.
                ImageUtil.loadImage(imgUrl, holder.items.findViewById<SimpleDraweeView>(R.id.iv_story),
                        ConvertUtils.toPx(context, 132.5f), ConvertUtils.toPx(context, 90.2f))

                // The position is taken when the row is bound, so the listener gets the position
                // from the last bind.
                val pos = holder.layoutPosition
                holder.itemView.setOnClickListener {
                    bedStoryItemClickListener.onChestItemClick(it, pos)
                }
            }else {
                holder.items.findViewById<TextView>(R.id.tv_math_title).text = data.Title
                // Rounded top corners for the game cover image
                holder.items.findViewById<SimpleDraweeView>(R.id.img).hierarchy = dealWithRadio(context.resources, 15f, 15f, 0f, 0f)
                // The image URL is given to the view as a string.
                holder.items.findViewById<SimpleDraweeView>(R.id.img).setImageURI(data.HomePagePic)
                val pos = holder.layoutPosition

                holder.items.setOnClickListener {
                    bedStoryItemClickListener.onChestItemClick(it, pos)
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored and no other view types are defined, so every row gets the same
        // layout.
        val items: View = if(freeType == FreeResourceType.english_type.toString()){
            LayoutInflater.from(context).inflate(R.layout.bedtime_story_item, parent, false)
        }else {
            LayoutInflater.from(context).inflate(R.layout.math_game_item, parent, false)
        }
        return BedTimeStoryHolder(items)
    }

    override fun getItemCount(): Int {
        return bedTimeStories.size
    }

    /**
     * items is the same view as itemView; binding looks up child views by id on every bind.
     */
    inner class BedTimeStoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var items = itemView
    }

    /**
     * Returns the item at a clicked position and throws for a position outside the list.
     */
    fun getData(pos: Int): FreeResourceCaList {
        return bedTimeStories[pos]
    }
}
