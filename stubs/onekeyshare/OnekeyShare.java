// Stand-in for ShareSDK's OnekeyShare kit (not served by any registry): only the members this app calls.
package onekeyshare;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.List;

/** show() opens ShareChannelActivity, where the user picks a platform; nothing is sent anywhere. */
public class OnekeyShare {
    /** The share that ShareChannelActivity shows. */
    static OnekeyShare shown;
    PlatformActionListener callback;
    ShareChannelClickListener shareChannelClickListener;
    private String platform;
    private final List<String> hidden = new ArrayList<>();

    public OnekeyShare() {
    }

    public OnekeyShare(String wxAppId, String wxAppSecret) {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setUrl(String url) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void addHiddenPlatform(String platform) {
        hidden.add(platform);
    }

    /** The platform set, or the WeChat ones that are not hidden. */
    List<String> platforms() {
        List<String> names = new ArrayList<>();
        for (String name : platform != null ? new String[]{platform} : new String[]{Wechat.NAME, WechatMoments.NAME}) {
            if (!hidden.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareChannelClickListener(ShareChannelClickListener listener) {
        this.shareChannelClickListener = listener;
    }

    public void show(Context context) {
        shown = this;
        context.startActivity(new Intent(context, ShareChannelActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
