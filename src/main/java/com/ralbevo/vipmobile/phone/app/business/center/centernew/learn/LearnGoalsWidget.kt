/*
 * Shows one weekly learning-goal card per subject (English, then Maths), and only when the client
 * status is 1. initUI has the presenter fetch data, and the result arrives through onUpdateUI.
 * learnTarget then inflates one card per subject and tags each card with its LWeekTarget.
 * showLearnTargetOfStatus reads each tag and picks one of three sections: the current-week target,
 * a next-week-only target, or a set-goal guide. Each section stores an LStudyTargetParamer as its
 * view tag, and the click handlers pass it to jumpToSetLearnTarget, which records a tracking event
 * and opens the goal-setting screen. Type 1 gets English text and colours, and any other type gets
 * Maths styling.
 */
package com.ralbevo.vipmobile.phone.app.business.center.centernew.learn

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool
import com.ralbevo.vipmobile.phone.app.data.center.LStudyTargetParamer
import com.ralbevo.vipmobile.phone.app.data.center.LWeekTarget
import com.ralbevo.vipmobile.phone.app.data.center.LWeekTargetInfo
import com.ralbevo.vipmobile.phone.app.data.center.LWeekTargetType
import com.ralbevo.vipmobile.phone.app.data.center.LearnGoalsData
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils

/**
 * The children are the inflated subject cards. The widget stays GONE until onUpdateUI receives
 * data with at least one subject.
 */
class LearnGoalsWidget : LinearLayout, ILearnGoalsView {

    /**
     * Created on the first successful initUI with this view and kept afterwards, so onRefresh
     * reuses the same presenter.
     */
    var learnPresenter: ILearnGoalsPresenter? = null
    /**
     * Replaced with a fresh instance for every card in showLearnTargetOfStatus. Because each
     * section stores the instance as a tag, a card's click handler still reads its own object
     * after this field moves on to the next card.
     */
    var lWeekTargetParamer: LStudyTargetParamer? = null

    constructor(context: Context) : super(context) {
        initUI()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initUI()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int?) : super(context, attrs, defStyleAttr!!) {
        initUI()
    }

    /**
     * Removes the old cards and hides the widget before reloading, so earlier cards are not kept
     * and nothing shows until new data arrives.
     */
    fun onRefresh() {
        removeAllViews()
        visibility = View.GONE
        initUI()
    }

    private fun initUI() {
        // For any status other than 1, the widget stays hidden and no data is requested.
        if (TutorUtils.getClientStatus() == 1) {
            if (learnPresenter == null)
                learnPresenter = LearnGoalsPresenterImpl(this)
            learnPresenter?.getLearnGoalsData()
        }
        else {
            visibility = View.GONE
        }
    }

    override fun onUpdateUI(learnData: Any?) {
        if (learnData is LearnGoalsData) {
            // The widget is hidden when neither subject is present, and also when the payload is
            // null or not LearnGoalsData.
            if (learnData.Data != null && (learnData.Data?.English != null || learnData.Data?.Maths != null)) {
                learnTarget(learnData.Data)
                visibility = View.VISIBLE
                // Every time usable data arrives, the whole widget fades in from alpha 0 to 1 over
                // 500 ms with an accelerating curve.
                val animatorSet = AnimatorSet()
                val alpha = ObjectAnimator.ofFloat(this,"alpha",0f,1f)
                animatorSet.playTogether(alpha)
                animatorSet.setDuration(500)
                animatorSet.setInterpolator(AccelerateInterpolator())
                animatorSet.start()
            }
            else {
                visibility = View.GONE
            }
        }
        else {
            visibility = View.GONE
        }
    }

    override fun onFail(status: Entry.Status?) {

    }

