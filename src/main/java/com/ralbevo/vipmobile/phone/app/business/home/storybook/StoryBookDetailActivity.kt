/*
 * Shows one story book's detail screen. Each resume fetches the book detail for the material
 * number in the intent, stores it in detailData and lays out either a locked or an unlocked view.
 * A locked book is unlocked by sharing: the share or unlock button first asks the server whether
 * unlocking is allowed, shareDo then opens the quick share, and picking a channel sends an unlock
 * request whose answer overwrites isLock. The dubbing buttons download every MP3 of the book
 * before opening DubActivity. The preview button opens MyDubActivity with the book number. These
 * handlers read detailData, which is set only after the detail request succeeds.
 */
package com.ralbevo.vipmobile.phone.app.business.home.storybook

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity
import com.ralbevo.vipmobile.phone.app.common.download.DownloadListener
import com.ralbevo.vipmobile.phone.app.common.download.DownloadTask
import com.ralbevo.vipmobile.phone.app.data.share.ShareObject
import com.ralbevo.vipmobile.phone.app.data.storybook.LockStatusResult
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookDetailBody
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookDetailData
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookDetailData.BookDetail
import com.ralbevo.vipmobile.phone.app.data.storybook.UnLockBody
import com.ralbevo.vipmobile.phone.app.manager.ShareManager
import com.ralbevo.vipmobile.phone.app.manager.business.MGMTrackUtil
import com.ralbevo.vipmobile.phone.app.model.retrofit.storybook.RetCheckCanUnLock
import com.ralbevo.vipmobile.phone.app.model.retrofit.storybook.RetStoryBookDetail
import com.ralbevo.vipmobile.phone.app.model.retrofit.storybook.RetUnlockPictureBook
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy
import com.ralbevo.vipmobile.phone.app.ui.widget.wordPlayer.Mp3DownLoader
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils
import com.ralbevo.vipmobile.phone.app.utils.JrPhoneDialog
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils
import com.ralbevo.vipmobile.phone.app.webView.WebViewData
import com.selvilia.view.dealWithRadio

import kotlinx.android.synthetic.main.activity_story_detail.*

import onekeyshare.ShareChannelClickListener

import retrofit2.Call
import retrofit2.Response

class StoryBookDetailActivity : BaseMVPActivity() {
    companion object {
        /**
         * Intent extra key read as the request's isJunior flag; when the extra is absent the flag
         * defaults to true.
         */
        val STORY_BOOK_JUNIOR = "STORY_BOOK_JUNIOR"
        /**
         * Intent extra key for the material number string. It is sent in the detail request and
         * kept in materSn for the share URL and the unlock request.
         */
        val STORY_BOOK_MSN = "STORY_BOOK_MSN"
        val STORY_BOOK_ISLOCK = "STORY_BOOK_ISLOCK"
    }

