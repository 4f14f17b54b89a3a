/*
 * Shows one story row: a cover image, the title, a click count and a category label tinted with
 * the story's background color. setData stores the story as the view's tag so that a click
 * listener set by the parent can read it back, and it hides the row when given null.
 * setVisibliySplit shows or hides the spacer below the row.
 */
package com.ralbevo.vipmobile.phone.app.business.home.story

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourcesList
import kotlinx.android.synthetic.main.bedtime_story_item.view.*

/**
 * function:首页睡前故事
 */
class BedTimeStoryItem : LinearLayout {
    var mContext: Context? = context
    var isShowCount = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs : AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs : AttributeSet?, defStyleAttr: Int?) : super(context, attrs, defStyleAttr!!)

    init {
        inflateView()
    }

    private fun inflateView() {
        View.inflate(mContext, R.layout.bedtime_story_item,this)
    }

    fun setData(data: FreeResourcesList?) {
        if (data != null) {
            visibility = View.VISIBLE
            val bedTimeStory = data
            // The parent's onStoryImgClick reads this tag to decide which story to open.
            tag= data
            if (!TextUtils.isEmpty(bedTimeStory.homePagePic)) {
                iv_story.setImageURI(bedTimeStory.homePagePic)
            }
            tv_story.text=bedTimeStory.title

            bedTimeStory.clickCount
            // The count label is visible in both branches. A zero or negative count displays as
            // "0".
            if (bedTimeStory.clickCount>0){
                tv_bedtime_count.text=bedTimeStory.clickCount.toString()
                tv_bedtime_count.visibility=View.VISIBLE
            }else{
                tv_bedtime_count.visibility=View.VISIBLE
                tv_bedtime_count.text="0"
            }
            // An empty color string keeps the drawable's existing color. A non-empty string that
            // Color.parseColor cannot read makes it throw.
            if (!TextUtils.isEmpty(bedTimeStory.categoryBackgroundColor)) {
                (tv_class_type.background as GradientDrawable).setColor(Color.parseColor(bedTimeStory.categoryBackgroundColor))
            }
            tv_class_type.visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

    /**
     * 是否显示分割线
     */
    fun setVisibliySplit(isVisibility : Boolean){
        space_story.visibility = if (isVisibility)View.VISIBLE else View.GONE
    }
}
