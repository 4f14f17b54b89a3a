/*
 * Drives the home-page banner carousel inside a GalleryView. initBannerDefaultView sizes the view;
 * refreshViewWithData stores the banner beans, then rebuilds the picture-URL list and an endless
 * adapter; hideBanner empties both lists. The bean list and URL list are filled in the same order,
 * so a position from the adapter picks the same banner in each. A click goes to one of three
 * places: the recommend page when the URL equals the configured activityPage, a native page for
 * scheme-prefixed links, or a web view with language and share-mode parameters plus an MGM event
 * id.
 */
package com.ralbevo.vipmobile.phone.app.business.home.banner

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.facebook.drawee.view.SimpleDraweeView
import android.net.Uri
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.BaseActivity
import com.ralbevo.vipmobile.phone.app.base.MobileApplication
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool
import com.ralbevo.vipmobile.phone.app.data.home.MainPageInfoData
import com.ralbevo.vipmobile.phone.app.data.share.ShareObject
import com.ralbevo.vipmobile.phone.app.manager.business.MGMTrackUtil
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy
import com.ralbevo.vipmobile.phone.app.proxy.WebJumpProxy
import com.ralbevo.vipmobile.phone.app.ui.widget.customlayoutviewpager.CusLayoutAdapter
import com.ralbevo.vipmobile.phone.app.ui.widget.customlayoutviewpager.GalleryView
import com.ralbevo.vipmobile.phone.app.ui.widget.customlayoutviewpager.OnBuildViewAction
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils
import com.ralbevo.vipmobile.phone.app.utils.ScreenUtils
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils
import com.ralbevo.vipmobile.phone.app.webView.WebViewData

/**
 * banner的管理类，所有与banner相关的操作都在这里处理
 */
class BannerManager(val mGalleryView: GalleryView, val mBaseMvpActivity: BaseMVPActivity, val mNavigateBanner: INaviteBanner) {
    private val BANNER_IMAGE_RADIO = 2.205.toFloat()//banner 图片的宽高比例
    private val BANER_TIME: Long = 5000//自动轮播间隔（毫秒）

    /**
     * Replaced as a whole rather than mutated; click lambdas read it when the click happens, so
     * they see the latest assignment.
     */
    private var mBannerListData: List<MainPageInfoData.DataBean.BannerBean> = ArrayList()
    /**
     * Picture URLs parallel to mBannerListData, rebuilt from scratch on each update.
     */
    internal val mBannerImgs = ArrayList<String>()

    init {
        mBannerImgs.clear()
    }

