package com.ralbevo.vipmobile.phone.app.business.home.story

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.business.home.HomeJumpHelper
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourceType
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourcesList
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils
import kotlinx.android.synthetic.main.home_bedtime_story.view.*

/**
 * function:首页睡前故事
 */
class BedTimeStoryComponent : LinearLayout, StoryImgClickListener {
    // Property initializers run after the superclass constructor, so this already holds the
    // constructor's context.
    private var mContext: Context? = context
    private var bedTimeStoryList=ArrayList<FreeResourcesList>()
    private var qinZiList=ArrayList<FreeResourcesList>()
    private var categoryName=""

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int?) : super(context, attrs, defStyleAttr!!)

    // This init block sits below the property initializers, so mContext is set before the layout
    // is inflated.
    init {
        inflateView()
        initControl()
    }

    private fun inflateView() {
        View.inflate(mContext, R.layout.home_bedtime_story,this)
    }

    private fun initControl() {
       home_bar_view.setOnClickListener {
           homeHeaderViewClick()
       }

        // frame_chest gets its tag only in updateUI. Until then onStoryImgClick sees a null tag
        // and does nothing.
        frame_chest.setOnClickListener { view -> onStoryImgClick(view) }
    }

    /**
     * headerview 事件
     */
    private fun homeHeaderViewClick() {
        if (mContext != null) {
            val freetype = ArrayList<Int>()
            freetype.add(FreeResourceType.english_type)
            ActivityJumpProxy.jumpChestAllActivity(context,freetype)
        }
    }


    /**
     * 清除数据
     */
    fun clearBedTimeStoryList(){
        bedTimeStoryList?.clear()
    }

    /**
     * 更新睡前故事数据
     */
     fun setBedTimeStoryData(bedTimeStorys : List<FreeResourcesList>?){
        TraceLog.i()
        if (bedTimeStorys!=null&&!bedTimeStorys.isEmpty()){
            // Entries are appended, not replaced, so they build up across calls until
            // clearBedTimeStoryList. The header only shows element 0.
            bedTimeStoryList.addAll(bedTimeStorys)
            updateUI()
            visibility = View.VISIBLE
        }else{
            visibility = View.GONE
        }
   }

    /**
     * 设置亲子数据
     */
    fun setQinZiData(data: List<FreeResourcesList>?){
        if (data!=null){
            // Entries also build up across calls, and only the first two are ever rendered.
            qinZiList.addAll(data)
            updateUI()
        }
    }


    /**
     * 更新UI
     */
    private fun updateUI() {
        // Rows are cleared first so that repeated updates rebuild the list instead of stacking
        // more rows.
        layStoryList.removeAllViews()
        // Element 0 must exist, or this index throws. Since setQinZiData also calls updateUI, at
        // least one bed-time story has to be added before it.
        categoryName=bedTimeStoryList[0].categoryName
        frame_chest.tag=bedTimeStoryList[0]

        // The header click is re-bound on every update. It is a no-op whenever tv_more is hidden.
        if (tv_more.visibility==View.GONE){
            home_bar_view.setOnClickListener {}
        }else{
            home_bar_view.setOnClickListener {
                homeHeaderViewClick()
            }
        }
        iv_story.setImageURI(bedTimeStoryList[0].homePagePic)
        tv_story_title.text=bedTimeStoryList[0].title

        bedTimeStoryList[0].clickCount

        if (bedTimeStoryList[0].clickCount>0){
            tv_bedtime_count.text=bedTimeStoryList[0].clickCount.toString()
        }else{
            tv_bedtime_count.text="0"
        }
        // Only an empty colour string is skipped. Color.parseColor throws on text it cannot parse,
        // and the cast requires the background to be a GradientDrawable.
        if (!TextUtils.isEmpty(bedTimeStoryList[0].categoryBackgroundColor)) {
            (tv_class_type.getBackground() as GradientDrawable).setColor(Color.parseColor(bedTimeStoryList[0].categoryBackgroundColor))
        }

        var size=qinZiList.size

        if (size>0){
            // At most two rows are built. For example, five entries give two rows, and one entry
            // gives one row.
            val qzl=qinZiList.take(2)
            for ((index,item) in qzl.withIndex()){
                val bedTimeStoryItem = BedTimeStoryItem(context)
                bedTimeStoryItem.setData(item)
                bedTimeStoryItem.setOnClickListener { view -> onStoryImgClick(view) }
                layStoryList.addView(bedTimeStoryItem)
                if (index==qzl.size-1){
                    break
                }

            }

        }

    }




    /**
     * 故事点击
     */
   override fun onStoryImgClick(view: View) {
        TraceLog.i()
        // The tag, when present, must be a FreeResourcesList, or the cast throws.
        if (view.tag!=null){
            TraceLog.i()
            val bedBean=view.tag as FreeResourcesList
            HomeJumpHelper.jumpToWebWithShareActivity(mContext,bedBean,false)
            TrackUtils.customTrack(mContext?.applicationContext, categoryName, bedBean.title)
        }
    }


}
