/*
 * Container that shows one whiteboard material view at a time inside the inflated
 * whiteboardcontainer; loading a new view replaces the old one, and removal empties it.
 */
package com.selmelia.tutormeetcloud.play.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.selmelia.tutormeetcloud.R
import com.selmelia.tutormeetcloud.play.ITutorMeetPlayPresenter
import kotlinx.android.synthetic.main.play_material_view2.view.*

class MaterialView : RelativeLayout,IMaterialView{
    var tutorMeetPlayPresenter: ITutorMeetPlayPresenter? = null
    constructor(context: Context): super(context){
        initView()
    }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        initView()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        initView()
    }
    private fun initView() = View.inflate(context, R.layout.play_material_view2,this)

    override fun onLoadMaterial(view: View) {
        // Clearing first keeps only the newest material; the passed view must not already have
        // another parent, or addView throws.
        whiteboardcontainer.removeAllViews()
        whiteboardcontainer.addView(view)
    }

    override fun onRemoveWhiteboardView(){
        whiteboardcontainer.removeAllViews()
    }
}
