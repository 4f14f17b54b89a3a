/*
 * Two-slot video panel: the teacher view goes in videoView and the student view in videoView1,
 * with imgDefault as a placeholder for the student slot. Each setter stores its view so the status
 * methods can detach it and later re-attach it without the caller passing it again. The back and
 * refresh buttons are wired up in every constructor.
 */
package com.selmelia.tutormeetcloud.play.components

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.selmelia.tutormeetcloud.R
import com.selmelia.tutormeetcloud.play.ITutorMeetPlayPresenter
import com.selmelia.tutormeetplussdk.data.UserInfo
import com.ralbevo.androidcore.utils.TraceLog
import kotlinx.android.synthetic.main.play_video_view2.view.*

class PlayVideoView :RelativeLayout,IPlayVideoView {

     // Used only by the refresh button; while null, tapping refresh does nothing.
     var tutorMeetPlayPresenter: ITutorMeetPlayPresenter? = null
    constructor(context: Context): super(context){
        initView()
        initEvents()
    }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        initView()
        initEvents()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        initView()
        initEvents()
    }
    private fun initView() = View.inflate(context, R.layout.play_video_view2, this)

    // Kept after detachment so that setConsultantViewStatus(true) or setStudentViewStatus(true)
    // can re-add them; each stays null until its matching setter runs.
    private var teacherView: View? = null
    private var studentView: View? = null

    override fun setConsultantView(view: View) {
        TraceLog.i()
        teacherView = view
        videoView.removeAllViews()
        videoView.addView(view)
        TraceLog.i(" width = "+view.width+" height= "+view.height)
    }

    override fun setStudentView(view: View, userInfo: UserInfo) {
        studentView = view
        videoView1.removeAllViews()
        videoView1.addView(view)
        // Only camera == 1 hides the placeholder; 0 or any other value leaves it visible over the
        // student video.
        if(userInfo.camera == 1) {
            imgDefault.visibility = View.GONE
        }else{
            imgDefault.visibility = View.VISIBLE
        }

    }

    override fun setConsultantViewStatus(display: Boolean) {
        TraceLog.i(display.toString())
        // Always detaches first, so repeated true calls never add the same view twice; false, or
        // no stored view, leaves the slot empty.
        videoView.removeAllViews()
        if(display && teacherView!=null)
            videoView.addView(teacherView)
    }

    override fun setStudentViewStatus(display: Boolean) {
        TraceLog.i(display.toString())
        videoView1.removeAllViews()
        // Showing needs both the flag and a stored view; otherwise the placeholder is shown, so
        // display=true before setStudentView still shows imgDefault.
        if(display && studentView!=null) {
            videoView1.addView(studentView)
            imgDefault.visibility = View.GONE
        }else{
            imgDefault.visibility = View.VISIBLE
        }
    }

    private fun initEvents(){
        // The cast assumes the view was inflated with an Activity context; any other Context
        // throws ClassCastException on tap.
        imgBack.setOnClickListener {
            TraceLog.i()
            (context as Activity).onBackPressed()
        }
        imgRefresh.setOnClickListener(){
            TraceLog.i()
            tutorMeetPlayPresenter?.refresh()
        }
    }

}
