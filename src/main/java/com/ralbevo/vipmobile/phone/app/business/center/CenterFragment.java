/*
 * Drives the personal-center screen, filling it with profile and contract data and binding the
 * push-reminder switch to the server. initFlux builds the creator and two stores. onCreateView
 * binds views, and each onResume asks the creator for profile, junior or contract data, depending
 * on demo state and brand type. Results come back as CenterSettingChangeEvent objects to three
 * @Subscribe handlers, and each handler acts only on its own status string. The push switch
 * mirrors two flags in appSetting; toggling it asks pushServerTool to update two channels for each
 * available token, and the channel callbacks save those flags and re-sync the switch.
 */
package com.ralbevo.vipmobile.phone.app.business.center;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.kyleduo.switchbutton.SwitchButton;
import com.selmelia.pushserverlibrary.PushServerTool;
import com.selmelia.pushserverlibrary.base.PushSetting;
import com.selmelia.pushserverlibrary.base.StatusCode;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.contractDetials.ContractDetialsActivity;
import com.ralbevo.vipmobile.phone.app.business.sessionroom.SessionRoomControl;
import com.ralbevo.vipmobile.phone.app.business.setting.SettingActivity;
import com.ralbevo.vipmobile.phone.app.business.vocabularys.VocabularyActivity;
import com.ralbevo.vipmobile.phone.app.data.AppConfigData;
import com.ralbevo.vipmobile.phone.app.data.EffectiveContractData;
import com.ralbevo.vipmobile.phone.app.data.JuniorData;
import com.ralbevo.vipmobile.phone.app.data.PersonalSetttingData;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.model.net.AppSetting;
import com.ralbevo.vipmobile.phone.app.ui.activity.MainActivity;
import com.ralbevo.vipmobile.phone.app.ui.fragment.BaseFragment;
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;
import com.ralbevo.vipmobile.phone.app.utils.UserUtils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;

/**
 * 个人中心页面
 */
