/*
 * Shows the book list of one StoryBookData in a two-column vertical grid. Build it with
 * newInStance, which puts the data into the arguments bundle; onActivityCreated reads the data
 * back and wires the grid and StoryBookAgeRangeAdapter once the view exists.
 */
package com.ralbevo.vipmobile.phone.app.business.home.storybook

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPFragment
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookData
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookItem

class StoryBookAgeRangeFragment : BaseMVPFragment() {

    companion object {
        val STORY_BOOK_DATA = "STORY_BOOK_DATA"

        fun newInStance(storyData: StoryBookData?): StoryBookAgeRangeFragment {
            val storyBookAgeRangeFragment = StoryBookAgeRangeFragment()
            val bundle = Bundle()
            // A null storyData is stored as-is and leads to an empty grid later.
            bundle.putParcelable(STORY_BOOK_DATA, storyData)
            storyBookAgeRangeFragment.arguments = bundle
            return storyBookAgeRangeFragment

        }
    }

    /**
     * This stays null when the arguments hold no StoryBookData.
     */
    var info: List<StoryBookItem>? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_story_book, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (arguments!!.get(STORY_BOOK_DATA) as? StoryBookData)?.let { info = it.BookList }

        val ry = GridLayoutManager(activity, 2)
        ry.orientation = GridLayoutManager.VERTICAL
        view!!.findViewById<RecyclerView>(R.id.rvStory).layoutManager = ry
        // With info null the adapter is null, so the grid shows nothing; activity!! requires the
        // fragment to be attached.
        view!!.findViewById<RecyclerView>(R.id.rvStory).adapter =  info?.let { StoryBookAgeRangeAdapter(activity!!, it) }
    }



}
