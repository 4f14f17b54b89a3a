/*
 * Builds the review and invite H5 URLs from the loaded app config, adds child and lesson query
 * parameters, and then either opens a web page that carries a share object or shares a link
 * straight away. jumpToWonderfulReview passes the config's share URL and page URL through
 * parmarsSetUrl, tags the share URL with an MGM event id, and hands both to the web activity.
 * showInviteFriendShare adds client and session-time parameters, shares at once, and then records
 * the MGM event. Both methods need the config to be loaded already, because they force-unwrap it.
 */
package com.ralbevo.vipmobile.phone.app.manager.business

import android.content.Context
import android.text.TextUtils

import com.selmelia.business.module.login.UserDataUtils
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.app.business.lessons.LessonUtils
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool
import com.ralbevo.vipmobile.phone.app.data.SessionInfoDataV2
import com.ralbevo.vipmobile.phone.app.data.share.ShareObject
import com.ralbevo.vipmobile.phone.app.manager.ShareManager
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils
import com.ralbevo.vipmobile.phone.app.utils.LegacyTreeCodeUtils
import com.ralbevo.vipmobile.phone.app.webView.WebViewData

/**
 * @desc 牛剑相关内容管理
 */
object OxfordSpeechWonderRevManager {

    /**
     * 跳到精彩回顾H5页
     * @param context
     * @param consultantName 老师名字
     * @param sessionInfo 课程信息
     */
    fun jumpToWonderfulReview(
            context: Context,
            consultantName: String?,
            sessionInfo: SessionInfoDataV2.DataBean?) {
        //mgm分享
        val eventId = MGMTrackUtil.getMGMEventId()
        val mJsonResultBean = AppConfigUtils.getConfig()
        // The !! throws a NullPointerException when AppConfigUtils has no config yet.
        var shareUrl = mJsonResultBean!!.oxfRevShareH5Url
        shareUrl = parmarsSetUrl(shareUrl, consultantName, sessionInfo)
        // Only the share URL gets the sharemode=1 marker; h5Url keeps the plain parameters.
        shareUrl = shareUrl + "&sharemode=1"
        var h5Url = mJsonResultBean.oxfRevH5Url
        h5Url = parmarsSetUrl(h5Url, consultantName, sessionInfo)
        TraceLog.i("wonderfulview shareUrl--->$shareUrl")
        TraceLog.i("wonderfulview h5Url--->$h5Url")
        // h5Url is null when oxfRevH5Url is empty, so in that case no page opens and no share
        // object is built.
        if (h5Url != null) {
            // Whatever appendEventId returns for this URL is added to the end, so the shared link
            // carries the event id.
            shareUrl = shareUrl + MGMTrackUtil.appendEventId(shareUrl, eventId)
            val shareObject = ShareObject.create(
                    shareUrl,
                    mJsonResultBean.oxfRevShareIcon,
                    mJsonResultBean.oxfRevShareTitle,
                    mJsonResultBean.oxfRevShareContent,
                    "课后复习",
                    "精彩回顾-分享按钮")
            val webViewData = WebViewData.build(
                    h5Url,
                    "精彩回顾",
                    true,
                    shareObject)
            // The same eventId goes into the share link and onto webViewData, which ties the
            // opened page to the link it shares.
            webViewData.mgmShareEventId = eventId
            webViewData.mgmShareEventName = "精彩回顾"
            ActivityJumpProxy.jumpToWonderfulWebAct(context, webViewData)
        }
    }

    /**
     * 展示h5页面直接分享（邀请亲友围观演说 课前预习h5页）
     */
    fun showInviteFriendShare(
            context: Context,
            sessionTime: Long?) {
        val eventId = MGMTrackUtil.getMGMEventId()
        val mJsonResultBean = AppConfigUtils.getConfig()
        var shareUrl = mJsonResultBean!!.oxfPreShareH5Url
        // When the share URL is null or empty, nothing is shared and no MGM event is tracked.
        if (!TextUtils.isEmpty(shareUrl)) {
            shareUrl = (shareUrl
                    + if (shareUrl.contains("?")) {
                "clientSn=" + UserInfoTool.getChildClientSn() + "&clientSnDEC=" + LegacyTreeCodeUtils.GetTree3Base64Encode(UserInfoTool.getChildClientSn()) + "&sessionTime=" + (if (sessionTime != null) LessonUtils.getYYYYMMDDHHMM(sessionTime) else null)
            } else {
                "?clientSn=" + UserInfoTool.getChildClientSn() + "&clientSnDEC=" + LegacyTreeCodeUtils.GetTree3Base64Encode(UserInfoTool.getChildClientSn()) + "&sessionTime=" + (if (sessionTime != null) LessonUtils.getYYYYMMDDHHMM(sessionTime) else null)
            })
            TraceLog.i("invitefriend shareUrl---->$shareUrl")
            ShareManager.getInstance().doQuickShare(
                    ShareObject.create(
                            shareUrl + MGMTrackUtil.appendEventId(shareUrl, eventId),
                            mJsonResultBean.oxfPreShareIcon,
                            mJsonResultBean.oxfPreShareTitle,
                            mJsonResultBean.oxfPreShareContent))
            // Tracking runs after the share is requested and uses the application context rather
            // than the caller's context.
            MGMTrackUtil.trackMGM(context.applicationContext, eventId, "邀请亲友围观的演说展示课")
        }
    }

    /**
     * This overload takes a ready-made ShareObject, so it builds no URL and tracks no MGM event; a
     * null object does nothing.
     */
    fun showInviteFriendShare(shareObject: ShareObject?) {
        if (shareObject != null) {
            TraceLog.i("invitefriend shareUrl---->" + shareObject.url)
            ShareManager.getInstance().doQuickShare(shareObject)
        }
    }

    // 拼接课程参数，url为空时返回null
    private fun parmarsSetUrl(
            url: String,
            consultantName: String?,
            sessionInfo: SessionInfoDataV2.DataBean?): String? {
        // result stays null for an empty url, and callers receive that null.
        var result: String? = null
        if (url.isNotEmpty()) {
            result = url + if (url.contains("?")) {
                "consultantSn=" + sessionInfo?.consultantSn + "&consultantName=" + consultantName + "&childName=" + UserDataUtils.getNameEn() + "&clientSn=" + UserInfoTool.getChildClientSn() + "&clientSnDEC=" + LegacyTreeCodeUtils.GetTree3Base64Encode(UserInfoTool.getChildClientSn()) + "&sessionSn=" + (sessionInfo?.sessionSn)
            } else {
                "?consultantSn=" + sessionInfo?.consultantSn + "&consultantName=" + consultantName + "&childName=" + UserDataUtils.getNameEn() + "&clientSn=" + UserInfoTool.getChildClientSn() + "&clientSnDEC=" + LegacyTreeCodeUtils.GetTree3Base64Encode(UserInfoTool.getChildClientSn()) + "&sessionSn=" + (sessionInfo?.sessionSn)
            }
        }
        return result
    }
}
