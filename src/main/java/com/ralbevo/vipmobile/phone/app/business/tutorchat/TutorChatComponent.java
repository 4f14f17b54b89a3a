package com.ralbevo.vipmobile.phone.app.business.tutorchat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralbevo.vipmobile.phone.app.business.home.HomeListener;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.data.GreenDayBody;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;

/**
 * 智能导师: floating chat button of the home page with a red dot for unread messages. It slides
 * half out of sight while the page scrolls. When the home header shows the customer-service icon
 * instead (setTopView), that icon is marked activated while messages are unread.
 */
public class TutorChatComponent extends FrameLayout implements ITutorChatView {
    private final View unReadDot;
    private final ITutorChatMsgPresenter presenter = new TutorChatMsgPresenterImpl(this);
    private View topView;

    public TutorChatComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        ImageView icon = new ImageView(context);
        icon.setImageResource(android.R.drawable.sym_action_chat);
        addView(icon, new LayoutParams(size, size));
        unReadDot = new View(context);
        unReadDot.setBackgroundColor(Color.parseColor("#FF4B59"));
        unReadDot.setVisibility(GONE);
        addView(unReadDot, new LayoutParams(size / 6, size / 6, Gravity.TOP | Gravity.RIGHT));
        setOnClickListener(v -> {
            if (!ActivityJumpProxy.checkJumpLogin(getContext())) {
                updateTutorChatMsg(0);
                ActivityJumpProxy.jumpToTutorChatWebAct(getContext());
                TrackUtils.customTrack(getContext().getApplicationContext(), TrackUtils.PAGE_TUTORCHAT, "首页课程咨询入口", "Home chat");
            }
        });
    }

    public void setTopView(View topView) {
        this.topView = topView;
    }

    public HomeListener getHomeListener() {
        return new HomeListener() {
            @Override
            public void onResume() {
                if (UserInfoTool.isLogin()) {
                    GreenDayBody body = new GreenDayBody(false);
                    body.setClientSn(UserInfoTool.getChildClientSn());
                    presenter.requestChatUnReadMsg(body);
                }
            }

            @Override
            public void onPause() {
            }
        };
    }

    public void onScrollMove() {
        animate().translationX(getWidth() / 2f).alpha(0.5f).setDuration(200).start();
    }

    public void onScrollStop() {
        animate().translationX(0).alpha(1f).setDuration(200).start();
    }

    @Override
    public void updateTutorChatMsg(int unReadMsgCount) {
        unReadDot.setVisibility(unReadMsgCount > 0 ? VISIBLE : GONE);
        if (topView != null)
            topView.setActivated(unReadMsgCount > 0);
    }
}
