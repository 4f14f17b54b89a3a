/*
 * Shows booked lessons as swipeable pages of a ViewPager, with a CircleIndicator tracking the
 * current page. onUpdateGallery copies the incoming items into bookLessonItemDataList, then either
 * builds the inner adapter once and attaches it to the pager and indicator, or just notifies both
 * of the change. For each page the adapter inflates the layout and calls the OnBindView callback:
 * onInitView stores the page's child views in the manager's shared fields, and onBindData fills
 * those same fields, so the two must run back to back for one page. Button clicks go to btnClick
 * and page clicks go to jumpToCourseDetail, both reading the item at the bound position.
 */
package com.ralbevo.vipmobile.phone.app.business.home.banner

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.BaseActivity
import com.ralbevo.vipmobile.phone.app.business.lessons.LessonUtils
import com.ralbevo.vipmobile.phone.app.business.lessons.booked.BookLessonItemData
import com.ralbevo.vipmobile.phone.app.data.BookedCourseData
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy
import com.ralbevo.vipmobile.phone.app.ui.widget.CircleIndicator
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils
import com.ralbevo.vipmobile.phone.app.utils.ImageUtils
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils

class BookBannerManager(var galleryView: ViewPager, var context: Context, var circleIndicator:CircleIndicator) {

    /**
     * Created on the first onUpdateGallery call and reused afterwards; its being null is what
     * tells that method the pager is not set up yet.
     */
    private var cusLayoutAdapter: CusBookCourseLayoutPagerAdapter? = null

    /**
     * The manager's own copy of the shown items; every callback indexes it by page position.
     */
    val bookLessonItemDataList = ArrayList<BookLessonItemData>()

    init {
        bookLessonItemDataList.clear()
    }

    /**
     * These view fields hold the views of whichever page was inflated last; each instantiateItem
     * overwrites them just before binding that page.
     */
    internal var tv_review_time: TextView? = null

    internal var tv_course_name: TextView? = null

    internal var tv_type: TextView? = null

    internal var tv_course_description: TextView? = null

    internal var tv_teacher_name: TextView? = null

    internal var tv_score: TextView? = null

    internal var iv_teacher_icon: SimpleDraweeView? = null

    internal var btn_lesson: Button? = null

    internal var btn_action: Button? = null

    internal var btn_lesson2: Button? = null

    internal var teacher_relay: RelativeLayout? = null

