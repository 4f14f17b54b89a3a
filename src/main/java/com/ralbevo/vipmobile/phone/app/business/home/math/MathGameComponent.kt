/*
 * Home screen section that shows up to four free resources in a two-column grid and hides itself
 * when given no list. Each constructor inflates the math_game_view layout, sets up the grid and
 * adapter, and makes the header open the full list for FreeResourceType.math_type. Item taps come
 * back through onMathGameItemClick, which opens the item's page and records a tracking event.
 * setMathGameData must be called after construction to fill the grid.
 */
package com.ralbevo.vipmobile.phone.app.business.home.math

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.business.home.HomeJumpHelper
import com.ralbevo.vipmobile.phone.app.business.home.menu.GridSpacingItemDecoration
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourceType
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourcesList
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils
import kotlinx.android.synthetic.main.math_game_view.view.*

class MathGameComponent:LinearLayout,MathGameClickListener {

    private var mathAdapter:MathGameAdapter

    // Called by mathAdapter, which holds this view as its listener; the tracking call uses the
    // application context with the item's categoryName and title.
    override fun onMathGameItemClick(freeResources: FreeResourcesList) {
            HomeJumpHelper.jumpToWebWithShareActivity(context, freeResources,true)
            TrackUtils.customTrack(context.applicationContext, freeResources.categoryName,freeResources.title)
    }

    constructor(context: Context) : super(context) {
        // Must come first: rvMath and homeHeadView are views from the inflated layout and do not
        // exist until it is added to this view.
        initView()

        val mathLayoutManager = GridLayoutManager(getContext(), 2)
        mathLayoutManager.orientation = GridLayoutManager.VERTICAL

        rvMath.setLayoutManager(mathLayoutManager)
        rvMath.addItemDecoration(GridSpacingItemDecoration(2, 40, true))

        mathAdapter=MathGameAdapter(getContext(),this)
        rvMath.adapter=mathAdapter
        homeHeadView.setOnClickListener {
            val categorys=ArrayList<Int>()
            categorys.add(FreeResourceType.math_type)
            ActivityJumpProxy.jumpChestAllActivity(getContext(),categorys)
        }

    }

    // Runs the same setup as the one-argument constructor; inflation from XML calls this
    // two-argument form.
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()

        val mathLayoutManager = GridLayoutManager(getContext(), 2)
        mathLayoutManager.orientation = GridLayoutManager.VERTICAL

        rvMath.setLayoutManager(mathLayoutManager)
        rvMath.addItemDecoration(GridSpacingItemDecoration(2, 40, true))

        mathAdapter=MathGameAdapter(getContext(),this)
        rvMath.adapter=mathAdapter
        homeHeadView.setOnClickListener {
            val categorys=ArrayList<Int>()
            categorys.add(FreeResourceType.math_type)
            ActivityJumpProxy.jumpChestAllActivity(getContext(),categorys)
        }

    }

    constructor(context: Context, attrs: AttributeSet?,defStyleAttr:Int) : super(context, attrs,defStyleAttr) {
        initView()

        val mathLayoutManager = GridLayoutManager(getContext(), 2)
        mathLayoutManager.orientation = GridLayoutManager.VERTICAL

        rvMath.setLayoutManager(mathLayoutManager)
        rvMath.addItemDecoration(GridSpacingItemDecoration(2, 40, true))

        mathAdapter=MathGameAdapter(getContext(),this)
        rvMath.adapter=mathAdapter
        homeHeadView.setOnClickListener {
            val categorys=ArrayList<Int>()
            categorys.add(FreeResourceType.math_type)
            ActivityJumpProxy.jumpChestAllActivity(getContext(),categorys)
        }

    }

    fun setMathGameData(mathGame: List<FreeResourcesList>?) {
        if(mathGame!=null){
            // Keeps only the first four items: for example, seven items become four cards in two
            // rows of two, while an empty list still shows the section with no cards.
            mathAdapter.setData(mathGame.take(4))
            visibility=View.VISIBLE
        }else{
            // A null list hides the section and leaves the adapter's earlier items in place.
            setVisible()
        }
    }

    private fun setVisible() {
        visibility=View.GONE
    }

    // Passing this as the root attaches the inflated layout to this LinearLayout and returns this
    // view.
    private fun initView(): View {
        return View.inflate(context, R.layout.math_game_view, this)
    }


}
