/*
 * Home-page card that picks one of three layouts from a demo-info bean and handles taps on it.
 * setDemoInfo hides the card for a null bean or an unlisted status. Otherwise it clears the card's
 * children and inflates the layout for that status. showDemoAd and showDemoDone make the whole
 * card clickable, while showFreeBook sets no listener. onClick reads the bean kept by setDemoInfo
 * and, for status 0 or 1, starts registration or the reservation screen; for status 3 it opens the
 * result page in a web view, with share data when present.
 */
package com.ralbevo.vipmobile.phone.app.business.home.demo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.business.demo.reservation.views.DemoReservationView;
import com.ralbevo.vipmobile.phone.app.business.loginv2.LoginBusiness;
import com.ralbevo.vipmobile.phone.app.data.home.MainPageInfoData;
import com.ralbevo.vipmobile.phone.app.data.share.ShareData;
import com.ralbevo.vipmobile.phone.app.data.share.ShareObject;
import com.ralbevo.vipmobile.phone.app.manager.business.MGMTrackUtil;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.JrPhoneDialog;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;
import com.ralbevo.vipmobile.phone.app.webView.WebViewData;

public class DemoViewWrap extends FrameLayout implements View.OnClickListener {
    /**
     * Holds the last non-null bean given to setDemoInfo; a null argument leaves it unchanged.
     * onClick reads its status and URLs, so a click needs data to have been set first.
     */
    private MainPageInfoData.DataBean.DemoInfoBean demoInfoBean;

    public DemoViewWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDemoInfo(MainPageInfoData.DataBean.DemoInfoBean demoInfo) {
        if (demoInfo == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            demoInfoBean = demoInfo;
            // Clearing first keeps repeated calls from stacking layouts; each listed status then
            // adds exactly one inflated view.
            removeAllViews();
            switch (demoInfo.getDemoStatus()) {
                case 0:
                case 1:
                    showDemoAd(demoInfo.getDemoPrice());
                    break;
                case 2://预约demo课
                    showFreeBook(false, demoInfo.getDemoStartDate(), demoInfo.getDemoEndDate());
                    break;
                case 3://已完成
                    showDemoDone();
                    break;
                case 4://未出席
                    showFreeBook(true, demoInfo.getDemoStartDate(), demoInfo.getDemoEndDate());
                    break;
                default:
                    // An unlisted status hides the card after it has already been cleared and the
                    // bean stored.
                    setVisibility(GONE);
            }
        }

    }

    /**
     * isNoAttend switches the icon, label text, label background and two text colours between the
     * gray and red variants.
     */
    private void showFreeBook(boolean isNoAttend, long start, long end) {
        View view = inflate(getContext(), R.layout.home_demo_free, null);
        this.addView(view);
        TextView ymd = (TextView) view.findViewById(R.id.time_ymd_date);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivDemoEr);
        imageView.setImageResource(isNoAttend ? R.drawable.headphones_gray : R.drawable.headphones_red);

        TextView demoState = (TextView) view.findViewById(R.id.tvDemoState);
        demoState.setText(isNoAttend ? "未出席" : "待出席");
        demoState.setBackground(isNoAttend ? getContext().getResources().getDrawable(R.drawable.bg_demo_gray_lbl) : getContext().getResources().getDrawable(R.drawable.bg_demo_red_lbl));
        TextView demoFreeLbl = (TextView) view.findViewById(R.id.tvDemofreelable);
        demoFreeLbl.setTextColor(isNoAttend ? getContext().getResources().getColor(R.color.txt_login_tip_color) : getContext().getResources().getColor(R.color.booked_lesson_title_color));
        ymd.setTextColor(isNoAttend ? getContext().getResources().getColor(R.color.txt_login_tip_color) : getContext().getResources().getColor(R.color.booked_lesson_title_color));

