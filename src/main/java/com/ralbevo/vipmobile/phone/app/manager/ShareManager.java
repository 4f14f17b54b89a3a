/*
 * Shows a bottom share dialog and runs shares through the OnekeyShare GUI, passing the results on
 * to a caller's listener. showShareDialog stores the result listener, and a panel click goes
 * through doSpecialShare to initShareData. initShareData builds a fresh OnekeyShare, copies the
 * non-empty fields of the ShareObject into it, installs callbacks and shows it. The result and
 * channel-click listeners live on the singleton, so a newer call replaces the listener that an
 * earlier share will report to. The callbacks read those fields only when they fire. The
 * channel-click listener is cleared after its first use and must be set again before each share
 * that needs it.
 */
package com.ralbevo.vipmobile.phone.app.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.data.share.ShareObject;
import com.ralbevo.vipmobile.phone.app.ui.proupdialog.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import onekeyshare.OnekeyShare;
import onekeyshare.ShareChannelClickListener;

/**
 * 分享管理类
 *
 */
public class ShareManager {

    public enum ShareMode {
        QUICKSHARE,
        SPECIFIEDSHARE
    }

    /**
     * Maps each supported platform to the ShareSDK name string that ShareObject.platFormArry and
     * the panel tag carry.
     */
    public enum PlatForm {
        WECHATMOMENTS(WechatMoments.NAME),
        WECHAT(Wechat.NAME);

        private String platName;

        PlatForm(String name) {
            this.platName = name;
        }

        public String getPlatName() {
            return platName;
        }

        /**
         * Changes the name on the shared enum constant, so every later getPlatName call, including
         * the match in showShareDialog, sees the new value.
         */
        public void setPlatName(String mPlatName) {
            this.platName = mPlatName;
        }
    }


    public interface ShareResultListener {
        void onComplete(Platform platform, int action, HashMap<String, Object> hashMap);

        void onError(Platform platform, int action, Throwable throwable);

        void onCancel(Platform platform, int action);
    }

    private static ShareManager shareManager;

    /**
     * Written by setShareResultListner, which showShareDialog also calls; the callbacks in
     * initShareData read it only when a result arrives.
     */
    private ShareResultListener shareResultListener;

    public static ShareManager getInstance() {

        synchronized (ShareManager.class) {
            if (shareManager == null) {
                shareManager = new ShareManager();
            }
            return shareManager;
        }

    }

    /**
     * Held until the first channel click of a share, then set to null by the OnekeyShare callback.
     */
    private ShareChannelClickListener shareChannelClickListener;

    public void setShareChannelClickListener(ShareChannelClickListener shareChannelClickListener) {
        this.shareChannelClickListener = shareChannelClickListener;
    }

