/*
 * Lets the user set, change or clear a weekly class-count target for one learning type, chosen by
 * the CLASS_TYPE extra. onResume reads the type and an LStudyTargetParamer from the intent, fills
 * the labels and decides whether saving is enabled. Tapping the target box toggles a SinglePicker
 * whose pick is stored in modifyClassCount. Save and clear go through learnPresenter, whose
 * results come back in onSaveLearnTargetCallBack and onClearLearnTargetCallBack. On success those
 * callbacks broadcast LWeekTargetModifyResult.LEARNTARGETACTION and finish; on failure they show
 * an error dialog.
 */
package com.ralbevo.vipmobile.phone.app.business.center.centernew.learn

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity
import com.ralbevo.vipmobile.phone.app.business.oxford.OxfordDialogUtils
import com.ralbevo.vipmobile.phone.app.data.center.LStudyTargetParamer
import com.ralbevo.vipmobile.phone.app.data.center.LWeekTargetModifyResult
import com.ralbevo.vipmobile.phone.app.data.center.LWeekTargetSaveBody
import com.ralbevo.vipmobile.phone.app.ui.proupdialog.CommonDialog
import com.ralbevo.vipmobile.phone.app.ui.widget.picker.widget.SinglePicker
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils
import kotlinx.android.synthetic.main.widget_set_learn_target.*

/**
 * 学习目标中心
 */
class SetLearnTargetActivity : BaseMVPActivity(), ILearnModifyTarget {

    // Intent extra keys that onResume reads: the learning type and the parcelable holding the
    // current and next counts.
    companion object {
        val CLASS_TYPE = "class_type"
        val CLASS_LEARN_TARGET_COUNT = "class_learn_target_count"
    }

    override fun jumpToSetLearnTarget(context: Context?, type: Int, lStudyTargetParamer: LStudyTargetParamer){

    }

    override fun onUpdateUI(learnData: Any?){

    }

    /// 学习类型 1：英语类型 2：数学类型
    var type: Int = 0

    //获取当前学习目标的个数
    var lWeekTargetParamer: LStudyTargetParamer? = null
    //点击picker返回之后的修改后的个数
    var modifyClassCount: Int = 0

    //未设置或未选择时的默认个数
    var defaultClassCount = 5

    // A new picker is built each time the box opens; the reference is kept so disMissPicker can
    // close it on the next tap.
    var picker: SinglePicker<String>? = null