        // The date comes only from start. For example, a 09:00 start and a 09:30 end give "<date>
        // 09:00 - 09:30", and an end on a later day shows only its time.
        String y = CalendarUtils.getDateTimeStrForTimeInMillis(start, "yyyy/MM/dd");
        String md = CalendarUtils.getDateTimeStrForTimeInMillis(start, "HH:mm") +
                " - " + CalendarUtils.getDateTimeStrForTimeInMillis(end, "HH:mm");
        ymd.setText(y + " " + md);
    }


    /**
     * String.format fills price into the demo_ad template.
     */
    private void showDemoAd(int price) {
        View view = inflate(getContext(), R.layout.home_demo_ad, null);
        this.addView(view);
        TextView tv = (TextView) view.findViewById(R.id.tvDemoPrice);
        tv.setText(String.format(getContext().getString(R.string.demo_ad), price));
        // The card itself is the listener, so taps go to onClick with status 0 or 1. A listener
        // set here stays after a later switch to status 2 or 4, and onClick then does nothing for
        // those statuses.
        this.setOnClickListener(this);
    }

    private void showDemoDone() {
        View view = inflate(getContext(), R.layout.home_demo_done, null);
        this.addView(view);
        this.setOnClickListener(this);
    }

    /**
     * The close button only dismisses the dialog. The action button dismisses it, opens the
     * reservation screen and sends a tracking event.
     */
    private void showDialog(int price) {
        final Dialog dialog = JrPhoneDialog.getDialog(getContext(), R.layout.dialog_demo_ad, false);
        TextView tv = (TextView) dialog.findViewById(R.id.title);
        tv.setText(String.format(getContext().getString(R.string.demo_ad_dialog), price));
        dialog.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(getContext(), DemoReservationView.class);
                getContext().startActivity(intent);
                TrackUtils.customTrack(getContext().getApplicationContext().getApplicationContext(), "首页", "预约demo好的");
            }
        });
        // Centred before JrPhoneDialog.show displays it.
        dialog.getWindow().setGravity(Gravity.CENTER);
        JrPhoneDialog.show(dialog);

    }

    @Override
    public void onClick(View view) {
        // Statuses without a case here, such as 2 and 4, fall through with no action.
        int status = demoInfoBean.getDemoStatus();
        switch (status) {
            case 0:
            case 1:
                // Client status 4 goes to registration instead of reservation; the cast requires
                // the view's context to be a BaseActivity.
                if (TutorUtils.getClientStatus() == 4) {
                    LoginBusiness.jumpRegisterH5((BaseActivity)getContext());
                } else {
                    Intent intent = new Intent(getContext(), DemoReservationView.class);
                    getContext().startActivity(intent);
                    TrackUtils.customTrack(getContext().getApplicationContext().getApplicationContext(), "首页", "预约demo立即预约");
                }
                break;
            case 3:
                // One event id is fetched and used both in the share URL and on webViewData, so
                // the two match.
                String eventId = MGMTrackUtil.getMGMEventId();
                ShareData data = demoInfoBean.getShareInfo();
                if (data != null) {
                    // The share link is data.getShareUrl() followed by whatever appendEventId
                    // returns for that URL and the event id.
                    ShareObject shareObject = ShareObject.create(data.getShareUrl() + MGMTrackUtil.appendEventId(data.getShareUrl(), eventId), data.getShareIcon(), data.getShareTitle(), data.getShareDesc());
                    WebViewData webViewData = WebViewData.build(demoInfoBean.getDemoResultUrl(),"语言评估报告",true, shareObject);
                    webViewData.setMGMShareEventId(eventId);
                    webViewData.setMGMShareEventName("我家宝贝的语言评估报告");
                    ActivityJumpProxy.showWebViewActivity(getContext(), webViewData);
                } else {
                    // Without share info, only the result URL is opened, with no share object or
                    // event id.
                    ActivityJumpProxy.showWebViewActivity(getContext(), WebViewData.build(demoInfoBean.getDemoResultUrl()));
                }

                break;
        }

    }


}
