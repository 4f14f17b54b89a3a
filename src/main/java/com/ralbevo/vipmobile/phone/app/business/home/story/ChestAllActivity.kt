package com.ralbevo.vipmobile.phone.app.business.home.story

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.text.TextUtils

import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourceCa
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourceObj
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils
import kotlinx.android.synthetic.main.activity_chest_all.*

/**
 * function: 更多宝盒
 */
class ChestAllActivity :BaseMVPActivity(),IChestView{
    companion object {
        const val KEY_CATEGORY_SEO_NAME="CategorySeoName"
        const val KEY_FREE_TYPE="freetype"
    }
    private var chestPresenter: IChestPresenter? = null
    private var freeCourseData: FreeResourceCa? = null
    private var tabTitleList= ArrayList<FreeResourceObj>()
    private var categoryName=""
    private var sourceType: ArrayList<Int> =ArrayList()


    // parseIntent must run before dispatchPresenter because the request uses sourceType. The
    // presenter must exist first too, since the call is null-safe and would be skipped silently.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chest_all)
        parseIntent()
        initPresenter()
        dispatchPresenter()
    }

    /**
     * 获取传参
     */
    private fun parseIntent() {
        // The value is used as a tab position, so it has to parse as an integer or toInt throws
        // below.
        if (intent.hasExtra(KEY_CATEGORY_SEO_NAME)){
            categoryName=intent.getStringExtra(KEY_CATEGORY_SEO_NAME)
        }

        if (intent.hasExtra(KEY_FREE_TYPE)){
            // If the extra is absent, the request is sent with an empty list.
            sourceType=intent.getIntegerArrayListExtra(KEY_FREE_TYPE)
        }
    }

    /**
     * 初始化p层
     */
    private fun initPresenter() {
        chestPresenter = ChestPresenterImpl(this)
    }

    /**
     * 控制层事件分发
     */
    private fun dispatchPresenter() {
        chestPresenter?.getChestMoreData(sourceType)
        iv_back.setOnClickListener {
            finish()
        }
    }

    /**
     * 初始化数据在view上
     */
    private fun initDataInView() {
        var selectChestTab=0
        if (freeCourseData != null && freeCourseData!!.Data != null) {
            // tabTitleList is filled in the same order as the data list. Both getCount and getItem
            // depend on that alignment.
            for ((index,freeCourseData) in freeCourseData!!.Data!!.withIndex()) {
                chest_tab.run {
                    val newTab = chest_tab.newTab()
                    newTab.text = freeCourseData.Name
                    chest_tab.addTab(newTab)
                    tabTitleList.add(freeCourseData)
                    if (!TextUtils.isEmpty(categoryName)) {
                        // The value selects a position: "2" selects the third tab.
                        if (categoryName.toInt()== index){
                            selectChestTab=index
                        }
                    }
                }
            }
        }
        // setupWithViewPager rebuilds the tabs from the adapter. Their labels then come from
        // getPageTitle, which reads tabTitleList.
        vp_content.adapter = ChestAllFragmentAdapter(this,supportFragmentManager)
        chest_tab.setupWithViewPager(vp_content)
        chest_tab.setOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    val page = tab.position
                    val tabTitle=tabTitleList[page].Name
                    vp_content.currentItem = page

                    // The tab title is sent as the tracked value.
                    TrackUtils.customTrack(this@ChestAllActivity.applicationContext,"TrackUtils.PAGE_FREE_RESCOURCE","$tabTitle")
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        // The selected page is applied after the adapter is attached, so the pager has pages to
        // move to.
        vp_content.currentItem=selectChestTab
    }

    /**
     * 更新数据
     */
    override fun notifyDataSetChanged(freeCourse: FreeResourceCa?) {
        // Each call re-runs initDataInView, which appends to tabTitleList without clearing it.
        freeCourseData=freeCourse
        initDataInView()
    }

    /**
     * 显示加载
     */
    override fun showLoading() {
        showLoadingDialog()
    }

    /**
     * 隐藏加载
     */
    override fun hideLoading() {
        dismissLoadingDialog()
    }

    /**
     * error状态
     */
    override fun onError(status: Entry.Status?) {
        // A null status shows nothing.
        if (status != null) {
            showErrorCode(status)
        }
    }

    /**
     * 内部adapter
     */
    inner class ChestAllFragmentAdapter constructor(val context: Context,fragmentManager:FragmentManager) :FragmentStatePagerAdapter(fragmentManager) {
        override fun getItem(position: Int): Fragment {
            // The position indexes freeCourseData.data, which has the same order as tabTitleList.
            return ChestFragment.newInStance(freeCourseData?.Data?.get(position))
        }

        override fun getCount(): Int {
           return tabTitleList.size
        }

        override fun getPageTitle(position: Int): CharSequence  = tabTitleList[position].Name
    }

}