    public void setShareResultListner(ShareResultListener listner) {
        this.shareResultListener = listner;
    }
    public void showShareDialog(final Activity context, final ShareObject shareObject, final ShareResultListener shareResultListener) {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        final TextView tvPlatName = (TextView) contentView.findViewById(R.id.tvSharePlatName);
        TextView tvClose = (TextView) contentView.findViewById(R.id.tvCancel);
        ImageView ivPlatIcon = (ImageView) contentView.findViewById(R.id.ivShare);
        final View panel = contentView.findViewById(R.id.panel);
        // Set before the input checks below, so even a call that returns without showing the
        // dialog replaces the stored listener.
        setShareResultListner(shareResultListener);

        // Nothing is shown for a null object or for a platform list that is null or empty.
        if (shareObject == null || shareObject.platFormArry == null || shareObject.platFormArry.length <= 0)
            return;


        // Only a list with exactly one entry equal to the moments name, ignoring case, switches
        // the label, icon and panel tag. For example, a list with two entries leaves the layout as
        // inflated and sets no tag here.
        if (shareObject.platFormArry != null && shareObject.platFormArry.length == 1
                && shareObject.platFormArry[0]
                .equalsIgnoreCase(ShareManager.PlatForm.WECHATMOMENTS.getPlatName())) {
            tvPlatName.setText(R.string.share_comments);
            ivPlatIcon.setBackgroundResource(R.drawable.moment);
            panel.setTag(PlatForm.WECHATMOMENTS.getPlatName());
        }

        final CustomDialog customDialog = new CustomDialog(contentView, context);
        customDialog.setAnimationStyle(R.style.Animation_CustomPopup);
        customDialog.setGravity(Gravity.BOTTOM);
        customDialog.setTopLineVisible(false);
        customDialog.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        customDialog.show();
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a tag the click does nothing and the dialog stays open.
                if (v.getTag() != null) {
                    // The result listener hears the outcome from the share itself.
                    doSpecialShare(shareObject, String.valueOf(v.getTag()));
                    customDialog.dismiss();
                }
            }
        });


    }

    /**
     * 快速分享
     *
     * @param shareObject 分享对象
     */
    public void doQuickShare(ShareObject shareObject) {
        // An empty name makes initShareData skip setPlatform, so OnekeyShare is given no fixed
        // platform.
        initShareData(shareObject, "");
    }

    /**
     * 分享到指定平台
     *
     * @param shareObject 分享对象
     * @param platNamed   平台名称
     */
    public void doSpecialShare(ShareObject shareObject, String platNamed) {

        initShareData(shareObject, platNamed);
    }

    /**
     * Creates a new instance for each share, built with the share id and secret from the
     * application's init info.
     */
    private OnekeyShare getOneKeyShare() {
        return new OnekeyShare(MobileApplication.getInstance().getAppInitInfo().shareWxId, MobileApplication.getInstance().getAppInitInfo().shareWxSecret);
    }

    private void initShareData(ShareObject shareObject, String platNamed) {
        final OnekeyShare oks = getOneKeyShare();

        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // Each field below is copied only when non-empty; empty or null fields are never passed to
        // OnekeyShare.
        if (!TextUtils.isEmpty(shareObject.title)) {
            //分享的标题
            oks.setTitle(shareObject.title);
            TraceLog.i("share title="+shareObject.title);
        }
        if (!TextUtils.isEmpty(shareObject.msg)) {
            //分享内容
            oks.setText(shareObject.msg);
            TraceLog.i("share content="+shareObject.msg);
        }
        if (!TextUtils.isEmpty(shareObject.url)) {
            //分享链接
            oks.setTitleUrl(shareObject.url);
            oks.setUrl(shareObject.url);
            oks.setTitleUrl(shareObject.url); // 标题的超链接
            TraceLog.i("share url="+shareObject.url);
        }
        if (!TextUtils.isEmpty(shareObject.picUrl)) {
            //图片url
            oks.setImageUrl(shareObject.picUrl);
            TraceLog.i("share imageurl="+shareObject.picUrl);
        }
        if (!TextUtils.isEmpty(shareObject.imagePath)) {
            //图片本地路径
            oks.setImagePath(shareObject.imagePath);
        }
        //隐藏平台
        if (shareObject.hiddenPlatForm != null && shareObject.hiddenPlatForm.size() > 0) {
            // Only the keys are used as platform names; the map values are ignored.
            for (Map.Entry<String, String> temp : shareObject.hiddenPlatForm.entrySet()) {
                oks.addHiddenPlatform(temp.getKey());
            }
        }
        // The site name and URL come from the application's gain info and are set only when it
        // holds a share site.
        if (MobileApplication.getInstance().getIGainInfo().getShareSite() != null) {
            //分享此内容的网站名称
            oks.setSite(MobileApplication.getInstance().getIGainInfo().getShareSite().site);
            //分享此内容的网站地址
            oks.setSiteUrl(MobileApplication.getInstance().getIGainInfo().getShareSite().siteUrl);
        }

        if (!TextUtils.isEmpty(platNamed)) {
            //指定平台
            oks.setPlatform(platNamed);
        }

        // 分享监听
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                TraceLog.i("Share Complete ----> " + " 分享成功" + "[" + platform.getName() + "]");
                // Null-checked because no listener may have been set, or null may have been passed
                // to setShareResultListner.
                if (shareResultListener != null) {
                    shareResultListener.onComplete(platform, i, hashMap);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                TraceLog.d("Share onError ----> " + " 失败" + "[" + platform.getName() + "]" + throwable.getStackTrace().toString());
                TraceLog.d("Share onError ----> " + " 失败" + "[" + platform.getName() + "]" + throwable.getMessage());
                if (null != shareResultListener) {
                    shareResultListener.onError(platform, i, throwable);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                TraceLog.i("Share onCancel ----> " + " 分享取消" + "[" + platform.getName() + "]");
                if (null != shareResultListener) {
                    shareResultListener.onCancel(platform, i);
                }
            }
        });
        // 渠道点击监听，回调一次后清除
        oks.setShareChannelClickListener(new ShareChannelClickListener() {
            @Override
            public void onShareChannelClick(String channelId) {
                if (shareChannelClickListener != null) {
                    shareChannelClickListener.onShareChannelClick(channelId);
                }
                // Cleared after relaying, even when no listener was set, so later clicks and later
                // shares reach nothing until a new listener is set.
                shareChannelClickListener = null;
            }
        });


        // 启动分享GUI
        oks.show(MobileApplication.getInstance());
    }

}