    fun onUpdateGallery(bookLessonItemDatas: List<BookLessonItemData>) {
         // The cast requires the caller to pass an ArrayList; the contents are copied, so later
         // changes to the caller's list are not seen.
         this.setBookedNeedCourseData(bookLessonItemDatas as ArrayList<BookLessonItemData>)
        if (null == cusLayoutAdapter) {
            cusLayoutAdapter = CusBookCourseLayoutPagerAdapter(R.layout.home_lessons_class)

            cusLayoutAdapter?.setAction(object : OnBindView {

                // The three buttons use a safe cast and stay null if the layout lacks them, which
                // the bind code tolerates through its ?. calls.
                override fun onInitView(view: View, position: Int) {
                    tv_review_time = view.findViewById(R.id.tv_review_time) as TextView
                    tv_course_name = view.findViewById(R.id.tv_course_name) as TextView
                    tv_type = view.findViewById(R.id.tv_type) as TextView
                    tv_course_description = view.findViewById(R.id.tv_course_description) as TextView
                    tv_teacher_name = view.findViewById(R.id.tv_teacher_name) as TextView
                    tv_score = view.findViewById(R.id.tv_score) as TextView
                    iv_teacher_icon = view.findViewById(R.id.iv_teacher_icon) as SimpleDraweeView
                    btn_lesson = view.findViewById(R.id.btn_lesson) as? Button
                    btn_action = view.findViewById(R.id.btn_action) as? Button
                    btn_lesson2 = view.findViewById(R.id.btn_lesson2) as? Button
                    teacher_relay = view.findViewById(R.id.teacher_relay) as RelativeLayout
                    // 课程详情页
                    view.setOnClickListener { jumpToCourseDetail(position) }
                }

                override fun onBindData(view: View, position: Int) {

                    val item = bookLessonItemDataList[position]
                    // Each item's object must be a BookedCourseData.Data, or this cast throws.
                    val bookedCourseData = item.`object` as BookedCourseData.Data
                    val action = item.action

                    tv_type?.setText(if (SessionUtils.isMathCourse(bookedCourseData.sessionType)) R.string.cp_home_lessons_math_type else R.string.cap_home_lessons_en_type)
                    tv_type?.visibility = View.VISIBLE
                    tv_review_time?.setText(LessonUtils.getMMddHHmmstr(context, bookedCourseData.startTime, bookedCourseData.endTime))


                    val typeAndLevel = LessonUtils.getSessionTypeName(bookedCourseData.sessionType)
                    tv_course_name?.setText(typeAndLevel)
                    tv_course_description?.setText(if (TextUtils.isEmpty(bookedCourseData.titleLocal)) context.resources.getString(R.string.cap_home_lessons_no_them) else bookedCourseData.titleLocal)

                    // An empty local title shows the placeholder text in the tip color; otherwise
                    // the title is shown in the normal color.
                    tv_course_description?.setTextColor(if (TextUtils.isEmpty(bookedCourseData.titleLocal)) context.resources
                            .getColor(R.color.txt_login_tip_color) else context.resources.getColor(R.color.txt_login_color))


                    // Teacher name and picture are hidden together when the consultant name is
                    // empty.
                    tv_teacher_name?.setVisibility(if (TextUtils.isEmpty(bookedCourseData.consultantName))
                        View.GONE
                    else
                        View.VISIBLE)

                    iv_teacher_icon?.setVisibility(if (TextUtils.isEmpty(bookedCourseData.consultantName))
                        View.GONE
                    else
                        View.VISIBLE)

                    tv_teacher_name?.setText(bookedCourseData.consultantName)
                    ImageUtils.loadImageView(iv_teacher_icon, bookedCourseData.consultantImg)

                    btn_lesson2?.setVisibility(View.GONE)


                    // action is a bit mask, and `and` binds tighter than `>`, so each test is
                    // (action and bit) > 0. For action 0x12 (18), 18 and 0x10 = 16 and 18 and 2 =
                    // 2, so the preview button and the video button both show.
                    if (action and 0x10 > 0 && action and 2 > 0) {
                        btn_lesson?.setVisibility(View.VISIBLE)
                        btn_lesson?.setText(LessonUtils.getString(context, R.string.cap_lessons_preview_course_home))
                        btn_action?.setVisibility(View.VISIBLE)
                        btn_action?.background = context.resources.getDrawable(R.drawable.video)

                        btn_lesson?.setOnClickListener { btnClick(position, 2) }
                        btn_action?.setOnClickListener { btnClick(position, 0x10) }

                    } else {

                        btn_action?.setVisibility(View.GONE)
                        // Bit 1 is checked before bits 2 and 8: action 0x11 (17) fails the test
                        // above since 17 and 2 = 0, then 17 and 1 = 1 shows the enter-class
                        // button.
                        if (action and 1 > 0) {
                            btn_lesson?.setVisibility(View.VISIBLE)
                            btn_lesson?.setText(LessonUtils.getString(context, R.string.cap_lessons_enter_into_class))

                            btn_lesson?.setOnClickListener { btnClick(position, 1) }
                        } else if (action and 2 > 0 || action and 8 > 0) {
                            // Bit 8 alone also shows the preview button, and its click passes 2 so
                            // that btnClick opens the preview.
                            btn_lesson?.setVisibility(View.VISIBLE)
                            btn_lesson?.setText(LessonUtils.getString(context, R.string.cap_lessons_preview_course_home))
                            btn_lesson?.setOnClickListener { btnClick(position, 2) }

                        } else {
                            btn_lesson?.setVisibility(View.GONE)
                            btn_action?.setVisibility(View.GONE)
                            btn_lesson2?.setVisibility(View.GONE)
                            // Only in this no-button case is the teacher block's visibility set;
                            // the other branches leave it as the layout defines it.
                            teacher_relay?.setVisibility(if (TextUtils.isEmpty(bookedCourseData.consultantName)) View.GONE else View.VISIBLE)
                        }
                    }
                }

            })

            // First call only: the pager gets the adapter before the indicator is linked to the
            // pager.
            galleryView.adapter = cusLayoutAdapter
            circleIndicator.setViewPager(galleryView);
        } else {
            // Later calls reuse the adapter, and because getItemPosition returns POSITION_NONE,
            // notifying makes the pager rebuild every page from the new list.
            cusLayoutAdapter?.notifyDataSetChanged()
            circleIndicator.getDataSetObserver()!!.onChanged()
        }

    }