public class CenterFragment extends BaseFragment implements View.OnClickListener
        , CompoundButton.OnCheckedChangeListener, PushServerTool.OnChannelUpdatedListener {
    public static final String TAG = "CenterFragment";
    private View rootView;
    private TextView tv_me_title;
    private LinearLayout ll_setting;
    private SimpleDraweeView sdv_head;    //个人中心头像
    private RelativeLayout btn_contract_details;    //详情
    private RelativeLayout rl_session_status;
    private TextView tv_contract;
    private RelativeLayout btn_predetermined_lesson;
    private RelativeLayout btn_wantKnown;    //你可能想知道
    private RelativeLayout btn_hot_line;

    private ImageView btn_setting;
    private SwitchButton sb_push;
    private TextView tv_lessionAndDay;
    private TextView tv_push;
    private TextView tv_center_level;
    private TextView tv_length_class; //时长
    private TextView tv_name;
    private TextView tv_phone_num;
    private RelativeLayout btn_word_book; //单词本


    /**
     * Filled by actionEffectiveContrat from UserUtils cached data, then read by initDate. The
     * contract-details click opens the details screen only once this is non-null.
     */
    private EffectiveContractData.Data effectiveData;    //获取合约信息
    /**
     * Created in initFlux and returned with centerSettingStore in the store list; no handler in
     * this class reads from it.
     */
    private CenterClassInfoListStore centerClassInfoListStore;
    /**
     * The person-info and junior-info handlers pull their results from this store with getData and
     * getJuniorData after their event arrives.
     */
    private CenterSettingStore centerSettingStore;    //个人设置与简单信息数据

    private AppSetting appSetting;
    private PushServerTool pushServerTool;
    private PushSetting pushSetting;
    /**
     * Gate for checked-on events in onCheckedChanged: while it is false, the next checked-on event
     * only flips it to true and sends no channel update. The cancel branch of the turn-off dialog
     * clears it before re-checking the switch.
     */
    private boolean isCanShow;
    /**
     * Issues the data requests (getSettingData, getJuniorData, effectiveContract) whose results
     * arrive later as store events.
     */
    private CenterCreator centerCreator;
    private File file_Cache;
    /**
     * Loaded in onCreate because initViewAdult reads it during onCreateView, and reloaded in
     * initDate before the word-book check there.
     */
    private AppConfigData.JsonResultBean appConfigData;


    /**
     * Gets the creator for this fragment's dispatcher, builds both stores, registers the creator
     * with addCreator and returns the stores as the list for the flux base class. The handlers
     * below depend on centerSettingStore being the instance created here.
     */
    @Override
    public ArrayList<Store> initFlux() {
        centerCreator = CenterCreator.get(getDispatcher());
        ArrayList<Store> arrayList = new ArrayList<Store>();
        centerClassInfoListStore = new CenterClassInfoListStore();
        centerSettingStore = new CenterSettingStore();
        arrayList.add(centerClassInfoListStore);

        arrayList.add(centerSettingStore);

        addCreator(centerCreator);
        return arrayList;
    }

    /**
     * Grabs the app and push singletons before any view exists. Registering this fragment as the
     * channel listener is what routes server results to onChannelUpdated and onChannelNotChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appSetting = AppSetting.getInstance(getActivity());
        pushServerTool = PushServerTool.getInstance(getActivity());
        pushServerTool.setOnChannelUpdatedListener(this);
        pushSetting = PushSetting.getInstance(getActivity());
        appConfigData = AppConfigUtils.getConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "小孩密文Sn:" + UserUtils.getUserData().getEncryptConnectedClientSn());
        rootView = inflater.inflate(R.layout.fr_center, container, false);
        tv_me_title = (TextView) rootView.findViewById(R.id.tv_me_title);

        ll_setting = (LinearLayout) rootView.findViewById(R.id.ll_setting);
        sdv_head = (SimpleDraweeView) rootView.findViewById(R.id.sdv_head);
        btn_contract_details = (RelativeLayout) rootView.findViewById(R.id.btn_contract_details);
        rl_session_status = (RelativeLayout) rootView.findViewById(R.id.rl_session_status);
        tv_contract = (TextView) rootView.findViewById(R.id.tv_contract);
        btn_predetermined_lesson = (RelativeLayout) rootView.findViewById(R.id.btn_predetermined_lesson);
        btn_word_book = (RelativeLayout) rootView.findViewById(R.id.btn_word_book);
        btn_wantKnown = (RelativeLayout) rootView.findViewById(R.id.btn_wantknown);

        btn_setting = (ImageView) rootView.findViewById(R.id.btn_setting);
        btn_hot_line = (RelativeLayout) rootView.findViewById(R.id.btn_hot_line);
        sb_push = (SwitchButton) rootView.findViewById(R.id.sb_push);
        tv_lessionAndDay = (TextView) rootView.findViewById(R.id.tv_lession_day);

        tv_push = (TextView) rootView.findViewById(R.id.tv_push);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_center_level = (TextView) rootView.findViewById(R.id.center_level);
        tv_length_class = (TextView) rootView.findViewById(R.id.tv_length_class);
        tv_phone_num = (TextView) rootView.findViewById(R.id.tv_phone_num);

        // The hotline number shown depends only on the client status reported by TutorUtils.
        int clientStatus = TutorUtils.getClientStatus();
        String hotLine = TutorUtils.getHotLine(clientStatus);

        tv_phone_num.setText(hotLine);

        // The switch is synced before its listener is attached on the next line, so this initial
        // setChecked does not reach onCheckedChanged or open a dialog.
        setPushStatus();
        sb_push.setOnCheckedChangeListener(this);
        initListener();
        //初始化界面
        initViewAdult();
        return rootView;
    }

    /**
     * Shows the word-book row only when the config flag is on and the brand type is 100. Otherwise
     * it hides that row and gives the "want known" row a fixed height and a top margin from
     * dimens, in pixels.
     */
    private void initViewAdult() {
        tv_me_title.setText(getString(R.string.cap_bb_menu_me));
        if (appConfigData.getIsShowWords() && TutorUtils.getBrandIdType(getActivity()) == 100) {
            btn_word_book.setVisibility(View.VISIBLE);
        } else {
            btn_word_book.setVisibility(View.GONE);
            int height = getResources().getDimensionPixelOffset(R.dimen.center_item_height);
            int top = getResources().getDimensionPixelOffset(R.dimen.center_item_top);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, height);
            params.setMargins(0, top, 0, 0);
            btn_wantKnown.setLayoutParams(params);
        }
    }


    /**
     * Refreshes only for a logged-in user. The branch picks which profile request runs, and the
     * contract request at the end runs in every logged-in case.
     */
    @Override
    public void onResume() {
        super.onResume();
        //如果已经登录则，刷新个人设置信息和合约信息
        if (UserUtils.isLogin()) {
            // Demo users of brand type 100 make no profile request. The screen gets a placeholder
            // name, the session-status row and a 15 px top margin on the rows, and the "want
            // known" row is resized only when the words flag is off.
            if (UserUtils.getUserData().isDemo && TutorUtils.getBrandIdType(getActivity()) == 100) {
                LogUtils.d(TAG, "dimo教室");
                tv_name.setText("unknown");
                rl_session_status.setVisibility(View.VISIBLE);
                btn_contract_details.setVisibility(View.GONE);
                btn_word_book.setVisibility(View.GONE);
                int height = getResources().getDimensionPixelOffset(R.dimen.center_item_height);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, height);
                params.setMargins(0, 15, 0, 0);
                if (!appConfigData.getIsShowWords()) {
                    btn_wantKnown.setLayoutParams(params);
                }
                btn_predetermined_lesson.setLayoutParams(params);

            } else if (TutorUtils.getBrandIdType(getActivity()) == 100) {
                LogUtils.d(TAG, "拉接口数据");
                centerCreator.getSettingData();
            } else if (TutorUtils.getBrandIdType(getActivity()) == 101) {
                LogUtils.d(TAG, "jr版 从User/Basic/GetUserInfo中获取 小孩的信息");
                // Brand type 101 reads the child id from the hosting activity's intent. When the
                // ClientSn extra is missing, no junior request is made and the name and level keep
                // their current values.
                String clientSn = getActivity().getIntent().getStringExtra("ClientSn");
                if (clientSn != null) {
                    LogUtils.d(TAG, "小孩的Sn:" + clientSn);
                    centerCreator.getJuniorData(clientSn);
                }
            }
            centerCreator.effectiveContract();  //获取合约信息
        }
    }



    /**
     * Every CenterSettingChangeEvent reaches all three handlers, and each dismisses the loading
     * dialog before it checks the status, so any event clears it. Contract data is read from
     * UserUtils cached data, not from the store. If that returns null, nothing is updated, and a
     * ParseException from initDate leaves the views partly updated.
     */
    @Subscribe
    public void actionEffectiveContrat(CenterSettingStore.CenterSettingChangeEvent centerSettingChangeEvent) {
        if (centerSettingChangeEvent != null) {
            dismissLoadingDialog();
            if ("effective_contract_event_status".equals(centerSettingChangeEvent.status)) {
                if ((effectiveData = UserUtils.getData(EffectiveContractData.Data.class)) != null) {
                    LogUtils.d(TAG, "初始化合约接口");
                    try {
                        initDate();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 获取个人信息
     *
     * @param centerSettingChangeEvent
     */
    @Subscribe
    public void CenterSettingClassInfoActionEvent(CenterSettingStore.CenterSettingChangeEvent centerSettingChangeEvent) {
        // Fills the adult profile from centerSettingStore. The level label is shown for any client
        // status other than 5.
        if (centerSettingChangeEvent != null) {
            dismissLoadingDialog();
            if ("person_info_event_status".equals(centerSettingChangeEvent.status)) {
                PersonalSetttingData.DataBean data = centerSettingStore.getData();
                if (data != null) {
                    if (TutorUtils.getClientStatus() != 5) {
                        tv_center_level.setVisibility(View.VISIBLE);
                    }
                    Log.d("tag2", "头像uri:" + data.getHeadImgUrl());
                    if (data.getTotalAttendClassHour() != null) {
                        String totalAttendClassHour = data.getTotalAttendClassHour();
                        // Cuts the fraction off without rounding, so "12.9" becomes "12". A value
                        // with no dot, such as "12", is used as is.
                        int index = totalAttendClassHour.indexOf(".");
                        if (index >= 0) {
                            totalAttendClassHour = totalAttendClassHour.substring(0, index);
                        }
                        tv_length_class.setText(String.format(getString(R.string.center_data), totalAttendClassHour, String.valueOf(data.getAvgAttendClassShowScore())));
                    }

                    // A null name leaves the current text in place, and a blank one shows
                    // "unknown".
                    if (data.getName() != null) {
                        Log.d("tag2", "姓名:" + data.getName());
                        if (TextUtils.isEmpty(data.getName().trim())) {
                            tv_name.setText("unknown");
                        } else {
                            tv_name.setText(data.getName());
                        }
                    }
                    // Produces text such as "Level 3 " with a trailing space.
                    tv_center_level.setText("Level " + data.getLevel() + " ");
                    Uri uri = Uri.parse(data.getHeadImgUrl());
                    sdv_head.setImageURI(uri);
                }
            }
        }
    }

    /**
     * 获取小孩的个人信息
     *
     * @param centerSettingChangeEvent
     */
    @Subscribe
    public void juniorInfoActionEvent(CenterSettingStore.CenterSettingChangeEvent centerSettingChangeEvent) {
        // Fills the child profile from the store's junior data. Unlike the adult handler, a null
        // English name also shows "unknown".
        if (centerSettingChangeEvent != null) {
            dismissLoadingDialog();
            if ("junior_info_event_status".equals(centerSettingChangeEvent.status)) {
                JuniorData.DataBean data = centerSettingStore.getJuniorData();
                if (data != null) {
                    if (TutorUtils.getClientStatus() != 5) {
                        tv_center_level.setVisibility(View.VISIBLE);
                    }
                    String level = String.valueOf(data.getNowLevel());
                    Log.d(TAG, "头像uri:" + data.getHeadImgUrl());

                    if (data.getEnglishName() != null) {
                        if (TextUtils.isEmpty(data.getEnglishName().trim())) {
                            tv_name.setText("unknown");
                        } else {
                            tv_name.setText(data.getEnglishName());
                        }
                    }else{
                        tv_name.setText("unknown");
                    }
                    tv_center_level.setText("Level " + level + " ");
                    // Gives the settings container wrap-content height and vertically centered
                    // gravity in the child layout.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    ll_setting.setLayoutParams(params);
                    Uri uri = Uri.parse(data.getHeadImgUrl());
                    sdv_head.setImageURI(uri);
                }
            }
        }
    }

    /**
     * Applies the cached contract data to the screen in three passes: contract and day summary for
     * client status 1, the row layout for other statuses, then the word-book visibility. Views not
     * touched by a pass keep their earlier state.
     */
    private void initDate() throws ParseException {
        EffectiveContractData.EffectiveContract[] effectiveContract = effectiveData.getEffectiveContract();
        //处理合约数据
        if (effectiveContract == null || effectiveContract.length == 0) {
            LogUtils.d(TAG, "合约数据为空");
            btn_contract_details.setVisibility(View.GONE);
        }

        LogUtils.d(TAG, "TutorUtils.getClientStatus():" + TutorUtils.getClientStatus());
        // The summary is built only for client status 1 with at least one contract. With several
        // contracts the label shows the contract-details string, and the day count below is still
        // computed but not shown.
        if (effectiveContract != null && effectiveContract.length > 0 && TutorUtils.getClientStatus() == 1) {
            Log.d(TAG, "在期");
            if (effectiveContract.length > 1) { //多个合约的合约状态
                tv_lessionAndDay.setText(getString(R.string.contract_detials));
            }
            //处理时间数据
            //availableSession剩余课时
            double availableSessions = effectiveData.getEffectiveContract()[0].getAvailableSessions();  //剩余课时
            // Rounds the first contract's remaining sessions to one decimal with HALF_UP. For
            // example, 7.25 becomes 7.3 and 7.04 becomes 7.0.
            BigDecimal bd2 = new BigDecimal(availableSessions);
            bd2 = bd2.setScale(1, RoundingMode.HALF_UP);  //保留一位小数
            //serviceStartDate合约开始时间，serviceEndDate合约结束时间
            double serviceStartDate = effectiveData.getEffectiveContract()[0].getServiceStartDate();
            double serviceEndDate = effectiveData.getEffectiveContract()[0].getServiceEndDate();
            // The start and end millisecond values are formatted by CalendarUtils and parsed back
            // with the center_home_time pattern, so both dates hold only what that pattern keeps
            // before their gap is counted.
            String mMddHHmmstr_start = CalendarUtils.getyyyyMdstr(getActivity(), ((long) serviceStartDate));
            String mMddHHmmstr_end = CalendarUtils.getyyyyMdstr(getActivity(), ((long) serviceEndDate));
            SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.center_home_time));
            Date start_date = sdf.parse(mMddHHmmstr_start);
            Date end_date = sdf.parse(mMddHHmmstr_end);
            // Total length of the contract as counted by getGapCount from start to end.
            int remaingyDay = CalendarUtils.getGapCount(start_date, end_date);
            long nowDayTime = CalendarUtils.getNowDayTime();    //当前时间戳
            String nowDayTime2 = CalendarUtils.getyyyyMdstr(getActivity(), nowDayTime);
            // Days elapsed since the start. It stays 0 when today's string is empty or fails to
            // parse, and then the full contract length is shown as remaining.
            int remaingDay2 = 0;
            if (!TextUtils.isEmpty(nowDayTime2)) {
                try {
                    Date now_date = sdf.parse(nowDayTime2);
                    remaingDay2 = CalendarUtils.getGapCount(start_date, now_date);
                } catch (Exception ex) {
                    LogUtils.e(TAG, " nowDayTime2 = ", String.valueOf(nowDayTime2));
                    ex.printStackTrace();
                }

            }
            // Remaining days are total minus elapsed. For example, a 365-day contract that started
            // 100 days ago gives 265.
            int remaingDay = remaingyDay - remaingDay2;
            if (effectiveContract.length == 1) {
                //无限量课程&力量课程 -> 合约剩余xx天
                if (!UserUtils.isUnLimit() && !UserUtils.isPowerSession()) {
                    tv_lessionAndDay.setText(String.format(getString(R.string.center_home_day), bd2, remaingDay));
                } else {
                    tv_lessionAndDay.setText(String.format(getString(R.string.center_remaying_long), remaingDay));
                }
            }
        }

        // For any client status other than 1 with a non-null contract array, the session-status
        // row appears only when the first contract is in service. The details and word-book rows
        // are hidden, and both rows get item height with a 15 px top margin.
        if (effectiveContract != null && TutorUtils.getClientStatus() != 1) {
            Log.d(TAG, "非在期");

            if (effectiveContract.length > 0 && effectiveContract[0].getIsInService()) {
                rl_session_status.setVisibility(View.VISIBLE);
            }
            btn_contract_details.setVisibility(View.GONE);
            btn_word_book.setVisibility(View.GONE);
            int height = getResources().getDimensionPixelOffset(R.dimen.center_item_height);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, height);
            params.setMargins(0, 15, 0, 0);
            btn_wantKnown.setLayoutParams(params);
            btn_predetermined_lesson.setLayoutParams(params);
        }
        // This check runs last, so it decides word-book visibility in every case. It re-shows the
        // row hidden just above whenever the words flag is on and the brand type is 100.
        appConfigData = AppConfigUtils.getConfig();
        if (appConfigData.getIsShowWords() && TutorUtils.getBrandIdType(getActivity()) == 100) {
            Log.d(TAG, "显示");
            btn_word_book.setVisibility(View.VISIBLE);
        } else {
            Log.d(TAG, "日或者jr环境下不显示单词本");
            btn_word_book.setVisibility(View.GONE);
            int height = getResources().getDimensionPixelOffset(R.dimen.center_item_height);
            int top = getResources().getDimensionPixelOffset(R.dimen.center_item_top);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, height);
            params.setMargins(0, top, 0, 0);
            btn_wantKnown.setLayoutParams(params);
        }
    }

    /**
     * All seven clickable rows route to onClick, which dispatches on the view id.
     */
    private void initListener() {
        btn_predetermined_lesson.setOnClickListener(this);
        btn_word_book.setOnClickListener(this);
        btn_setting.setOnClickListener(this);
        btn_hot_line.setOnClickListener(this);
        btn_contract_details.setOnClickListener(this);
        btn_wantKnown.setOnClickListener(this);
        rl_session_status.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setting:
                TrackUtils.customTrack(getActivity(), "个人", "设置");
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_session_status:
                Log.d("tag2","进入体验教室");
                // Enters the demo classroom only when the positive button (which == 0) is chosen
                // and the user is still logged in. The dialog is dismissed either way.
                DialogUtils.showConfirmDialog(getActivity(),
                        getActivity().getString(R.string.center_lession_msg),
                        getActivity().getString(R.string.upgrade_yes),
                        getActivity().getString(R.string.upgrade_no),
                        new DialogUtils.OnClickDialogListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialog, int which) {
                                if (which == 0 && UserUtils.isLogin()) {
                                    SessionRoomControl sessionRoomControl = new SessionRoomControl(getBaseAppCompatActivity());
                                    sessionRoomControl.enterDemo();
                                }
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.btn_contract_details:
                TrackUtils.customTrack(getActivity(), "个人", "我的合约");

                // Does nothing until actionEffectiveContrat has loaded contract data.
                if (effectiveData != null) {
                    intent = new Intent(getActivity(), ContractDetialsActivity.class);
                    startActivityForResult(intent, 51);
                }
                break;
            case R.id.btn_predetermined_lesson:
                TrackUtils.customTrack(getActivity(), "个人", "已订课程");
                navigationPredeterminedLesson();
                break;

            case R.id.btn_word_book:
                TrackUtils.customTrack(getActivity(), "个人", "单词本");
                navigationWordBank();
                break;

            case R.id.btn_wantknown:
                TrackUtils.customTrack(getActivity(), "个人", "你可能想知道");
                Intent intent_Wonder = new Intent(getActivity(), WonderActivity.class);
                startActivity(intent_Wonder);
                break;
            case R.id.btn_hot_line:
                TrackUtils.customTrack(getActivity(), "个人", "热线电话");
                try {
                    UserUtils.callHotLine(getActivity());
                } catch (Exception e) {
                    // 拨号失败时忽略
                }
                break;
            default:
                break;
        }

    }

    /**
     * Switches to the lessons tab only when the host is MainActivity; in any other host the click
     * has no effect.
     */
    private void navigationPredeterminedLesson() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).jumpToFragment("LessonsFragment");
        }
    }

    private void navigationWordBank() {
        Intent intent = new Intent(getActivity(), VocabularyActivity.class);
        startActivity(intent);
    }

    /**
     * Handles only sb_push. Turning it off asks for confirmation first, while turning it on goes
     * straight to the server unless the isCanShow gate absorbs the event. Both paths re-sync the
     * switch instead of sending anything when the activity reports a dialog showing or an update
     * is already in progress.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (buttonView == sb_push) {
            if (!isChecked) {
                LogUtils.d(TAG, "isChecked = " + isChecked);
                DialogUtils.showConfirmDialog(getActivity(), getActivity().getString(R.string.center_dialog_msg),
                        getActivity().getString(R.string.upgrade_yes),
                        getActivity().getString(R.string.upgrade_no),
                        new DialogUtils.OnClickDialogListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialog, int which) {
                                // The positive button runs the unsubscribe path; any other button
                                // value takes the cancel branch.
                                if (which == 0) {
                                    // Both guards reset the switch to on only when the five-hour
                                    // and fifteen-min flags are both true. The first guard returns
                                    // without dismissing the dialog.
                                    if (getBaseAppCompatActivity().dialogIsShow()) {
                                        sb_push.setChecked(!appSetting.isNotifyFiveHour() || !appSetting.isNotifyFifteenMin() ? false : true);
                                        return;
                                    }
                                    if (pushServerTool.isUpdating()) {
                                        sb_push.setChecked(!appSetting.isNotifyFiveHour() || !appSetting.isNotifyFifteenMin() ? false : true);
                                    } else {

                                        // Each non-null token (GCM, then Getui) gets its own
                                        // update for the fifteen-min and one-hour channels, so
                                        // with both tokens present two requests go out and
                                        // showProgress runs twice. The results come back through
                                        // onChannelUpdated.
                                        if (pushSetting.getGcmToken() != null) {
                                            ArrayList<String> channels = new ArrayList<String>();
                                            channels.add(appSetting.getChannelKeyFifteenMin());
                                            channels.add(appSetting.getChannelKeyOneHour());
                                            pushServerTool.updateChannels(pushSetting.getGcmToken(), channels, isChecked);
                                            getBaseAppCompatActivity().showProgress();
                                        }

                                        if (pushSetting.getGetuiToken() != null) {
                                            ArrayList<String> channels = new ArrayList<String>();
                                            channels.add(appSetting.getChannelKeyFifteenMin());
                                            channels.add(appSetting.getChannelKeyOneHour());
                                            pushServerTool.updateChannels(pushSetting.getGetuiToken(), channels, isChecked);
                                            getBaseAppCompatActivity().showProgress();
                                        }
                                        buttonView.setChecked(false);
                                        dialog.dismiss();
                                    }
                                } else {
                                    // isCanShow is cleared before setChecked(true) because that
                                    // call re-enters onCheckedChanged with true, and the cleared
                                    // gate makes that event send no subscribe. The two flags are
                                    // set in memory only and are not saved here.
                                    isCanShow = false;
                                    buttonView.setChecked(true);
                                    appSetting.setNotifyOneHour(true);
                                    appSetting.setNotifyFifteenMin(true);
                                    dialog.dismiss();
                                }
                            }
                        }
                );
            } else {
                LogUtils.d(TAG, "isChecked = " + isChecked);
                // This consumes one checked-on event after the cancel path above, and also the
                // first checked-on event after the fragment is created, since isCanShow starts as
                // false.
                if (!isCanShow) {
                    isCanShow = true;
                } else {
                    if (getBaseAppCompatActivity().dialogIsShow()) {
                        sb_push.setChecked(!appSetting.isNotifyFiveHour() || !appSetting.isNotifyFifteenMin() ? false : true);
                        return;
                    }
                    if (pushServerTool.isUpdating()) {
                        sb_push.setChecked(!appSetting.isNotifyFiveHour() || !appSetting.isNotifyFifteenMin() ? false : true);
                    } else {
                        // Subscribes the same two channels for each non-null token, with isChecked
                        // true, and shows progress until the callbacks arrive.
                        if (pushSetting.getGcmToken() != null) {
                            ArrayList<String> channels = new ArrayList<String>();
                            channels.add(appSetting.getChannelKeyFifteenMin());
                            channels.add(appSetting.getChannelKeyOneHour());
                            pushServerTool.updateChannels(pushSetting.getGcmToken(), channels, isChecked);
                            getBaseAppCompatActivity().showProgress();
                        }
                        if (pushSetting.getGetuiToken() != null) {
                            ArrayList<String> channels = new ArrayList<String>();
                            channels.add(appSetting.getChannelKeyFifteenMin());
                            channels.add(appSetting.getChannelKeyOneHour());
                            pushServerTool.updateChannels(pushSetting.getGetuiToken(), channels, isChecked);
                            getBaseAppCompatActivity().showProgress();
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onChannelUpdated(String channel, boolean isSubscribe) {
        // The loading dialog is dismissed before the isAdded check, so it is cleared even when the
        // fragment is no longer attached.
        getBaseAppCompatActivity().dismissLoadingDialog();
        if (isAdded()) {
            if (channel.equals(appSetting.getChannelKeyOneHour())) {
                // Each confirmed channel sets its own flag to the subscribe result. One callback
                // arrives per channel.
                appSetting.setNotifyOneHour(isSubscribe);
            } else if (channel.equals(appSetting.getChannelKeyFifteenMin())) {
                appSetting.setNotifyFifteenMin(isSubscribe);
            }
            // Flags are saved and the switch refreshed only when both flags agree. For example,
            // with both true and two unsubscribe callbacks: after the first, one-hour is false and
            // fifteen-min is true, a mixed state, so nothing is saved. After the second, both are
            // false and the state is saved.
            if ((appSetting.isNotifyOneHour() && appSetting.isNotifyFifteenMin())
                    || (!appSetting.isNotifyOneHour() && !appSetting.isNotifyFifteenMin())) {
                // Saving also needs the activity to report a dialog showing. Otherwise the updated
                // flags stay in appSetting unsaved and the switch is not re-synced.
                if (getBaseAppCompatActivity().dialogIsShow()) {
                    appSetting.saveData();
                    setPushStatus();
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            return;
        }
    }

    /**
     * Failure callback for a channel update. The app flags are left unchanged, so setPushStatus
     * returns the switch to its stored state after the error is handled.
     */
    @Override
    public void onChannelNotChanged(StatusCode statusCode) {
        getBaseAppCompatActivity().dismissLoadingDialog();
        if (isAdded()) {
            if (getBaseAppCompatActivity().dialogIsShow()) {
                // Copies taskId, code and msg from the push library's StatusCode into the app's
                // StatusCode type, which is the type the activity's doErrorHandle takes.
                com.tutortool.base.StatusCode errorCode = new com.tutortool.base.StatusCode(getActivity());
                errorCode.taskId = statusCode.taskId;
                errorCode.code = statusCode.code;
                errorCode.msg = statusCode.msg;
                getBaseAppCompatActivity().doErrorHandle(errorCode);
                setPushStatus();
            } else {
                return;
            }
        } else {
            return;
        }
    }

    /**
     * The switch and the text color are on only when both the one-hour and fifteen-min flags are
     * true; a mixed state shows as off. Each call also sends a tracking event with the resulting
     * state.
     */
    private void setPushStatus() {
        if (appSetting.isNotifyOneHour() && appSetting.isNotifyFifteenMin()) {
            sb_push.setChecked(true);
            TrackUtils.customTrack(getActivity(), "个人", "上课提醒", "状态", "打开");
        } else {
            sb_push.setChecked(false);
            TrackUtils.customTrack(getActivity(), "个人", "上课提醒", "状态", "关闭");
        }
        tv_push.setTextColor(appSetting.isNotifyOneHour() && appSetting.isNotifyFifteenMin()
                ? getResources().getColor(R.color.lessons_sub_date_def)
                : getResources().getColor(R.color.setting_push_off));
    }

}