    private fun learnTarget(learnData: LWeekTargetType?) {
        // English is added before Maths, so the English card always comes first in the layout.
        val learnLis = kotlin.collections.ArrayList<LWeekTarget>()
        if (learnData?.English != null && learnData.English is LWeekTarget) {
            // Marks the subject on the data object itself: 1 for English, 2 for Maths.
            learnData.English?.status = 1
            learnLis.add(learnData.English as LWeekTarget)
        }
        if (learnData?.Maths != null && learnData.Maths is LWeekTarget) {
            learnData.Maths?.status = 2
            learnLis.add(learnData.Maths as LWeekTarget)
        }

        if (learnLis.size > 0) {
            learnLis.forEach {

                inFlateView(it)
            }
        }

        //获取所有学习目标View
        inFullContentView()
    }

    private fun inFlateView(learnObj: LWeekTarget) {
        val learnView = View.inflate(context, R.layout.learn_goals_widget, null)
        // The tag carries the subject's data to showLearnTargetOfStatus, which reads it back from
        // the view instead of from a separate list.
        learnView.tag = learnObj
        addView(learnView)
    }

    private fun inFullContentView() {
        // Covers every child in the layout at this point. With no children, the range 0..-1 is
        // empty and nothing happens.
        val childList = (0..childCount - 1).toList().map { getChildAt(it) }
        childList.forEach {
            showLearnTargetOfStatus(it)
        }
    }

    /**
     * Example: a current target with Status 0 plus a next-week target gives the active section
     * with a next-week row. No current target but a next-week target gives the pending section. A
     * recommended target runs last, so its guide section is the one left visible.
     */
    private fun showLearnTargetOfStatus(childView: View) {
        val property = childView.tag
        var isHaveUnCurrentTime: Boolean = false
        if (property is LWeekTarget) {
            // A new parameter object per card, which the section methods fill in below.
            lWeekTargetParamer = LStudyTargetParamer()
            //包括本周目标和下周目标
            if (property.CurrentWeekTarget != null) {
                // A current target whose Status is anything other than 0 shows no current section.
                if (property.CurrentWeekTarget?.Status == 0) {
                    isHaveUnCurrentTime = true
                    //展示学习目标带有数据
                    learnTargetEffect(property.CurrentWeekTarget as LWeekTargetInfo, childView)
                }
            }
            if (property.NextWeekTarget != null) {
                // This branch depends on learnTargetEffect having already tagged
                // learn_goals_effect on the same card.
                if (isHaveUnCurrentTime) {
                    //下周目标存在
                    learnTargetUnEffectNextWeek(property.NextWeekTarget as LWeekTargetInfo, childView)
                }
                else {
                    //本周目标未设置但下周目标存在
                    learnTargetUnEffect(property.NextWeekTarget as LWeekTargetInfo, childView)
                }
            }
            if (property.RecommandWeekTarget != null) {
                //具体学情中拿不到目标
                //展示学习目标引导
                unLearnTarget(property.RecommandWeekTarget as LWeekTargetInfo, childView)
            }
        }
    }

    /**
     * Used when only a recommendation exists. It shows the guide, hides both target sections, and
     * tints the prompt by subject.
     */
    private fun unLearnTarget(recommandTarget: LWeekTargetInfo, childView: View) {
        //未设置学习目标引导
        childView.findViewById<View>(R.id.learn_set_goals).visibility = View.VISIBLE
        //设置过学习目标且学期内
        childView.findViewById<View>(R.id.learn_goals_effect).visibility = View.GONE
        //设置过学习目标但学期外
        childView.findViewById<View>(R.id.learn_goals_uneffect).visibility = View.GONE

        //展示学习目标具体学情
        setLearnTargetClass(recommandTarget, childView)

        //展示Tip
        val tip = if (recommandTarget.Type == 1) resources.getString(R.string.cap_center_learn_no_target_english_tip) else resources.getString(R.string.cap_center_learn_no_target_math_tip)
        (childView.findViewById(R.id.tv_learn_tip) as TextView).text = tip

        val color = if (recommandTarget.Type == 1) {
            resources.getColor(R.color.ralbevo_main_color)
        } else {
            resources.getColor(R.color.center_learn_target_math)
        }
        (childView.findViewById(R.id.tv_set_goals) as TextView).setTextColor(color)
        // There is no target to edit, so both counts are 0 and the current target is marked
        // invalid.
        lWeekTargetParamer?.currentClassCount = 0
        lWeekTargetParamer?.isCurrentTargetValid = false
        lWeekTargetParamer?.nextClassCount = 0

        childView.findViewById<View>(R.id.learn_set_goals).tag = lWeekTargetParamer

        (childView.findViewById(R.id.tv_set_goals) as TextView).setOnClickListener {
            // The tag is read when the click happens, not when the listener is attached.
            jumpToSetLearnTarget(context, recommandTarget.Type, childView.findViewById<View>(R.id.learn_set_goals).tag as LStudyTargetParamer)
        }
    }

