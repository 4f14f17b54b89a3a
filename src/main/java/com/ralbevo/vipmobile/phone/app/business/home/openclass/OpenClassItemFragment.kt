/*
 * Shows a list of FreeSessionBean items in a two-column vertical grid. The second constructor
 * brings in the list and tags each item with its category name; onCreateView reads any saved list
 * back before initView builds the grid.
 */
package com.ralbevo.vipmobile.phone.app.business.home.openclass

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPFragment
import com.ralbevo.vipmobile.phone.app.data.openclass.FreeSessionBean

class OpenClassItemFragment : BaseMVPFragment {

    constructor() : super()

    /**
     * The list is kept in this field and in the saved state, so an instance that the system makes
     * again through the no-arg constructor gets it back.
     */
    @SuppressLint("ValidFragment")
    constructor(list: List<FreeSessionBean>?, categoryName : String) : super() {
        // The beans are changed in place, so the caller's own objects also get the category name.
        info = list
        info?.forEach {
            it.CategoryName = categoryName
        }
    }


    var info: List<FreeSessionBean>? = null
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (savedInstanceState != null) {
            // When saved state exists it replaces whatever the constructor set, and the key must
            // match the one written in onSaveInstanceState.
            info = savedInstanceState.getSerializable("info") as List<FreeSessionBean>?
        }
        val rootView: View = inflater!!.inflate(R.layout.fragment_openclass_item, container, false)
        initView(rootView)

        return rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The list is copied into an ArrayList so putSerializable receives a Serializable type,
        // and a null info stores null.
        outState.putSerializable("info", info?.let { ArrayList(it) })
    }

    fun initView(v: View) {
        // When info is null the grid gets no layout manager or adapter and stays empty.
        if (info != null) {
            val gridLayoutManager = GridLayoutManager(context, 2)
            gridLayoutManager.orientation = GridLayoutManager.VERTICAL
            val recyclerView = v.findViewById(R.id.ocRecyclerView) as RecyclerView
            recyclerView.layoutManager = gridLayoutManager
            recyclerView.adapter = OpenClassAdapter(activity!!, info!!)
        }
    }

}
