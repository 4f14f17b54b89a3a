/*
 * Shows the user's booked lessons for the next 30 days in a pull-to-refresh list, grouped under
 * section titles, and lets the user enter, preview, reschedule or cancel each one. refresh()
 * either shows a status panel or asks BookedLessonModel for data. onResponse rebuilds the flat
 * item list that BookedLessonAdapter shares, then asks the model for the first lesson's Tmplus
 * status before posting UPDATE_UI to a main-thread handler. A REFRESH_LOOPTIME_ID message re-runs
 * refresh every 15 s until onPause or cancelRequest removes it, and onDestory drops the handler.
 * Cancel and reschedule go through dialogs, and their results come back through onCancel,
 * onMathCancel and onChangeSuccess, which refresh when the result reports success.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons.booked;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.business.home.OrderLessonFragment;
import com.ralbevo.vipmobile.phone.app.business.lessons.BaseLessonView;
import com.ralbevo.vipmobile.phone.app.business.lessons.LessonUtils;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.business.oxford.OxfordDialogUtils;
import com.ralbevo.vipmobile.phone.app.business.sessionroom.SessionRoomControl;
import com.ralbevo.vipmobile.phone.app.data.BookedCourseData;
import com.ralbevo.vipmobile.phone.app.data.CancelCourseData;
import com.ralbevo.vipmobile.phone.app.data.CancelCourseSerializeData;
import com.ralbevo.vipmobile.phone.app.data.math.MathCancelData;
import com.ralbevo.vipmobile.phone.app.manager.business.OxfordDateManager;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.ralbevo.vipmobile.phone.app.ui.activity.MainActivity;
import com.ralbevo.vipmobile.phone.app.ui.proupdialog.CommonDialog;
import com.ralbevo.vipmobile.phone.app.ui.widget.NoBugLinearLayoutManager;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.JrPhoneDialog;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Receives booking, cancel, math-cancel and error results from BookedLessonModel, and reschedule
 * success from OxfordDateManager.
 */
