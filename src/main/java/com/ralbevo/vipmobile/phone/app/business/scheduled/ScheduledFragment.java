/*
 * Lets a user browse bookable classes and reserve one or several of them, driven by Flux stores
 * whose results arrive as EventBus events. On resume, if the user passes UserUtils.isDCGSed() and
 * has a normal client status, the session types are fetched once and become tabs. Picking a tab
 * either loads that type's whole class list or, for special sessions, sets the week picker's range
 * and fetches per day. Day picks fill the RecyclerView, and row selections build a multi-select
 * list shown in a bottom bar. That list feeds confirmation dialogs,
 * ScheduledActionsCreator.reserve and the result dialog. The tabs, week picker, adapter, dialogs
 * and click handlers all call back into this one fragment, which shares classInfoList with the
 * adapter.
 */
package com.ralbevo.vipmobile.phone.app.business.scheduled;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.able.SelectionListener;
import com.ralbevo.vipmobile.phone.app.business.scheduled.getSessionTypeList.SessionTypeListActivity;
import com.ralbevo.vipmobile.phone.app.data.Entry;
import com.ralbevo.vipmobile.phone.app.data.ListEntry;
import com.ralbevo.vipmobile.phone.app.data.ReserveResultData;
import com.ralbevo.vipmobile.phone.app.data.SessionTypeData;
import com.ralbevo.vipmobile.phone.app.data.SubscribeClassInfoData;
import com.ralbevo.vipmobile.phone.app.data.TimeData;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.fragment.BaseFragment;
import com.ralbevo.vipmobile.phone.app.ui.widget.UniverseWeekPicker;
import com.ralbevo.vipmobile.phone.app.ui.widget.dialog.CustomDialog;
import com.ralbevo.vipmobile.phone.app.ui.widget.dialog.DialogBaseConfirm;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;
import com.ralbevo.vipmobile.phone.app.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as tab, selection and click listener at once, so the tab bar, week picker, adapter and
 * selection dialog all route into onSelectionChanged, which branches on the item's type and, for
 * class items, on its intent action.
 */
public class ScheduledFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, SelectionListener, View.OnClickListener {

    //static
    public static final String TAG = "ScheduledFragment";

    //UI
    private TabLayout tl_tabs;
    /**
     * Container of the tab row; shown only when more than one session type is returned.
     */
    private View rl_tabs;
    private UniverseWeekPicker wp_week;
    /**
     * Placeholder swapped in for rv_class when the picked day has no classes.
     */
    private View rl_no_class;
    private RecyclerView rv_class;
    /**
     * Bottom bar that slides in with the first selected class and out when the selection empties;
     * tv_session_select_count mirrors the selection size.
     */
    private View ll_selected_session_list;
    private TextView tv_session_select_count;
    /**
     * Session type info button; visible while nothing is selected, replaced by tv_cancel while a
     * selection exists, and hidden for client statuses 2 and 3.
     */
    private ImageView iv_info;
    private View fragmentLayout;
    private TextView tv_reserve;
    private TextView tv_cancel;
    /**
     * Immediate booking button; shown only when UserUtils.isImmeDiately() is true and no class is
     * selected, otherwise INVISIBLE so the layout keeps its space.
     */
    private ImageView iv_immediately;
    /**
     * Three status panels of which onResume makes at most one visible: normal user, account past
     * due (status 2) or registration (status 3).
     */
    private View ll_client_status_normal_user;
    private View ll_client_status_out_of_due;
    private View ll_client_status_register;


    //Dig
    private CustomDialog<ListEntry<SubscribeClassInfoData.SubscribeClassInfo>> digSelectList;
    private CustomDialog<SubscribeClassInfoData.SubscribeClassInfo> conflictDigConfirm;//排课冲突
    /**
     * Shows the reserve results from reserveStore after single or batch booking.
     */
    private CustomDialog<ListEntry<ReserveResultData.ReserveResult>> digSubscribeResult;
    /**
     * Shared booking confirmation; its listener is replaced on every reserve call so it always
     * books the list it was last populated with.
     */
    private CustomDialog<ListEntry<SubscribeClassInfoData.SubscribeClassInfo>> digConfirm;
    /**
     * Confirmation for immediate booking, populated from immediatelyStore once that store reports
     * success.
     */
    private CustomDialog<TimeData.Data> digImmediatelyConfirm;

