package com.ralbevo.vipmobile.phone.app.business.center.centernew;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.kyleduo.switchbutton.SwitchButton;
import com.selmelia.business.databean.startup.EffectiveContractData;
import com.selmelia.business.module.checkupdate.CheckUpdateManager;
import com.selmelia.business.module.startup.EffectiveContractUtils;
import com.selmelia.getuilibrary.PushManager;
import com.selmelia.getuilibrary.ipush.ReceiveMsgListener;
import com.selmelia.tutormobile_android.sessionroom.TutorMeetPlusTestActivity;
import com.tutortool.base.StatusCode;
import com.ralbevo.androidcore.bugreport.BugReportManager;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.track.utils.TSharedPreferencesUtils;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.business.center.WonderActivity;
import com.ralbevo.vipmobile.phone.app.business.center.centernew.learn.LearnGoalsWidget;
import com.ralbevo.vipmobile.phone.app.business.contractDetials.ContractDetialsActivity;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.business.sessionroom.SessionRoomControl;
import com.ralbevo.vipmobile.phone.app.business.setting.SettingActivity;
import com.ralbevo.vipmobile.phone.app.business.tutorchat.ITutorChatMsgPresenter;
import com.ralbevo.vipmobile.phone.app.business.tutorchat.ITutorChatView;
import com.ralbevo.vipmobile.phone.app.business.tutorchat.TutorChatMsgPresenterImpl;
import com.ralbevo.vipmobile.phone.app.business.vocabularys.VocabularyActivity;
import com.ralbevo.vipmobile.phone.app.business.web.ShareScoreWebActivity;
import com.ralbevo.vipmobile.phone.app.data.GreenDayBody;
import com.ralbevo.vipmobile.phone.app.data.center.LWeekTargetModifyResult;
import com.ralbevo.vipmobile.phone.app.data.share.ShareObject;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.manager.business.MGMTrackUtil;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.ralbevo.vipmobile.phone.app.ui.fragment.BaseFragment;
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.LegacyTreeCodeUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;
import com.ralbevo.vipmobile.phone.app.webView.WebViewData;

import java.util.ArrayList;

public class CenterNewFragment extends BaseFragment implements View.OnClickListener, IUserCenterView, ITutorChatView {
    public static final String TAG = "CenterNewFragment";
    private View centerView;
    private ImageView btn_setting;
    private RelativeLayout rl_session_status;
    private RelativeLayout btn_contract_details;
    private RelativeLayout btn_transcript;
    private RelativeLayout btn_hot_line;
    private RelativeLayout btn_my_preferencesetting;
    private RelativeLayout btn_study_report;

    private TextView tv_me_title;
    private TextView tv_lession_day;
    private TextView tv_name;
    private TextView tv_phone_num;
    private TextView tv_push;

    private RelativeLayout btn_online;

    private IUserCenterPresenter iUserCenterPresenter;
    private SimpleDraweeView sdv_head;
    private SwitchButton sb_push;
    private RelativeLayout btn_word_book;
    private RelativeLayout btn_wantknown;
    private RelativeLayout btn_reminder_lesson;
    private EffectiveContractData.Data effectiveData;

    private RelativeLayout btn_reccomend;

    private RelativeLayout btn_annual_report;
    private TextView tv_annual_report;
    private RelativeLayout btn_attend_consultant;