    private fun learnTargetUnEffectNextWeek(learn: LWeekTargetInfo, childView: View) {

        //预约下周目标具体数字
        childView.findViewById<View>(R.id.lly_next_week_target).visibility = View.VISIBLE
        // setMargins takes pixels. This 9 px left margin replaces the 175 px that
        // setLearnTargetStatusTip set earlier in the same pass.
        val relProgress = childView.findViewById<View>(R.id.relay_progress).layoutParams
        ((relProgress) as LinearLayout.LayoutParams).setMargins(9, 0, 0, 0)

        val classCount = resources.getString(R.string.cap_center_learn_target_class_count)
        // Fills TargetCount into the localized class-count format string.
        val classRelission = String.format(classCount, learn.TargetCount)
        (childView.findViewById(R.id.tv_goals_class_count) as TextView).text = classRelission

        // Updates the same parameter object that the active section's edit click passes on, so the
        // next-week count reaches the goal-setting screen.
        if(childView.findViewById<View>(R.id.learn_goals_effect).tag != null && childView.findViewById<View>(R.id.learn_goals_effect).tag is LStudyTargetParamer) {
            (childView.findViewById<View>(R.id.learn_goals_effect).tag as LStudyTargetParamer).nextClassCount = learn.TargetCount
        }

    }

    /**
     * Shows the active current-week section with progress, the subject's edit icon and a status
     * tip, then tags it with the edit parameters.
     */
    private fun learnTargetEffect(learn: LWeekTargetInfo, childView: View) {
        //有目标
        childView.findViewById<View>(R.id.learn_goals_effect).visibility = View.VISIBLE
        childView.findViewById<View>(R.id.learn_set_goals).visibility = View.GONE
        childView.findViewById<View>(R.id.learn_goals_uneffect).visibility = View.GONE

        //目标具体学情
        setLearnTargetClass(learn, childView)
        // Example: BookRecordCount 3 and TargetCount 5 show "3/5" and a progress bar with max 5
        // and progress 3.
        val targetCount = learn.TargetCount
        val recordCount = learn.BookRecordCount
        (childView.findViewById(R.id.tv_goals_value) as TextView).text = "$recordCount/$targetCount"
        val progressDrawable = if (learn.Type == 1) {
            resources.getDrawable(R.drawable.layer_list_progress_red_drawable)
        }
        else {
            resources.getDrawable(R.drawable.layer_list_progress_blue_drawable)
        }
        (childView.findViewById(R.id.pb_goals) as ProgressBar).progressDrawable = progressDrawable
        (childView.findViewById(R.id.pb_goals) as ProgressBar).max = targetCount
        (childView.findViewById(R.id.pb_goals) as ProgressBar).progress = recordCount
        //目标状态
        //修改按钮样式
        val modifyIcon: Int
        if (learn.Type == 1) {
            modifyIcon = R.drawable.edit_english
        }
        else {
            modifyIcon = R.drawable.edit_math
        }
        (childView.findViewById(R.id.iv_modify_goals_w) as ImageView).setImageResource(modifyIcon)
        setLearnTargetStatusTip(learn.Type, recordCount, targetCount, childView)

        //修改目标使用参数
        lWeekTargetParamer?.currentClassCount = learn.TargetCount
        // The current target is editable. nextClassCount stays 0 unless
        // learnTargetUnEffectNextWeek fills it in afterwards.
        lWeekTargetParamer?.isCurrentTargetValid = true
        lWeekTargetParamer?.nextClassCount = 0
        childView.findViewById<View>(R.id.learn_goals_effect).tag = lWeekTargetParamer

        //修改目标事件
        (childView.findViewById(R.id.iv_modify_goals_w) as ImageView).setOnClickListener {
            jumpToSetLearnTarget(context, learn.Type, childView.findViewById<View>(R.id.learn_goals_effect).tag as LStudyTargetParamer)
        }
    }

