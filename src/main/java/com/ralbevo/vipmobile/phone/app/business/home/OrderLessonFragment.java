/*
 * Shows the lesson-booking tab as a web page for clients whose status is neither 2 nor 3. For
 * those two statuses it hides the web view and shows a native panel instead, with a tip, an
 * illustration and one action button. initView looks up the panel's views once, after the parent's
 * setup. onResume repeats the whole decision each time the fragment comes back to the front, so a
 * status change shows on the next resume. Instances come from getInstance, which stores the
 * WebViewData in the fragment arguments.
 */
package com.ralbevo.vipmobile.phone.app.business.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.business.dcgs.DCGSHelper;
import com.ralbevo.vipmobile.phone.app.business.demo.reservation.views.DemoReservationView;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;
import com.ralbevo.vipmobile.phone.app.webView.CommonWebViewFragment;
import com.ralbevo.vipmobile.phone.app.webView.WebViewData;

public class OrderLessonFragment extends CommonWebViewFragment {

    /**
     * Passing data through setArguments rather than a constructor lets the framework recreate the
     * fragment with the same data after it is destroyed and restored.
     */
    public static OrderLessonFragment getInstance(WebViewData webViewData) {
        OrderLessonFragment orderLessonFragment = new OrderLessonFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("WEBVIEW_KEY", webViewData);
        orderLessonFragment.setArguments(bundle);
        return orderLessonFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_web;
    }

    private LinearLayout ll_lessons_un_period;
    private TextView tv_lesson_introduce_text;
    private ImageView img_booking_status;
    private TextView tv_lessons_contact_service;


    @Override
    protected void initView() {
        // Parent setup runs first because the lookups below search viewLay, and they assume the
        // layout from getLayoutId holds all four ids.
        super.initView();

        ll_lessons_un_period = (LinearLayout) viewLay.findViewById(R.id.ll_lessons_un_period);
        // Despite the field name, this binds the booking-status tip view, and onResume writes the
        // tip string into it.
        tv_lesson_introduce_text = (TextView) viewLay.findViewById(R.id.tv_booking_status_tip);
        tv_lessons_contact_service = (TextView) viewLay.findViewById(R.id.tv_lessons_contact_service);
        img_booking_status = (ImageView) viewLay.findViewById(R.id.img_booking_status);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, not only once, so the dialog can appear whenever the fragment
        // returns.
        if (DCGSHelper.needShowDCGSDialog()) {
            DCGSHelper.showDCGS((BaseActivity) getActivity());
        }
        common_webview.setUA(" MicroMessenger ");
        // Normal users see only the web content, with the toolbar hidden; the other branch
        // reverses all three visibilities.
        if (isNormalUser()) {
            ll_lessons_un_period.setVisibility(View.GONE);
            common_webview.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.GONE);
        } else {
            ll_lessons_un_period.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            setTitle(getString(R.string.cap_bb_menu_scheduled));
            isShowBack(false);
            common_webview.setVisibility(View.GONE);
            // This branch is only reached for status 2 or 3, so outOfDay is true for 2 and false
            // for 3. For status 2 it shows the contract-over tip, the contract button and
            // illustration_contract, and a tap calls the hotline. For status 3 it shows the
            // booking tip, the subscribe button and illustration4, and a tap opens the reservation
            // screen.
            final boolean outOfDay = TutorUtils.getClientStatus() != 3;

            String tipStr = outOfDay ? getString(R.string.cap_lessons_contract_status_over) : getString(R.string.cap_lessons_booking_class_status);
            String btnStr = outOfDay ? getString(R.string.cap_lessons_contract) : getString(R.string.cap_lessons_subscribe);
            img_booking_status.setImageResource(outOfDay ? R.drawable.illustration_contract : R.drawable.illustration4);
            tv_lesson_introduce_text.setText(tipStr);
            tv_lessons_contact_service.setText(btnStr);
            // A new listener replaces the previous one on each resume, so one tap never runs more
            // than one handler.
            tv_lessons_contact_service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (outOfDay) {
                        TutorUtils.callHotLine(getActivity());
                    } else if (mContext != null) {
                        Intent intent = new Intent(getContext(), DemoReservationView.class);
                        getContext().startActivity(intent);
                    }

                }
            });

        }
    }

    /**
     * Any status other than 2 or 3, for example 0 or 4, counts as normal and gets the web view.
     */
    private boolean isNormalUser() {
        return TutorUtils.getClientStatus() != 2 && TutorUtils.getClientStatus() != 3;
    }


}