    // Flux
    private ReservationClassTypeStore reservationClassTypeStore;
    private SubscribeClassInfoListStore subscribeClassInfoListStore;
    private ScheduledActionsCreator actionsCreator;
    private ReserveStore reserveStore;
    private ImmediatelyStore immediatelyStore;

    private SubscribeClassAdapter subscribeClassAdapter;
    /**
     * Backing list handed to the adapter; the fragment only clears and refills it in place and
     * then notifies the adapter, never reassigning it.
     */
    private ArrayList<SubscribeClassInfoData.SubscribeClassInfo> classInfoList = new ArrayList<>();

    /**
     * Loaded once in initData: the down-to-up animation plays when the selection bar appears, the
     * up-to-down one when it hides.
     */
    private Animation downToUpAnimation;
    private Animation upDownToUpAnimation;

    @Override
    public ArrayList<Store> initFlux() {
        // The creator is bound to the fragment's dispatcher and registered, then the four stores
        // are built and returned together in one list.
        actionsCreator = ScheduledActionsCreator.get(getDispatcher());
        addCreator(actionsCreator);

        ArrayList<Store> stores = new ArrayList<>();
        reservationClassTypeStore = new ReservationClassTypeStore();
        stores.add(reservationClassTypeStore);
        subscribeClassInfoListStore = new SubscribeClassInfoListStore();
        stores.add(subscribeClassInfoListStore);
        reserveStore = new ReserveStore();
        stores.add(reserveStore);
        immediatelyStore = new ImmediatelyStore();
        stores.add(immediatelyStore);
        return stores;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater Inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, since initData sets the visibility of iv_immediately,
        // which initView looks up.
        fragmentLayout = Inflater.inflate(R.layout.fr_scheduled, container, false);
        initView(fragmentLayout);
        initData();
        return fragmentLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three panels are hidden first so that, if the client status changed between resumes,
        // only the panel for the current status ends up visible.
        ll_client_status_normal_user.setVisibility(View.GONE);
        ll_client_status_out_of_due.setVisibility(View.GONE);
        ll_client_status_register.setVisibility(View.GONE);

        // Status 2 shows the past-due panel and status 3 the register panel, with no data fetched;
        // any other status shows the normal panel and fetches the session types.
        if (UserUtils.isDCGSed()) {
            if (TutorUtils.getClientStatus() == 2) {
                ll_client_status_out_of_due.setVisibility(View.VISIBLE);
                iv_info.setVisibility(View.GONE);
            } else if (TutorUtils.getClientStatus() == 3) {
                iv_info.setVisibility(View.GONE);
                ll_client_status_register.setVisibility(View.VISIBLE);
            } else {
                ll_client_status_normal_user.setVisibility(View.VISIBLE);
                // The null check means the types are requested only while the store holds no data,
                // so later resumes do not rebuild the tabs and reset the loaded classes.
                if (reservationClassTypeStore.getData() == null) {
                    actionsCreator.getAvaliableSessionType(getActivity());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are cleared so the week picker and adapter stop calling back into a destroyed
        // fragment, and the shared list is emptied.
        wp_week.setSelectionListener(null);
        subscribeClassAdapter.setSelectionListener(null);
        classInfoList.clear();
    }

    private void initView(View view) {
        iv_immediately = (ImageView) view.findViewById(R.id.iv_immediately);
        tl_tabs = (TabLayout) view.findViewById(R.id.tl_tabs);
        rl_tabs = view.findViewById(R.id.rl_tabs);
        wp_week = (UniverseWeekPicker) view.findViewById(R.id.wp_week);
        rl_no_class = view.findViewById(R.id.rl_no_class);
        rv_class = (RecyclerView) view.findViewById(R.id.rv_class);
        // The adapter is created on classInfoList here but attached to rv_class only after the
        // dialogs are built.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_class.setLayoutManager(linearLayoutManager);
        subscribeClassAdapter = new SubscribeClassAdapter(classInfoList);
        ll_selected_session_list = view.findViewById(R.id.ll_selected_session_list);
        tv_session_select_count = (TextView) view.findViewById(R.id.tv_session_select_count);
        tv_reserve = (TextView) view.findViewById(R.id.tv_reserve);
        iv_info = (ImageView) view.findViewById(R.id.iv_info);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        ll_client_status_normal_user = view.findViewById(R.id.ll_client_status_normal_user);
        ll_client_status_out_of_due = view.findViewById(R.id.ll_client_status_out_of_due);
        ll_client_status_register = view.findViewById(R.id.ll_client_status_register);

        //dig
        digSelectList = new CustomDialog<>(new DialogSelectClass(getActivity()), 0);
        digSelectList.setSelectionListener(this);
        digConfirm = new CustomDialog<>(new DialogBaseConfirm(getActivity()));
        conflictDigConfirm = new CustomDialog<>(new DialogBaseConfirm(getActivity()));
        digImmediatelyConfirm = new CustomDialog<>(new DialogBaseConfirm(getActivity()));
        digSubscribeResult = new CustomDialog<>(new DialogSubscribeResult(getActivity()));//排课结果提示框

        rv_class.setAdapter(subscribeClassAdapter);
        tv_reserve.setOnClickListener(this);
        tl_tabs.setOnTabSelectedListener(this);
        wp_week.setSelectionListener(this);
        subscribeClassAdapter.setSelectionListener(this);
        iv_immediately.setOnClickListener(this);
        iv_info.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // The two status buttons both fall through to the same hotline call in onClick.
        view.findViewById(R.id.rl_selected_class).setOnClickListener(this);
        view.findViewById(R.id.btn_client_status_out_of_due).setOnClickListener(this);
        view.findViewById(R.id.btn_client_status_register).setOnClickListener(this);
        digSubscribeResult.setSelectionListener(this);
    }

    private void initData() {
        // The null checks keep the animations loaded once per fragment instance even if the view
        // is created again.
        if (downToUpAnimation == null) {
            downToUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_down_to_up);
        }

        if (upDownToUpAnimation == null) {
            upDownToUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_up_to_down);
        }

        // Matches the reset done in multiSelectUIChange when the selection is empty.
        iv_immediately.setVisibility(UserUtils.isImmeDiately() ? View.VISIBLE : View.INVISIBLE);

        // Without a DCGS check only an informational dialog is shown; onResume also skips every
        // panel and the type fetch in that case.
        if (!UserUtils.isDCGSed()) {
            DialogUtils.showConfirmDialog(getContext(), getString(R.string.msg_error_no_dcgs), null, new DialogUtils.OnClickDialogListener() {
                @Override
                public void onClick(@NonNull DialogInterface dialog, int button) {
                    dialog.dismiss();
                }
            });

        }
    }

    @Subscribe
    public void onReservationClassTypeActionEvent(ReservationClassTypeStore.ReservationClassTypeChangeEvent storeChangeEvent) {
        // On success the tabs are rebuilt from the store list; TabLayout selects the first tab
        // added to an empty layout, which fires onTabSelected and starts loading classes. For
        // example, three types give three tabs and a visible tab row, while one type keeps the row
        // hidden but still selected.
        if (storeChangeEvent.status == "event_success") {
            tl_tabs.removeAllTabs();
            List<SessionTypeData> list = reservationClassTypeStore.getData();
            for (SessionTypeData data : list) {
                tl_tabs.addTab(tl_tabs.newTab().setText(data.getKey()));
            }
            rl_tabs.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);
        }

    }