    private LearnGoalsWidget learnGoalsWidget;
    private ITutorChatMsgPresenter iTutorChatMsgPresenter;
    private BroadcastReceiver learnTargetModifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent mIntent) {
            String mAction = mIntent.getAction();
            if (mAction.equals(LWeekTargetModifyResult.Companion.getLEARNTARGETACTION())) {
                TraceLog.i("learnTargetModifyReceiver");
                learnGoalsWidget.onRefresh();
            }
        }
    };

    private long[] mHits = new long[5];
    private View.OnClickListener onClickImgListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TraceLog.i();
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于1秒，即连续5次点击
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            if (mHits[0] > (SystemClock.uptimeMillis() - 1000)) {
                mHits = new long[5];

                Toast.makeText(getActivity(), "开发者模式", Toast.LENGTH_SHORT).show();

                boolean DEV_MODE = (boolean) TSharedPreferencesUtils.getInstance(MobileApplication.getInstance()).getData("DEV_MODE",
                        false);
                TSharedPreferencesUtils.getInstance(MobileApplication.getInstance()).setData("DEV_MODE", !DEV_MODE);
                setDevMode();
            }
        }
    };

    private View rlyTutormeetplus;

    private View.OnClickListener onClickTutorMeetPlusListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(getBaseAppCompatActivity(), TutorMeetPlusTestActivity.class));
        }
    };

    private final String DEV_MODE = "DEV_MODE";

    public CenterNewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iUserCenterPresenter = new UserCenterPresenterImpl(this);
        iTutorChatMsgPresenter = new TutorChatMsgPresenterImpl(this);
        //register receiver for learn target changes
        getActivity().registerReceiver(learnTargetModifyReceiver,
                new IntentFilter(LWeekTargetModifyResult.Companion.getLEARNTARGETACTION()));

        PushManager.getInstance().setReceiveMsgListener(new ReceiveMsgListener() {
            @Override
            public void reveiveMsg(String strMsg) {
                TraceLog.i(" TutorChatComponent component received msg is" + strMsg);
                if (iTutorChatMsgPresenter != null) {
                    getUnReadMsg();
                }
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        centerView = inflater.inflate(R.layout.fr_center, container, false);
        initView();
        return centerView;
    }

    private void initView() {
        tv_me_title = (TextView) centerView.findViewById(R.id.tv_me_title);
        tv_lession_day = (TextView) centerView.findViewById(R.id.tv_lession_day);
        tv_name = (TextView) centerView.findViewById(R.id.tv_name);
        tv_phone_num = (TextView) centerView.findViewById(R.id.tv_phone_num);
        tv_push = (TextView) centerView.findViewById(R.id.tv_push);
        tv_annual_report = (TextView) centerView.findViewById(R.id.tv_annual_report);

        btn_setting = (ImageView) centerView.findViewById(R.id.btn_setting);
        sdv_head = (SimpleDraweeView) centerView.findViewById(R.id.sdv_head);
        rl_session_status = (RelativeLayout) centerView.findViewById(R.id.rl_session_status);
        btn_contract_details = (RelativeLayout) centerView.findViewById(R.id.btn_contract_details);

        btn_reminder_lesson = (RelativeLayout) centerView.findViewById(R.id.btn_reminder_lesson);
        btn_transcript = (RelativeLayout) centerView.findViewById(R.id.btn_transcript);
        btn_word_book = (RelativeLayout) centerView.findViewById(R.id.btn_word_book);
        btn_wantknown = (RelativeLayout) centerView.findViewById(R.id.btn_wantknown);
        btn_hot_line = (RelativeLayout) centerView.findViewById(R.id.btn_hot_line);
        sb_push = (SwitchButton) centerView.findViewById(R.id.sb_push);
        learnGoalsWidget = (LearnGoalsWidget) centerView.findViewById(R.id.learn_target_widget);
        btn_reccomend = (RelativeLayout) centerView.findViewById(R.id.btn_reccomend);

        btn_my_preferencesetting = (RelativeLayout) centerView.findViewById(R.id.btn_my_preferencesetting);
        btn_study_report = (RelativeLayout) centerView.findViewById(R.id.btn_study_report);
        btn_attend_consultant = (RelativeLayout) centerView.findViewById(R.id.btn_attend_consultant);

        btn_online = (RelativeLayout) centerView.findViewById(R.id.btn_online);
        btn_annual_report = (RelativeLayout) centerView.findViewById(R.id.btn_annual_report);

        rlyTutormeetplus = centerView.findViewById(R.id.rlyTutormeetplus);
        //设置开发者模式
        setDevMode();
        setNewPoint();
    }

    private void setNewPoint() {
        final View newSettingPoint = centerView.findViewById(R.id.img_new_point);
        CheckUpdateManager.checkUpdateVersionSimple(new CheckUpdateManager.OnCheckUpdateSimple() {
            @Override
            public void onCheckUpdateResult(boolean isExitNewVersion) {
                newSettingPoint.setVisibility(isExitNewVersion ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        TraceLog.i("onResume()");
        registeredListener();
        initData();
    }

    @Override
    public void onDestroy() {
        TraceLog.i();
        if (getActivity()!=null){
            getActivity().unregisterReceiver(learnTargetModifyReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        TraceLog.i();
        super.onDestroyView();
    }

    private void registeredListener() {
        btn_setting.setOnClickListener(this);
        rl_session_status.setOnClickListener(this);
        btn_contract_details.setOnClickListener(this);
        btn_transcript.setOnClickListener(this);
        btn_word_book.setOnClickListener(this);
        btn_wantknown.setOnClickListener(this);
        btn_hot_line.setOnClickListener(this);
        btn_reccomend.setOnClickListener(this);
        btn_my_preferencesetting.setOnClickListener(this);
        btn_study_report.setOnClickListener(this);
        btn_attend_consultant.setOnClickListener(this);
        btn_online.setOnClickListener(this);

        sb_push.setOnCheckedChangeListener(iUserCenterPresenter.getOnCheckedChangeListener());
        btn_annual_report.setOnClickListener(this);
    }

    private void initData() {
        effectiveData = EffectiveContractUtils.getEffectiveContractData();


        iUserCenterPresenter.getUserInfo(effectiveData);
        iUserCenterPresenter.getUserInfoHead();
        iUserCenterPresenter.getIsLearnReport();
        iUserCenterPresenter.getUserCenterInfo();
        UserInfoTool.updateUserInfo();
        getUnReadMsg();
        initContractInfo();
        initControlVisible();
        TraceLog.d("CenterNewFragmentTutorUtils.getClientStatus():" + TutorUtils.getClientStatus());
    }

    private void getUnReadMsg() {
        GreenDayBody body = new GreenDayBody(false);
        body.setClientSn(UserInfoTool.getChildClientSn());
        iTutorChatMsgPresenter.requestChatUnReadMsg(body);
    }

    private void initContractInfo() {
        if (effectiveData != null) {
            EffectiveContractData.EffectiveContract[] contract = effectiveData.getEffectiveContract();
            if (contract != null && contract.length != 0) {
                if (TutorUtils.getClientStatus() == 1) {
                    iUserCenterPresenter.getUserContractInfo(contract);
                } else if (TutorUtils.getClientStatus() == 3) {
                    //体验教室隐藏
                    btn_contract_details.setVisibility(View.GONE);
                }
            } else {
                LogUtils.d(TAG, "合约数据为空");
                btn_contract_details.setVisibility(View.GONE);
            }
        } else {
            btn_contract_details.setVisibility(View.GONE);
        }
    }

    private void initControlVisible() {

        boolean isShowTranscript = true;
        if ("1".equals(AppConfigUtils.getConfig().getIsShowScore())) {
            isShowTranscript = (TutorUtils.getClientStatus() != 3);
            if (isShowTranscript) {
                if (SessionUtils.isOxfordOrSingleContract()){
                    isShowTranscript = false;
                } else if (effectiveData == null || effectiveData.getEffectiveContract() == null) {
                    //无合约数据时隐藏
                    isShowTranscript = false;
                } else {
                    isShowTranscript = (effectiveData.getEffectiveContract().length != 1);
                }

            }
        } else {
            isShowTranscript = false;
        }

        boolean isShowRecomend = AppConfigUtils.getConfig().getIsShowRecommend();
        if (isShowRecomend) {
            int status = TutorUtils.getClientStatus();
            btn_reccomend.setVisibility(status == 1 ? View.VISIBLE :
                    View.GONE);
        } else {
            btn_reccomend.setVisibility(View.GONE);
        }

        String annual_report_title = AppConfigUtils.getConfig().getAnnualReportTitle();
        tv_annual_report.setText(TextUtils.isEmpty(annual_report_title) ? getActivity().getResources().getString(
                R.string.cap_annual_report_title) : annual_report_title);

        btn_transcript.setVisibility(isShowTranscript ? View.VISIBLE : View.GONE);
        centerView.findViewById(R.id.spilt_class_form).setVisibility(isShowTranscript ? View.VISIBLE : View.GONE);
        iUserCenterPresenter.setPushStatus();

        tv_me_title.setText(getString(R.string.cap_bb_menu_me));

        rl_session_status.setVisibility(View.GONE);
        btn_word_book.setVisibility(View.GONE);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.center_item_height));
        lp.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.center_item_top), 0, 0);
        btn_wantknown.setLayoutParams(lp);

        btn_reminder_lesson.setVisibility(TutorUtils.getClientStatus() == 3 || TutorUtils.getClientStatus() == 2 ?
                View.GONE : View.VISIBLE);

        btn_attend_consultant.setVisibility(TutorUtils.getClientStatus() == 5 || TutorUtils.getClientStatus() == 1
                ? View.VISIBLE : View.GONE);

        if (TutorUtils.getClientStatus() == 4 || TutorUtils.getClientStatus() == 3) {
            //体验课和毕业学员隐藏
            btn_my_preferencesetting.setVisibility(View.GONE);
        } else {
            //牛津显示
            boolean isOxford = UserInfoTool.isExistOxfordContract();

            btn_my_preferencesetting.setVisibility(isOxford ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int btnId = v.getId();
        if (btnId == R.id.btn_contract_details) {
            TrackUtils.customTrack(getActivity().getApplicationContext().getApplicationContext(), "个人", "我的合约");
            if (effectiveData != null) {
                Intent intent = new Intent(getActivity(), ContractDetialsActivity.class);
                startActivityForResult(intent, 51);
            }
        } else if (btnId == R.id.btn_transcript) {
            TrackUtils.customTrack(getActivity().getApplicationContext(), "个人", "成绩单");

            Bundle bundle = new Bundle();
            bundle.putInt("KEY_WEBVIEW_TYPE", 1);
            ActivityJumpProxy.startActivity(getActivity(), bundle, ShareScoreWebActivity.class);
        } else if (btnId == R.id.btn_word_book) {
            TrackUtils.customTrack(getActivity().getApplicationContext(), "个人", "单词本");
            ActivityJumpProxy.startActivity(getActivity(), VocabularyActivity.class);
        } else if (btnId == R.id.btn_wantknown) {
            TrackUtils.customTrack(getActivity().getApplicationContext(), "个人", "你可能想知道");
            ActivityJumpProxy.startActivity(getActivity(), WonderActivity.class);
        } else if (btnId == R.id.btn_setting) {
            TrackUtils.customTrack(getActivity().getApplicationContext(), "个人", "设置");
            ActivityJumpProxy.startActivity(getActivity(), SettingActivity.class);
        } else if (btnId == R.id.btn_hot_line) {
            TrackUtils.customTrack(getActivity().getApplicationContext(), "个人", "热线电话");
            try {
                TutorUtils.callHotLine(getActivity());
            } catch (Exception ex) {
            }
        } else if (btnId == R.id.rl_session_status) {
            Log.d("tag2", "进入体验教室");
            DialogUtils.showConfirmDialog(getActivity(),
                    getActivity().getString(R.string.center_lession_msg),
                    getActivity().getString(R.string.upgrade_yes),
                    getActivity().getString(R.string.upgrade_no),
                    new DialogUtils.OnClickDialogListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {
                            if (which == 0) {
                                if (UserInfoTool.isLogin()) {
                                    SessionRoomControl control = new SessionRoomControl
                                            (getBaseAppCompatActivity());
                                    control.enterDemo();
                                }
                            }
                            dialog.dismiss();
                        }
                    });
        } else if (btnId == R.id.btn_reccomend) {
            if (TutorUtils.getClientStatus() == 1) {
                showMyRecomend();
            }
        } else if (btnId == R.id.btn_my_preferencesetting) {
            WebViewData data = WebViewData.build(AppConfigUtils.getConfig() == null ? "" : AppConfigUtils
                    .getConfig().getPreferenceSetting(), getString(R.string.cap_study_favorite_set), true);
            ActivityJumpProxy.showWebViewActivity(getActivity(), data);
        } else if (btnId == R.id.btn_study_report) {
            learnReport();
        } else if (btnId == R.id.btn_annual_report) {
            //个人年度报告
            annualReport();
        } else if (btnId == R.id.btn_attend_consultant) {
            WebViewData data = WebViewData.build(AppConfigUtils.getConfig() == null ? "" : AppConfigUtils
                    .getConfig().getFocusConsulant(), getString(R.string.cap_focus_consulant), true);
            ActivityJumpProxy.showWebViewActivity(getActivity(), data);
        } else if (btnId == R.id.btn_online) {
            updateTutorChatMsg(0);
            //tutorChat
            ActivityJumpProxy.jumpToTutorChatWebAct(getActivity());
            TrackUtils.customTrack(getActivity().getApplicationContext(), "tutorchat聊天",
                    "个人中心课程咨询入口", "Personal center chat");
        }
    }

    /**
     * 显示-我要推荐
     */
    private void showMyRecomend() {
        if (null != AppConfigUtils.getConfig()) {
            String eventId = MGMTrackUtil.getMGMEventId();
            TrackUtils.customTrack(getActivity().getApplicationContext(), "个人", "我要推荐");
            //获取url并添加clientSn与登录信息
            String dataUrl = AppConfigUtils.getConfig().getActivityPage();
            dataUrl = dataUrl + (dataUrl.contains("?") ? "&" : "?") + "clientSn=" + UserInfoTool
                    .getChildClientSn() + "&LoginInfo=" + WebViewData.joinUrlParametersForLoginInfo
                    (UserInfoTool.getChildClientSn());

            //设置分享内容
            String shareUrl = AppConfigUtils.getConfig().getLandingPage() + "&ClientSn=" + UserInfoTool
                    .getChildClientSn();
            String shareUrlTrack = shareUrl + MGMTrackUtil.appendEventId(shareUrl, eventId);
            ShareObject shareObject = ShareObject.create(shareUrlTrack, "", "我要推荐", ""
                    , "我要推荐", "我要推荐分享");

            WebViewData data = WebViewData.build(dataUrl, getActivity().getResources().getString(R.string
                    .cap_center_recomend_title), true, shareObject);
            data.setMGMShareEventId(eventId);
            data.setMGMShareEventName("我的推荐名片");

            ActivityJumpProxy.showRecommendWebAct(getActivity(), data);
        }
    }

    /**
     * 进入学习报告
     */
    private void learnReport() {
        if (null != AppConfigUtils.getConfig()) {
            String url = AppConfigUtils.getConfig().getLearnReportAddress();
            //设置分享url
            String shareUrl = AppConfigUtils.getConfig().getLearnReportShareAddress();
            if (!TextUtils.isEmpty(shareUrl)) {
                shareUrl += (shareUrl.contains("?") ? "&" : "?") + "clientsn=" + LegacyTreeCodeUtils
                        .GetTree3Base64Encode(UserInfoTool.getChildClientSn()) + "&brandid=" +
                        LegacyTreeCodeUtils.GetTree3Base64Encode(String.valueOf(UserInfoTool.getBrandId())) +
                        "&realsn=" + UserInfoTool.getChildClientSn();
            }

            //分享小图标URL与分享描述
            String shareIconUrl = AppConfigUtils.getConfig().getLearnReportShareIcon();
            String shareContent = AppConfigUtils.getConfig().getLearnReportDesc();

            ShareObject shareObject = ShareObject.create(shareUrl, shareIconUrl, "", shareContent);
            WebViewData data = WebViewData.build(url,
                    getActivity().getResources().getString(R.string.cap_center_study_report), true,
                    shareObject);
            ActivityJumpProxy.jumpToLearnReportAct(getActivity(), data);
        }
    }

    /**
     * 进入年度报告
     */
    private void annualReport() {
        UserInfoTool.dealWithAnnualReport(getActivity());
        TrackUtils.customTrack(getActivity().getApplicationContext(), "个人中心", "年度报告");
    }

    @Override
    public ArrayList<Store> initFlux() {
        return null;
    }

    @Override
    public void setUserInfo(String userInfo) {
        tv_name.setText(userInfo);

        int clientStatus = TutorUtils.getClientStatus();
        tv_phone_num.setText(TutorUtils.getHotLine(clientStatus));
    }

    @Override
    public void setUserContractInfo(String remaingDay) {
        tv_lession_day.setText(remaingDay);
    }

    @Override
    public void setPushState(boolean isCheck) {
        if (getBaseAppCompatActivity() == null || getBaseAppCompatActivity().isDestroyed() || !isResumed()) {
            TraceLog.i();
            return;
        }
        try {
            if (!isVisible()) {
                return;
            }
            sb_push.setChecked(isCheck);
            tv_push.setTextColor(isCheck ? getResources().getColor(R.color.lessons_sub_date_def) : getResources()
                    .getColor(R.color.setting_push_off));
            TrackUtils.customTrack(getActivity().getApplicationContext(), "个人", "上课提醒", "状态", isCheck ?
                    "打开" : "关闭");
        } catch (Exception ex) {
            BugReportManager.getsInstance().reportIssue(ex);
        }
    }

    @Override
    public boolean isLoadingShow() {
        return (getBaseAppCompatActivity() != null) && !getBaseAppCompatActivity().dialogIsShow();
    }

    @Override
    public void doErrorHandle(StatusCode mstatusCode) {
        if (getBaseAppCompatActivity() != null) {
            getBaseAppCompatActivity().doErrorHandle(mstatusCode);
        }
    }

    @Override
    public void showLoading() {
        getBaseAppCompatActivity().showProgress();
    }

    @Override
    public void hideLoading() {
        BaseActivity activity = getBaseAppCompatActivity();
        if (activity != null) {
            activity.dismissLoadingDialog();
        }
    }

    @Override
    public void setUserInfoHead(String head) {
        sdv_head.setImageURI(Uri.parse(head));
    }

    @Override
    public void isShowLearnReport(boolean isShow) {
        btn_study_report.setVisibility(isShow ? View.VISIBLE : View.GONE);
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        ObjectAnimator animator_1 = ObjectAnimator.ofFloat(btn_study_report, "alpha", 0f, 1f);//创建透明动画
        animatorSet.playTogether(animator_1);
        animatorSet.setDuration(500);//动画时间
        animatorSet.setInterpolator(new AccelerateInterpolator());//加速
        animatorSet.start();//开始执行动画
    }

    @Override
    public void isShowAnnualReport(boolean isShow) {
        btn_annual_report.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateTutorChatMsg(int unReadMsgCount) {
        centerView.findViewById(R.id.v_unread).setVisibility(unReadMsgCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置开发者模式
     */
    private void setDevMode() {
        boolean DEV_MODE = (boolean) TSharedPreferencesUtils.getInstance(MobileApplication.getInstance()).getData
                (this.DEV_MODE,
                        false);
        TraceLog.i(String.valueOf(DEV_MODE));
        rlyTutormeetplus.setVisibility(DEV_MODE ? View.VISIBLE : View.GONE);//开发者模式下显示TM插件
        rlyTutormeetplus.setOnClickListener(onClickTutorMeetPlusListener);
    }
}
