/*
 * Shows the picture-book screen: a TabLayout of age groups linked to a ViewPager whose pages are
 * StoryBookAgeRangeFragment instances. Every onResume requests the age-group list for the current
 * child's clientSn. The first successful response builds the tabs and the adapter. Each later
 * response replaces tabTitleList and tells the adapter to rebuild its pages. tabTitleList is the
 * single list behind the tab titles, the page count, the page fragments and the tracking labels,
 * so its positions must match the tab positions.
 */
package com.selvilia.view.main.home.storybook

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity
import com.ralbevo.vipmobile.phone.app.business.home.storybook.StoryBookAgeRangeFragment
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool
import com.ralbevo.vipmobile.phone.app.data.GreenDayBody
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookData
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookList
import com.ralbevo.vipmobile.phone.app.model.retrofit.storybook.RetStoryBookList
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils

import kotlinx.android.synthetic.main.activity_storybook_wrap.*

import retrofit2.Call
import retrofit2.Response

/**
 * 绘本页面
 */
class StoryBookActivity : BaseMVPActivity() {

    /**
     * Filled by initTab or by the refresh branch; the adapter reads it directly, so it has to be
     * updated before notifyDataSetChanged.
     */
    var tabTitleList: ArrayList<StoryBookData> = ArrayList()
    /**
     * Cleared as soon as the first request is sent, not when it succeeds; onTaskError sets it
     * again so that the next resume builds the tabs.
     */
    var isFirstLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_storybook_wrap)
        topNavigationBar.setTitleText(getString(R.string.book_details_title))
    }

    override fun onResume() {
        super.onResume()
        if (isFirstLoad) {
            getList(true)
            isFirstLoad = false
        } else {
            getList(false)
        }
    }

    /**
     * 获取页面数据
     */
    private fun getList(isFirstLoad: Boolean) {
        showProgress()
        val body = GreenDayBody()
        // The request is made for the currently selected child's clientSn.
        body.clientSn = UserInfoTool.getChildClientSn()
        val retrofitCall = RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance()
                .getGreenDayService(RetStoryBookList::class.java).storyBookAgeList(body))

        retrofitCall.enqueue(object : RetrofitCallBack<StoryBookList>() {
            override fun onTaskDone(call: Call<StoryBookList>?, response: Response<StoryBookList>?) {
                dismissLoadingDialog()
                // This isFirstLoad is the method parameter captured when the call was made, not
                // the activity field.
                if (isFirstLoad) { //如果是第一次进入该页面，需要去加载数据
                    response?.let {
                        initTab(it.body()?.Data)
                    }
                } else {
                    // The list is cleared before adding so that repeated resumes do not duplicate
                    // the age groups.
                    tabTitleList.clear()
                    this@StoryBookActivity.tabTitleList.addAll(response?.body()?.Data as ArrayList<StoryBookData>)
                    // Together with getItemPosition returning POSITION_NONE, this makes the pager
                    // rebuild its fragments with the new list.
                    vp_pager.adapter.notifyDataSetChanged()
                }
            }

            override fun onTaskError(call: Call<StoryBookList>?, status: Entry.Status) {
                dismissLoadingDialog()
                if (isFirstLoad) {
                    // Resetting the field means the next onResume runs the full tab setup again
                    // instead of a refresh against an adapter that was never set.
                    this@StoryBookActivity.isFirstLoad = true
                }
                showErrorCode(status)
            }
        })
    }

    /**
     * 初始化顶部tab栏
     */
    private fun initTab(storyDatas: List<StoryBookData>?) {
        tabTitleList.clear()
        storyDatas?.forEach {
            // Each age group adds one tab and is appended to tabTitleList in the same order, so a
            // tab's position indexes this list.
            val tabItem = story_tab.newTab()
            tabItem.text = it.AgeGroupName
            story_tab.addTab(tabItem)
            this@StoryBookActivity.tabTitleList.add(it)
        }

        //设置viewPager适配器,监听fragment页面的滑动
        this@StoryBookActivity.vp_pager.adapter = StoryBookAgeFragmentAdapter(this, supportFragmentManager)
        // Keeps up to two pages on each side of the current page alive.
        vp_pager.offscreenPageLimit = 2
        // Links the tabs to the pager so that swiping and tab selection stay in step.
        story_tab.setupWithViewPager(vp_pager)

        //设置选中事件监听
        story_tab.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Selecting a tab moves the pager to that page and records a tracking event with the
            // tab's age-group name.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.position?.apply {
                    val position = this
                    vp_pager.currentItem = position
                    //埋点处理(场景-年龄)
                    val map: HashMap<String, String> = HashMap()
                    // Relies on tab positions matching tabTitleList indices, as set up in initTab.
                    map["适用年龄"] = this@StoryBookActivity.tabTitleList[position].AgeGroupName
                    TrackUtils.trackData(applicationContext, "绘本列表页", "年龄", map)
                }
            }
        })
    }

    inner class StoryBookAgeFragmentAdapter : FragmentStatePagerAdapter {
        val context: Context

        constructor(context: Context, fragmentManager: FragmentManager) : super(fragmentManager) {
            this.context = context
        }

        override fun getItem(position: Int): Fragment {
            // A new fragment is created for each position from that age group's data.
            return StoryBookAgeRangeFragment.newInStance(tabTitleList[position])
        }

        override fun getCount(): Int {
            return tabTitleList.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabTitleList[position].AgeGroupName
        }

        /**
         * Returning POSITION_NONE for every StoryBookAgeRangeFragment makes
         * FragmentStatePagerAdapter drop and re-create all its pages after notifyDataSetChanged,
         * so the refreshed data reaches them.
         */
        override fun getItemPosition(obj: Any?): Int {
            return if (obj!!.javaClass.getName() == StoryBookAgeRangeFragment::class.java.getName()) {
                POSITION_NONE
            } else {
                super.getItemPosition(obj)
            }
        }
    }
}
