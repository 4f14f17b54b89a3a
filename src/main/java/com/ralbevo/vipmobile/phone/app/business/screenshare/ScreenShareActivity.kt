/*
 * Shows a screenshot whose path arrives in the launching intent, lets the user type a share title,
 * and shares a link to the uploaded image. The editor action in the title field stores the title
 * and starts a worker thread. That thread re-reads the file, re-encodes it as Base64 PNG and hands
 * it to UploadFileHelper. The upload callbacks post messages to a main-thread handler, which
 * either builds the share URL and hands a ShareObject to WebPresenterProxy, or offers a retry
 * dialog. onCreate must have filled sessionSn and filePath before any upload starts.
 */
package com.ralbevo.vipmobile.phone.app.business.screenshare

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Base64
import android.view.KeyEvent
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.selmelia.business.module.upload.IUploadFileCallBack
import com.selmelia.business.module.upload.UploadFileHelper
import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.core.databean.IntentFilterAct
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.MobileApplication
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool
import com.ralbevo.vipmobile.phone.app.business.oxford.OxfordDialogUtils
import com.ralbevo.vipmobile.phone.app.data.share.ShareObject
import com.ralbevo.vipmobile.phone.app.proxy.WebPresenterProxy
import com.ralbevo.vipmobile.phone.app.ui.proupdialog.CommonDialog
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils
import com.ralbevo.vipmobile.phone.app.utils.LegacyTreeCodeUtils
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URLEncoder

/**
 * 截屏分享
 */
class ScreenShareActivity : BaseMVPActivity(), TextView.OnEditorActionListener {


    /**
     * Only the handler writes these two. fileUrl holds the returned URL on success and "error" on
     * failure, and a retry resets it to "".
     */
    var isUploadSuccess = false
    var fileUrl = ""

    /**
     * Read from the intent in onCreate and appended unencoded to the share URL.
     */
    private var sessionSn = ""

    /**
     * Set by showImageVideo and read again on the worker thread by UploadFileServer, which decodes
     * the file a second time.
     */
    private var filePath = ""

    /**
     * Message.what codes that both the upload callbacks and the handler use to tell success from
     * failure.
     */
    var message_file_success = 0x11
    var message_file_failed = 0x22

