/*
 * Builds a horizontal strip of story books from its own inflated layout. Every constructor
 * inflates storybook_view into this LinearLayout, then gives the RecyclerView rvView a horizontal
 * NoBugLinearLayoutManager and a SpacesItemDecoration. Items arrive later through setData, which
 * stores the list, wires the header click and attaches a new StoryBookWarpAdapter. It then hides
 * the whole view when there is nothing to show. The header click checks login first, then opens
 * the story book list and sends a tracking event.
 */
package com.selvilia.view.main.home.storybook

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.BaseActivity
import com.ralbevo.vipmobile.phone.app.business.home.storybook.StoryBookWarpAdapter
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookItem
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy
import com.ralbevo.vipmobile.phone.app.ui.widget.HomeHeaderBar
import com.ralbevo.vipmobile.phone.app.ui.widget.NoBugLinearLayoutManager
import com.ralbevo.vipmobile.phone.app.ui.widget.SpacesItemDecoration
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils
import java.util.HashMap

class StoryBookWrap : LinearLayout {

    var info: MutableList<StoryBookItem>? = null

    /**
     * All three constructors repeat the same setup. initView has to run first, because rvView can
     * only be found after the layout has been inflated.
     */
    constructor(context: Context) : super(context) {
        initView()
        val layoutManager = NoBugLinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvView).addItemDecoration(SpacesItemDecoration(9, 2, context))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
        val layoutManager = NoBugLinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvView).addItemDecoration(SpacesItemDecoration(9, 2, context))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
        val layoutManager = NoBugLinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvView).addItemDecoration(SpacesItemDecoration(9, 2, context))
    }

    /**
     * Because this is passed as the root, View.inflate attaches the layout's children directly to
     * this LinearLayout.
     */
    private fun initView() = View.inflate(context, R.layout.storybook_view, this)

    /**
     * This runs on every setData call. Each call replaces the header listener and builds a fresh
     * adapter instead of updating the existing one.
     */
    private fun initViewData() {
        findViewById<HomeHeaderBar>(R.id.homeHeadView).setOnClickListener {
            if (ActivityJumpProxy.checkJumpLogin(context)) {
                return@setOnClickListener
            }
            ActivityJumpProxy.jumpToStoryBookAct(context)
            // The event is tracked only after the jump. When the login check returns true, nothing
            // is tracked.
            var maps = HashMap<String, String>()
            maps.put("绘本列表页", "绘本列表页")
            TrackUtils.trackData(context.applicationContext, "首页", "推荐更多绘本", maps)
        }
        findViewById<HomeHeaderBar>(R.id.homeHeadView).isVisibleSplit(false)
        // The cast throws ClassCastException if the view was created with a context that is not a
        // BaseActivity.
        findViewById<RecyclerView>(R.id.rvView).adapter = StoryBookWarpAdapter(context as BaseActivity, info)
    }

    fun setData(list: MutableList<StoryBookItem>?) {
        this.info = list
        initViewData()
        // The adapter is attached even for an empty list. Example: a null or empty list gives
        // GONE, while one item gives VISIBLE.
        visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

}