    /**
     * Shows the pending section for a target that exists only for next week, with its class count
     * and the date it starts.
     */
    private fun learnTargetUnEffect(learn: LWeekTargetInfo, childView: View) {
        childView.findViewById<View>(R.id.learn_goals_uneffect).visibility = View.VISIBLE
        //具体学情
        childView.findViewById<View>(R.id.learn_goals_effect).visibility = View.GONE
        //预约下周按钮
        childView.findViewById<View>(R.id.learn_set_goals).visibility = View.GONE

        setLearnTargetClass(learn, childView)

        val classCount = resources.getString(R.string.cap_center_learn_target_class_count)
        val classRelission = String.format(classCount, learn.TargetCount)
        (childView.findViewById(R.id.tv_class_count) as TextView).text = classRelission

        // learn.Time is passed as a Long to be formatted as month and day.
        val learnTargetTime = CalendarUtils.getMMddstr(learn.Time.toLong())
        val targetTime = resources.getString(R.string.cap_center_learn_target_time)
        val realTime = String.format(targetTime, learnTargetTime)
        (childView.findViewById(R.id.tv_goals_effect_time) as TextView).text = realTime

        //修改按钮样式
        val modifyIcon: Int
        if (learn.Type == 1) {
            modifyIcon = R.drawable.edit_english
        }
        else {
            modifyIcon = R.drawable.edit_math
        }
        (childView.findViewById(R.id.iv_modify_goals) as ImageView).setImageResource(modifyIcon)

        //修改目标使用参数
        lWeekTargetParamer?.currentClassCount = 0
        lWeekTargetParamer?.isCurrentTargetValid = false
        lWeekTargetParamer?.nextClassCount = learn.TargetCount

        childView.findViewById<View>(R.id.learn_goals_uneffect).tag = lWeekTargetParamer
        (childView.findViewById(R.id.iv_modify_goals) as ImageView).setOnClickListener {
            jumpToSetLearnTarget(context, learn.Type, childView.findViewById<View>(R.id.learn_goals_uneffect).tag as LStudyTargetParamer)
        }
    }

    override fun jumpToSetLearnTarget(context: Context?, type: Int,
                                      lStudyTargetParamer: LStudyTargetParamer) {
        // The tracking event is recorded before the screen is opened, on every edit or set tap.
        setTruckData(type)
        ActivityJumpProxy.showSetLearnTarget(context, type, lStudyTargetParamer)
    }