    /**
     * Captured from the title field on its editor action; an empty value makes doShare use a
     * default title built from the user's name.
     */
    private var shareTitle = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_screen_share)
        // Resize mode makes the layout shrink rather than be covered when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val et_share_title = findViewById<EditText>(R.id.et_share_title)
        et_share_title.setOnEditorActionListener(this)
        sessionSn = intent.getStringExtra(IntentFilterAct.screenSessionKey)
        showImageVideo()
    }

    override fun onResume() {
        super.onResume()
        // Every resume schedules a keyboard toggle through scrollViewChange.
        showSoft()
    }

    /**
     * 弹出键盘
     */
    private fun showSoft() {
        scrollViewChange()
    }

    private fun showImageVideo() {
        filePath = intent.getStringExtra(IntentFilterAct.screenPathKey)
        TraceLog.i("file path=" + filePath)
        // This decode only drives the preview. If it returns null the preview stays blank, and the
        // later upload also fails with message_file_failed.
        val bitmap = BitmapFactory.decodeFile(filePath)
        if(bitmap!=null) {
            val iv_video = findViewById<ImageView>(R.id.iv_video)
            iv_video.setImageBitmap(bitmap)
        }

    }

    private fun scrollViewChange() {
        // Runs 300 ms later on the main looper. toggleSoftInput flips the keyboard state, so it
        // shows a hidden keyboard and hides a visible one.
        Handler().postDelayed({
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }, 300)
    }

    private fun hideSoft() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = findViewById<EditText>(R.id.et_share_title)
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Any action ID triggers an upload, and each call starts a new thread. Returning false leaves
     * the editor's default handling in place.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        TraceLog.i("onEditorAction view value=" + v?.text.toString() + ",actionid=" + actionId);
        shareTitle = v?.text.toString()
        uploadImage()
        return false
    }


    /**
     * Created during field initialisation on the main thread, so messages from the worker thread
     * and the upload callbacks are handled on the UI thread, where dialogs and sharing run.
     */
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                message_file_success -> {
                    dismissLoadingDialog()
                    isUploadSuccess = true
                    fileUrl = msg.obj as String
                    doShare()
                }
                message_file_failed -> {
                    dismissLoadingDialog()
                    isUploadSuccess = false
                    fileUrl = "error"
                    showFailedUploadImage()

                }
            }
        }
    }

    fun uploadImage() {
        // The loading dialog opened here is dismissed by the handler on either outcome.
        showLoadingDialog(false)
        Thread(UploadFileServer()).start()
        Toast.makeText(this, "请稍等,图片正在上传中....", Toast.LENGTH_LONG).show()
    }

    /**
     * Confirming clears fileUrl and runs the whole upload again; cancelling hides the keyboard and
     * closes the activity.
     */
    fun showFailedUploadImage() {
        OxfordDialogUtils.showCommonDialog(this, "提示", "图片上传失败", "重新上传", "取消",
                true, false, object : CommonDialog.OnSubmitListener {
            override fun onClick() {
                fileUrl = ""
                uploadImage()
                hideSoft()
            }
        }, object : CommonDialog.OnCancelListener {

            override fun onCancel() {
                hideSoft()
                finish()
            }
        })
    }


    inner class UploadFileServer : Runnable {
        override fun run() {
            val bt = BitmapFactory.decodeFile(filePath)
            if (bt == null) {
                handler.sendEmptyMessage(message_file_failed)
                return
            }
            val out = ByteArrayOutputStream()
            // Android ignores the quality argument for PNG, so the output is lossless whatever the
            // number.
            bt.compress(Bitmap.CompressFormat.PNG, 90, out)
            val byteArray = out.toByteArray()
            // DEFAULT flags make the Base64 text contain line breaks.
            val file_pic = Base64.encodeToString(byteArray, 0, byteArray.size, Base64.DEFAULT)
            val file = File(filePath)
            val fileName = file.name
            // The extension keeps its dot, so "shot.jpg" gives ".jpg", taken from the file name
            // rather than from the PNG bytes.
            val index = fileName.lastIndexOf(".")
            val extension = fileName.substring(index)
            TraceLog.i("file extension=" + extension)
            UploadFileHelper.getFileServerUrl(file_pic, extension, object : IUploadFileCallBack {
                // The status is only received, not inspected; every failure maps to the same
                // message.
                override fun onFailed(paramStatus: Entry.Status) {
                    TraceLog.i("upload file failed");
                    val msg = Message()
                    msg.what = message_file_failed
                    handler.sendMessage(msg)
                }

                override fun getFileUrl(fileUrl: String?) {
                    TraceLog.i("upload file callback fileUrl=" + fileUrl);
                    val msg = Message()
                    msg.what = message_file_success
                    msg.obj = fileUrl
                    handler.sendMessage(msg)
                }
            })

        }
    }

    /**
     * Does nothing when no app config is loaded.
     */
    fun doShare() {
        if (AppConfigUtils.getConfig() != null) {
            val learnShareShortTextEn = AppConfigUtils.getConfig().screenshotsToShareUrl
            var nameEn = ""
            // Uses the English name and falls back to the Chinese name when the English one is
            // empty.
            if (TextUtils.isEmpty(UserInfoTool.getNameEn())) {
                nameEn = UserInfoTool.getNameCN()
            } else {
                nameEn = UserInfoTool.getNameEn()
            }
            val title = if (TextUtils.isEmpty(shareTitle)) {
                "我的宝贝" + nameEn + "在vipJr跟外教学英语的精彩瞬间Y(^_^)Y"
            } else {
                shareTitle
            }
            val encodeTID = LegacyTreeCodeUtils.GetTree3Base64Encode(UserInfoTool.getChildClientSn())
            // The file URL is itself a URL, so it is encoded to travel as a single query value.
            var compressfileurl = URLEncoder.encode(fileUrl, "UTF-8")
            val sharechannelid = UserInfoTool.getBrandId()
            var shareUrl = ""
            // If the configured URL already contains "?", the parameters are appended directly
            // with no "&" in front. Otherwise "?" starts the query, giving
            // base?shareTitle=…&sessionSn=…&clientSnStr=…&mediaUrl=…&brandId=….
            shareUrl = if (learnShareShortTextEn.contains("?")) {
                learnShareShortTextEn + "shareTitle=" + URLEncoder.encode(title, "UTF-8") + "&sessionSn=" + sessionSn +
                        "&clientSnStr=" + encodeTID +
                        "&mediaUrl=" + compressfileurl + "&brandId=" + sharechannelid
            } else {
                learnShareShortTextEn + "?shareTitle=" + URLEncoder.encode(title, "UTF-8") + "&sessionSn=" + sessionSn +
                        "&clientSnStr=" + encodeTID +
                        "&mediaUrl=" + compressfileurl + "&brandId=" + sharechannelid
            }
            TraceLog.i("Screen share url=" + shareUrl);
            var shortShareContent = ""
            shortShareContent = AppConfigUtils.getConfig().screenshotsToShareContent
            TraceLog.i("Screen share content=" + shortShareContent);
            var shareIconUrl: String?
            shareIconUrl = AppConfigUtils.getConfig().learnReportShareIcon
            TraceLog.i("Screen share picurl=" + shareIconUrl);
            // Bundles the link, the configured icon, the title and the configured text. A tracking
            // event is recorded before the share is handed off.
            val shareObject = ShareObject.create(shareUrl, shareIconUrl, title, shortShareContent)
            TrackUtils.customTrack(MobileApplication.getInstance(), "课后录像", "分享至微信/分享至朋友圈")
            WebPresenterProxy().share(shareObject)
        }
    }
}