    fun initBannerDefaultView() {
        TraceLog.i()
        //按宽高比设置 banner 的高度
        var mAdWidth: Int = ScreenUtils.getWindowWidth(mBaseMvpActivity)
        // Height is width divided by 2.205 and truncated: a 1080 px window gives 489 px.
        var mAdHeight: Int = (mAdWidth / BANNER_IMAGE_RADIO).toInt()
        TraceLog.i("mAdWidth:$mAdWidth mAdHeight:$mAdHeight")
        mGalleryView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mAdHeight)
    }

    fun refreshViewWithData(data: List<MainPageInfoData.DataBean.BannerBean>) {
        TraceLog.i("bannerimglist data is $data")
        // An empty list makes updateGallery hide the gallery.
        mBannerListData = data
        updateGallery()
    }

    fun hideBanner() {
        mGalleryView.visibility = View.GONE
        mBannerImgs.clear()
        // A read-only List has no clear(), so a fresh empty list is assigned instead.
        mBannerListData = ArrayList()
    }

    private fun updateGallery() {
        // Cleared first so repeated refreshes don't pile up URLs from earlier data.
        mBannerImgs.clear()
        if (mBannerListData.size > 0) {
            mGalleryView.visibility = View.VISIBLE
            // One URL per bean in bean order, keeping index n the same banner in both lists.
            mBannerListData.mapTo(mBannerImgs) {
                it.picUri
            }
            val adapter = CusLayoutAdapter(mBaseMvpActivity, mBannerImgs, R.layout.layout_image_viewpager_item)
            adapter.setEndless(true)
            adapter.setAction(object : OnBuildViewAction {
                override fun onInitView(view: View, datastep: Int, position: Int) {
                    val imageView = view.findViewById<ImageView>(R.id.ui_photo_iv)
                    imageView.setOnClickListener {
                        // The position captured when the view is set up is used to look up the
                        // bean at click time.
                        navigateToBannerClick(mBannerListData[position], position)
                    }
                }

                override fun onBindData(view: View, datastep: Int, position: Int) {
                    val iv = view.findViewById<SimpleDraweeView>(R.id.ui_photo_iv)
                    // The URL index is position times datastep: with a datastep of 1, position 2
                    // reads the third URL.
                    val imageUrl: String = mBannerImgs[position * datastep]
                    iv.setImageURI(Uri.parse(imageUrl))
                }
            })
            // Auto-switching runs only with two or more images, so a single banner stays still.
            mGalleryView.setIsAutoSwitch(mBannerImgs.size > 1)
            mGalleryView.setScrollSwitchDelay(BANER_TIME)
            mGalleryView.setDataAdapter(adapter)
        } else {
            mGalleryView.visibility = View.GONE
        }
    }

    /**
     * banner 点击的具体实现
     */
    private fun navigateToBannerClick(dataItem: MainPageInfoData.DataBean.BannerBean, position: Int) {
        TraceLog.i("$dataItem")
        val tmpEventId = MGMTrackUtil.getMGMEventId()
        var url = dataItem.url
        // A null or empty link makes the click do nothing, with no tracking.
        if (TextUtils.isEmpty(url))
            return
        //如果配置的activitypage 和 banner 链接相等就显示我要推荐
        if (AppConfigUtils.getConfig() != null) {
            val activityPage = AppConfigUtils.getConfig().activityPage
            if (activityPage == dataItem.url) {
                showMyRecommend()
                return
            }
        }
        // Links starting with "ralbevo" open a native page, without language parameters and without
        // the custom track call.
        if (url.startsWith("ralbevo")) {
            navigateToNativePage(url)
        } else {
            //追加语言变量
            val lang = MobileApplication.getInstance().iGainInfo.mobApiLanguage
            url = "$url${if (url.contains("?")) "&sharemode=1&lng=$lang" else "?sharemode=1&&lng=$lang"}"
            // The decorated URL plus the event suffix is shared; the last two arguments reuse the
            // category and label sent by the track call below.
            val shareobject = ShareObject.create("$url${MGMTrackUtil.appendEventId(url, tmpEventId)}", dataItem.picUri, dataItem.shareTitle, dataItem.shareContent, "首页", "banner$position${dataItem.title1}")
            // The page loads dataItem.url, which keeps the original link, since only the local url
            // variable was decorated.
            val webViewData = WebViewData.build(dataItem.url, dataItem.title1, true, shareobject)
            webViewData.mgmShareEventId = tmpEventId
            webViewData.mgmShareEventName = "我要推荐-${dataItem.title1}"
            ActivityJumpProxy.showWebViewActivity(mBaseMvpActivity, webViewData)
            TrackUtils.customTrack(mBaseMvpActivity.applicationContext, "首页", "banner$position${dataItem.title1}", dataItem.title1)
        }
    }

    private fun navigateToNativePage(url: String) {
        var data = WebJumpProxy.parseUrl(url)
        // The cast throws ClassCastException if the activity passed to the constructor is not a
        // BaseActivity.
        WebJumpProxy.jumpActivity(mBaseMvpActivity as BaseActivity, data)
    }

    /**
     * 显示我要推荐页面
     */
    private fun showMyRecommend() {
        val tmpEventId = MGMTrackUtil.getMGMEventId()
        TrackUtils.customTrack(mBaseMvpActivity.applicationContext, "个人", "我要推荐")
        val activityPage = AppConfigUtils.getConfig().activityPage
        // Adds clientSn and LoginInfo parameters, choosing "?" or "&" by whether activityPage
        // already has a query.
        val landUrl = "${activityPage}${if (activityPage.contains("?")) "&clientSn=${UserInfoTool.getChildClientSn()}&LoginInfo=${WebViewData.joinUrlParametersForLoginInfo(UserInfoTool.getChildClientSn())}" else "?clientSn=${UserInfoTool.getChildClientSn()}&LoginInfo=${WebViewData.joinUrlParametersForLoginInfo(UserInfoTool.getChildClientSn())}"}"
        // ClientSn is always joined with "&", whether or not landingPage already has a query.
        val landingPage = "${AppConfigUtils.getConfig().landingPage}&ClientSn=${UserInfoTool.getChildClientSn()}"
        // The landing page with the event suffix is shared, while the web view opens landUrl.
        val shareobject = ShareObject.create("$landingPage${MGMTrackUtil.appendEventId(landingPage, tmpEventId)}", "", "我要推荐", "", "我要推荐", "我要推荐分享")
        val webViewData = WebViewData.build(landUrl, mBaseMvpActivity.resources.getString(R.string.cap_center_recomend_title), true, shareobject)
        webViewData.mgmShareEventId = tmpEventId
        webViewData.mgmShareEventName = "我的推荐名片"
        ActivityJumpProxy.showRecommendWebAct(mBaseMvpActivity, webViewData)
    }
}
