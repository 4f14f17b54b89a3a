/*
 * Hosts the live-class screen. It inflates the fragment layout, and once the activity exists it
 * gives the layout's RecyclerView a vertical grid with two columns. The newInStance factory
 * creates the fragment without an arguments bundle.
 */
package com.ralbevo.vipmobile.phone.app.business.liveclass

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPFragment

class LiveClassFragment : BaseMVPFragment() {

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_liveclass, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The two spans match the adapter's even/odd position margin rule, which assumes exactly
        // two columns.
        val glm = GridLayoutManager(context, 2)
        glm.orientation = GridLayoutManager.VERTICAL
        // onCreateView runs before onActivityCreated, so view holds the inflated layout here
        // unless the inflater was null.
        val rv = view!!.findViewById<RecyclerView>(R.id.rvLiveClass)
        rv.layoutManager = glm
    }

    companion object {

        val ARG_CHEST_TYPE = "FREE_CHEST_DATA"

        fun newInStance() :LiveClassFragment {
            val f = LiveClassFragment()
            return f
        }
    }
}
