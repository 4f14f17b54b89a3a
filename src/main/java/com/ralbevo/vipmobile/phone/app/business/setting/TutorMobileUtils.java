/*
 * Static helpers shared by several screens: dp-to-pixel conversion, two builders for a centered
 * confirm dialog (one with a checkbox line), app version lookup, a session-type test, and language
 * switching with an app restart. Language changes run in order. updateLanguage(context, language)
 * changes the Resources locale and saves the code under SETTING_LANGUAGE. restartApplication then
 * launches the app's entry activity in a fresh task and kills the current process, so every screen
 * is rebuilt with the new locale.
 */
package com.ralbevo.vipmobile.phone.app.business.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tutormobile.utils.sharedpreference.SettingUtils;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.data.SessionTypeData;

import java.util.Locale;

public class TutorMobileUtils {

    /**
     * Multiplies by the screen density. For example, 42 dp at density 3.0 gives 126 px, the title
     * padding used below.
     */
    public static float convertDpToPixel(float dp, Context context) {
        float px = dp * getDensity(context);
        return px;
    }

    public static float getDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.density;
    }

    public static void setMaterialRippleLayout(View view) {

    }

    /**
     * Builds the dialog but does not show it; the caller must call show. A null string leaves that
     * view as the layout defines it. A null listener makes the button just dismiss, while a
     * supplied listener replaces that and must dismiss the dialog itself.
     */
    public static AlertDialog getConfirmDialog(final Activity activity,
                                               int iconID,
                                               String title,
                                               String msg,
                                               String positiveStr,
                                               View.OnClickListener posClickListener,
                                               String negativeStr,
                                               View.OnClickListener negClickListener) {

        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(contentView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        // An iconID of 0 means no icon, leaving the layout's default image.
        if (iconID != 0) {
            ImageView iconView = (ImageView) contentView.findViewById(R.id.dialog_icon);
            iconView.setImageResource(iconID);
        }

        TextView title_tv = (TextView) contentView.findViewById(R.id.titleTextView);
        // A null or empty title hides the title view. A non-empty title with an empty but non-null
        // message gets 42 dp of top padding instead.
        if (title != null) {
            title_tv.setText(title);
            if (title.length() == 0) {
                title_tv.setVisibility(View.GONE);
            } else {
                if (msg != null && msg.length() == 0) {
                    title_tv.setPadding(0, (int) convertDpToPixel(42, activity), 0, 0);
                }
            }
        } else {
            title_tv.setVisibility(View.GONE);
        }


        if (msg != null) {
            TextView msg_tv = (TextView) contentView.findViewById(R.id.msgTextView);
            msg_tv.setText(msg);
        }

        if (positiveStr != null) {
            Button positiveBTN = (Button) contentView.findViewById(R.id.positiveButton);
            if (posClickListener != null) {
                positiveBTN.setOnClickListener(posClickListener);
            } else {
                positiveBTN.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
            positiveBTN.setText(positiveStr);
        }

        if (negativeStr != null) {
            Button negativeBTN = (Button) contentView.findViewById(R.id.negativeButton);
            if (negClickListener != null) {
                negativeBTN.setOnClickListener(negClickListener);
            } else {
                negativeBTN.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
            negativeBTN.setText(negativeStr);
        }
        return dialog;
    }


    /**
     * Same construction and null rules as the overload above, but it inflates the checkbox layout
     * and adds a clickable text line. That line gets checkBoxMsg and checkClickListener.
     */
    public static AlertDialog getConfirmDialog(final Activity activity,
                                               int iconID,
                                               String title,
                                               String msg,
                                               String checkBoxMsg,
                                               View.OnClickListener checkClickListener,
                                               String positiveStr,
                                               View.OnClickListener posClickListener,
                                               String negativeStr,
                                               View.OnClickListener negClickListener) {

        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm_with_checkbox, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(contentView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        if (iconID != 0) {
            ImageView iconView = (ImageView) contentView.findViewById(R.id.dialog_icon);
            iconView.setImageResource(iconID);
        }

        TextView title_tv = (TextView) contentView.findViewById(R.id.titleTextView);
        if (title != null) {
            title_tv.setText(title);
            if (title.length() == 0) {
                title_tv.setVisibility(View.GONE);
            } else {
                if (msg != null && msg.length() == 0) {
                    title_tv.setPadding(0, (int) convertDpToPixel(42, activity), 0, 0);
                }
            }
        } else {
            title_tv.setVisibility(View.GONE);
        }

        if (msg != null) {
            TextView msg_tv = (TextView) contentView.findViewById(R.id.msgTextView);
            msg_tv.setText(msg);
        }

        if (checkBoxMsg != null) {
            TextView checkBoxMsg_tv = (TextView) contentView.findViewById(R.id.checkBoxMsgTextView);
            checkBoxMsg_tv.setText(checkBoxMsg);
            checkBoxMsg_tv.setOnClickListener(checkClickListener);
        }

        if (positiveStr != null) {
            Button positiveBTN = (Button) contentView.findViewById(R.id.positiveButton);
            setMaterialRippleLayout(positiveBTN);
            if (posClickListener != null) {
                positiveBTN.setOnClickListener(posClickListener);
            } else {
                positiveBTN.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
            positiveBTN.setText(positiveStr);
        }

        if (negativeStr != null) {
            Button negativeBTN = (Button) contentView.findViewById(R.id.negativeButton);
            setMaterialRippleLayout(negativeBTN);
            if (negClickListener != null) {
                negativeBTN.setOnClickListener(negClickListener);
            } else {
                negativeBTN.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
            negativeBTN.setText(negativeStr);
        }
        return dialog;
    }

    /**
     * Returns the manifest versionName, or "0" when the package lookup fails.
     */
    public static String getAppVersion(Context context) {
        String appVersion = "0";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }


    /**
     * True only for the 10-minute quick session, the 20-minute quick session and the special
     * session type.
     */
    public static boolean isLobbyClassSessionType(int sessionType) {
        return sessionType == SessionTypeData.TYPE_QUICK_SESSION_10MIN || sessionType == SessionTypeData.TYPE_QUICK_SESSION_20MIN || sessionType == SessionTypeData.TYPE_SPECIAL_SESSION;
    }


    /**
     * Every branch calls the two-argument overload, which saves the code it applies. After the
     * first run with a non-empty code, the saved branch is taken.
     */
    public static void updateLanguage(Context context) {
        //如果没选择过语言，就用系统默认语言，如果默认不是我们认可的语言,就默认用中文
        String code = Locale.getDefault().getLanguage();
        String saveLanguage = SettingUtils.getData(context, "SETTING_LANGUAGE", "");
        if (TextUtils.isEmpty(saveLanguage)) {
            if ("zh-cn".equals(code) || "ja".equals(code)) {
                updateLanguage(context, code);
            } else {
                // Locale.CHINA.getLanguage() is "zh", so this fallback stores and applies "zh".
                updateLanguage(context, Locale.CHINA.getLanguage());
            }
        } else
            updateLanguage(context, SettingUtils.getData(context, "SETTING_LANGUAGE", ""));
    }


    /**
     * An empty code applies Locale.CHINA, and any other code builds a language-only Locale with no
     * country. The raw argument is saved, so an empty code stays empty and the one-argument
     * overload detects the language again next time. Only this context's Resources change; views
     * that already exist keep their old text.
     */
    public static void updateLanguage(Context context, String language) {
        Resources resources = context.getResources();//获得res资源对象
        Configuration config = resources.getConfiguration();//获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。

        if (TextUtils.isEmpty(language)) {
            config.locale = Locale.CHINA;
        } else {
            Locale locale = new Locale(language);
            config.locale = locale;
        }

        resources.updateConfiguration(config, dm);

        SettingUtils.setData(context, "SETTING_LANGUAGE", language);

    }

    public static void restartApplication(Activity context) {
        // The launch Intent of this app's own package. CLEAR_TASK with NEW_TASK starts it in a new
        // task that replaces the old one.
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplication().startActivity(intent);
        // Must come after startActivity, since nothing runs in this process once exit is called.
        exit();
    }

    /**
     * Kills the current process by its pid, then calls System.exit(0); no code after a call to
     * exit runs.
     */
    public static void exit() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


}
