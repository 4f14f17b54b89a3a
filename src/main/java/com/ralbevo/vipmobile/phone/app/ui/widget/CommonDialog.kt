/*
 * Shows a centered message dialog, styled by dialog_custom, with a close icon and an OK button.
 * The views are looked up in onCreate, so setMessage and setOkButtonText need the dialog to be
 * created first, for example after show(). The close icon dismisses the dialog itself. OK only
 * passes the OK code to the registered listener and leaves dismissal to it.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.utils.ScreenUtils

class CommonDialog : Dialog, View.OnClickListener {

    private var mIvClose: ImageView? = null
    private var mTvMsg: TextView? = null
    private var mTvOk: TextView? = null
    private var mContext: Activity
    private var onDialogClickListener: OnDialogClickListener? = null

    /**
     * Receives the dialog and the code of the tapped button from the companion constants.
     */
    interface OnDialogClickListener {
        fun onDialogClick(dialog: Dialog, btnId: Int)
    }

    fun setOnDialogClickListener(onDialogClickListener: OnDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener
    }

    /**
     *
     * 参数化 全局上下文对象
     * @param context
     */
    constructor(context: Activity) : super(context, R.style.dialog_custom) {
        this.mContext = context
    }

    /**
     *
     * 初始化弹散
     *
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setGravity(Gravity.CENTER)
        setContentView(R.layout.dialog_common)
        window!!.attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes.height = ScreenUtils.getWindowHeight(mContext)
        // A touch outside the window cancels the dialog without calling the listener.
        setCanceledOnTouchOutside(true)
        initView()
    }

    /**
     *
     * 初始化控件
     *
     */
    private fun initView() {
        mIvClose = findViewById(R.id.iv_close) as ImageView
        mTvMsg = findViewById(R.id.tv_msg) as TextView
        mTvOk = findViewById(R.id.tv_ok) as TextView
        // Both views route to onClick, which tells them apart by view id.
        mIvClose!!.setOnClickListener(this)
        mTvOk!!.setOnClickListener(this)
    }

    /**
     * 设置提示文案
     *
     * @param msg 提示文案
     */
    fun setMessage(msg: String) {
        mTvMsg!!.text = msg
    }
    fun setOkButtonText(text:String) {
        mTvOk!!.text = text
    }
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_close -> {
                dismiss()
            }
            // The listener gets this dialog so it can dismiss it. With no listener set, tapping OK
            // does nothing.
            R.id.tv_ok -> {
                if (onDialogClickListener != null) {
                    onDialogClickListener!!.onDialogClick(this, OK)
                }
            }
            else -> {

            }
        }
    }

    /**
     * Codes passed as btnId. onClick only ever sends OK.
     */
    companion object {
        // 确定
        const val OK = 0x01
        // 取消
        const val CANCEL = 0x02
    }
}
