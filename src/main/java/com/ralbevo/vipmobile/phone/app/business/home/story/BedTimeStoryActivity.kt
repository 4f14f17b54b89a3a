/*
 * Shows a vertical list of bedtime stories passed in through the launching Intent, and opens a
 * story's web page when an item is tapped. The companion's showBedTimeStory stores the list as a
 * parcelable extra under the story key. init reads that extra back, builds the adapter and
 * attaches it to the RecyclerView. Taps arrive through the ChestItemClickListener callback, which
 * looks up the item, records a tracking event and hands the item to HomeJumpHelper.
 */
package com.ralbevo.vipmobile.phone.app.business.home.story

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity
import com.ralbevo.vipmobile.phone.app.business.home.HomeJumpHelper
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourceCaList
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourceType
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils

/**
 *  @description  睡前故事列表
 */
class BedTimeStoryActivity : BaseMVPActivity(), ChestItemClickListener {

    var bedTimeStoryList: ArrayList<FreeResourceCaList> = arrayListOf()

    var bedTimeStoryAdapter: BedTimeStoryAdapter? = null

    companion object JumpToBedTimeStoryMore {

        private var STORY_KEY: String = "story_data"

        fun getSTORY_KEY(): String {
            return STORY_KEY
        }

        fun showBedTimeStory(context: Context, bts: List<FreeResourceCaList>) {
            context.startActivity(Intent(context, BedTimeStoryActivity::class.java).apply {
                // The caller's list must be an ArrayList at runtime, because it is cast rather
                // than copied.
                putParcelableArrayListExtra(getSTORY_KEY(), bts as java.util.ArrayList<FreeResourceCaList>)
            })
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bed_time_story)
    }

    override fun onResume() {
        super.onResume()
        // Because init runs on every resume, returning to this screen re-reads the extra and
        // replaces the adapter.
        init()
    }

    private fun init() {
        bedTimeStoryList = intent.getParcelableArrayListExtra(JumpToBedTimeStoryMore.getSTORY_KEY())
        bedTimeStoryAdapter = BedTimeStoryAdapter(this, bedTimeStoryList, this)
        findViewById<RecyclerView>(R.id.recycler_story).layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
        findViewById<RecyclerView>(R.id.recycler_story).adapter = bedTimeStoryAdapter
    }

    override fun onChestItemClick(view: View, position: Int) {
        // With no adapter yet, data is null, so the track call gets a null title and no jump
        // happens.
        val data = bedTimeStoryAdapter?.getData(position)
        TrackUtils.customTrack(this, "睡前故事", data?.Title)
        data?.let { HomeJumpHelper.jumpToWebWithShareActivity(this, it, FreeResourceType.english_type.toString()) }
    }

}
