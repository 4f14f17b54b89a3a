/*
 * Shows a clock-in result card sized from the window height and shares a snapshot of it to WeChat.
 * The card holds the user's name, avatar, monthly and total clock-in counts, study time, a daily
 * quote and a QR code. onCreate must read the intent extras before updateUI, because updateUI
 * asserts the clock-in data and the success flag are non-null. A share tap posts work to a
 * main-looper handler: the runnable snapshots and saves the card, then sends a message whose what
 * code picks the friend or moments platform. The snapshot bitmap is kept in a field so onDestroy
 * can recycle it.
 */
package com.ralbevo.vipmobile.phone.app.business.home.clockin

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.content.res.ResourcesCompat
import android.text.TextUtils
import android.view.View

import com.selmelia.business.module.login.UserDataUtils
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity
import com.ralbevo.vipmobile.phone.app.common.download.util.StringUtil
import com.ralbevo.vipmobile.phone.app.data.clockin.ClockinData
import com.ralbevo.vipmobile.phone.app.data.share.ShareObject
import com.ralbevo.vipmobile.phone.app.manager.ShareManager
import com.ralbevo.vipmobile.phone.app.manager.business.MGMTrackUtil
import com.ralbevo.vipmobile.phone.app.utils.ImageUtils
import com.ralbevo.vipmobile.phone.app.utils.QRUtil
import com.ralbevo.vipmobile.phone.app.utils.ScreenUtils
import com.ralbevo.vipmobile.phone.app.utils.ShareUtil
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils

import kotlinx.android.synthetic.main.activity_clockin_success.*

class ClockinSuccessActivity : BaseMVPActivity(), View.OnClickListener {
    companion object {
        /**
         * Intent extra key for the boolean that picks the success title; a missing extra means
         * false.
         */
        const val CLOCKIN_SUCCESS = "clockin_success"
        /* 微信好友分享 */
        const val WECHAT_SHARE = 1
        /* 微信朋友圈分享 */
        const val WECHAT_MOMENT_SHARE = 2

        /* 打卡视图高度占窗口的比例及图片的宽高比 */
        const val HEIGHT_RATIO = 0.7
        const val IMAGE_RATIO = 0.5625
    }

