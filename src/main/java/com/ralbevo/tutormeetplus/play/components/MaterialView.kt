/*
 * Shows the whiteboard with a current/total page counter and previous/next buttons. Page updates
 * arrive through the IMaterialView callbacks and are stored in two fields that setPageText joins.
 * The buttons forward taps to tutorMeetPlayPresenter, and a tap does nothing while it is null.
 * Each constructor inflates the layout before wiring clicks and looking up whiteboard, since both
 * need the inflated children.
 */
package com.ralbevo.tutormeetplus.play.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.tutormeetplus.whiteboardmodule.WhiteboardContainer
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.tutormeetplus.R
import com.ralbevo.tutormeetplus.play.ITutorMeetPlayPresenter

import kotlinx.android.synthetic.main.play_material_view.view.*

class MaterialView:RelativeLayout, IMaterialView{
    var tutorMeetPlayPresenter:ITutorMeetPlayPresenter?=null
    var whiteboard:WhiteboardContainer
        private set
    constructor(context: Context) : super(context) {
        initView()
        initEvents()
        whiteboard = findViewById(R.id.whiteboardcontainer)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
        initEvents()
        whiteboard = findViewById(R.id.whiteboardcontainer)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
        initEvents()
        whiteboard = findViewById(R.id.whiteboardcontainer)
    }

    private fun initView():View{
        return View.inflate(context,R.layout.play_material_view,this)
    }

    override fun onTotalPage(pageCount: Int) {
        this.mPageCount=pageCount
        setPageText()
        // The first total page count also hides the preview background, and nothing here shows it
        // again.
        previewBackground.visibility=View.GONE
    }

    override fun onCurrentPage(pageIndex: Int) {
        this.mCurrentPageIndex=pageIndex
        setPageText()
    }

    override fun onMaterialLock(locked: Boolean) {

        TraceLog.i(locked.toString())
        if(locked){
            // INVISIBLE rather than GONE keeps the buttons' layout space while locked.
            imgPrePage.visibility = View.INVISIBLE
            imgNextPage.visibility = View.INVISIBLE
        }else{
            imgPrePage.visibility = View.VISIBLE
            imgNextPage.visibility = View.VISIBLE
        }
    }

    private fun setPageText(){
        // For example, page 3 of 10 reads 3/10; before any callback it reads 0/0.
        txtPage.text=(mCurrentPageIndex.toString()+"/"+mPageCount.toString())
    }
    private fun initEvents(){
        imgPrePage.setOnClickListener {
            TraceLog.i()
            tutorMeetPlayPresenter?.prePage()
        }
        imgNextPage.setOnClickListener {
            TraceLog.i()
            tutorMeetPlayPresenter?.nextPage()
        }
    }
    //当前页
    private var mCurrentPageIndex:Int=0
    //总页数
    private var mPageCount:Int=0
}
