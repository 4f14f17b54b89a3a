// Stand-in for ShareSDK's OnekeyShare kit (not served by any registry): only the members this app calls.
package onekeyshare;

import android.content.Context;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private PlatformActionListener callback;
    private ShareChannelClickListener shareChannelClickListener;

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
    }

    public void addHiddenPlatform(String platform) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareChannelClickListener(ShareChannelClickListener listener) {
        this.shareChannelClickListener = listener;
    }

    public void show(Context context) {
    }
}
