/*
 * Decides whether the cached user still has DCGS tests to take and, if so, shows a confirm dialog
 * naming the missing test. All three methods read the user data from UserDataUtils. isOnlyMath
 * marks a user as math-only when they have the normal math class type and neither English class
 * type. That result decides whether the English tests, the math test, or both are checked.
 */
package com.ralbevo.vipmobile.phone.app.business.dcgs;

import com.selmelia.business.databean.login.UserDataBean;
import com.selmelia.business.module.login.UserDataUtils;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;

public class DCGSHelper {

    /**
     * 是否需要提示DCGS测试：相关测试已完成或clientStatus为3时不提示
     */
    public static boolean needShowDCGSDialog() {
        TraceLog.i();
        // Defaults to true. With null user data every branch below is skipped, so the method
        // returns true.
        boolean showFlag = true;
        UserDataBean.Data data = UserDataUtils.getUserDataBean();

        // All three tests complete means no prompt, whatever the class types.
        if (data != null && (data.getEnglishDcgsTestComplete() && data.getEnglishLevelTestComplete()) && data.getMathDcgsTestComplete()) {
            showFlag = false;
        } else if (data != null && data.getClientStatus() == 3) {
            showFlag = false;
        } else {
            boolean isMathOnly = isOnlyMath();
            // A math-only user needs only the math test. Any other user is checked only on the two
            // English tests. For example, a non-math-only user with both English tests done but
            // math not done gets false here.
            if (isMathOnly && data != null && data.getMathDcgsTestComplete()) {
                showFlag = false;
            } else if (!isMathOnly && data != null && (data.getEnglishDcgsTestComplete() && data.getEnglishLevelTestComplete())) {
                showFlag = false;
            }
        }

        return showFlag;
    }

    /**
     * 是否只上过Math课程，无其他课程。
     */
    public static boolean isOnlyMath() {
        UserDataBean.Data data = UserDataUtils.getUserDataBean();
        boolean isMathOnly = false;
        // A user with math plus either English class type is not math-only.
        if (data != null && data.getNormalMathClassType() && (!data.getOxfordEnglishClassType() && !data.getNormalEnglishClassType())) {
            isMathOnly = true;
        }
        return isMathOnly;
    }

    public static void showDCGS(BaseActivity activity) {
        TraceLog.i(activity.getClass().getName());
        UserDataBean.Data data = UserDataUtils.getUserDataBean();
        if (data == null) {
            return;
        }
        boolean isMathOnly = isOnlyMath();
        // Order matters: the case where both English tests are missing is checked before the
        // single-missing cases. A math-only user drops straight to the math check, and if every
        // relevant test is done, no dialog is shown.
        if (!isMathOnly && (!data.getEnglishDcgsTestComplete() && !data.getEnglishLevelTestComplete())) {
            DialogUtils.showNormalConfirmDialog(activity, activity.getString(R.string.msg_error_code_100210), activity.getString(R.string.txt_demo_confirm_button), null);
        } else if (!isMathOnly && !data.getEnglishDcgsTestComplete()) {
            DialogUtils.showNormalConfirmDialog(activity, activity.getString(R.string.msg_error_code_100208), activity.getString(R.string.txt_demo_confirm_button), null);
        } else if (!isMathOnly && !data.getEnglishLevelTestComplete()) {
            DialogUtils.showNormalConfirmDialog(activity, activity.getString(R.string.msg_error_code_100209), activity.getString(R.string.txt_demo_confirm_button), null);
        } else if (!data.getMathDcgsTestComplete()) {
            DialogUtils.showNormalConfirmDialog(activity, activity.getString(R.string.msg_error_code_dcgs_math), activity.getString(R.string.txt_demo_confirm_button), null);
        }

    }


}
