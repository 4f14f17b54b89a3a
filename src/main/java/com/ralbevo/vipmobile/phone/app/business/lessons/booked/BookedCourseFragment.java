/*
 * Shows the user's booked lessons in a pull-to-refresh list and lets the user open, enter, preview
 * or cancel them. Data moves one way: methods ask LessonsCreator to fetch or cancel, the stores
 * built in initFlux post change events, and the @Subscribe handlers read BookedCourseStore and
 * redraw the list or the empty, no-signal or contract-status panels. Edit mode, entered by a long
 * press or an edit event, replaces the adapter's click listener with a no-op and shows checkboxes.
 * The cancel button then sends the selection as JSON, and the cancel result removes the matching
 * rows. Timers refetch the list as the first lesson nears its start or end.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons.booked;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.courseDetail.materialWord.MaterialWordPreviewActivity;
import com.ralbevo.vipmobile.phone.app.business.lessons.BookedCourseDetailActivity;
import com.ralbevo.vipmobile.phone.app.business.lessons.LessonsCreator;
import com.ralbevo.vipmobile.phone.app.business.lessons.bookedold.LessonsStore;
import com.ralbevo.vipmobile.phone.app.business.sessionroom.SessionRoomControl;
import com.ralbevo.vipmobile.phone.app.business.setting.TutorMobileUtils;
import com.ralbevo.vipmobile.phone.app.data.BookedCoursDataConverted;
import com.ralbevo.vipmobile.phone.app.data.CancelCourseData;
import com.ralbevo.vipmobile.phone.app.data.CancelCourseSerializeData;
import com.ralbevo.vipmobile.phone.app.data.MaterialWordData;
import com.ralbevo.vipmobile.phone.app.data.SessionTypeData;
import com.ralbevo.vipmobile.phone.app.data.UserInfo;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.model.net.AppSetting;
import com.ralbevo.vipmobile.phone.app.ui.activity.MainActivity;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.ui.fragment.BaseFragment;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.DimensionUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;
import com.ralbevo.vipmobile.phone.app.utils.UserUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class BookedCourseFragment extends BaseFragment implements BookedCourseAdapter.OnItemClickListener, View.OnClickListener, BookedCourseAdapter.OnCheckBoxChangeListener {

    /**
     * Log tag for every LogUtils call in this class.
     */
    private final String TAG = "BookedCourseFragment";

    /**
     * Disabled for client statuses 2, 3 and 5 and while in edit mode, so the list cannot be
     * replaced while rows are being selected.
     */
    private SwipeRefreshLayout booked_swipe_refresh_layout;
    /**
     * Header views such as this one are looked up in the parent fragment's view, not in this
     * fragment's layout.
     */
    private TabLayout tl_lessons;
    private RelativeLayout rl_lesson_edit_title;
    private LessonsCreator lessonsCreator;
    private RecyclerView rv_booked_course_content;
    private LinearLayout ll_lessons_booked_course_empty;
    private LinearLayout ll_lessons_booked_course_no_signal;
    private TextView tv_lessons_book;
    private Context context;
    /**
     * Current list shown by the adapter. It is null until the first load event arrives.
     * setUserVisibleHint uses that null to decide whether a load is still needed.
     */
    private List<BookedCoursDataConverted.Data> bookedCourseData;
    /**
     * Kept so the event handlers can read the latest booked list and cancel results after the
     * store posts an event.
     */
    private BookedCourseStore bookedCourseStore;
    private BookedCourseAdapter bookedCourseAdapter;
    private TextView tv_title_select_count;
    private TextView btn_lesson_cancel;
    private TextView tv_title_select_all;
    private TextView tv_lesson_edit;
    private boolean mIsRefresh = false;
    /**
     * Created on first use and reused, so each load that passes the three-minute check schedules
     * one more task on the same Timer.
     */
    private Timer previewTimer;
    private Timer enterClassTimer;

    private LinearLayout ll_lessons_un_period;
    private TextView tv_lessons_contact_service;//联系客服
    private TextView tv_lesson_introduce_text;
    private AlertDialog dialog;
    /**
     * Set only at the end of onCreateView, so lazyLoad never touches views before they exist.
     */
    private boolean isPrepared;
    private boolean isVisible;
    private boolean isClosePrompt;


    /**
     * Intent extra key that tells MaterialWordPreviewActivity whether the lesson is a math lesson,
     * as decided by SessionUtils.isMathematical.
     */
    public static final String KEY_ISMATHERMATICAL = "isMathermatical";//是否是数学课的tag

    /**
     * Session fields are copied here by enterSessionPage so that enterSession and
     * showHeadsetPrompt can use them without the row data.
     */
    private long sessionBeginDateTS;
    private long sessionEndDateTS;
    private SessionRoomControl sessionRoomControl;
    private String sessionSn;
    private int sessionType;
    private String materialSn;
    /**
     * Offset in milliseconds subtracted from the device clock in checkTime; nothing in this class
     * changes it from 0.
     */
    private long timeDifference = 0;
    private int position;


    /**
     * Registers the lessons creator with this fragment's dispatcher and returns both stores. The
     * booked-course store is also kept in a field so the handlers can read its data.
     */
    @Override
    public ArrayList<Store> initFlux() {
        lessonsCreator = LessonsCreator.get(getDispatcher());
        addCreator(lessonsCreator);
        ArrayList<Store> stores = new ArrayList<>();
        bookedCourseStore = new BookedCourseStore();
        stores.add(bookedCourseStore);
        stores.add(new LessonsStore());
        return stores;
    }

    /**
     * Inflates the list and binds header views from the parent fragment, so the parent's view must
     * already exist when this runs. It wires the refresh, adapter, click and checkbox listeners
     * with the checkboxes hidden, shows the loading dialog, marks the fragment prepared and then
     * calls lazyLoad.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container,
                             @android.support.annotation.Nullable Bundle savedInstanceState) {
        this.context = getActivity();
        View viewRoot = inflater.inflate(R.layout.fr_booked_course, container, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        tv_lesson_edit = (TextView) getParentFragment().getView().findViewById(R.id.tv_lesson_edit);
        rl_lesson_edit_title = (RelativeLayout) getParentFragment().getView().findViewById(R.id.rl_lesson_edit_title);
        tl_lessons = (TabLayout) getParentFragment().getView().findViewById(R.id.tl_lessons);
        tv_title_select_count = (TextView) getParentFragment().getView().findViewById(R.id.tv_title_select_count);
        tv_title_select_all = (TextView) getParentFragment().getView().findViewById(R.id.tv_title_select_all);
        rv_booked_course_content = (RecyclerView) viewRoot.findViewById(R.id.rv_booked_course_content);
        ll_lessons_booked_course_empty = (LinearLayout) viewRoot.findViewById(R.id.ll_lessons_booked_course_empty);
        ll_lessons_booked_course_no_signal = (LinearLayout) viewRoot.findViewById(R.id.ll_lessons_booked_course_no_signal);
        TextView tv_lesson_empty_text = (TextView) viewRoot.findViewById(R.id.tv_lesson_empty_text);
        tv_lessons_book = (TextView) viewRoot.findViewById(R.id.tv_lessons_book);
        // Brand type 101 hides the button that jumps to the booking screen.
        if (TutorUtils.getBrandIdType(getActivity()) == 101) {
            tv_lessons_book.setVisibility(View.GONE);
        }
        btn_lesson_cancel = (TextView) viewRoot.findViewById(R.id.btn_lesson_cancel);
        booked_swipe_refresh_layout = (SwipeRefreshLayout) viewRoot.findViewById(R.id.booked_swipe_refresh_layout);
        ll_lessons_un_period = (LinearLayout) viewRoot.findViewById(R.id.ll_lessons_un_period);
        tv_lesson_introduce_text = (TextView) viewRoot.findViewById(R.id.tv_lesson_introduce_text);
        tv_lessons_contact_service = (TextView) viewRoot.findViewById(R.id.tv_lessons_contact_service);
        booked_swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the refetch makes sure the next load event fills the list again
                // instead of keeping rows that may have been cancelled elsewhere.
                if (bookedCourseData != null && bookedCourseData.size() != 0) {
                    bookedCourseData.clear();
                }
                // Pull-to-refresh passes true, as the timers do; the first load in lazyLoad passes
                // false.
                lessonsCreator.getBookedCourseList(true);
            }
        });
        rv_booked_course_content.setLayoutManager(linearLayoutManager);
        bookedCourseAdapter = new BookedCourseAdapter(context);
        bookedCourseAdapter.setOnItemClickListener(this);
        bookedCourseAdapter.setOnCheckBoxListener(this);
        bookedCourseAdapter.setShowCheckBox(false);
        rv_booked_course_content.setAdapter(bookedCourseAdapter);
        tv_lessons_book.setOnClickListener(this);
        btn_lesson_cancel.setOnClickListener(this);
        showLoadingDialog(false);
        isPrepared = true;
        lazyLoad();
        return viewRoot;
    }

    /**
     * Picks what the tab shows from the client status. Status 2 and statuses 3 or 5 each get the
     * status panel with their own message text, a hotline link and refresh turned off. Any other
     * status fetches the list, but only when the fragment is visible and its views are ready.
     */
    private void lazyLoad() {
        //判断当前用户是否是过期用户
        if (TutorUtils.getClientStatus() == 2) {
            LogUtils.d(TAG, "过期用户");
            ll_lessons_un_period.setVisibility(View.VISIBLE);
            ll_lessons_booked_course_no_signal.setVisibility(View.GONE);
            ll_lessons_booked_course_empty.setVisibility(View.GONE);
            rv_booked_course_content.setVisibility(View.GONE);
            tv_lesson_edit.setVisibility(View.GONE);
            tv_lesson_introduce_text.setText(getString(R.string.cap_lessons_contract_status_over));
            tv_lessons_contact_service.setText(getString(R.string.cap_lessons_contact_customer_service));
            tv_lessons_contact_service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserUtils.callHotLine(context);
                }
            });
            // The loading dialog opened in onCreateView is closed here because no fetch will
            // follow to close it.
            dismissLoadingDialog();
            booked_swipe_refresh_layout.setEnabled(false);
        } else {
            if (TutorUtils.getClientStatus() == 3 || TutorUtils.getClientStatus() == 5) {
                //注册用户或者是合约未开启账户
                LogUtils.d(TAG, "注册用户或者是合约未开启账户");
                ll_lessons_un_period.setVisibility(View.VISIBLE);
                ll_lessons_booked_course_no_signal.setVisibility(View.GONE);
                ll_lessons_booked_course_empty.setVisibility(View.GONE);
                rv_booked_course_content.setVisibility(View.GONE);
                tv_lesson_edit.setVisibility(View.GONE);
                tv_lesson_introduce_text.setText(getString(R.string.cap_lessons_contract_status_register));
                tv_lessons_contact_service.setText(getString(R.string.cap_lessons_contact_customer_service));
                tv_lessons_contact_service.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserUtils.callHotLine(context);
                    }
                });
                dismissLoadingDialog();
                booked_swipe_refresh_layout.setEnabled(false);
            } else {
                ll_lessons_un_period.setVisibility(View.GONE);
                if (getUserVisibleHint() && isPrepared) {
                    // The reply arrives later as a store event, so the edit button below reflects
                    // only data already held from a previous load.
                    lessonsCreator.getBookedCourseList(false);
                    LogUtils.d(TAG, "加密Sn：" + UserUtils.getUserData().getEncryptConnectedClientSn());
                    if (bookedCourseData != null) {
                        if (bookedCourseData.size() != 0) {
                            initEditView(tv_lesson_edit);
                        } else {
                            tv_lesson_edit.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Brand type 100 shows the edit button and 101 hides it. Any other brand value leaves its
     * visibility unchanged.
     */
    private void initEditView(TextView tv_lesson_edit1) {
        if (TutorUtils.getBrandIdType(getActivity()) == 100) {
            tv_lesson_edit1.setVisibility(View.VISIBLE);
        } else if (TutorUtils.getBrandIdType(getActivity()) == 101) {
            tv_lesson_edit1.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the list again for statuses 2, 3 and 5 each time the fragment resumes, in line with
     * lazyLoad, without resetting the panel texts.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume");
        if (TutorUtils.getClientStatus() == 2 || TutorUtils.getClientStatus() == 3 || TutorUtils.getClientStatus() == 5) {
            ll_lessons_un_period.setVisibility(View.VISIBLE);
            ll_lessons_booked_course_no_signal.setVisibility(View.GONE);
            ll_lessons_booked_course_empty.setVisibility(View.GONE);
            rv_booked_course_content.setVisibility(View.GONE);
            tv_lesson_edit.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the loading dialog and stops the refresh spinner, so neither is left showing while
     * the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissLoadingDialog();
        if (booked_swipe_refresh_layout.isRefreshing()) {
            booked_swipe_refresh_layout.setRefreshing(false);
        }
    }

    /**
     * Called by the pager as the tab gains or loses visibility, which can happen before
     * onCreateView. The visible flag is true only for a visible client with status 1. A load is
     * started only when the views are ready and no list has arrived yet, so switching tabs back
     * does not refetch.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && TutorUtils.getClientStatus() == 1) {
            isVisible = true;
            if (bookedCourseData != null && bookedCourseData.size() != 0) {
                initEditView(tv_lesson_edit);
            }
        } else {
            isVisible = false;
        }
        if (isVisibleToUser && isPrepared && bookedCourseData == null) {
            lazyLoad();
        }
    }

    /**
     * All three BookedCourseChangeEvent handlers receive every event of that type. Each one stops
     * the spinner or acts only on its own status string; this one swaps in the no-signal panel on
     * a network error.
     */
    @Subscribe
    public void netError(BookedCourseStore.BookedCourseChangeEvent netErrorEvent) {
        if (booked_swipe_refresh_layout.isRefreshing()) {
            booked_swipe_refresh_layout.setRefreshing(false);
        }
        if ("get_time_net_error".equals(netErrorEvent.status)) {
            dismissLoadingDialog();
            ll_lessons_booked_course_no_signal.setVisibility(View.VISIBLE);
            ll_lessons_booked_course_empty.setVisibility(View.GONE);
            rv_booked_course_content.setVisibility(View.GONE);
            tv_lesson_edit.setVisibility(View.GONE);
        }
    }

    /**
     * On the booked-list status, it takes the store's list when it is non-null and shows either
     * the empty panel or the list. For the first lesson it schedules a refresh either at its end
     * or three minutes before its start.
     */
    @Subscribe
    public void loadBookedCourseData(BookedCourseStore.BookedCourseChangeEvent bookedCourseEvent) {
        if (bookedCourseEvent != null) {
            if (booked_swipe_refresh_layout.isRefreshing()) {
                booked_swipe_refresh_layout.setRefreshing(false);
            }

            if ("booked_course_event_status".equals(bookedCourseEvent.status)) {
                dismissLoadingDialog();
                if (bookedCourseStore.getBookedCourseData() != null) {
                    bookedCourseData = bookedCourseStore.getBookedCourseData();
                }
                if (bookedCourseData == null || bookedCourseData.size() == 0) {
                    ll_lessons_booked_course_empty.setVisibility(View.VISIBLE);
                    ll_lessons_booked_course_no_signal.setVisibility(View.GONE);
                    rv_booked_course_content.setVisibility(View.GONE);
                    tv_lesson_edit.setVisibility(View.GONE);
                } else {
                    // Only the first item is examined. A lesson starting within three minutes gets
                    // a refresh at its end time. A lesson within the hour but not yet in that
                    // window gets a refresh when it enters the three-minute window.
                    if (bookedCourseData != null && bookedCourseData.get(0) != null) {
                        BookedCoursDataConverted.Data data = bookedCourseData.get(0);
                        final long beginDateTS = data.getStartTime();
                        final long endDateTS = data.getEndTime();
                        LogUtils.d(TAG, "startTime:" + CalendarUtils.getSessionTimeToString(beginDateTS));
                        boolean inThreeMinutes = CalendarUtils.inThreeMinutes(beginDateTS);
                        if (inThreeMinutes) {
                            LogUtils.d(TAG, "显示旁听");
                            startPreviewTimer(CalendarUtils.getDiffTime(endDateTS));
                        }

                        boolean inOneHour = CalendarUtils.inOneHour(beginDateTS);
                        if (inOneHour && !CalendarUtils.inThreeMinutes(beginDateTS)) {
                            LogUtils.d(TAG, "显示预览教材");
                            startEnterClassTimer(CalendarUtils.getDiffTime(beginDateTS));
                        }

                    }
                    LogUtils.d(TAG, "--------");
                    rv_booked_course_content.setVisibility(View.VISIBLE);
                    ll_lessons_booked_course_empty.setVisibility(View.GONE);
                    ll_lessons_booked_course_no_signal.setVisibility(View.GONE);
                    // The edit button is shown only if this tab is the visible one, so a
                    // background load cannot place it over another tab's header.
                    if (getUserVisibleHint()) {
                        initEditView(tv_lesson_edit);
                    }
                    bookedCourseAdapter.setData(bookedCourseData);
                    bookedCourseAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 开始旁听倒计时
     **/
    private void startPreviewTimer(long time) {
        if (previewTimer == null) {
            previewTimer = new Timer();
        }
        // Timer.schedule treats the delay as milliseconds. The task runs on the Timer's own
        // background thread, not the UI thread.
        previewTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                lessonsCreator.getBookedCourseList(true);
            }

        }, time);

    }

    /**
     * 开始预览教材倒计时
     **/
    private void startEnterClassTimer(long time) {
        if (enterClassTimer == null) {
            enterClassTimer = new Timer();
        }
        // Subtracts three minutes so the refresh fires as the lesson enters the three-minute
        // window. For example, a delay value of 2,400,000 ms (40 minutes) becomes 2,220,000 ms (37
        // minutes).
        enterClassTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                lessonsCreator.getBookedCourseList(true);
            }

        }, time - (60000 * 3));

    }

    /**
     * Handles header commands from LessonsStore. The invert-selection event clears every
     * selection, as the exit event does. Exit also restores the bottom bar and leaves edit mode.
     */
    @Subscribe
    public void onLessonEdit(LessonsStore.LessonsChangeEvent lessonsChangeEvent) {
        if (LessonsStore.LessonsChangeEvent.LESSON_EDIT_EVENT_STATUS.equals(lessonsChangeEvent.status)) {
            // The broadcast asks the host to hide its bottom bar while checkboxes are shown.
            getActivity().sendBroadcast(new Intent("ACTION_BOTTOM_HIDE"));
            editor();
        } else if (LessonsStore.LessonsChangeEvent.LESSON_SELECT_ALL_EVENT_STATUS.equals(lessonsChangeEvent.status)) {
            if (bookedCourseData != null) {
                for (BookedCoursDataConverted.Data data : bookedCourseData) {
                    data.setSelect(true);
                }
                bookedCourseAdapter.setData(bookedCourseData);
                bookedCourseAdapter.selectAll();
                bookedCourseAdapter.notifyDataSetChanged();
            }
        } else if (LessonsStore.LessonsChangeEvent.LESSON_INVERT_SELECTION_EVENT_STATUS.equals(lessonsChangeEvent.status)) {
            if (bookedCourseData != null) {
                for (BookedCoursDataConverted.Data data : bookedCourseData) {
                    data.setSelect(false);
                }
                bookedCourseAdapter.setData(bookedCourseData);
                bookedCourseAdapter.selectNull();
                bookedCourseAdapter.notifyDataSetChanged();
            }
        } else if (LessonsStore.LessonsChangeEvent.LESSON_EXIT_EVENT_STATUS.equals(lessonsChangeEvent.status)) {
            getActivity().sendBroadcast(new Intent("ACTION_BOTTOM_SHOW"));
            for (BookedCoursDataConverted.Data data : bookedCourseData) {
                data.setSelect(false);
            }
            bookedCourseAdapter.selectNull();
            exitEditor();
        }
    }

    /**
     * The no-op listener stops taps from opening details while rows are being ticked. Refresh is
     * disabled so a reload cannot replace the rows being selected.
     */
    private void editor() {
        bookedCourseAdapter.setOnItemClickListener(new BookedCourseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onTextViewClick(View view, int position) {

            }
        });
        booked_swipe_refresh_layout.setEnabled(false);
        bookedCourseAdapter.setShowCheckBox(true);
        bookedCourseAdapter.notifyDataSetChanged();
    }

    /**
     * Undoes both edit-mode entry paths: it restores the tabs, hides the edit title and cancel
     * button, removes the extra padding, and reinstalls this fragment as the click listener.
     */
    private void exitEditor() {
        tl_lessons.setVisibility(View.VISIBLE);
        rl_lesson_edit_title.setVisibility(View.GONE);
        btn_lesson_cancel.setVisibility(View.GONE);
        setScrollRecyclerView(false);
        bookedCourseAdapter.setOnItemClickListener(this);
        booked_swipe_refresh_layout.setEnabled(true);
        bookedCourseAdapter.setShowCheckBox(false);
        bookedCourseAdapter.notifyDataSetChanged();
    }

    /**
     * Adds 50dp of bottom padding while the cancel button is visible; onCheckBoxSelect toggles the
     * two together.
     */
    public void setScrollRecyclerView(boolean isSure) {
        if (isSure) {
            rv_booked_course_content.setPadding(0, 0, 0, DimensionUtils.dp2px(getContext(), 50));
        } else {
            rv_booked_course_content.setPadding(0, 0, 0, 0);
        }
    }
    
    /**
     * The server's cancel result holds one entry per requested lesson. Successful entries are
     * mapped back to rows by start time and removed, and the list switches to the empty panel if
     * nothing is left. A dialog built by SessionUtils from the removed rows then confirms the
     * result.
     */
    @Subscribe
    public void onCancelCourse(BookedCourseStore.BookedCourseChangeEvent cancelCourseEvent) {
        if ("cancel_course_event_status".equals(cancelCourseEvent.status)) {
            dismissLoadingDialog();
            List<CancelCourseData.Data> datas = bookedCourseStore.getCancelCourseData().getData();
            mIsRefresh = false;
            List<BookedCoursDataConverted.Data> successDatas = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getIsSuccess()) {
                    // Rows are matched only by start time, and getDataByStartTime returns the
                    // first hit, so two rows with the same start time resolve to the same row.
                    BookedCoursDataConverted.Data data = getDataByStartTime(datas.get(i).getStartTime());
                    if (data != null) {
                        successDatas.add(data);
                    }
                }
            }

            bookedCourseData.removeAll(successDatas);
            if (bookedCourseData == null || bookedCourseData.size() == 0) {
                ll_lessons_booked_course_empty.setVisibility(View.VISIBLE);
                ll_lessons_booked_course_no_signal.setVisibility(View.GONE);
                rv_booked_course_content.setVisibility(View.GONE);
                tv_lesson_edit.setVisibility(View.GONE);
            }
            bookedCourseAdapter.setData(bookedCourseData);
            bookedCourseAdapter.notifyDataSetChanged();
            String cancelDialogConfirmMsg = SessionUtils.cancelDialogSuccessMsg(getContext(), successDatas);
            DialogUtils.showConfirmDialog(getContext(), cancelDialogConfirmMsg, null, new DialogUtils.OnClickDialogListener() {
                @Override
                public void onClick(@NonNull DialogInterface dialog, int which) {
                    // Button index 0 also restores the host's bottom bar; any other button only
                    // closes the dialog.
                    if (which == 0) {
                        getActivity().sendBroadcast(new Intent("ACTION_BOTTOM_SHOW"));
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                }
            });

        }

    }

    /**
     * Linear search over the current list; returns null when the list is null or no row has
     * exactly this start time.
     */
    private BookedCoursDataConverted.Data getDataByStartTime(long startTime) {
        if (bookedCourseData != null) {
            for (BookedCoursDataConverted.Data data : bookedCourseData) {
                if (data.getStartTime() == startTime) {
                    return data;
                }
            }
        }

        return null;
    }

    /**
     * Opens the detail screen unless the row lacks a title or session serial, or is a 10- or
     * 20-minute quick session.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (bookedCourseData != null && bookedCourseData.get(position) != null) {
            TrackUtils.customTrack(getContext(), "已订课程", "进入课程介绍");
            BookedCoursDataConverted.Data data = bookedCourseData.get(position);
            if (data.getTitleLocal() != null && data.getSessionSn() != null && data.getSessionType() != SessionTypeData.TYPE_QUICK_SESSION_10MIN && data.getSessionType() != SessionTypeData.TYPE_QUICK_SESSION_20MIN) {
                Intent intent = new Intent(getContext(), BookedCourseDetailActivity.class);
                intent.putExtra("sessionSn", data.getSessionSn());
                intent.putExtra("consultantName", data.getConsultantName());
                //特殊班级或非101品牌时不显示“进教室”
                boolean isTv = !SessionUtils.isSpecialSession(data) && CalendarUtils.inThreeMinutes(data.getStartTime()) && TutorUtils.getBrandIdType(getActivity()) == 101;
                intent.putExtra("tv_status", isTv);
                Bundle bundle = new Bundle();
                // The whole row is passed as a Serializable extra under the key "key_data".
                bundle.putSerializable("key_data", data);
                intent.putExtras(bundle);
                LogUtils.d(TAG, "是否显示旁听按钮:" + CalendarUtils.inThreeMinutes(data.getStartTime()));
                startActivity(intent);
            }
        }
    }

    /**
     * enter session page
     *
     * @param data
     */
    private void enterSessionPage(BookedCoursDataConverted.Data data) {
        if (sessionRoomControl == null) {
            sessionRoomControl = new SessionRoomControl((BaseActivity) getActivity());
        }

        sessionType = data.getSessionType();
        sessionSn = data.getSessionSn();
        materialSn = String.valueOf(data.getMaterialSn());
        sessionBeginDateTS = data.getStartTime();
        sessionEndDateTS = data.getSessionEndTime();
        if (AppSetting.getInstance(getContext()).isShowHeadsetPrompt() && !TutorMobileUtils.isLobbyClassSessionType(sessionType)) {
            showHeadsetPrompt();
        } else {
            getBaseAppCompatActivity().showProgress();
            enterSession();
        }
    }

    /**
     * Start time is passed twice: in seconds, converted to the flag from checkTime, and raw in
     * milliseconds.
     */
    private void enterSession() {
        sessionRoomControl.enterSessionRoom(sessionSn, String.valueOf(materialSn), checkTime(sessionBeginDateTS / 1000), sessionBeginDateTS);
    }

    /**
     * Compares in whole seconds. Returns true when the start is 0 or has not been reached yet, and
     * false once the current time minus timeDifference reaches it. For example, a start of
     * 1,000,000 s and a current time of 999,940 s give true; 1,000,000 s gives false.
     */
    private boolean checkTime(long sessionBeginDateTS) {
        if (sessionBeginDateTS != 0) {
            Date date = new Date();
            long currentTime = (date.getTime() - timeDifference) / 1000;
            if (currentTime >= sessionBeginDateTS) {
                return false;
            }
        }
        return true;
    }

    private void showHeadsetPrompt() {
        getBaseAppCompatActivity().showProgress();
        enterSession();
        // When isClosePrompt is set, the headset prompt setting is turned off and saved, so later
        // entries take the direct branch.
        if (isClosePrompt) {
            AppSetting.getInstance(getBaseAppCompatActivity()).setShowHeadsetPrompt(false);
            AppSetting.getInstance(getBaseAppCompatActivity()).saveData();
        }
    }

    /**
     * A long press enters edit mode straight away and preselects the pressed row. The header-event
     * path in editor() does not preselect a row or switch the tabs and title itself.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        TrackUtils.customTrack(getContext(), "已订课程", "右划取消");
        getActivity().sendBroadcast(new Intent("ACTION_BOTTOM_HIDE"));
        tl_lessons.setVisibility(View.GONE);
        btn_lesson_cancel.setVisibility(View.VISIBLE);
        rl_lesson_edit_title.setVisibility(View.VISIBLE);
        bookedCourseAdapter.setOnItemClickListener(new BookedCourseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onTextViewClick(View view, int position) {

            }
        });
        booked_swipe_refresh_layout.setEnabled(false);
        bookedCourseAdapter.setShowCheckBox(true);
        BookedCoursDataConverted.Data data = bookedCourseData.get(position);
        data.setSelect(true);
        bookedCourseAdapter.setData(bookedCourseData);
        bookedCourseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTextViewClick(View view, int position) {
        // The row's action button has two modes: inside the three-minute window it enters the
        // classroom; within the hour, when the row has a material serial, it opens the material
        // preview at the first word.
        if (bookedCourseData != null && bookedCourseData.get(position) != null) {
            BookedCoursDataConverted.Data data = bookedCourseData.get(position);
            final long startTime = data.getStartTime();
            if (CalendarUtils.inThreeMinutes(startTime)) {
                TrackUtils.customTrack(getContext(), "已订课程", "即将开课-进教室");
                //进入教室
                enterSessionPage(data);
            } else if (CalendarUtils.inOneHour(startTime) && !TextUtils.isEmpty(data.getMaterialSn())) {
                TrackUtils.customTrack(getContext(), "已订课程", "即将开课-预览教材");
                //进入预览教材
                Intent intent = new Intent(getContext(), MaterialWordPreviewActivity.class);
                MaterialWordData materialWordData = new MaterialWordData();
                Bundle bd = new Bundle();
                materialWordData.setMaterialSn(String.valueOf(data.getMaterialSn()));
                materialWordData.setSessionSn(data.getSessionSn());
                //起始位置
                materialWordData.setSelectedIndex(0);
                bd.putSerializable("KEY_MATERIA_WORD_DATA", materialWordData);
                intent.putExtras(bd);
                intent.putExtra(KEY_ISMATHERMATICAL, SessionUtils.isMathematical(data));
                startActivity(intent);
            }
        }
    }

    /**
     * The adapter reports how many rows are ticked. At zero the count shows "0" and the cancel
     * button and its padding are removed.
     */
    @Override
    public void onCheckBoxSelect(View view, int size) {
        if (size == 0) {
            tv_title_select_count.setText("0");
            btn_lesson_cancel.setVisibility(View.GONE);
            setScrollRecyclerView(false);
        } else {
            tv_title_select_count.setText(size + "");
            btn_lesson_cancel.setVisibility(View.VISIBLE);
            setScrollRecyclerView(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Jumping to the booking screen works only when the host is MainActivity; otherwise the
        // tap does nothing.
        if (view == tv_lessons_book) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).jumpToFragment("OrderLessonFragment");
            }
        } else if (view == btn_lesson_cancel) {
            // When SessionUtils returns an empty message for the selection, no dialog opens and
            // nothing is cancelled.
            List<BookedCoursDataConverted.Data> selectList = bookedCourseAdapter.getSelectList();
            String cancelDialogConfirmMsg = SessionUtils.getCancelDialogConfirmMsg(getContext(), selectList);
            if (!TextUtils.isEmpty(cancelDialogConfirmMsg)) {
                DialogUtils.showCancelDialog(getContext(), cancelDialogConfirmMsg, null, null, new DialogUtils.OnClickDialogListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        if (which == 0) {
                            // The request is built before exitEditor runs, while the adapter still
                            // holds the selection. Edit mode is left at once; rows are removed
                            // later by onCancelCourse.
                            initCancelCourseData();
                            getActivity().sendBroadcast(new Intent("ACTION_BOTTOM_SHOW"));
                            exitEditor();
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * Serializes each selected row as the client serial, the start time as a string and the
     * session type into a Gson JSON array, and passes it to the creator. An empty selection sends
     * no request.
     */
    private void initCancelCourseData() {
        List<BookedCoursDataConverted.Data> selectList = bookedCourseAdapter.getSelectList();
        if (!selectList.isEmpty()) {
            UserInfo.UserInfoData userData = UserUtils.getUserData();
            String connectedClientSn = userData.getClientSn();
            List<CancelCourseSerializeData> serializeData = new ArrayList<>();
            for (BookedCoursDataConverted.Data data : selectList) {
                CancelCourseSerializeData courseSerializeData = new CancelCourseSerializeData();
                courseSerializeData.setClientSn(connectedClientSn);
                courseSerializeData.setStartTime(String.valueOf(data.getStartTime()));
                courseSerializeData.setSessionType(data.getSessionType());
                serializeData.add(courseSerializeData);
            }
            Gson gson = new Gson();
            String json = gson.toJson(serializeData);
            lessonsCreator.cancelCourse(json);
        }
    }

    /**
     * Empties the held list when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bookedCourseData != null) {
            bookedCourseData.clear();
        }
    }
}
