/*
 * Opens a web page for a home-page free-resource item, with share data attached. Each overload
 * reads the URL, cover picture and title from a resource bean, wraps them in a ShareObject, passes
 * that into WebViewData and hands the result to ActivityJumpProxy. The overloads that take a flag
 * or a type string also fetch an MGM event id, put its suffix on the shared link only, and store
 * the id and a readable event name on the WebViewData. Calls keep no state between them.
 */
package com.ralbevo.vipmobile.phone.app.business.home

import android.content.Context
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourceCaList
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourceType
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourcesList
import com.ralbevo.vipmobile.phone.app.data.share.ShareObject
import com.ralbevo.vipmobile.phone.app.manager.business.MGMTrackUtil
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy
import com.ralbevo.vipmobile.phone.app.webView.WebViewData

/**
 * 处理首页资源跳转数据
 */
class HomeJumpHelper {
    /**
     * Companion functions keep no instance state, so callers invoke them on the class without
     * creating a helper.
     */
    companion object {
        /**
         * 百宝箱跳转
         */
        fun jumpToWebWithShareActivity(context: Context?, dataBean: FreeResourcesList) {
            val contentUrl = dataBean.freeSourceUrl
            // The shared link here is the plain freeSourceUrl with no event id and an empty
            // description, and the page title comes from categoryName rather than the item title.
            val mShareobject = ShareObject.create(contentUrl, dataBean.homePagePic, dataBean.title, "")
            val webViewData = WebViewData.build(dataBean.freeSourceUrl, dataBean.categoryName, true, mShareobject)
            ActivityJumpProxy.showWebViewActivity(context, webViewData)
        }

        /**
         * 带 MGM 分享事件的跳转，数学游戏使用内容链接，其他使用百宝箱链接
         */
        fun jumpToWebWithShareActivity(context: Context?, dataBean: FreeResourcesList, isMath: Boolean) {
            // The id is fetched once before branching, so the shared link and the WebViewData
            // fields carry the same value.
            val tempEventId = MGMTrackUtil.getMGMEventId()
            if (isMath) {
                val contentUrl = dataBean.contentUrl
                // The page loads the bare contentUrl; only the shared link gets the appendEventId
                // result concatenated onto it.
                val mShareobject = ShareObject.create(contentUrl + MGMTrackUtil.appendEventId(contentUrl, tempEventId), dataBean.homePagePic, dataBean.title, dataBean.briefIntroduction)
                val webViewData = WebViewData.build(contentUrl, dataBean.title, true, mShareobject)
                webViewData.mgmShareEventId = tempEventId
                // With a null context the template still builds a name, with the text null in
                // place of the game label.
                webViewData.mgmShareEventName = "${context?.getString(R.string.cap_home_math_game)}-${dataBean.title}"
                ActivityJumpProxy.showWebViewActivity(context, webViewData)
            } else {
                // Without the math flag, both the loaded page and the shared link use
                // freeSourceUrl, and no intro is sent.
                val contentUrl = dataBean.freeSourceUrl
                val mShareobject = ShareObject.create(contentUrl + MGMTrackUtil.appendEventId(contentUrl, tempEventId), dataBean.homePagePic, dataBean.title, "")
                val webViewData = WebViewData.build(dataBean.freeSourceUrl, dataBean.title, true, mShareobject)
                webViewData.mgmShareEventId = tempEventId
                webViewData.mgmShareEventName = "百宝箱-${dataBean.title}"
                ActivityJumpProxy.showWebViewActivity(context, webViewData)
            }
        }

        /**
         * 按资源类型跳转，只处理数学和英语两种类型
         */
        fun jumpToWebWithShareActivity(context: Context?, dataBean: FreeResourceCaList, freeType: String?) {
            val contentUrl = dataBean.ContentUrl
            val tempEventId = MGMTrackUtil.getMGMEventId()
            // The type string is compared with the enum's toString; a null or any other value
            // matches neither branch, so nothing opens.
            if (freeType == FreeResourceType.math_type.toString()) {
                val mShareobject = ShareObject.create(contentUrl + MGMTrackUtil.appendEventId(contentUrl, tempEventId), dataBean.HomePagePic, dataBean.Title, "")
                val webViewData = WebViewData.build(dataBean.ContentUrl, dataBean.Title, true, mShareobject)
                webViewData.mgmShareEventId = tempEventId
                webViewData.mgmShareEventName = "${context?.getString(R.string.cap_home_math_game)}-${dataBean.Title}"
                ActivityJumpProxy.showWebViewActivity(context, webViewData)
            } else if (freeType == FreeResourceType.english_type.toString()) {
                // The English branch matches the math branch except for the label at the front of
                // the event name.
                val mShareobject = ShareObject.create(contentUrl + MGMTrackUtil.appendEventId(contentUrl, tempEventId), dataBean.HomePagePic, dataBean.Title, "")
                val webViewData = WebViewData.build(dataBean.ContentUrl, dataBean.Title, true, mShareobject)
                webViewData.mgmShareEventId = tempEventId
                webViewData.mgmShareEventName = "百宝箱-${dataBean.Title}"
                ActivityJumpProxy.showWebViewActivity(context, webViewData)
            }
        }
    }
}