    interface OnBindView {
        fun onInitView(view: View, position: Int)
        fun onBindData(view: View, position: Int)
    }

    /**
     * Builds each page from the one layout id and hands it to the OnBindView set through
     * setAction; each page's key object is the inflated view itself.
     */
    inner class CusBookCourseLayoutPagerAdapter(var releaselayoutID: Int) : PagerAdapter() {

        private var action: OnBindView? = null


        fun setAction(action: OnBindView) {
            this.action = action
        }


        val dataCount: Int
            get() = if (bookLessonItemDataList == null) {
                0
            } else bookLessonItemDataList.size

        /**
         * Reports at least one page: an empty list still gives 1, otherwise the count is the list
         * size.
         */
        override fun getCount(): Int {
            var count = 1
            if (bookLessonItemDataList != null) {
                if (bookLessonItemDataList!!.size > 0) {
                    count = bookLessonItemDataList!!.size
                }
            }
            return count
        }


        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }


        /**
         * POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys and
         * re-creates all pages instead of keeping old bindings.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }


        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Since count equals the list size when items exist, p equals position for every valid
            // page; for example, position 2 of 3 gives 2.
            val p = position % count
            val view = View.inflate(context, releaselayoutID, null)
            if (action != null) {
                // Init must come before bind, because bind writes through the fields that
                // onInitView has just set.
                action!!.onInitView(view, p)
                action!!.onBindData(view, p)
            }
            container.addView(view, 0);
            return view
        }


        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The page key is the view itself, so removing it from the container drops the page.
            container.removeView(`object` as View)
        }
    }


    /**
     * Bits are checked in the order 1, 2, 0x10, and the first set bit picks the action; the bind
     * code passes a single bit, so one branch runs. Each branch records a home-page tracking event
     * before navigating.
     */
    fun btnClick(position: Int, action: Int) {
        val item = bookLessonItemDataList[position]
        val bookedCourseData = item.`object` as BookedCourseData.Data

        if (action and 1 > 0) {
            // 进入课堂
            TrackUtils.customTrack(context.applicationContext, "首页", "即将开课-旁听")
            LessonUtils.enterRoom(context, bookedCourseData)

        } else if (action and 2 > 0) {
            // 预习
            TrackUtils.customTrack(context.applicationContext, "首页", "即将开课-预习")
            LessonUtils.previewPage(context, 0, bookedCourseData)

        } else if (action and 0x10 > 0) {
            // 看录像
            TrackUtils.customTrack(context.applicationContext, "首页", "即将开课-看录像")
            // The video start time is formatted to hours and minutes before it is passed to the
            // recorded-session screen.
            val time = CalendarUtils.getHHmmDateFormat(bookedCourseData.videoStartTime)
            ActivityJumpProxy.jumpToSessionRoomRecorded(context, bookedCourseData.videoFileName, bookedCourseData.materialSn, time)
        }
    }


    /**
     * Items without a video file open the course introduction; those with one open the detail
     * screen by session id, which requires context to be a BaseActivity.
     */
    fun jumpToCourseDetail(position: Int) {
        val item = bookLessonItemDataList[position]
        val bookedCourseData = item.`object` as BookedCourseData.Data
        if (TextUtils.isEmpty(bookedCourseData.videoFileName)) {
            ActivityJumpProxy.showCourseIntroduction(context, bookedCourseData)
        } else {
            ActivityJumpProxy.showCourseDetailActivityV2(context as BaseActivity, bookedCourseData.sessionSn)
        }
    }

    /**
     * The contents are replaced in place rather than the list reference, so the adapter keeps
     * reading the same list object.
     */
    private fun setBookedNeedCourseData(bookLessonItemDatas: ArrayList<BookLessonItemData>) {
        bookLessonItemDataList.clear()
        bookLessonItemDataList.addAll(bookLessonItemDatas)
    }
}
