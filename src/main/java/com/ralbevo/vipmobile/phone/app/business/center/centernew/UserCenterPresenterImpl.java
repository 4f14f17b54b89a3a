/*
 * Runs the user-center screen. It fills the view with the account name and relation, a contract
 * summary, the avatar and two report flags, and it drives one push-reminder switch that covers
 * three reminder channels. The constructor reaches the activity through the view, which must be a
 * Fragment, and registers this object as the push manager's update listener. A switch change
 * records the choice and may ask the push manager to update all three channels while loading is
 * shown. The push manager then calls onUpdateSuccess or onUpdateFailed, which hide loading and, on
 * success, store the choice for each channel it reports.
 */
package com.ralbevo.vipmobile.phone.app.business.center.centernew;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.selmelia.business.databean.startup.EffectiveContractData;
import com.selmelia.business.module.base.IModelCallBack;
import com.selmelia.business.module.login.UserDataUtils;
import com.selmelia.getuilibrary.PushManager;
import com.selmelia.getuilibrary.ipush.IUpdateRemindClassListener;
import com.tutortool.base.StatusCode;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.lessons.LessonUtils;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.data.GreenDayBody;
import com.ralbevo.vipmobile.phone.app.data.center.IsLearnReportResponseBody;
import com.ralbevo.vipmobile.phone.app.data.center.UserCenterInfo;
import com.ralbevo.vipmobile.phone.app.model.center.RetGetUserCenter;
import com.ralbevo.vipmobile.phone.app.model.center.RetIsLearnReport;
import com.ralbevo.vipmobile.phone.app.model.net.AppSetting;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class UserCenterPresenterImpl implements IUserCenterPresenter, IUpdateRemindClassListener {

    private IUserCenterView mIUserCenterView;
    private AppSetting appSetting;
    private PushManager pushManager;
    private FragmentActivity userCenterActivity;
    /**
     * In-memory state for the three reminder channels. They start on and are overwritten by
     * updateSwitch, setPushStatus and onUpdateSuccess.
     */
    private boolean isFiveHourOpen = true;
    private boolean isOneHourOpen = true;
    private boolean isFifteenOpen = true;
    /**
     * Holds the switch value from the latest change. onUpdateSuccess applies it to whichever
     * channels come back in the update map.
     */
    private boolean mIsCheck;
    private boolean isCanShow;

    /**
     * The view is cast to Fragment to get its activity. Any exception here is printed and
     * swallowed, so the fields after the failing step stay null.
     */
    public UserCenterPresenterImpl(IUserCenterView centerView) {
        TraceLog.i();
        try {
            mIUserCenterView = centerView;
            userCenterActivity = ((Fragment) mIUserCenterView).getActivity();
            appSetting = AppSetting.getInstance(userCenterActivity);
            pushManager = PushManager.getInstance();
            // Registering here routes the push manager's update results to onUpdateSuccess and
            // onUpdateFailed.
            pushManager.setUpdateRemindClassListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turning the switch off first asks for confirmation in a dialog, while turning it on goes
     * straight to the update step. Both paths record isChecked in mIsCheck before anything else.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            mIsCheck = isChecked;
            if (!isChecked) {
                TraceLog.d(" centerfragment switchbutton isChecked = " + isChecked);
                DialogUtils.showConfirmDialog(userCenterActivity
                        , userCenterActivity.getString(R.string.center_dialog_msg)
                        , userCenterActivity.getString(R.string.upgrade_yes)
                        , userCenterActivity.getString(R.string.upgrade_no)
                        , (dialog, button) -> {
                            // Button 0 confirms turning reminders off. Any other button undoes the
                            // change and turns every reminder back on.
                            if (button == 0) {
                                // When the view reports loading as not shown, no update is sent.
                                // Instead the switch is reset to the AND of the three stored
                                // settings. For example, stored values true, true and false leave
                                // it unchecked.
                                if (!mIUserCenterView.isLoadingShow()) {
                                    buttonView.setChecked(
                                            appSetting.isNotifyFiveHour() && appSetting.isNotifyFifteenMin() &&
                                                    appSetting.isNotifyOneHour());
                                } else {
                                    // All three channel keys are sent in one request, in the order
                                    // fifteen-minute, one-hour, five-hour. The view shows loading
                                    // until a push-manager callback hides it.
                                    ArrayList<String> channels = new ArrayList<>();
                                    channels.add(appSetting.getChannelKeyFifteenMin());
                                    channels.add(appSetting.getChannelKeyOneHour());
                                    channels.add(appSetting.getChannelKeyFiveHour());
                                    updateSwitch(isChecked);
                                    pushManager.updateAllChannel(channels, isChecked);
                                    mIUserCenterView.showLoading();
                                    // Forces the switch to off so it matches the confirmed choice.
                                    buttonView.setChecked(false);
                                    dialog.dismiss();
                                }
                            } else {
                                // The cancel path turns the switch, the in-memory flags and all
                                // three settings back on. No push update is sent, and saveData is
                                // not called on this path.
                                buttonView.setChecked(true);
                                updateSwitch(true);
                                appSetting.setNotifyOneHour(true);
                                appSetting.setNotifyFifteenMin(true);
                                appSetting.setNotifyFiveHour(true);
                                dialog.dismiss();
                            }
                        }
                );
            } else {
                TraceLog.d(" centerfragment switchbutton isChecked = " + isChecked);
                // Same gate as the off path: with loading not shown, the switch just reflects
                // whether all three stored settings are on.
                if (!mIUserCenterView.isLoadingShow()) {
                    buttonView.setChecked((appSetting.isNotifyFiveHour() && appSetting.isNotifyFifteenMin() &&
                            appSetting.isNotifyOneHour()));
                } else {
                    ArrayList<String> channels = new ArrayList<>();
                    channels.add(appSetting.getChannelKeyFifteenMin());
                    channels.add(appSetting.getChannelKeyOneHour());
                    channels.add(appSetting.getChannelKeyFiveHour());
                    updateSwitch(isChecked);
                    pushManager.updateAllChannel(channels, isChecked);
                    mIUserCenterView.showLoading();
                }
            }
        }
    };
    @Override
    public CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener() {
        return onCheckedChangeListener;
    }

    /**
     * Builds the display text as the English name followed by a relation suffix. Connect types
     * outside 0–2 add no suffix, and an empty name sets empty text.
     */
    @Override
    public void getUserInfo(EffectiveContractData.Data effectiveData) {
        String userName = UserInfoTool.getNameEn();
        if (!TextUtils.isEmpty(userName)) {
            String userAccountType = "";
            int type = UserInfoTool.getConnectType();
            // connect type: 0 other, 1 father, 2 mother
            switch (type) {
                case 0:
                    userAccountType = userCenterActivity.getString(R.string.cap_center_de) +
                            userCenterActivity.getString(R.string.cap_dialog_binding_type_other);
                    break;
                case 1:
                    userAccountType = userCenterActivity.getString(R.string.cap_center_de) +
                            userCenterActivity.getString(R.string.cap_dialog_binding_type_father);
                    break;
                case 2:
                    userAccountType = userCenterActivity.getString(R.string.cap_center_de) +
                            userCenterActivity.getString(R.string.cap_dialog_binding_type_mother);
                    break;
            }
            mIUserCenterView.setUserInfo(userName + userAccountType);
        } else {
            mIUserCenterView.setUserInfo("");
        }
    }

    @Override
    public void getUserContractInfo(EffectiveContractData.EffectiveContract[] effectiveData) {
        // An empty array leaves the view unchanged. Only the first contract sets the session count
        // and the remaining days.
        if (effectiveData.length > 0) {
            boolean isUnLimit;
            int avalibleCount = 0;
            isUnLimit = TutorUtils.isInfiniteProductStatus(effectiveData[0].getProductStatus());
            // For a package product that is not unlimited, the count is the sum over its session
            // rules. For example, rules with 3 and 5 available give 8. Every other product uses
            // availableSessions, cast to int.
            if (!isUnLimit && TutorUtils.isPackageProductStatus(effectiveData[0].getProductStatus())) {
                List<EffectiveContractData.EffectiveContract.ProductSessionRulesBean> pslist = effectiveData[0].getProductSessionRules();
                for (EffectiveContractData.EffectiveContract.ProductSessionRulesBean rule : pslist) {
                    avalibleCount += rule.getAvailableCount();
                }
            } else {
                avalibleCount = (int) effectiveData[0].getAvailableSessions();
            }
            long remaingDay = LessonUtils.getContractServiceRemindDays(effectiveData[0].getServiceStartDate(), effectiveData[0].getServiceEndDate());
            // With exactly one contract, unlimited or power-session users see only the remaining
            // days, and other users see count and days. With two or more contracts, a generic
            // contract-details string is shown instead.
            if (effectiveData.length == 1) {
                if (UserInfoTool.isUnLimit() || UserInfoTool.isPowerSession()) {
                    mIUserCenterView.setUserContractInfo(String.format(userCenterActivity.getString(R.string.center_remaying_long), remaingDay));
                } else {
                    mIUserCenterView.setUserContractInfo(String.format(userCenterActivity.getString(R.string.center_home_day),
                            String.valueOf(avalibleCount), remaingDay));
                }
            } else {
                mIUserCenterView.setUserContractInfo(userCenterActivity.getString(R.string.contract_detials));
            }
        }
    }

    /**
     * Changes only the in-memory flags. The stored settings are written later in onUpdateSuccess.
     */
    private void updateSwitch(boolean isChecked) {
        isFifteenOpen = isChecked;
        isFiveHourOpen = isChecked;
        isOneHourOpen = isChecked;
    }

    @Override
    public void setPushStatus() {
        // Loads the flags from the stored settings. The view's switch is on only when all three
        // channels are on.
        isOneHourOpen = appSetting.isNotifyOneHour();
        isFiveHourOpen = appSetting.isNotifyFiveHour();
        isFifteenOpen = appSetting.isNotifyFifteenMin();
        mIUserCenterView.setPushState(isOneHourOpen && isFifteenOpen && isFiveHourOpen);
    }


    @Override
    public void getUserInfoHead() {
        // Refreshes the user data first and reads the head icon only after the refresh succeeds. A
        // failure is only logged, and the avatar is left as it was.
        UserDataUtils.updateUserInfo(new IModelCallBack() {
            @Override
            public void onSuccessful() {
                TraceLog.i();
                mIUserCenterView.setUserInfoHead(UserDataUtils.getUserDataBean().getHeadIconInfo().getHeadIcon());
            }

            @Override
            public void onFail(Entry.Status status) {
                TraceLog.i();
            }
        });
    }

    @Override
    public void getIsLearnReport() {
        GreenDayBody greenDayBody = new GreenDayBody(false);
        // A client status of 4 sends an empty client serial. Any other status sends the child's
        // client serial.
        if (TutorUtils.getClientStatus() == 4) {
            greenDayBody.setClientSn("");
        } else {
            greenDayBody.setClientSn(UserInfoTool.getChildClientSn());
        }
        RetrofitCall<IsLearnReportResponseBody> retrofitCall = RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance().getGreenDayService(RetIsLearnReport.class).getIsLearnReport(greenDayBody));
        retrofitCall.enqueue(new RetrofitCallBack<IsLearnReportResponseBody>() {
            @Override
            public void onTaskDone(Call<IsLearnReportResponseBody> call, Response<IsLearnReportResponseBody> response) {
                // A null body leaves the report entry unchanged, while a request error hides it by
                // passing false.
                if (response.body() != null) {
                    TraceLog.i("get learn report " + response.body().getData());
                    mIUserCenterView.isShowLearnReport(response.body().getData());
                }
            }

            @Override
            public void onTaskError(Call<IsLearnReportResponseBody> call, Entry.Status status) {
                TraceLog.i("get learn report failed");
                mIUserCenterView.isShowLearnReport(false);
            }
        });
    }

    @Override
    public void getUserCenterInfo() {
        GreenDayBody greenDayBody = new GreenDayBody(false);
        // Builds the request body the same way as getIsLearnReport.
        if (TutorUtils.getClientStatus() == 4) {
            greenDayBody.setClientSn("");
        } else {
            greenDayBody.setClientSn(UserInfoTool.getChildClientSn());
        }
        RetrofitCall<UserCenterInfo> retrofitCall = RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance().getGreenDayService(RetGetUserCenter.class).getUserCenterData(greenDayBody));
        retrofitCall.enqueue(new RetrofitCallBack<UserCenterInfo>() {
            @Override
            public void onTaskDone(Call<UserCenterInfo> call, Response<UserCenterInfo> response) {
                if (response.body() != null) {
                    // Shows the annual-report entry according to the server's flag. A null body
                    // leaves it unchanged, and an error hides it.
                    mIUserCenterView.isShowAnnualReport(response.body().getData().getShowYearReport());
                }
            }

            @Override
            public void onTaskError(Call<UserCenterInfo> call, Entry.Status status) {
                mIUserCenterView.isShowAnnualReport(false);
            }
        });
    }

    @Override
    public void onUpdateSuccess(HashMap<String, Boolean> channelMap) {
        mIUserCenterView.hideLoading();
        if (channelMap.containsKey(appSetting.getChannelKeyOneHour())) {
            isOneHourOpen = mIsCheck;
            appSetting.setNotifyOneHour(isOneHourOpen);
        }
        if (channelMap.containsKey(appSetting.getChannelKeyFifteenMin())) {
            isFifteenOpen = mIsCheck;
            appSetting.setNotifyFifteenMin(isFifteenOpen);
        }
        if (channelMap.containsKey(appSetting.getChannelKeyFiveHour())) {
            isFiveHourOpen = mIsCheck;
            appSetting.setNotifyFiveHour(isFiveHourOpen);
        }
        appSetting.saveData();
    }

    @Override
    public void onUpdateFailed(Entry.Status status) {
        mIUserCenterView.hideLoading();
        if (status != null) {
            StatusCode code = new StatusCode(userCenterActivity);
            code.taskId = status.taskId;
            code.code = status.getCode();
            code.msg = status.getMsg();
            if (mIUserCenterView != null) {
                mIUserCenterView.doErrorHandle(code);
            }
        }
    }
}