    /**
     * Set from the detail in initData and overwritten by the unlock response. It decides whether
     * sharing first checks the unlock permission and whether a share channel click sends an unlock
     * request.
     */
    private var isLock: Boolean = false
    private var materSn: String = ""
    /**
     * Null until the first detail response arrives. Later loads replace it.
     */
    private var detailData: BookDetail? = null
    private var canBeDubbed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_detail)
        topNavigationBar.setTitleText(getString(R.string.story_book_details_title))
        topNavigationBar.setIsVisibilityShare(true)
        // A locked book goes through the server check and is shared only if unlocking is allowed.
        // An unlocked book is shared at once.
        topNavigationBar.setShareOnClickListener {
            if (isLock) {
                checkCanUnlock()
            } else {
                shareDo()
            }
        }
        // Clicks do nothing while unlocked; initData also hides this view in that state.
        tv_unlock.setOnClickListener {
            if (isLock) {
                checkCanUnlock()
            }
        }
        // Both dub buttons take the same path. initData shows at most one of them, depending on
        // the completion percentage.
        tv_dub_incomplete.setOnClickListener {
            trackData("我要配音")
            startMP3Download()
        }
        tv_dub_complete.setOnClickListener {
            trackData("我要配音")
            startMP3Download()
        }
        tv_dub_preview.setOnClickListener {
            trackData("预览我的配音")
            startMyDubActivity()
        }
    }

    override fun onResume() {
        super.onResume()
        // The detail is reloaded on every resume, so coming back from dubbing or sharing refreshes
        // progress, stars and lock state.
        getStoryBookDetailData()
    }

    private fun trackData(event: String) {
        val map = HashMap<String, String>()
        // The title is added only when both detailData and its title are non-null. Otherwise the
        // event is tracked with an empty map.
        detailData?.title?.let { map.put("绘本名称", it) }
        TrackUtils.trackData(applicationContext, "绘本详情页", event, map)
    }

    private fun startMP3Download() {
        showLoadingDialog("绘本下载中")
        // The downloader is reset before new downloads are queued. cnt is shared by all the
        // listener objects created in this loop.
        Mp3DownLoader.init()
        var cnt = 0
        detailData!!.mp3List.forEach { mp3Bean ->
            Mp3DownLoader.download(
                    mp3Bean.play_url,
                    @Suppress("UNREACHABLE_CODE")
                    object : DownloadListener {
                        override fun onDownloadStart(task: DownloadTask) {  }

                        override fun onDownloadUpdated(task: DownloadTask, finishedSize: Long, trafficSpeed: Long) {  }

                        override fun onDownloadPaused(task: DownloadTask) {  }

                        override fun onDownloadResumed(task: DownloadTask) {  }

                        // Each successful file adds one to cnt. Only when cnt equals the list
                        // size, for example on the third success of three files, does the dialog
                        // close and DubActivity open.
                        override fun onDownloadSuccessed(task: DownloadTask) {
                            cnt++
                            if (cnt == detailData!!.mp3List.size) {
                                dismissLoadingDialog()
                                startDubActivity()
                            }
                        }

                        override fun onDownloadCanceled(task: DownloadTask) {  }

                        // A failure only closes the dialog. cnt can then no longer reach the list
                        // size, so DubActivity does not open from this batch.
                        override fun onDownloadFailed(task: DownloadTask) {
                            dismissLoadingDialog()
                        }

                        override fun onDownloadRetry(task: DownloadTask) {  }

                    })
        }
    }

    private fun startDubActivity() {
        val dubIntent = Intent(this, DubActivity::class.java)
        // The whole detail object goes along as the "bookDetail" extra.
        dubIntent.putExtra("bookDetail", detailData)
        startActivity(dubIntent)
    }

    private fun startMyDubActivity() {
        val myDubIntent = Intent(this, MyDubActivity::class.java)
        // The material number string is turned into an Int with Integer.parseInt and sent as the
        // "bookSn" extra.
        myDubIntent.putExtra("bookSn", Integer.parseInt(detailData?.materialSn))
        startActivity(myDubIntent)
    }

    private fun checkCanUnlock() {
        showLoadingDialog(true)
        // The check sends an empty UnLockBody; only the updateStoryBookLockStatus request fills in
        // BookSn.
        val unLockBody: UnLockBody = UnLockBody()

        val retrofitCall = RetrofitManager
                .getInstance()
                .getPackageCall(RetrofitManager.getInstance().getGreenDayService(
                        RetCheckCanUnLock::class.java).checkCanUnLock(unLockBody))
        retrofitCall.enqueue(object : RetrofitCallBack<LockStatusResult>() {

            override fun onTaskDone(call: Call<LockStatusResult>, response: Response<LockStatusResult>) {
                dismissLoadingDialog()
                // Data is the server's yes or no. Yes leads straight into sharing; no shows a
                // toast and leaves the book locked.
                val isCanUnlock = response.body()!!.Data
                if (isCanUnlock) {
                    shareDo()
                } else {
                    JrPhoneDialog.showPopToast(this@StoryBookDetailActivity,
                            R.drawable.toast_tip,
                            resources.getString(R.string.story_book_can_unlock))
                }
            }

            // On error the dialog closes and the failure is only logged, so no share starts.
            override fun onTaskError(call: Call<LockStatusResult>, status: Entry.Status) {
                dismissLoadingDialog()
                TraceLog.i("query can unlock failed")
            }
        })
    }

    private fun shareDo() {
        val eventId = MGMTrackUtil.getMGMEventId()

        var sharUrl: String = AppConfigUtils.getConfig().bookingTellerShareH5
        // The material number is added as a query parameter. A base "h5" becomes
        // "h5?materialSn=12", and "h5?a=1" becomes "h5?a=1&materialSn=12".
        sharUrl = if (sharUrl.contains("?")) {
            "$sharUrl" + "&materialSn=" + materSn
        } else {
            "$sharUrl" + "?materialSn=" + materSn
        }
        // Whatever appendEventId returns is concatenated onto the URL built so far rather than
        // replacing it. The same eventId is reused in the channel listener below.
        sharUrl += MGMTrackUtil.appendEventId(sharUrl, eventId)

        val sharePicUrl = AppConfigUtils.getConfig().bookingTellerShareImg
        val shareObj = ShareObject.create(sharUrl,
                sharePicUrl,
                "",
                resources.getString(R.string.share_story_book_detail_title),
                resources.getString(R.string.share_story_book_detail_description),
                "",
                null,
                arrayOf(ShareManager.PlatForm.WECHATMOMENTS.platName))

        trackData("分享按钮")

        // The listener is set on the shared ShareManager instance before the share starts. A
        // channel click sends the unlock request only while the book is still locked, then records
        // the MGM event labelled with the string resource and the book title.
        ShareManager.getInstance()
                .setShareChannelClickListener(object : ShareChannelClickListener {
                    override fun onShareChannelClick(channel: String?) {
                        if (isLock) {
                            updateStoryBookLockStatus()
                        }
                        MGMTrackUtil.trackMGM(
                                applicationContext,
                                eventId,
                                "${getString(R.string.MGM_story_book)}-${detailData?.title}")
                    }
                })

        ShareManager.getInstance().doQuickShare(shareObj)
    }

    /**
     * Unlocks using materSn, parsed to Int, as a one-element BookSn array.
     */
    private fun updateStoryBookLockStatus() {
        val unLockBody = UnLockBody()
        unLockBody.BookSn = intArrayOf(Integer.parseInt(materSn))
        val retrofitCall = RetrofitManager
                .getInstance()
                .getPackageCall(RetrofitManager.getInstance().getGreenDayService(
                        RetUnlockPictureBook::class.java).unLockPictureBook(unLockBody))
        retrofitCall.enqueue(object : RetrofitCallBack<LockStatusResult>() {

            override fun onTaskDone(call: Call<LockStatusResult>, response: Response<LockStatusResult>) {
                // Only the field changes here; the locked layout stays until the next onResume
                // reload calls initData again.
                isLock = response.body()!!.Data
            }

            override fun onTaskError(call: Call<LockStatusResult>, status: Entry.Status) {
                // Errors are only logged, and isLock keeps its old value.
                TraceLog.i("绘本解锁状态更新错误")
            }
        })
    }

    //初始化页面数据
    private fun initData(bookDetail: BookDetail?) {
        // These are static fields on BookDetail, so every later reader sees the values of the most
        // recently loaded book.
        StoryBookDetailData.BookDetail.lowScoreLine = bookDetail!!.lowScoreLine
        StoryBookDetailData.BookDetail.eachPageStarRule = bookDetail.eachPageStarRule
        isLock = bookDetail.isLocked
        canBeDubbed = bookDetail.isCanBeDubbed
        // Locked books hide the video area and show the unlock frame, tip and button; unlocked
        // books do the reverse.
        rely_mp4.visibility = if (isLock) View.GONE else View.VISIBLE
        flUnlock.visibility = if (isLock) View.VISIBLE else View.GONE
        tv_unlock_tip.visibility = if (isLock) View.VISIBLE else View.GONE
        tv_unlock.visibility = if (isLock) View.VISIBLE else View.GONE
        val title = bookDetail.title
        tvStoryTitle.text = title
        if (!isLock) {
            //可以观看的绘本
            storyImg.hierarchy = resources.dealWithRadio(12f, 12f, 12f, 12f)
            storyImg.setImageURI(bookDetail.coverFile)

            if (bookDetail.isHasMp4) {
                val mp4Count = bookDetail.mp4List?.size
                // The click always plays only the first entry of mp4List. If the list is null or
                // empty, llyStoryImage keeps its current visibility and gets no listener.
                if (mp4Count != null && mp4Count > 0) {
                    llyStoryImage.visibility = View.VISIBLE
                    val mp4Url = bookDetail.mp4List?.get(0)?.play_url ?: null
                    //动画
                    llyStoryImage.setOnClickListener({ lookMp4(mp4Url, title) })
                }
            }

            if (canBeDubbed) {
                // "我要配音" 0% 状态
                tv_dub_incomplete.visibility = if (bookDetail.completePercentage == 100) View.GONE else View.VISIBLE
                ll_dub.visibility = if (bookDetail.completePercentage == 100) View.VISIBLE else View.GONE
                ll_star.visibility = if (bookDetail.completePercentage == 100) View.VISIBLE else View.GONE
                ll_record_completion.visibility = if (bookDetail.completePercentage == 100) View.GONE else View.VISIBLE
                if (bookDetail.completePercentage == 100) {
                    showStars(bookDetail.completeQuality)
                } else {
                    pb_record_completion.progress = bookDetail.completePercentage
                    tv_record_progress.text = "已完成" + bookDetail.completePercentage + "%"
                }
            }

        } else {
            //需要解锁的绘本
            storyLockImg.hierarchy = resources.dealWithRadio(7f, 60f, 60f, 7f)
            storyLockImg.setImageURI(bookDetail.coverFile)
            tvReadPeop.text = bookDetail.views.toString()
        }

        tvStoryDescription.setText(bookDetail.desc)
    }

    /**
     * Turns a score into half-star steps over three stars: 2 gives full, half, empty; 4 gives
     * full, full, half; 5 or more gives three full stars. 0 or less leaves all three empty.
     */
    private fun showStars(num: Int) {
        val ivStars = arrayOf(iv_star1, iv_star2, iv_star3)
        for (i in 0..2) {
            // All stars are reset first, so a lower score on reload does not keep stars from an
            // earlier, higher one.
            ivStars[i].setImageResource(R.drawable.pic_smallstar_empty)
        }
        if (num >= 1) ivStars[0].setImageResource(R.drawable.pic_smallstar_full)
        if (num == 2) ivStars[1].setImageResource(R.drawable.pic_smallstar_half)
        if (num >= 3) ivStars[1].setImageResource(R.drawable.pic_smallstar_full)
        if (num == 4) ivStars[2].setImageResource(R.drawable.pic_smallstar_half)
        if (num >= 5) ivStars[2].setImageResource(R.drawable.pic_smallstar_full)
    }

    private fun lookMp4(mp4Url: String?, title:String?) {
        // With no URL nothing opens and no play event is tracked.
        if (mp4Url != null) {
            val webViewData = WebViewData.build(mp4Url)
            webViewData.setShowBack(true)
            webViewData.setTitle(title)
            webViewData.setbToolBarVisible(true)
            ActivityJumpProxy.showWebViewActivity(this, webViewData)
            trackData("播放")
        }
    }

    //网络请求
    private fun getStoryBookDetailData() {
        showLoadingDialog()
        val storyBookDetailBody: StoryBookDetailBody = StoryBookDetailBody()
        // The request body is built from the intent extras on every call; the same material number
        // is also kept in materSn for sharing and unlocking.
        storyBookDetailBody.isJunior = intent.getBooleanExtra(STORY_BOOK_JUNIOR, true)
        storyBookDetailBody.materialSn = intent.getStringExtra(STORY_BOOK_MSN)
        materSn = intent.getStringExtra(STORY_BOOK_MSN)
        val retrofitCall = RetrofitManager
                .getInstance()
                .getPackageCall(RetrofitManager
                        .getInstance().getGreenDayService(RetStoryBookDetail::class.java)
                        .getStoryBookDetail(storyBookDetailBody))
        retrofitCall.enqueue(object : RetrofitCallBack<StoryBookDetailData>() {

            override fun onTaskDone(call: Call<StoryBookDetailData>, response: Response<StoryBookDetailData>) {
                dismissLoadingDialog()
                // The response body is read with !!, and its data then drives the whole layout
                // through initData.
                detailData = response.body()!!.data
                initData(detailData)
            }

            override fun onTaskError(call: Call<StoryBookDetailData>, status: Entry.Status) {
                dismissLoadingDialog()
                // On failure detailData keeps its previous value, and the views are not changed.
                showErrorCode(status)
            }
        })
    }
}