public class BookLessonView extends BaseLessonView implements BookedLessonModel.OnRequestBack,
        OxfordDateManager.ChangeResult {

    /**
     * 刷新列表间隔 15s.
     */
    public static final long REFRESH_LOOPTIME = 15 * 1000;
    /**
     * Message ids read by mainHandler's switch on msg.what, so they must stay distinct.
     */
    public static final int REFRESH_LOOPTIME_ID = 1;
    public static final int UPDATE_UI = 2;

    /**
     * Created only in initView and set to null on detach; after that, refreshListData logs and
     * returns, and cancelRequest skips the cancel.
     */
    private BookedLessonModel bookedLessonModel = null;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout ll_lessons_review_course_no_signal,
            ll_lessons_review_empty, ll_lessons_un_period;
    private ImageView iv_no_lessons;
    private TextView tv_empty_review, tv_review_lessons_book,
            tv_lesson_introduce_text, tv_lessons_contact_service;
    private BookedLessonAdapter bookedLessonAdapter;
    private BookedCourseData bookedCourseData = null;
    /**
     * Flat rows of title and course items; the same instance is handed to BookedLessonAdapter, so
     * it is only cleared and refilled, never reassigned.
     */
    private List<BookLessonItemData> bookLessonItemDatas = new ArrayList<>();
    /**
     * Copy of the course records from the last non-empty response, in the order the server
     * returned them.
     */
    private List<BookedCourseData.Data> bookedCourseDataList =
            new ArrayList<>();
    // 已按天生成的list
    private List<Integer> mListDay = new ArrayList<>();
    private SessionRoomControl sessionRoomControl;

    public static final int SELECTED_MATERIAL = 0;
    public static final int SELECTED_WORD = 1;

    /**
     * True while a refresh was started by the periodic handler message, which keeps
     * refreshListData from showing the swipe spinner; a user pull, onPause and cancelRequest set
     * it back to false.
     */
    private boolean isHandleMessage = false;

    /**
     * Bound to the main looper so UI work posted from model callbacks runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_UI:
                    // The item list has already been rebuilt in place at this point; the full
                    // change notification makes the adapter rebind every row, and the spinner is
                    // stopped only here on the non-empty path.
                    bookedLessonAdapter.notifyItemRangeRemoved(0, bookLessonItemDatas.size());
                    bookedLessonAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                case REFRESH_LOOPTIME_ID:
                    // Both refresh() and the next line queue a delayed tick, so each tick leaves
                    // two messages pending; removing them first keeps the loop to one timer. For
                    // example, a tick at t=0 queues two messages for t=15 s, and handling the
                    // first one drops the second.
                    removeMessages(REFRESH_LOOPTIME_ID);
                    isHandleMessage = true;
                    refresh();
                    sendEmptyMessageDelayed(REFRESH_LOOPTIME_ID, REFRESH_LOOPTIME);
                    break;
                default:
                    TraceLog.w();
                    break;
            }
        }
    };

    private BaseActivity baseActivity;

    /**
     * Each constructor requires the context to be a BaseActivity, otherwise the cast throws
     * ClassCastException; initView must run after the cast because it passes baseActivity to
     * OxfordDateManager.
     */
    public BookLessonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        baseActivity = (BaseActivity) context;
        initView();
    }

    public BookLessonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseActivity = (BaseActivity) context;
        initView();
    }

    public BookLessonView(Context context) {
        super(context);
        baseActivity = (BaseActivity) context;
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TraceLog.i();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TraceLog.i();
        // With the model gone, later timer ticks still reach refresh() but send no request.
        bookedLessonModel = null;
    }

    /**
     * 刷新.
     */
    @Override
    public void refresh() {
        TraceLog.i();
        // For an invalid user type only status panels are shown and no timer tick is queued, so
        // polling stops.
        if (LessonUtils.isInvalidUserType()) {
            setControlVisibleForUserType();
        } else {
            reSetVisible();
            refreshListData();
            if (mainHandler != null) {
                // Every refresh queues the next tick, so resuming the view starts polling with the
                // first automatic refresh 15 s later.
                mainHandler.sendEmptyMessageDelayed(REFRESH_LOOPTIME_ID, REFRESH_LOOPTIME);
            }
        }
    }

    private void refreshListData() {
        if (bookedLessonModel == null) {
            TraceLog.w();
            return;
        }

        // A manual or lifecycle refresh shows the spinner; a timer-driven one refreshes silently.
        if (isHandleMessage == false) {
            swipeRefreshLayout.setRefreshing(true);
        }

        // Both bounds are epoch milliseconds passed to the model as decimal strings.
        String beginTime = String.valueOf(System.currentTimeMillis());
        // The window runs from now to 30 days ahead: 30 * ONE_DAY_MILLISECOND = 2,592,000,000 ms. That
        // is above the int maximum of 2,147,483,647; ONE_DAY_MILLISECOND is a long, so the product
        // does not overflow.
        String endTime = String.valueOf(System.currentTimeMillis() + 30 * CalendarUtils.ONE_DAY_MILLISECOND);
        bookedLessonModel.getBookedCourseData(beginTime, endTime);
    }

    /**
     * 请求更多数据时调用.
     */
    @Override
    public void loadMore() {

    }

    /**
     * 当页面不可见时, 取消请求.
     */
    @Override
    public void cancelRequest() {
        // Stops the spinner, aborts any in-flight request and removes the pending tick; polling
        // stays stopped until refresh() is called again.
        TraceLog.i();
        isHandleMessage = false;
        swipeRefreshLayout.setRefreshing(false);
        if (bookedLessonModel != null) {
            bookedLessonModel.cancel();
        }
        if (mainHandler != null) {
            mainHandler.removeMessages(REFRESH_LOOPTIME_ID);
        }
    }

    @Override
    public void onResume() {
        TraceLog.i();
        refresh();
    }

    @Override
    public void onPause() {
        TraceLog.i();
        // Polling and requests stop while the view is hidden; onResume restarts them through
        // refresh().
        isHandleMessage = false;
        cancelRequest();
    }

    @Override
    public void onDestory() {
        // Every handler post in this class checks for null, so clearing the field stops all
        // further ticks and UI updates.
        if (mainHandler != null) {
            mainHandler.removeMessages(REFRESH_LOOPTIME_ID);
            isHandleMessage = false;
            mainHandler = null;
        }
    }

    @Override
    public void onResponse(BookedCourseData data) {
        TraceLog.i();
        // A missing or empty response clears all three lists, stops polling through cancelRequest
        // and shows the empty-lesson panel instead of the list.
        if (data == null || data.getData() == null || data.getData().size() == 0) {
            bookedCourseData = null;
            bookLessonItemDatas.clear();
            bookedCourseDataList.clear();
            mListDay.clear();
            cancelRequest();
            notStartContractVisible();
            bookedLessonAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        } else {
            bookedCourseData = data;
            // With data, the spinner keeps running until the Tmplus callback posts UPDATE_UI.
            updateBookedCourseData();
        }
    }

    /**
     * 更新数据, 生成列表, 再查询第一节课的 Tmplus 状态后刷新界面.
     */
    private void updateBookedCourseData() {
        TraceLog.i();
        // Order matters: the course list must be copied before generateBookList reads it.
        sortBookedCourseDate();
        generateBookList();

        // Only the first course in response order is checked; its start time is sent in seconds,
        // for example 1700000000000 ms becomes "1700000000".
        if (bookedCourseDataList != null && bookedCourseDataList.size() > 0) {
            final BookedCourseData.Data firstData = bookedCourseDataList.get(0);
            if (bookedLessonModel != null) {
                bookedLessonModel.getTmplusStatus(firstData.getSessionSn(),
                        String.valueOf(firstData.getStartTime() / 1000),
                        (status) -> {
                            // The adapter learns of the rebuilt list only through this UPDATE_UI
                            // message.
                            updateBookList(firstData.getSessionSn(), status);
                            if (mainHandler != null) {
                                mainHandler.sendEmptyMessage(UPDATE_UI);
                            }
                        });
            }
        }
    }

    /**
     * Tmplus 状态为否时, 把第一条课程项的按钮动作 1 重置为 0.
     */
    private void updateBookList(String sessionSn, boolean status) {
        // Runs only when the status is false and the list has more than one row. It takes the
        // first non-title row and clears its action only when it is exactly 1 (enter room alone);
        // a combined value such as 3 (enter plus preview) is left unchanged.
        if (!status && bookLessonItemDatas != null && bookLessonItemDatas.size() > 1) {
            BookLessonItemData bookLessonItemData = null;
            for (BookLessonItemData data : bookLessonItemDatas) {
                if (data.type != 1) {
                    bookLessonItemData = data;
                    break;
                }
            }

            BookedCourseData.Data courseData = (BookedCourseData.Data)
                    bookLessonItemData.object;
            // Matching the session SN keeps the status from being applied to a different lesson if
            // the list was rebuilt after the status was requested.
            if (sessionSn.equals(courseData.getSessionSn())) {
                if (1 == bookLessonItemData.action) {
                    bookLessonItemData.action = 0;
                }
            }
        }
    }

    /**
     * 用新数据替换列表数据.
     */
    private void sortBookedCourseDate() {
        // No sorting happens here; the list keeps the server's order, and generateBookList's
        // grouping depends on that order.
        TraceLog.i();
        // 更新新数据
        if (bookedCourseData != null) {
            bookedCourseDataList.clear();
            bookedCourseDataList.addAll(bookedCourseData.getData());
        }
    }

    @Override
    public void onCancel(CancelCourseData data) {
        TraceLog.i();
        // Only a result with exactly one entry is handled; zero or several entries show the
        // generic failure toast.
        if (data != null && data.getData().size() == 1) {
            CancelCourseData.Data canceldata = data.getData().get(0);
            if (canceldata.getIsSuccess()) {
                refresh();
                // isLoopClass was set by cancelNormalClass when the request was sent, and it
                // decides between the series-cancel dialog and a plain toast.
                if (isLoopClass) {
                    cancelLoopForSuccess();
                } else {
                    JrPhoneDialog.showPopToast(getContext(), R.drawable.success,
                            canceldata.getCustomMsgLocal());
                }
            } else {
                String msg = canceldata.getCustomMsgLocal();
                DialogUtils.showConfirmDialog(getContext(), msg, null,
                        new DialogUtils.OnClickDialogListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        } else {
            Toast.makeText(getContext(), LessonUtils.getString(getContext(),
                    R.string.msg_ui_failure), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The confirm button of this dialog switches MainActivity to OrderLessonFragment, so
     * baseActivity must be a MainActivity here.
     */
    private void cancelLoopForSuccess() {
        OxfordDialogUtils.showCommonDialog(baseActivity,
                getContext().getString(R.string.cap_cancel_course),
                getContext().getString(R.string.cap_cancel_course_success_loop_tip),
                getContext().getString(R.string.cap_lessons_btn_book_course),
                LessonUtils.getString(getContext(),
                        R.string.cap_lessons_cancel_thingagain),
                true,
                new CommonDialog.OnSubmitListener() {
                    @Override
                    public void onClick() {
                        ((MainActivity) baseActivity).jumpToFragment(OrderLessonFragment.class
                                .getSimpleName());
                    }
                });
    }

    @Override
    public void onMathCancel(MathCancelData data) {
        TraceLog.i();
        // The server message is always shown in a dialog; the list refreshes only when isData() is
        // true.
        if (data != null) {
            String msg = data.getMessage();
            DialogUtils.showConfirmDialog(getContext(),
                    msg, null, new DialogUtils.OnClickDialogListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            if (data.isData()) {
                refresh();
            }
        } else {
            Toast.makeText(getContext(),
                    LessonUtils.getString(getContext(), R.string.msg_ui_failure),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Entry.Status status) {
        // Stops the spinner, and the error code is shown only when a baseMVPView is attached.
        swipeRefreshLayout.setRefreshing(false);
        if (baseMVPView != null) {
            baseMVPView.showErrorCode(status);
        }
    }

    /**
     * 生成item数据的合并列表.
     */
    private void generateBookList() {
        // Builds the flat rows from the copied course list. LessonUtils.checkTime gives each
        // course a group index, and mListDay records the indices already seen, so a group gets its
        // title only once. For example, indices 0, 0, -1 produce: title "now", course, course,
        // title "today soon", course. Indices -3 and -2 and any other value add the course without
        // a title. A later course whose index was already seen is appended at the current end of
        // the list, not next to its group.
        TraceLog.i();
        if (bookedCourseData == null) {
            return;
        }

        bookLessonItemDatas.clear();
        mListDay.clear();

        TraceLog.i("bookedCourseDataList:" + bookedCourseDataList.size());
        ListIterator<BookedCourseData.Data> it = bookedCourseDataList.listIterator();

        while (it.hasNext()) {
            BookedCourseData.Data data = it.next();

            int index = LessonUtils.checkTime(data);
            if (mListDay.contains(index)) {
                // 已存在的,直接在后面添加Data数据
                generateItem(data, index);
            } else {
                // 不存在的,先添加标题再添加Data数据
                switch (index) {
                    case -3:
                        generateItem(data, -3);
                        break;
                    case -2:
                        generateItem(data, -2);
                        break;
                    case -1:
                        generateItemWithTitle(data, getStringRes(R.string.cap_lessons_time_today_soon), -1);
                        break;
                    case 0:
                        generateItemWithTitle(data, getStringRes(R.string.cap_lessons_time_now), 0);
                        break;
                    default:
                        generateItem(data, index);
                        break;
                }
                mListDay.add(index);
            }
        }
        TraceLog.i("bookLessonItemDatas:" + bookLessonItemDatas.size());
    }

    /**
     * 添加列表项
     */
    private void generateItemWithTitle(BookedCourseData.Data data,
                                       String value ,int index) {
        // Title rows use type 1 and carry the title String as their object; course rows carry a
        // BookedCourseData.Data.
        BookLessonItemData titleItem = new BookLessonItemData();
        titleItem.type = 1;
        titleItem.object = new String(value);
        titleItem.index = index;
        titleItem.action = 0;
        bookLessonItemDatas.add(titleItem);

        BookLessonItemData courseItem = new BookLessonItemData();
        // Type 2 marks Oxford or Oxford speech courses and type 3 all others; these are the
        // view-type values the adapter receives.
        courseItem.type = (LessonUtils.isOxfordType(data)
                || LessonUtils.isOxfordSpeech(data.getSessionType()) ?
                        2 : 3);
        courseItem.object = data;
        courseItem.index = index;
        // The action is a bit set decoded in onActionClick.
        courseItem.action = LessonUtils.getActionV2(data);
        bookLessonItemDatas.add(courseItem);
    }

    /**
     * 添加列表内容
     */
    private void generateItem(BookedCourseData.Data data, int index) {
        BookLessonItemData item = new BookLessonItemData();
        item.type = (LessonUtils.isOxfordType(data) || LessonUtils.isOxfordSpeech(data.getSessionType()) ?
                2 : 3);
        item.object = data;
        item.index = index;
        item.action = LessonUtils.getActionV2(data);
        bookLessonItemDatas.add(item);
    }

    private void initView() {
        TraceLog.i();
        // The model is created before the views and receives this view as its callback.
        bookedLessonModel = new BookedLessonModel(this);
        LayoutInflater.from(getContext()).inflate(R.layout.view_booked_lesson, this);
        recyclerView = (RecyclerView) findViewById(R.id.rl_lesson);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sw_refresh);
        ll_lessons_review_empty = (LinearLayout) findViewById(R.id.ll_lessons_review_empty);
        ll_lessons_review_course_no_signal = (LinearLayout) findViewById(R.id.ll_lessons_review_course_no_signal);
        ll_lessons_un_period = (LinearLayout) findViewById(R.id.ll_lessons_un_period);
        tv_empty_review = (TextView) findViewById(R.id.tv_empty_review);
        iv_no_lessons = (ImageView) findViewById(R.id.iv_no_lessons);
        tv_lesson_introduce_text = (TextView) findViewById(R.id.tv_lesson_introduce_text);
        tv_lessons_contact_service = (TextView) findViewById(R.id.tv_lessons_contact_service);
        tv_review_lessons_book = (TextView) findViewById(R.id.tv_review_lessons_book);

        NoBugLinearLayoutManager linearLayoutManager = new NoBugLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter holds bookLessonItemDatas itself, so in-place changes to the list plus a
        // notify are enough to redraw.
        bookedLessonAdapter = new BookedLessonAdapter(bookLessonItemDatas, getContext());
        recyclerView.setAdapter(bookedLessonAdapter);

        bookedLessonAdapter.setOnItemClickListener(new BookedLessonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int viewType) {
                TraceLog.i("position:" + position + " viewType:" + viewType);

                // The cast assumes the clicked row is a course row, because title rows hold a
                // String.
                if (position < bookLessonItemDatas.size()) {
                    BookedCourseData.Data data = (BookedCourseData.Data)
                            bookLessonItemDatas.get(position).object;
                    navigateCourseDetailPage(data);
                }
            }

            @Override
            public void onActionClick(int position, int action) {
                TraceLog.i("action:" + action);
                try {
                    // Only the first matching bit acts, tested in the order 1 (enter), 2
                    // (preview), 8 (reschedule), 4 (cancel), 0x10 (recording). For example, 12
                    // (8|4) reschedules and never cancels.
                    if (position < bookLessonItemDatas.size()) {
                        BookedCourseData.Data data = (BookedCourseData.Data)
                                bookLessonItemDatas.get(position).object;
                        // action 为按钮标志位组合
                        if ((action & 1) > 0) {
                            enterRoom(data);
                        } else if ((action & 2) > 0) {
                            navigatePreviewPage(data);
                        } else if ((action & 8) > 0) {
                            changeOxfordClass(data);
                        } else if ((action & 4) > 0) {
                            showCancelDialog(data);
                        } else if ((action & 0x10) > 0) {
                            String startTime = CalendarUtils.getHHmmDateFormat(data.getStartTime());
                            ActivityJumpProxy.jumpToSessionRoomRecorded(getContext(), data.getVideoFileName(),
                                    data.getMaterialSn(), startTime);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_3, R.color.refresh_progress_2,
                R.color.refresh_progress_1);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A user pull clears the timer flag so that the spinner shows for this refresh.
                isHandleMessage = false;
                refresh();
            }
        });

        tv_review_lessons_book.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TutorUtils.callHotLine(getContext());
            }
        });

        tv_lessons_contact_service.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TutorUtils.callHotLine(getContext());
            }
        });
        // Its reschedule success comes back through onChangeSuccess, which refreshes the list.
        oxfordDateManager = new OxfordDateManager(baseActivity, this);
    }

    /**
     * 跳转课程详情页.
     */
    private void navigateCourseDetailPage(BookedCourseData.Data data) {
        if (data != null) {
            // A course without a video file opens the introduction page; one with a video file
            // opens the detail page by session SN.
            if (TextUtils.isEmpty(data.getVideoFileName())) {
                ActivityJumpProxy.showCourseIntroduction(getContext(), data);
            } else {
                ActivityJumpProxy.showCourseDetailActivityV2(baseActivity,
                        data.getSessionSn());
            }
        }
    }

    /**
     * 取消课程
     */
    private void showCancelDialog(final BookedCourseData.Data data) {
        // Only courses that allow cycle cancel offer a choice between cancelling one lesson and
        // cancelling the series, and each choice leads to its own confirmation dialog; other
        // courses go straight to the single-lesson confirmation.
        if (data.isCanCycleCancel()) {
            String msg =
                    String.format(getContext().getString(R.string.cap_cancel_loop_book),
                            LessonUtils.getYYMMddWeekHHmm(baseActivity, data.getStartTime()),
                            LessonUtils.getSessionTypeName(data.getSessionType()));
            OxfordDialogUtils.showCommonDialog(baseActivity,
                    getContext().getString(R.string.cap_cancel_book_dialog_title),
                    msg,
                    getContext().getString(R.string.cap_cancel_single_book_text_btn),
                    getContext().getString(R.string.cap_cancel_loop_book_text_btn),
                    true, true,
                    ()-> cancelSingleCourse(data), ()-> cancelLoopCourse(data));
        } else {
            cancelSingleCourse(data);
        }
    }

    /**
     * 取消单个课程提示框
     */
    private void cancelSingleCourse(final BookedCourseData.Data data) {
        String content = String.format(getContext().getString(R.string.cap_cancel_single_book),
                LessonUtils.getYYMMddWeekHHmm(baseActivity, data.getStartTime()),
                LessonUtils.getSessionTypeName(data.getSessionType()));
        // The cancel request is sent only from the confirm button of this second dialog.
        OxfordDialogUtils.showCommonDialog(baseActivity,
                getContext().getString(R.string.cap_cancel_single_course), content,
                getContext().getString(R.string.cap_public_dialog_confirm),
                getContext().getString(R.string.cap_lessons_cancel_thingagain),
                true, false,
                ()-> cancelClass(data, false), null);
    }

    /**
     * 取消连续排课提示框
     */
    private void cancelLoopCourse(final BookedCourseData.Data data) {
        String msg = String.format(getContext().getString(R.string.cap_cancel_loop_confirm_book),
                LessonUtils.getYYMMddWeekHHmmFormatText(baseActivity, data.getStartTime()),
                LessonUtils.getSessionTypeName(data.getSessionType()));
        OxfordDialogUtils.showCommonDialog(baseActivity,
                getContext().getString(R.string.cap_cancel_loop_book_text_btn), msg,
                getContext().getString(R.string.cap_public_dialog_confirm),
                getContext().getString(R.string.cap_lessons_cancel_thingagain),
                true, false,
                ()-> cancelClass(data, true), null);
    }

    /**
     * 取消课程.
     */
    private void cancelClass(BookedCourseData.Data data, boolean isCancelLoop) {
        // Records a tracking event and then sends the cancel request; the result comes back
        // through onCancel.
        TrackUtils.customTrack(getContext().getApplicationContext().getApplicationContext(), "已订课程", "右划取消");
        cancelNormalClass(data, isCancelLoop);
    }

    private void cancelMathClass(BookedCourseData.Data data) {
        bookedLessonModel.cancelMathCourse(data.getStartTime());
    }

    private void cancelNormalClass(BookedCourseData.Data data, boolean isCancelLoop) {
        // Stored so that onCancel, which runs later, knows whether a series was cancelled.
        isLoopClass = isCancelLoop;

        // The request body is a JSON array with one entry holding the client SN, the start time in
        // milliseconds as a string, the session type and the circle flag.
        List<CancelCourseSerializeData> list = new ArrayList<>();
        CancelCourseSerializeData courseSerializeData = new CancelCourseSerializeData();
        courseSerializeData.setClientSn(UserInfoTool.getInterceptChildClientSn());
        courseSerializeData.setStartTime(String.valueOf(data.getStartTime()));
        courseSerializeData.setSessionType(data.getSessionType());
        courseSerializeData.setCircle(isCancelLoop);
        list.add(courseSerializeData);
        Gson gson = new Gson();
        String array = gson.toJson(list);
        if (bookedLessonModel != null) {
            bookedLessonModel.cancelCourse(array);
        }
    }

    private boolean isLoopClass = false;


    /**
     * 牛津课改期
     */
    private void changeOxfordClass(BookedCourseData.Data data) {
        // Reschedule applies only to Oxford and Oxford speech courses; any other course is ignored
        // without a message.
        if (LessonUtils.isOxfordType(data) ||
                LessonUtils.isOxfordSpeech(data.getSessionType())) {
            String oldTime = CalendarUtils.getDateTimeStrForTimeInMillis(data.getStartTime(),
                    "yyyy-MM-dd HH:mm:ss");
            oxfordDateManager.showChangeClassLayout(data.getSessionType(),
                    oldTime);
        }
    }

    private OxfordDateManager oxfordDateManager = null;

    /**
     * 导航到预览页面
     */
    private void navigatePreviewPage(BookedCourseData.Data data) {
        TrackUtils.customTrack(getContext().getApplicationContext().getApplicationContext(), "已订课程", "即将开课-预览教材");
        LessonUtils.previewPage(getContext(), SELECTED_MATERIAL, data);
    }

    /**
     * 进入教室
     */
    private void enterRoom(BookedCourseData.Data data) {
        // Shows the progress indicator before LessonUtils.enterRoom starts entering the classroom.
        TrackUtils.customTrack(getContext().getApplicationContext().getApplicationContext(), "已订课程", "即将开课-进教室");
        TrackUtils.customTrack(MobileApplication.getApplication(), "已订课程", String.valueOf(data.getSessionType()));
        baseActivity.showProgress();
        LessonUtils.enterRoom(baseActivity, data);
    }

    public String getStringRes(int resId) {
        return getContext().getResources().getString(resId);
    }

    /**
     * 牛津课改期成功回调
     */
    @Override
    public void onChangeSuccess() {
        refresh();
    }

    /**
     * 设置不同UserType有不同的提示语
     */
    private void setControlVisibleForUserType() {
        // Client status 2 or 3 shows the period panel with different text and disables the list,
        // and status 5 shows the empty panel. For any other status only the period panel is
        // hidden, and the list keeps whatever visibility it had before.
        if (TutorUtils.getClientStatus() == 2) {
            ll_lessons_un_period.setVisibility(VISIBLE);
            ll_lessons_review_course_no_signal.setVisibility(GONE);
            recyclerView.setVisibility(GONE);
            ll_lessons_review_empty.setVisibility(GONE);
            tv_lesson_introduce_text.setText(getContext().getString(R.string.cap_lessons_contract_status_over));
            tv_lessons_contact_service.setText(getContext().getString(R.string.cap_lessons_contact_customer_service));
            recyclerView.setEnabled(false);
        } else if (TutorUtils.getClientStatus() == 3) {
            ll_lessons_un_period.setVisibility(VISIBLE);
            ll_lessons_review_course_no_signal.setVisibility(GONE);
            recyclerView.setVisibility(GONE);
            ll_lessons_review_empty.setVisibility(GONE);
            tv_lesson_introduce_text.setText(getContext().getString(R.string.cap_lessons_booking_class_status));
            tv_lessons_contact_service.setText(getContext().getString(R.string.cap_lessons_contact_customer_service));
            recyclerView.setEnabled(false);
        } else if (TutorUtils.getClientStatus() == 5) {
            notStartContractVisible();
        } else {
            ll_lessons_un_period.setVisibility(GONE);
        }
    }

    private void notStartContractVisible() {
        ll_lessons_un_period.setVisibility(GONE);
        ll_lessons_review_course_no_signal.setVisibility(GONE);
        recyclerView.setVisibility(GONE);
        ll_lessons_review_empty.setVisibility(VISIBLE);
        iv_no_lessons.setImageResource(R.drawable.bg_lessons_no_courses);
        tv_review_lessons_book.setVisibility(GONE);
        // Status 5 gets its own empty text; every other status, including a valid user with no
        // lessons, gets the general empty text.
        String s = TutorUtils.getClientStatus() == 5 ? getContext().getString(R.string.cap_lessons_empty_booked_review)
                : getContext().getString(R.string.cap_lessons_empty_booked);
        tv_empty_review.setText(s);
    }

    /**
     * 初始化一些控制显示的值.
     */
    private void reSetVisible() {
        // Runs before each data request, so a panel left from an earlier status or empty result
        // does not hide new data.
        recyclerView.setEnabled(true);
        ll_lessons_un_period.setVisibility(GONE);
        ll_lessons_review_course_no_signal.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
        ll_lessons_review_empty.setVisibility(GONE);
    }
}