    @Subscribe
    public void onReserveActionEvent(ReserveStore.ReserveChangeEvent storeChangeEvent) {
        // Batch booking success: all selections are cleared while the results are passed to the
        // adapter, then multiSelectUIChange(false) sees a size of zero and hides the bar before
        // the results are shown.
        if (storeChangeEvent.status == "event_success") {
            //清空选择状态
            subscribeClassAdapter.removeAllSelectClass(true, reserveStore.getData());
            multiSelectUIChange(false);
            digSubscribeResult.populate(new ListEntry<>(reserveStore.getData()));
            digSubscribeResult.show();
        } else if (storeChangeEvent.status == "EVENT_RESERVE_SINGLE_SUCCESS") {
            if (reserveStore.getReserveList() != null) {
                subscribeClassAdapter.subscribedSelectClass(reserveStore.getReserveList().get(0), reserveStore.getData().get(0));
            }
            digSubscribeResult.populate(new ListEntry<>(reserveStore.getData()));
            digSubscribeResult.show();
        }
    }

    @Subscribe
    public void onImmediatelyActionEvent(ImmediatelyStore.ImmediatelyStoreChangeEvent storeChangeEvent) {
        // The immediate booking dialog is built only after the store has its data, since
        // immediatelyReserve reads it directly.
        if (storeChangeEvent.status == "event_success") {
            immediatelyReserve();
        }
    }

