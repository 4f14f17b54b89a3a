/*
 * Shows one free-resource group in a RecyclerView and opens the page of a tapped item. newInStance
 * stores the FreeResourceObj in the arguments. onActivityCreated reads it back, copies Name and
 * ProductSn into freeName and type, and builds a BedTimeStoryAdapter with this fragment as click
 * listener. Taps come back through onChestItemClick, which sends a tracking event and hands the
 * item and type to HomeJumpHelper. The view must already be inflated, since rv_chest_content
 * resolves it through view!!.
 */
package com.ralbevo.vipmobile.phone.app.business.home.story

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.GridLayoutManager
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.business.home.HomeJumpHelper
import com.ralbevo.vipmobile.phone.app.business.home.menu.GridSpacingItemDecoration
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourceObj
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourceType
import com.ralbevo.vipmobile.phone.app.ui.fragment.BaseFragment
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils
import kotlinx.android.synthetic.main.fragment_chest_content.*

class ChestFragment : BaseFragment(),ChestItemClickListener{
    // The synthetic accessor is generated for androidx fragments only.
    private val rv_chest_content get() = view!!.findViewById<android.support.v7.widget.RecyclerView>(R.id.rv_chest_content)
    companion object {
        val ARG_CHEST_TYPE = "FREE_CHEST_DATA"

        // Puts the object, possibly null, into a new Bundle as a Parcelable; Name is read only for
        // the log line.
        fun newInStance(free: FreeResourceObj?): ChestFragment {
            val fragment = ChestFragment()
            val arg = Bundle()
            val type = free?.Name
            arg.putParcelable(ARG_CHEST_TYPE, free)
            fragment.arguments = arg

            TraceLog.i("ChestFragment is newInStance ----type is $type")
            return fragment
        }
    }

    var viewLayout: View? = null

    var chestAdapter: BedTimeStoryAdapter?=null
    var free: FreeResourceObj ?= null
    // ProductSn of the resource; it picks the grid layout and is passed along with every jump.
    var type: String ?= null
    var freeName: String ?= null
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        TraceLog.i("ChestFragment is onCreateView ----type is $freeName" )
        return inflater?.inflate(R.layout.fragment_chest_content, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // as? yields null rather than throwing when the entry is missing or of another type.
        free = arguments.get(ARG_CHEST_TYPE) as? FreeResourceObj
        freeName = free?.Name
        type = free?.ProductSn
        // An adapter is built only when resourceList is non-null, and then ProductSn must be
        // non-null for type!!. Otherwise the list gets a null adapter and shows nothing.
        chestAdapter = free?.resourceList?.let {
            BedTimeStoryAdapter(activity as Context, it,this, type!!)
        }
        // One column by default; the math type gets two columns plus a spacing decoration built
        // for two.
        var spanCount:Int = 1
        if (type == FreeResourceType.math_type.toString()){
            spanCount = 2
            rv_chest_content.addItemDecoration(GridSpacingItemDecoration(2,40,true))
        }
        var layoutManager = GridLayoutManager(activity, spanCount)
        rv_chest_content.layoutManager = layoutManager
        rv_chest_content.adapter = chestAdapter
        TraceLog.i("ChestFragment is onActivityCreated  ----Type is "+freeName)
    }

    override fun onPause() {
        super.onPause()
        TraceLog.i("ChestFragment is onPause  ----Type is "+freeName)
    }

    override fun onResume() {
        super.onResume()
        rv_chest_content.setHasFixedSize(true)
        TraceLog.i("ChestFragment is onResume  ----Type is "+freeName)
    }

    override fun onDestroy() {
        super.onDestroy()
        TraceLog.i("ChestFragment is onDestroy ----type is $freeName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        TraceLog.i("ChestFragment is onDestroyView ----type is $freeName")
    }

    override fun onDetach() {
        super.onDetach()
        TraceLog.i("ChestFragment is onDetach ----type is $freeName")
    }

    // The tracked title and the opened item are both looked up by position in the adapter's
    // current data. A null item skips the jump, but tracking still runs with a null title.
    override fun onChestItemClick(view: View, position: Int) {
        TrackUtils.customTrack(context.applicationContext,"睡前故事",chestAdapter?.getData(position)?.Title)
        chestAdapter?.getData(position)?.let {
            HomeJumpHelper.jumpToWebWithShareActivity(context, it,type)
        }
    }
}