    private fun setLearnTargetClass(learn: LWeekTargetInfo, childView: View) {

        val classType = if (learn.Type == 1) {
            resources.getString(R.string.cap_center_learn_english_class)
        }
        else {
            resources.getString(R.string.cap_center_learn_math_class)
        }
        (childView.findViewById(R.id.tv_class_type) as TextView).text = classType

        (childView.findViewById(R.id.tv_level) as TextView).visibility = if (SessionUtils.isOxfordOrSingleContract()) View.GONE else View.VISIBLE

        // English shows the user's level in the personal_level format, while Maths shows the Grade
        // sent in the data.
        val classLevel = if (learn.Type == 1) {
            val level = UserInfoTool.getLevel().toString()
            val cycle = resources.getString(R.string.personal_level)
            String.format(cycle, level)
        }
        else {
            learn.Grade
        }
        (childView.findViewById(R.id.tv_level) as TextView).text = classLevel

        // This runs after every card has been inflated, so childCount is the full total. When both
        // subjects are present, the Maths card gets a 66 px top margin below the English card.
        if (childCount > 1 && learn.Type == 2) {
            val MarginParams = childView.layoutParams
            (MarginParams as LinearLayout.LayoutParams).setMargins(0, 66, 0, 0)
        }
    }

    private fun setLearnTargetStatusTip(type: Int?, recordCount: Int, targetCount: Int, childView: View) {
        (childView.findViewById(R.id.tv_target_progress_tip) as TextView).setTextColor(if (type == null || type != 1) Color.parseColor("#00a0ec") else Color.parseColor("#ff4b59"))

        childView.findViewById<View>(R.id.lly_tip).background = if (type == null || type != 1) resources.getDrawable(R.drawable.bg_learn_target_tip_math) else resources.getDrawable(R.drawable.bg_learn_target_tip_english)

        //蓝色课程箭头
        (childView.findViewById(R.id.iv_arrow_target) as ImageView).setImageResource(if (type == null || type != 1) R.drawable.blue_bubble else R.drawable.pink_bubble)

        //目标学习进度
        childView.findViewById<View>(R.id.relay_progress).visibility = View.VISIBLE
        // The 175 px left margin is in pixels, and a next-week row can later replace it.
        val relProgress = childView.findViewById<View>(R.id.relay_progress).layoutParams
        ((relProgress) as LinearLayout.LayoutParams).setMargins(175, 0, 0, 0)


        //完成图标
        childView.findViewById<View>(R.id.iv_finish_icon).visibility = View.GONE

        // Example with a target of 5: a record of 0 shows not-started, 1 to 4 shows in-progress,
        // and 5 or more shows finished with the icon. A target of 0 always shows not-started.
        if (targetCount == 0) {
            //未开始
            (childView.findViewById(R.id.tv_target_progress_tip) as TextView).text = resources.getString(R.string.cap_center_learn_target_progress_tip_unbegin)
        }
        else if (1 <= recordCount && targetCount - 1 >= recordCount) {
            (childView.findViewById(R.id.tv_target_progress_tip) as TextView).text = resources.getString(R.string.cap_center_learn_target_progress_tip_ing)
        }
        else if (recordCount >= targetCount) {
            (childView.findViewById(R.id.tv_target_progress_tip) as TextView).text = resources.getString(R.string.cap_center_learn_target_progress_tip_finish)
            //设置完成图标
            setFinishIcons(type, childView)
        }
        else {
            //未开始
            (childView.findViewById(R.id.tv_target_progress_tip) as TextView).text = resources.getString(R.string.cap_center_learn_target_progress_tip_unbegin)
        }
    }

    /**
     * Shows the completion icon in the subject's style: English for type 1, Maths otherwise.
     */
    private fun setFinishIcons(type: Int?, childView: View) {
        childView.findViewById<View>(R.id.iv_finish_icon).visibility = View.VISIBLE
        val finishIcon = if (type == null || type != 1) R.drawable.finish_math else R.drawable.finish_english
        (childView.findViewById(R.id.iv_finish_icon) as ImageView).setImageResource(finishIcon)
    }

    private fun setTruckData(type: Int?) {
        // A null or non-1 type is tracked under the Maths label.
        val typeDesc = if (type == null || type != 1) "数学周目标设置" else "英语周目标设置"
        TrackUtils.customTrack(context.applicationContext, "学习目标", "" + typeDesc)
    }

}