    //tab选中
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        //刷新列表
        classInfoList.clear();
        // Both the shown list and the store's cached list are emptied, so classes from the
        // previous tab cannot show or be filtered while the new data loads.
        subscribeClassAdapter.notifyDataSetChanged();
        subscribeClassInfoListStore.getData().clear();
        //特殊课程
        if (reservationClassTypeStore.getData().get(tl_tabs.getSelectedTabPosition()).getSessionType() == SessionTypeData.TYPE_SPECIAL_SESSION) {
            wp_week.setCanSubscribeClassTime(SessionUtils.getBeginTimeForSubscribeClassInfoList(reservationClassTypeStore.getData().get(tab.getPosition())), SessionUtils.getEndTimeForSubscribeClassInfoList(reservationClassTypeStore.getData().get(tab.getPosition()), false));
            wp_week.goCanSubscribeSessionDay();

        } else {
            // Other types load the whole list once; later day picks filter it locally.
            actionsCreator.getSubscribeClassInfoList(getActivity(), reservationClassTypeStore.getData().get(tab.getPosition()));
        }
        TrackUtils.customTrack(getActivity(), "预订课程", "课程类型", "类型", reservationClassTypeStore.getData().get(tab.getPosition()).getSessionValue());
    }

    @Subscribe
    public void onSubscribeClassInfoActionEvent(SubscribeClassInfoListStore.SubscribeClassInfoListChangeEvent storeChangeEvent) {
        // Full list loaded: the week picker marks the days that have classes and moves to one of
        // them.
        if (storeChangeEvent.status == "event_success") {
            wp_week.setCanSubscribeClassTime(subscribeClassInfoListStore.getData());
            wp_week.goCanSubscribeSessionDay();
        } else if (storeChangeEvent.status == "event_subscribe_special_session_success") {
            List<SubscribeClassInfoData.SubscribeClassInfo> list = SessionUtils.getSameDaySubscribeClassInfo(
                    wp_week.getSelectedWeekOfDayData(), subscribeClassInfoListStore.getData());
            subscribeClassListChange(list);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onSelectionChanged(Entry item, boolean selected) {
        // Day picked: the list scrolls to the top, then either clears and fetches that day for a
        // special session or filters the cached store list for the same day.
        if (item instanceof UniverseWeekPicker.WeekOfDayData) {
            rv_class.smoothScrollToPosition(0);
            //特殊课程
            if (reservationClassTypeStore.getData().get(tl_tabs.getSelectedTabPosition()).getSessionType() == SessionTypeData.TYPE_SPECIAL_SESSION) {
                classInfoList.clear();
                subscribeClassAdapter.notifyDataSetChanged();
                actionsCreator.getSpecialSessionSubscribeClassInfoList(getActivity(),
                        reservationClassTypeStore.getData().get(tl_tabs.getSelectedTabPosition()),
                        (UniverseWeekPicker.WeekOfDayData) item);
            } else {
                List<SubscribeClassInfoData.SubscribeClassInfo> list = SessionUtils.getSameDaySubscribeClassInfo(
                        (UniverseWeekPicker.WeekOfDayData) item, subscribeClassInfoListStore.getData());
                subscribeClassListChange(list);
            }

        } else if (item instanceof SubscribeClassInfoData.SubscribeClassInfo) {
            // The intent action tells which control on a class row or dialog fired; every class
            // item reaching here must carry an intent with a non-null action, since equals is
            // called on it.
            String action = item.getIntent().getAction();
            if (action.equals("ACTION_SESSION_DETAIL")) {
                gotoSubscribeDetail((SubscribeClassInfoData.SubscribeClassInfo) item);
            } else if (action.equals("ACTION_SESSION_SELECT")) {
                //multi check size
                if (!selectSizeLimitCheck(getActivity(), (SubscribeClassInfoData.SubscribeClassInfo) item)) {
                    //二次排课检查
                   SubscribeClassInfoData.SubscribeClassInfo conflictInfo =  SessionUtils.getSubscribedOfSubscribeClassInfoList((SubscribeClassInfoData.SubscribeClassInfo) item, subscribeClassAdapter.getSelectSessionList());
                    if (conflictInfo != null && selected) {
                        selectConflictClass(getActivity(), (SubscribeClassInfoData.SubscribeClassInfo) item, conflictInfo);
                    } else {
                        multiSelectUIChange(selected);
                    }
                }
            } else if (action.equals("ACTION_REMOVE_SELECTED_CLASS")) {
                // Removes one entry from the selection without refreshing the selection UI here.
                subscribeClassAdapter.removeSelectClass((SubscribeClassInfoData.SubscribeClassInfo) item);
            } else if (action.equals("ACTION_REMOVE_ALL")) {//提示
                DialogUtils.showConfirmDialog(getActivity(), getString(R.string.cap_dialog_msg_remove_session),
                        getString(R.string.msg_ok), getString(R.string.msg_cancel), new DialogUtils.OnClickDialogListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialog, int button) {
                                if (button == 0) {
                                    dialog.dismiss();
                                    subscribeClassAdapter.removeAllSelectClass(false, null);
                                    multiSelectUIChange(false);

                                    TrackUtils.customTrack(getActivity(), "预订课程", "清空", "弹框", "确认");
                                } else {
                                    dialog.dismiss();
                                    TrackUtils.customTrack(getActivity(), "预订课程", "清空", "弹框", "取消");
                                }
                            }
                        });
            } else if (action.equals("ACTION_DIALOG_RESERVE")) {
                // The selection dialog is closed before the booking confirmation opens on the full
                // current selection.
                digSelectList.dismiss();
                reserve(subscribeClassAdapter.getSelectSessionList(), false);
            }
        }

    }

    //判断选课排课冲突
    private void selectConflictClass(Context context, SubscribeClassInfoData.SubscribeClassInfo info, final SubscribeClassInfoData.SubscribeClassInfo conflictInfo) {
        conflictDigConfirm.setDialogConfirmTitle(R.string.cap_dialog_title_conflict_tip);
        conflictDigConfirm.setDialogConfirmMsg(SessionUtils.getDialogConflictClassMsg(context, info));
        conflictDigConfirm.populate(info);
        conflictDigConfirm.setSelectionListener(new SelectionListener<SubscribeClassInfoData.SubscribeClassInfo>() {
            @Override
            public void onSelectionChanged(SubscribeClassInfoData.SubscribeClassInfo item, boolean selected) {
                if (item.getIntent().getAction().equals("ACTION_DIALOG_OK")) {
                    conflictDigConfirm.dismiss();
                    subscribeClassAdapter.removeSelectClass(conflictInfo);
                } else if (item.getIntent().getAction().equals("ACTION_DIALOG_CLOSE")) {
                    subscribeClassAdapter.removeSelectClass(item);

                }
            }
        });
        conflictDigConfirm.show();
    }

    //选课限制
    private Boolean selectSizeLimitCheck(Context context, SubscribeClassInfoData.SubscribeClassInfo info) {
        boolean limited = false;
        // Tested with > 10, so with eleven entries selected, the passed item is removed from the
        // adapter and the limit dialog shown.
        if (subscribeClassAdapter.getSelectSessionList().size() > 10) {//排课个数限制
            DialogUtils.showConfirmDialog(context, getString(R.string.cap_public_dialog_msg_session_limit), null, null);
            limited = true;
            subscribeClassAdapter.removeSelectClass(info);
        }
        return limited;

    }

    //选课排课限制，是否可以立即排课UI变化
    private void multiSelectUIChange(boolean selected) {
        // A size of one after a select means the first pick: the app bottom bar is hidden by
        // broadcast and the selection bar slides in. A size of zero reverses this, and any other
        // count only updates the number; for example, a second pick just changes the text to 2.
        int selectSize = subscribeClassAdapter.getSelectSessionList().size();
        if (selectSize == 1 && selected) {
            getActivity().sendBroadcast(new Intent("ACTION_BOTTOM_HIDE"));
            ll_selected_session_list.setVisibility(View.VISIBLE);
            ll_selected_session_list.startAnimation(downToUpAnimation);
        } else if (selectSize == 0) {
            ll_selected_session_list.startAnimation(upDownToUpAnimation);
            ll_selected_session_list.setVisibility(View.GONE);
            getActivity().sendBroadcast(new Intent("ACTION_BOTTOM_SHOW"));
        }
        tv_session_select_count.setText(String.valueOf(selectSize));

        //刷新已选择弹出框
        if (digSelectList.isShowing()) {
            if (subscribeClassAdapter.getSelectSessionList().size() == 0) {
                showDialogSelectedClass();
            } else {
                digSelectList.populate(new ListEntry<>(subscribeClassAdapter.getSelectSessionList()));
            }
        }
        // Keeps the week picker's day markers in step with the current selection.
        wp_week.selectChange(subscribeClassAdapter.getSelectSessionList());
        if (selectSize == 0) {
            iv_info.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.GONE);
            iv_immediately.setVisibility(UserUtils.isImmeDiately() ? View.VISIBLE : View.INVISIBLE);
        } else {
            iv_info.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.VISIBLE);
            iv_immediately.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Copies the day's classes into the shared list and swaps in the placeholder when there are
     * none, then notifies the adapter in both cases.
     */
    private void subscribeClassListChange(List<SubscribeClassInfoData.SubscribeClassInfo> list) {
        classInfoList.clear();
        if (list.size() > 0) {
            for (SubscribeClassInfoData.SubscribeClassInfo entry : list) {
                classInfoList.add(entry);
            }
            rl_no_class.setVisibility(View.GONE);
            rv_class.setVisibility(View.VISIBLE);
        } else {
            rl_no_class.setVisibility(View.VISIBLE);
            rv_class.setVisibility(View.GONE);
        }
        subscribeClassAdapter.notifyDataSetChanged();
    }

    //预排课确认
    private void reserve(final List<SubscribeClassInfoData.SubscribeClassInfo> list, final Boolean isSingle) {
        // The title depends on isSingle, and the new listener captures list and isSingle, so OK
        // reserves exactly the classes shown in the message; close only logs the cancel.
        if (list.size() >= 0) {
            digConfirm.setDialogConfirmTitle(isSingle ? R.string.cap_dialog_title_single_subscribe : R.string.cap_dialog_title_subscribe);
            digConfirm.setDialogConfirmMsg(SessionUtils.getDialogConfirmMsg(getActivity(), list));
            digConfirm.populate(new ListEntry<>(list));//刷新确认dialog
            digConfirm.setSelectionListener(new SelectionListener<ListEntry<SubscribeClassInfoData.SubscribeClassInfo>>() {//点击确认开始排课
                @Override
                public void onSelectionChanged(ListEntry<SubscribeClassInfoData.SubscribeClassInfo> item, boolean selected) {
                    if (item.getIntent().getAction().equals("ACTION_DIALOG_OK")) {
                        digConfirm.dismiss();
                        actionsCreator.reserve(list, isSingle);
                        TrackUtils.customTrack(getActivity(), "预订课程", "预定课程", "弹框", "确认");
                    } else if (item.getIntent().getAction().equals("ACTION_DIALOG_CLOSE")) {
                        TrackUtils.customTrack(getActivity(), "预订课程", "预定课程", "弹框", "取消");
                    }
                }
            });
            digConfirm.show();
        }
    }

    //立即排课
    private void immediatelyReserve() {
        // Title, message, button labels and data all come from immediatelyStore; OK turns the data
        // into a booking list via SessionUtils.getImmediately and books it as a single booking.
        digImmediatelyConfirm.setDialogConfirmTitle(R.string.cap_dialog_immediately_title);
        digImmediatelyConfirm.setDialogConfirmMsg(SessionUtils.getImmediatelyDialogMsg(getActivity(), immediatelyStore.getData()));
        digImmediatelyConfirm.setDialogConfirmOk(R.string.cap_dialog_btn_subscribe);
        digImmediatelyConfirm.setDialogConfirmCancel(R.string.cap_dialog_btn_subscribe_cancel);
        digImmediatelyConfirm.populate(immediatelyStore.getData());//刷新确认dialog
        digImmediatelyConfirm.setSelectionListener(new SelectionListener<TimeData.Data>() {//点击确认开始排课
            @Override
            public void onSelectionChanged(TimeData.Data item, boolean selected) {
                if (item.getIntent().getAction().equals("ACTION_DIALOG_OK")) {
                    digImmediatelyConfirm.dismiss();
                    actionsCreator.reserve(SessionUtils.getImmediately(item), true);
                    TrackUtils.customTrack(getActivity(), "预订课程", "立马上", "弹框", "确认");
                } else if (item.getIntent().getAction().equals("ACTION_DIALOG_CLOSE")) {
                    TrackUtils.customTrack(getActivity(), "预订课程", "立马上", "弹框", "取消");
                }
            }
        });
        digImmediatelyConfirm.show();
    }

    private void immediately() {
        // Only requests data; the dialog opens later from onImmediatelyActionEvent on success.
        actionsCreator.immediately();
    }

    private void showDialogSelectedClass() {
        int selectSize = subscribeClassAdapter.getSelectSessionList().size();
        // The dialog opens only when something is selected, it is not already showing and the
        // activity is not finishing; every other case dismisses it, so tapping the bar while the
        // dialog is open closes it.
        if (selectSize > 0 && !digSelectList.isShowing() && !getActivity().isFinishing()) {
            digSelectList.populate(new ListEntry<>(subscribeClassAdapter.getSelectSessionList()));
            digSelectList.show();
        } else {
            digSelectList.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_selected_class:
                showDialogSelectedClass();
                break;
            case R.id.iv_info:
                gotoSessionTypeInfo();//课程类型信息
                break;
            case R.id.tv_reserve:
                reserve(subscribeClassAdapter.getSelectSessionList(), false);
                break;
            case R.id.tv_cancel:
                subscribeClassCancel();
                break;
            case R.id.iv_immediately:
                immediately();//立即上课
                break;
            // Past-due and registration buttons share the hotline call.
            case R.id.btn_client_status_out_of_due://账号到期，续费
            case R.id.btn_client_status_register:
                UserUtils.callHotLine(getActivity());
                break;
            default:
                break;
        }
    }

    private void subscribeClassCancel() {
        // A class item carrying only an ACTION_REMOVE_ALL intent is fed through
        // onSelectionChanged, so the cancel button and back press reuse the same clear-all
        // confirmation.
        SubscribeClassInfoData.SubscribeClassInfo info = new SubscribeClassInfoData.SubscribeClassInfo();
        info.setIntent(new Intent("ACTION_REMOVE_ALL"));
        onSelectionChanged(info, false);
    }

    private void gotoSessionTypeInfo() {
        TrackUtils.customTrack(getActivity(), "预订课程", "课程类型介绍");
        startActivity(new Intent(getActivity(), SessionTypeListActivity.class));
    }

    /**
     * The detail screen is opened for a result with 666, and the class goes into the extra keyed
     * by the class name, which onActivityResult reads back.
     */
    private void gotoSubscribeDetail(SubscribeClassInfoData.SubscribeClassInfo data) {
        if (data != null) {
            TrackUtils.customTrack(getActivity(), "预订课程", "课程简介");
            Intent intent = new Intent(getActivity(), SubscribeDetailActivity.class);
            intent.putExtra(SubscribeClassInfoData.SubscribeClassInfo.class.getName(), data);
            startActivityForResult(intent, 666);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode rather than requestCode: 666 returned with the class under the
        // class-name key books that one class as a single booking.
        switch (resultCode) {
            case 666:
                List<SubscribeClassInfoData.SubscribeClassInfo> list = new ArrayList<>();
                list.add((SubscribeClassInfoData.SubscribeClassInfo) data.getSerializableExtra(SubscribeClassInfoData.SubscribeClassInfo.class.getName()));
                reserve(list, true);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed while any class is selected and opens the clear-all confirmation
        // instead; with nothing selected it returns false and leaves back handling to the caller.
        boolean intercept = false;
        if (subscribeClassAdapter.getSelectSessionList().size() > 0) {
            subscribeClassCancel();
            intercept = true;
        }
        return intercept;
    }
}