    // Set in onResume with this activity as its view; save and clear go through it, and its
    // results arrive in the callbacks below.
    var learnPresenter: ILearnGoalsPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.widget_set_learn_target)

        val learnComboxBox = findViewById<LinearLayout>(R.id.lly_learn_target_box)
        // The box tag is the open/closed flag: false means the picker is closed.
        // showClassCountList reads it and setLearnTargetComboxStyle flips it.
        learnComboxBox.tag = false
        setListener()
    }

    override fun onResume() {
        super.onResume()
        // The extras are read again on every resume, so every label and the save button state are
        // repainted from the intent each time the screen returns.
        type = intent.getIntExtra(CLASS_TYPE, 0)
        lWeekTargetParamer = intent.getParcelableExtra(CLASS_LEARN_TARGET_COUNT)
        if (lWeekTargetParamer != null) {
            // A nextClassCount of 0 counts as unset and shows defaultClassCount instead: 0 shows
            // 5, and 3 shows 3.
            tv_learn_count.text = String.format(resources.getString(R.string.cap_center_learn_target_class_count), when (lWeekTargetParamer!!.nextClassCount) {
                0 -> {
                    defaultClassCount
                }
                else -> lWeekTargetParamer!!.nextClassCount
            })
        } else {
            tv_learn_count.text = String.format(resources.getString(R.string.cap_center_learn_target_class_count), defaultClassCount)
        }

        //标题上的文字
        var titleStr = resources.getString(R.string.cap_center_learn_set_target)
        // Type 1 and type 2 get their own titles; any other value keeps the generic title.
        if (type == 1) titleStr = getString(R.string.cap_center_learn_set_target_english)
        else if (type == 2) titleStr = getString(R.string.cap_center_learn_set_target_math)
        story_title_bar.setTitleText(titleStr)

        if (lWeekTargetParamer != null) {
            // The current-week row appears only when the current target is valid.
            lly_current_week.visibility = if (lWeekTargetParamer?.isCurrentTargetValid as Boolean) View.VISIBLE else View.GONE
            // Clearing is offered when either the current or the next count is non-zero.
            tv_clear_target.visibility = if (lWeekTargetParamer!!.currentClassCount != 0 || lWeekTargetParamer!!.nextClassCount != 0) View.VISIBLE else View.GONE
            tv_current_target_value.text = String.format(resources.getString(R.string.cap_center_learn_target_class_count), lWeekTargetParamer!!.currentClassCount)
            // When no target exists (both counts 0), save is enabled and styled active. Otherwise
            // it stays disabled until the box is tapped, because showClassCountList re-enables it.
            // Example: current 0 and next 4 gives a disabled button and the modify tip.
            btn_save_target.background = if (lWeekTargetParamer!!.currentClassCount == 0 && lWeekTargetParamer!!.nextClassCount == 0) resources.getDrawable(R.drawable.bg_home_clock_btn)
            else resources.getDrawable(R.drawable.bg_home_sign_in)
            btn_save_target.isEnabled = lWeekTargetParamer!!.currentClassCount == 0 && lWeekTargetParamer!!.nextClassCount == 0
            // With a valid current target, the edit applies to next week, so the heading changes
            // to match.
            tv_week_target.text = if (lWeekTargetParamer?.isCurrentTargetValid as Boolean) getString(R.string.cap_center_learn_next_week_target) else getString(R.string.cap_center_learn_week_target)
            tv_week_tip.text = if (lWeekTargetParamer!!.currentClassCount == 0 && lWeekTargetParamer!!.nextClassCount == 0) resources.getString(R.string.cap_center_learn_set_target_tip)
            else resources.getString(R.string.cap_center_learn_modify_target_tip)
        } else {
            // Without the extra the screen acts as a first-time setup. lly_current_week keeps its
            // layout visibility and the save button keeps its layout state.
            tv_clear_target.visibility = View.GONE
            tv_week_target.text = getString(R.string.cap_center_learn_week_target)
            tv_week_tip.text = resources.getString(R.string.cap_center_learn_set_target_tip)
        }

        // A fresh presenter is created on each resume.
        learnPresenter = LearnGoalsPresenterImpl(this)
    }

    private fun setListener() {
        lly_learn_target_box.setOnClickListener {
            showClassCountList(it)
        }

        btn_save_target.setOnClickListener {
            // Every type except 1 is tracked under the maths label.
            val activityName = if (type == 1) "英语周目标保存" else "数学周目标保存"
            TrackUtils.customTrack(applicationContext, "学习目标", "" + activityName)
            saveLearnTarget()
        }

        tv_clear_target.setOnClickListener {
            val activityName = if (type == 1) "英语周目标清空" else "数学周目标清空"
            TrackUtils.customTrack(applicationContext, "学习目标", "" + activityName)
            clearLearnTargetDialog()
        }
    }

    private fun clearLearnTargetDialog() {
        // Clearing happens only from the confirm callback; dismissing the dialog leaves the target
        // unchanged.
        OxfordDialogUtils.showCommonDialog(this,
                resources.getString(R.string.cap_center_learn_target_clear_title),
                resources.getString(R.string.cap_center_learn_target_clear_content),
                resources.getString(R.string.cap_public_dialog_confirm),"",true, CommonDialog.OnSubmitListener {
            clearLearnTarget()
        })
    }

    private fun clearLearnTarget() {
        learnPresenter?.getClearLearnTargetData(type)
    }

    private fun saveLearnTarget() {
        // The request carries a one-element list holding this screen's type and the chosen count.
        val saveParLis = ArrayList<LWeekTargetSaveBody.InfosBean>()
        val lWeekTarget = LWeekTargetSaveBody.InfosBean()
        // modifyClassCount stays 0 until an item is picked, so saving without picking sends
        // the count shown in the label: the next count, or defaultClassCount (5) when none is set.
        lWeekTarget.targetCount = if (modifyClassCount == 0) (lWeekTargetParamer?.nextClassCount?.takeIf { it != 0 } ?: defaultClassCount) else modifyClassCount
        // type is sent as read from the intent, even when it is 0 because the extra was missing.
        lWeekTarget.type = type
        saveParLis.add(lWeekTarget)
        learnPresenter?.getSaveLearnTargetData(saveParLis)
    }

    /**
     * 展开目标列表
     */
    private fun showClassCountList(v: View) {
        val isCheck = v.tag
        // A tag that is not a Boolean is ignored. Opening or closing the box always enables save,
        // which is how an existing target becomes editable.
        if (isCheck is Boolean) {
            btn_save_target.isEnabled = true
            btn_save_target.background = resources.getDrawable(R.drawable.bg_home_clock_btn)
            // Trace: a tag of false applies the red open style, sets the tag to true and shows the
            // picker. The next tap sees true, restores the grey style, sets the tag to false and
            // dismisses the picker.
            setLearnTargetComboxStyle(isCheck)
            if (!isCheck) showPicker() else disMissPicker()
        }
    }

    /**
     * 展开和隐藏样式改变
     */
    private fun setLearnTargetComboxStyle(isChangeStyle: Boolean) {
        val learnComboxBox = findViewById<LinearLayout>(R.id.lly_learn_target_box)
        learnComboxBox.background = if (isChangeStyle) resources.getDrawable(R.drawable.bg_learn_target_class_combox) else resources.getDrawable(R.drawable.bg_learn_target_class_combox_red)
        tv_learn_count.setTextColor(if (isChangeStyle) Color.parseColor("#666666") else Color.parseColor("#ff4b59"))
        tv_arrow.background = if (isChangeStyle) resources.getDrawable(R.drawable.arrow_down) else resources.getDrawable(R.drawable.arrow_up)
        // The tag stores the opposite of the style just applied, so the next tap reverses it.
        lly_learn_target_box.tag = !isChangeStyle
    }

    /**
     * 展示picker列表
     */
    private fun showPicker() {
        // Items 1 to 10 use the same format string as tv_learn_count, so the label text can match
        // an item exactly for preselection.
        val data: List<String> = (1..10).map {
            return@map String.format(resources.getString(R.string.cap_center_learn_target_class_count), it.toString())
        }

        picker = SinglePicker(this, data)
        picker?.setAnimationStyle(R.style.Animation_CustomPopup)
        picker?.setCanLoop(false)
        picker?.setTextSize(46)
        picker?.setLineVisible(false)

        // Preselects the item equal to the label text. A label outside 1 to 10 matches no item.
        tv_learn_count.text?.toString()?.let { picker?.setSelectedItem(it) }//首次选中当前值
        picker?.setOffset(2)
        picker?.setWheelModeEnable(true)
        picker?.setWeightEnable(true)
        picker?.setWeightWidth(1.0f)
        picker?.setTopLineVisible(false)
        picker?.setCancelTextColor(Color.parseColor("#666666"))
        picker?.setSubmitTextColor(Color.parseColor("#ff4b59"))
        picker?.setCancelTextSize(17)
        picker?.setSubmitTextSize(17)
        picker?.setSelectedTextColor(Color.BLACK)
        picker?.setUnSelectedTextColor(0xFF575757.toInt())

        picker?.setOnItemPickListener {index,item->
            tv_learn_count.text = item
            //去掉课时的取数字
            modifyClassCount = item.substring(0, item.length - 1).toInt()
            TraceLog.i(modifyClassCount.toString())
            // A pick or a cancel returns the box to its closed style and resets the tag to false,
            // so the next tap reopens the picker.
            setLearnTargetComboxStyle(true)
        }
        picker?.setOnItemCancelListener { setLearnTargetComboxStyle(true) }
        picker?.show()
    }

    private fun disMissPicker() {
        picker?.dismiss()
    }

    /**
     * 和MVP结合数据回调
     */
    override fun showLoading(isCancel: Boolean) {
        // Loading-dialog handling is passed to the base activity helpers.
        showLoadingDialog(isCancel)
    }

    override fun hideLoading() {
        dismissLoadingDialog()
    }

    override fun onSaveLearnTargetCallBack(learnTargetResult: LWeekTargetModifyResult?) {
        // A valid current target means this save was a modification, so the success title, failure
        // text and body switch to the modify wording; otherwise the set wording is used.
        val titleSuccessMsg = if (lWeekTargetParamer != null) {
            if (lWeekTargetParamer?.isCurrentTargetValid as Boolean) resources.getString(R.string.cap_center_learn_target_dialog_title_modify_success) else resources.getString(R.string.cap_center_learn_target_dialog_title_set_success)
        } else resources.getString(R.string.cap_center_learn_target_dialog_title_set_success)
        val failedMsg = if (lWeekTargetParamer != null) {
            if (lWeekTargetParamer?.isCurrentTargetValid as Boolean) resources.getString(R.string.cap_center_learn_target_modify_failed_content) else resources.getString(R.string.cap_center_learn_target_set_failed_content)
        } else resources.getString(R.string.cap_center_learn_target_set_failed_content)
        if (learnTargetResult?.isData() as Boolean) {
            // Takes the English or Maths value from the result's detail data, according to type,
            // and formats it as a date with getMMddstr. It stays null if that field is missing.
            var timeTarget: String? = if (type == 1) learnTargetResult?.getDetailData()?.English?.toLong()?.let { CalendarUtils.getMMddstr(it) } else learnTargetResult?.getDetailData()?.Maths?.toLong()?.let { CalendarUtils.getMMddstr(it) }
            val contentMsg = if (lWeekTargetParamer != null) {
                if (lWeekTargetParamer?.isCurrentTargetValid as Boolean) String.format(resources.getString(R.string.cap_center_modify_learn_target_msg), timeTarget) else String.format(resources.getString(R.string.cap_center_set_learn_target_msg), timeTarget)
            } else String.format(resources.getString(R.string.cap_center_set_learn_target_msg), timeTarget)
            OxfordDialogUtils.showCommonDialog(this,
                    titleSuccessMsg,
                    contentMsg,
                    resources.getString(R.string.cap_lessons_know),"",false, CommonDialog.OnSubmitListener {
                // The broadcast is sent and the screen closed only after the user acknowledges the
                // success dialog.
                val intent = Intent(LWeekTargetModifyResult.LEARNTARGETACTION)
                sendBroadcast(intent)
                finish()
            })
        } else {
            OxfordDialogUtils.showCommonDialog(this,
                    resources.getString(R.string.cap_public_dialog_title),
                    failedMsg,
                    resources.getString(R.string.cap_public_dialog_confirm),"",false, null)
        }
    }

    override fun onClearLearnTargetCallBack(learnTargetResult: LWeekTargetModifyResult?) {
        // A successful clear broadcasts and closes right away, with no success dialog.
        if (learnTargetResult?.isData() as Boolean) {
            val intent = Intent(LWeekTargetModifyResult.LEARNTARGETACTION)
            sendBroadcast(intent)
            finish()
        } else {
            OxfordDialogUtils.showCommonDialog(this,
                    resources.getString(R.string.cap_public_dialog_title),
                    resources.getString(R.string.cap_center_learn_target_clear_failed_content),
                    resources.getString(R.string.cap_public_dialog_confirm),"",false, null)
        }
    }

    override fun onFail(status: Entry.Status?) {

    }
}
