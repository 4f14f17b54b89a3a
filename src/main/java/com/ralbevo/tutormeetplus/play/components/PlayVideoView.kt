/*
 * Hosts a video area inside a RelativeLayout. Each constructor first inflates play_video_view into
 * this view and then wires the back and refresh buttons, so the inflate must come first or the
 * button lookups find nothing. Callers pass a video view to setConsultantView, which swaps it into
 * the videoView container and hides the default image, and pass the viewer count to
 * setPeopleCount. Refresh taps go to tutorMeetPlayPresenter, which is set from outside; while it
 * is null, refresh taps only log.
 */
package com.ralbevo.tutormeetplus.play.components

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.tutormeetplus.R
import com.ralbevo.tutormeetplus.play.ITutorMeetPlayPresenter

/**
 * 视频界面
 */
class PlayVideoView : RelativeLayout,IPlayVideoView {

    var tutorMeetPlayPresenter: ITutorMeetPlayPresenter ?= null

    /**
     * 以代码形式new一个View时调用此初始化
     */
    constructor(context: Context) : super(context) {
        initView()
        initEvents()
    }

    /**
     * 当一个View在XML中被引用时，除以上的构造方法外，还会有一个两个参数的构造方法
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
        initEvents()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        initView()
        initEvents()
    }

    private fun initView(): View? {
        return View.inflate(context, R.layout.play_video_view, this)
    }

    override fun setConsultantView(view: View) {
        TraceLog.i()

        // The container is cleared before adding, so it only ever holds the latest view handed in.
        findViewById<RelativeLayout>(R.id.videoView).removeAllViews()
        findViewById<RelativeLayout>(R.id.videoView).addView(view)
        findViewById<ImageView>(R.id.imgDefault).visibility = View.GONE

        TraceLog.i(" width = ${view.width} height= ${view.height}")

    }

    override fun setPeopleCount(count: Int) {
        findViewById<TextView>(R.id.txtCount).text = "$count"
    }

    /**
     * 初始化事件
     */
    private fun initEvents() {
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            TraceLog.i()
            (context as Activity).onBackPressed()
        }
        findViewById<ImageView>(R.id.imgRefresh).setOnClickListener {
            TraceLog.i()
            tutorMeetPlayPresenter?.refresh()
        }
    }
}
