/*
 * Shows a tabbed screen of open-class categories, with one pager page per category, and fetches
 * the data from the network once the activity is created. onCreate reads the optional KEY_SELECTED
 * extra first and then calls getList. Only a successful response with non-null Data is stored in
 * info, and only then is initView called. initView filters info in place, builds the tabs and
 * attaches FragmentAdapter. The adapter reads the same info on every page request, so the
 * filtering must finish before the adapter is set.
 */
package com.ralbevo.vipmobile.phone.app.business.home.openclass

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
import com.ralbevo.vipmobile.phone.app.data.openclass.FreeSessionPageBean
import com.ralbevo.vipmobile.phone.app.model.retrofit.openclass.RetFreeSession

import kotlinx.android.synthetic.main.activity_openclass_wrap.*

import retrofit2.Call
import retrofit2.Response

class OpenClassActivity : BaseMVPActivity() {

    companion object {
        /**
         * Intent extra key. Its string value is compared with each category ID's toString() to
         * choose the tab the screen opens on.
         */
        const val KEY_SELECTED = "KEY_SELECTED"
    }

    /**
     * Set only from a successful response and null until then. While it is null, FragmentAdapter
     * reports zero pages.
     */
    private var info: FreeSessionPageBean.FreeSessionPageBeanData? = null
    /**
     * Filled by parseIntent before the request is made, so it is ready when initView compares IDs.
     */
    private var selectedKey = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_openclass_wrap)
        topNavigationBar.setTitleText(getString(R.string.open_class_details_title))
        topNavigationBar.setIsVisibilityBack(true)
        parseIntent()
        getList()
    }

    fun initView(){
        // Drop categories that have no courses
        info?.CourseList?.let { it.iterator().run {
                  while (hasNext()){
                      val courses = next()?.courseList
                      // A null entry also yields null courses and is removed. This is what lets
                      // FragmentAdapter.getItem apply !! to courseList without failing.
                      if(courses == null || courses.isEmpty()){
                          remove()
                      }
                  }
              }
        }

        // Stays 0 when no category ID matches selectedKey. Indices are counted after filtering, so
        // they line up with pager positions. For example, remaining IDs 5 and 12 with selectedKey
        // "12" give 1.
        var currentIndex = 0
        info?.let { i ->
            i.CourseList?.let { list ->
                for ((index, value) in list.withIndex()) {
                    tablayout.newTab().run {
                        text = value.category?.Name
                        tablayout.addTab(this)
                    }
                    value.category?.let { v ->
                        if(selectedKey==v.ID.toString())
                            currentIndex = index
                    }
                }
            }
        }

        viewpager?.adapter =  FragmentAdapter( this, supportFragmentManager)

        info?.let {
            // The pager is moved only when at least one category survived the filtering.
            if(it.CourseList?.size?:0>0){
                viewpager?.currentItem = currentIndex
            }
        }

        tablayout.setupWithViewPager(viewpager)
        var onTabSelectedListener = object:TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            // Keeps the pager in step when the user taps a tab.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    viewpager?.currentItem = it.position
                }
            }

        }
        tablayout.setOnTabSelectedListener(onTabSelectedListener)
    }

    private fun parseIntent() {
        if(intent.hasExtra(KEY_SELECTED)){
            selectedKey = intent.getStringExtra(KEY_SELECTED)
        }else{
            selectedKey = ""
        }
    }

    /**
     * The loading dialog is dismissed on both success and error. On error, or when Data is null,
     * info keeps its previous value and no tabs are built.
     */
    fun getList() {
        showProgress()
        var retro = RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance().getGreenDayService(RetFreeSession::class.java).getFreeSession())
        retro.enqueue(object : RetrofitCallBack<FreeSessionPageBean>() {
            override fun onTaskDone(call: Call<FreeSessionPageBean>?, response: Response<FreeSessionPageBean>?) {
                dismissLoadingDialog()
                info = response?.body()?.Data
                if(info!=null){
                    initView()
                }
            }

            override fun onTaskError(call: Call<FreeSessionPageBean>?, status: Entry.Status?) {
                dismissLoadingDialog()
            }

        })
    }


    inner class FragmentAdapter constructor(
            val context:Context,
            val fragmentManager: FragmentManager):FragmentStatePagerAdapter(fragmentManager) {

        override fun getItem(position: Int): Fragment {
            // Relies on initView having removed entries whose courseList is null. The category
            // name, or "" when it is missing, is passed along as the page label.
            return OpenClassItemFragment(info?.CourseList?.get(position)?.courseList!!,info?.CourseList?.get(position)?.category?.Name?:"")
        }

        override fun getCount(): Int {
            // Returns zero pages while info or its course list is null.
            return info?.CourseList?.size?:0
        }

        override fun getPageTitle(position: Int): CharSequence {
            return info?.CourseList?.get(position)?.category?.Name?:""
        }
    }
}
