// Stand-in for ShareSDK's OnekeyShare kit (not served by any registry): only the members this app calls.
package onekeyshare;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** show() opens ShareChannelActivity, where the user picks a platform (or shares to the one set); nothing is sent anywhere. */
public class OnekeyShare {
    /** The share that ShareChannelActivity shows. */
    static OnekeyShare shown;
    private PlatformActionListener callback;
    private ShareChannelClickListener shareChannelClickListener;
    private String platform;
    private final List<String> hidden = new ArrayList<>();

    public OnekeyShare() {
    }

    public OnekeyShare(String wxAppId, String wxAppSecret) {
    }

    public void disableSSOWhenAuthorize() {
    }

    /**
     * The content setters store nothing in this stub, so the text, links and images never reach a
     * platform; ShareSDK keeps them for the share.
     */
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

    /** The WeChat platforms that are not hidden. */
    List<String> platforms() {
        List<String> names = new ArrayList<>();
        for (String name : new String[]{Wechat.NAME, WechatMoments.NAME}) {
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

    /** A platform set is shared to at once; otherwise the user picks one. */
    public void show(Context context) {
        if (platform != null) {
            share(platform);
            return;
        }
        shown = this;
        context.startActivity(new Intent(context, ShareChannelActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Reports the channel and a completed share. */
    void share(String name) {
        if (shareChannelClickListener != null) {
            shareChannelClickListener.onShareChannelClick(name);
        }
        if (callback != null) {
            callback.onComplete(new Platform() {
                @Override
                public String getName() {
                    return name;
                }
            }, 9, new HashMap<>());
        }
    }
}