    private var mClockinData: ClockinData.Data? = null
    private var isSuccess: Boolean? = false
    private var mClockinViewHeight: Int = 0
    private var mClockinViewWidth: Int = 0
    // Holds the last share snapshot; it is replaced on each share tap and recycled in onDestroy.
    private var mBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clockin_success)
        initExtra()
        initView()
        updateUI(mClockinData!!)
    }

    private fun initExtra() {
        // The data extra is keyed by ClockinData's simple name but cast to the nested Data type.
        // If the extra is missing this stays null, and the non-null assertion in onCreate throws.
        mClockinData = intent.getSerializableExtra(ClockinData::class.java.simpleName) as ClockinData.Data?
        isSuccess = intent.getBooleanExtra(CLOCKIN_SUCCESS, false)
    }

    /**
     * 初始化View
     */
    private fun initView() {
        initClockinView()
        iv_close.setOnClickListener(this)
        iv_wechat.setOnClickListener(this)
        iv_wechat_moment.setOnClickListener(this)
    }

    private fun initClockinView() {
        // Card height is 70% of the window height, and the width follows the image ratio: a
        // 1920-pixel window gives a card 1344 high and 756 wide.
        mClockinViewHeight = (ScreenUtils.getWindowHeight(content_view) * HEIGHT_RATIO).toInt()
        mClockinViewWidth = (mClockinViewHeight * IMAGE_RATIO).toInt()
        rl_clockin.layoutParams.width = mClockinViewWidth
        rl_clockin.layoutParams.height = mClockinViewHeight
    }

    /**
     * 更新UI
     * @param clockinData 打卡数据
     */
    private fun updateUI(clockinData: ClockinData.Data) {
        if (isSuccess!!) {
            tv_top_title.text = "打卡成功"
            tv_top_title.compoundDrawablePadding = 10
            tv_top_title.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(resources, R.drawable.icon_clockin_success, null), null, null, null)
        } else {
            tv_top_title.text = "晒晒宝贝的学习成就"
            tv_top_title.setCompoundDrawables(null, null, null, null)
        }
        val userDataBean = UserDataUtils.getUserDataBean()
        // split always returns at least one element, so index 0 exists even when there is no
        // space: "Anna Lee" gives "Anna".
        val firstName = userDataBean!!.englishName!!.split(" ")
        tv_title.text = String.format(getString(R.string.accompanied_my_baby), firstName[0])
        ImageUtils.loadImageView(sdv_head, UserDataUtils.getUserDataBean()!!.headIconInfo!!.headIcon)
        val monthContent = String.format(getString(R.string.clockin_few_day), clockinData.monthTotal)
        // The styled range uses fixed indices into the formatted resource string, from 5 to length
        // − 1. Editing clockin_few_day can therefore shift which characters get the larger size
        // and the number colour.
        tv_month_total.text = StringUtil.changeStringSizeAndColor(this, monthContent, 20.2f, R.color.num_color, 5, monthContent.length - 1)

        tv_rank.text = clockinData.rankExplain

        val clockinTotal = String.format(getString(R.string.format_day), clockinData.total)
        tv_clockin_total.text = StringUtil.changeStringSizeAndColor(this, clockinTotal, 14.8f, R.color.num_color, 0, clockinTotal.length - 1)

        val studyTotal = String.format(getString(R.string.format_hour), clockinData.attendMins)
        // Unlike the day total, the end index here is length − 2, so the styled range stops one
        // character earlier.
        tv_study_total.text = StringUtil.changeStringSizeAndColor(this, studyTotal, 14.8f, R.color.num_color, 0, studyTotal.length - 2)

        if (!TextUtils.isEmpty(clockinData.everyDayTitle)) {
            // "Text--Author" shows "Text" and "--Author". Without the separator the author line is
            // set empty, and any pieces after a second separator are dropped.
            val everyContent = clockinData.everyDayTitle!!.split("--")
            tv_every.text = everyContent[0]
            tv_every_author.text = if (everyContent.size > 1) "--" + everyContent[1] else ""
        }

        if (!TextUtils.isEmpty(clockinData.twoCode)) {
            // The QR side is the window width divided by 7.5, so a 1080-pixel-wide window gives a
            // 144-pixel square.
            iv_qr_code.layoutParams.width = (ScreenUtils.getWindowWidth(content_view) / 7.5).toInt()
            iv_qr_code.layoutParams.height = (ScreenUtils.getWindowWidth(content_view) / 7.5).toInt()
            iv_qr_code.setImageBitmap(QRUtil.createQRCode(clockinData.twoCode!!))
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_close -> finish()
            R.id.iv_wechat, R.id.iv_wechat_moment -> {
                // Posting defers the snapshot to a later main-looper turn. The share message is
                // sent only after saveBitmap returns, so handleMessage runs after the image has
                // been written.
                mHandler.post(Runnable {
                    mBitmap = ShareUtil.snapShotWithoutStatusBar(rl_clockin)
                    ShareUtil.saveBitmap(mBitmap!!, ShareUtil.IMAGE_NAME)
                    if (v!!.id == R.id.iv_wechat) {
                        mHandler.sendEmptyMessage(ClockinSuccessActivity.WECHAT_SHARE)
                    } else {
                        mHandler.sendEmptyMessage(ClockinSuccessActivity.WECHAT_MOMENT_SHARE)
                    }
                    MGMTrackUtil.trackMGM(applicationContext, MGMTrackUtil.getMGMEventId(), getString(R.string.MGM_clock))
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Recycling frees the pixel memory of the last snapshot, and the field is cleared so the
        // recycled bitmap is not reused.
        if (mBitmap != null) {
            mBitmap!!.recycle()
            mBitmap = null
        }
        rl_clockin.destroyDrawingCache()
    }

    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            val shareObject = ShareObject()
            // The share reads the image from the external storage root, using the same IMAGE_NAME
            // that was passed to saveBitmap.
            shareObject.imagePath = Environment.getExternalStorageDirectory().absolutePath + "/" + ShareUtil.IMAGE_NAME
            var platForm: String? = null
            // Any other what value leaves platForm null, and doSpecialShare is still called with
            // that null.
            when (msg?.what) {
                WECHAT_SHARE -> {
                    platForm = ShareManager.PlatForm.WECHAT.platName
                    TrackUtils.customTrack(baseContext.applicationContext, "打卡", "分享给朋友")
                }
                WECHAT_MOMENT_SHARE -> {
                    platForm = ShareManager.PlatForm.WECHATMOMENTS.platName
                    TrackUtils.customTrack(baseContext.applicationContext, "打卡", "分享到朋友圈")
                }
            }
            ShareManager.getInstance().doSpecialShare(shareObject, platForm)
        }
    }
}
