/*
 * A horizontal strip of open-class items with a header bar, built as a LinearLayout that fills
 * itself from the openclass_view layout. Each constructor inflates that layout, then gives rvClass
 * a horizontal NoBugLinearLayoutManager and a SpacesItemDecoration. setBannderData stores the list
 * in info, then initEvents sets up the header click and a fresh OpenClassBannerAdapter built from
 * info, and finally shows or hides the whole view. info must be set before initEvents runs,
 * because the adapter takes the list at that moment, while the header click reads info only when
 * tapped.
 */
package com.ralbevo.vipmobile.phone.app.business.home.openclass

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.data.openclass.FreeSessionBean
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy
import com.ralbevo.vipmobile.phone.app.ui.widget.HomeHeaderBar
import com.ralbevo.vipmobile.phone.app.ui.widget.NoBugLinearLayoutManager
import com.ralbevo.vipmobile.phone.app.ui.widget.SpacesItemDecoration
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils

class OpenClassBannerWrap : LinearLayout {

    /**
     * Shared by setBannderData, the adapter built in initEvents and the header click listener,
     * which reads the current value on each tap.
     */
    var info: List<FreeSessionBean>? = null

    /**
     * All three constructors do the same setup, and initView must come first because rvClass only
     * exists after the layout is inflated into this view.
     */
    constructor(context: Context) : super(context) {
        this.initView()

        val linearLayoutManager = NoBugLinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val recyclerView = findViewById<RecyclerView>(R.id.rvClass) as RecyclerView
        recyclerView.layoutManager = linearLayoutManager

        val recyclerView2 = findViewById<RecyclerView>(R.id.rvClass) as RecyclerView
        recyclerView2.addItemDecoration(SpacesItemDecoration(9, 2, context))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.initView()

        val linearLayoutManager = NoBugLinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val recyclerView = findViewById<RecyclerView>(R.id.rvClass) as RecyclerView
        recyclerView.layoutManager = linearLayoutManager

        val recyclerView2 = findViewById<RecyclerView>(R.id.rvClass) as RecyclerView
        recyclerView2.addItemDecoration(SpacesItemDecoration(9, 2, context))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.initView()

        val linearLayoutManager = NoBugLinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val recyclerView = findViewById<RecyclerView>(R.id.rvClass) as RecyclerView
        recyclerView.layoutManager = linearLayoutManager

        val recyclerView2 = findViewById<RecyclerView>(R.id.rvClass) as RecyclerView
        recyclerView2.addItemDecoration(SpacesItemDecoration(9, 2, context))
    }



    /**
     * Inflating with this as the root attaches the layout's views to this LinearLayout, so the
     * findViewById calls here then find them.
     */
    private fun initView(): View {
        return View.inflate(context, R.layout.openclass_view, this)
    }

    /**
     * Runs on every setBannderData call, so each call replaces the header click listener and the
     * adapter with new ones.
     */
    private fun initEvents() {
        val headerBar = findViewById<HomeHeaderBar>(R.id.homeHeadView) as HomeHeaderBar
        headerBar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                info?.let {
                    // An empty list or a null or empty CategoryId on the first item sends "",
                    // otherwise that first item's CategoryId is passed.
                    ActivityJumpProxy.jumpToOpenClassAllAct(context , if (it.isEmpty() || TextUtils.isEmpty(it.get(0).CategoryId)) "" else it.get(0).CategoryId as String)
                }
                // The tracking event is sent on every tap, even when info is null and no screen is
                // opened.
                TrackUtils.customTrack(context.applicationContext, "推荐公开课录像" ,"更多")

            }

        })

        val headerBar2 = findViewById<HomeHeaderBar>(R.id.homeHeadView) as HomeHeaderBar
        headerBar2.isVisibleSplit(false)

        val recyclerViewAdapter = OpenClassBannerAdapter(context, info)
        val recyclerView = findViewById<RecyclerView>(R.id.rvClass) as RecyclerView
        recyclerView.adapter = recyclerViewAdapter

    }

    fun setBannderData(list: List<FreeSessionBean>?) {
        TraceLog.i()
        this.info = list
        this.initEvents()
        // A null or empty list sets GONE, so the banner takes no space in its parent.
        if (list != null && !list.isEmpty()) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }
}
