/*
 * Reads and writes the signed-in user's state. User profiles, parent profiles and contract data
 * are saved through DaoUtils and read back as the last row of a query. The profile is also
 * mirrored as JSON in shared preferences under "USER_INFO_DATA". The boolean checks derive login,
 * level, unlimited-contract, PowerSession and immediate-class status from those stored rows.
 * Saving a profile also pushes its brand id into TutorUtils, and logout clears the stored user,
 * the mirrored JSON and the contract data.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.MobileApplication;
import com.ralbevo.vipmobile.phone.app.data.EffectiveContractData;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.vipmobile.phone.app.data.JuniorInfo;
import com.ralbevo.vipmobile.phone.app.data.UserInfo;

import java.util.ArrayList;

/**
 * 用户管理模块对外数据获取接口封装类
 */

public class UserUtils {

    public static final String TAG = UserUtils.class.getSimpleName();


    /**
     * Returns false only when the client status is 1 or 5 and the stored level is missing,
     * unparseable or 0; any other status yields true regardless of level. Example: status 5 with
     * level "3" gives true, while status 5 with level "abc" leaves level at 0 and gives false.
     */
    public static Boolean isDCGSed() {

        int clientStatus = TutorUtils.getClientStatus();

        if ((clientStatus == 1) ||
                (clientStatus == 5)) {

            int level = 0;

            // getUserData falls back to an empty profile rather than null, so only the level
            // string itself needs the emptiness check.
            String strLevel = getUserData().getLevel();

            if (!TextUtils.isEmpty(strLevel)) {

                try {

                    level = Integer.parseInt(strLevel);

                } catch (Exception e) {}
            }

            if (level == 0) {

                return false;
            }

        }

        return true;

    }


    /**
     * 判断当前用户是否拥有生效合同及不限时合同
     */
    public static Boolean isUnLimit() {

        // True as soon as one contract is in service with product status 3 or 4; null data or an
        // empty contract array gives false.
        EffectiveContractData.Data effectiveData = UserUtils.getData(EffectiveContractData.Data.class);

        if ((effectiveData != null)
                && (effectiveData.getEffectiveContract() != null)
                && (effectiveData.getEffectiveContract().length > 0)) {

            for (EffectiveContractData.EffectiveContract data : effectiveData.getEffectiveContract()) {

                if (data.getIsInService() && ((data.getProductStatus() == 3)
                        || (data.getProductStatus() == 4))) {

                    return true;
                }

            }

        }

        return false;
    }

    /**
     * 判断当前用户是否开通PowerSession
     */
    public static Boolean isPowerSession() {

        EffectiveContractData.Data effectiveData = UserUtils.getData(EffectiveContractData.Data.class);
        // Missing contract data counts as no PowerSession.
        return (effectiveData != null) ? effectiveData.getPowerSession() : false;

    }


    /**
     * 判断当前用户是否可即时上课
     */
    public static Boolean isImmeDiately() {

        // Requires both PowerSession and session type 6 among the available types. Example: types
        // {1, 6} with PowerSession true give true, while PowerSession false gives false whatever
        // the types.
        EffectiveContractData.Data effectiveData = UserUtils.getData(EffectiveContractData.Data.class);

        if (effectiveData != null) {

            Boolean isRegularSession = false;

            if (effectiveData.getAvailableSessionType() != null
                    && effectiveData.getAvailableSessionType().length > 0) {

                for (int item : effectiveData.getAvailableSessionType()) {

                    if (item == 6) {

                        isRegularSession = true;

                    }
                }
            }

            return (effectiveData.getPowerSession() && isRegularSession);

        }

        return false;
    }

    public static Boolean isLogin() {

        // Login depends only on whether a UserInfoData row exists. getData is used because
        // getUserData would substitute an empty object and never return null.
        UserInfo.UserInfoData data = UserUtils.getData(UserInfo.UserInfoData.class);

        if (data == null) {
            return false;
        }

        return true;
    }

    public static void logout() {

        // The brand id stored in TutorUtils by saveUserData is not reset here.
        DaoUtils.deleteAll(UserInfo.UserInfoData.class);
        SharedPreferencesUtils.getInstance(MobileApplication.getInstance()).setData("USER_INFO_DATA", "");
        DaoUtils.getInstance().deleteAll(EffectiveContractData.Data.class);
    }


    public static void saveUserData(UserInfo.UserInfoData userInfoData) {

        DaoUtils.getInstance().save(userInfoData);
        Gson gson = new Gson();
        SharedPreferencesUtils.getInstance(MobileApplication.getInstance()).setData("USER_INFO_DATA", gson.toJson(userInfoData));

        TutorUtils.getBrandId(MobileApplication.getInstance());
        try {
            // The profile keeps the brand id as a string; a null or non-numeric value throws, the
            // exception is swallowed and TutorUtils keeps its previous brand id.
            int brandId = Integer.parseInt(userInfoData.getBrandId());
            LogUtils.d(TAG, userInfoData.getBrandId() + "");

            TutorUtils.setBrandId(MobileApplication.getInstance(), brandId);
        } catch (Exception e) {
        }
    }

    public static void saveParentData(JuniorInfo.DataBean.UserInfoBean parentInfoData) {


        DaoUtils.getInstance().save(parentInfoData);
        Gson gson = new Gson();
        // This writes the same "USER_INFO_DATA" key as saveUserData, so the preference holds
        // whichever profile was saved last.
        SharedPreferencesUtils.getInstance(MobileApplication.getInstance()).setData("USER_INFO_DATA", gson.toJson(parentInfoData));

        TutorUtils.getBrandId(MobileApplication.getInstance());
        try {
            int brandId = parentInfoData.getBrandId();

            TutorUtils.setBrandId(MobileApplication.getInstance(), brandId);
        } catch (Exception e) {
        }
    }

    public static void saveData(Entry data) {

        DaoUtils.getInstance().save(data);

    }

    /**
     * Returns the last element in query order, or null when nothing is stored, so callers must
     * null-check. getParentData and getUserData use the same rule but return a fresh empty object
     * instead of null.
     */
    public static <T extends Entry> T getData(Class<T> tClass) {

        ArrayList<T> list = DaoUtils.getInstance().query(tClass);

        return ((list != null) && (list.size() > 0)) ? list.get(list.size() - 1) : null;
    }
      public static JuniorInfo.DataBean.UserInfoBean getParentData() {

        ArrayList<JuniorInfo.DataBean.UserInfoBean> list = DaoUtils.getInstance().query(JuniorInfo.DataBean.UserInfoBean.class);

        return ((list != null) && (list.size() > 0)) ? list.get(list.size() - 1) :
                new JuniorInfo.DataBean.UserInfoBean();
    }


    public static UserInfo.UserInfoData getUserData() {

        ArrayList<UserInfo.UserInfoData> list = DaoUtils.getInstance().query(UserInfo.UserInfoData.class);

        return ((list != null) && (list.size() > 0)) ? list.get(list.size() - 1) : new UserInfo.UserInfoData();
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the hotline number depends on
     * the client status. If no activity can be started, a toast is shown instead.
     */
    public static void callHotLine(Context context) {

        Intent intent = new Intent(Intent.ACTION_DIAL);
        int clientStatus = TutorUtils.getClientStatus();
        intent.setData(Uri.parse("tel:" + TutorUtils.getHotLine(clientStatus)));

        try {

            context.startActivity(intent);

        } catch (Exception ex) {

            Toast.makeText(context, R.string.center_home_error, Toast.LENGTH_SHORT).show();
        }

    }


}
