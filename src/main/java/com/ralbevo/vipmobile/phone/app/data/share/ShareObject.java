/*
 * Carries the content and target of a share as a Parcelable so it can cross Android component
 * boundaries. The static create overloads build on each other: the four-argument form passes null
 * tracking fields to the six-argument one, and the eight-argument form starts from that and then
 * adds the local image path, hidden platforms and platform list. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order, and CREATOR connects the
 * constructor to the framework.
 */
package com.ralbevo.vipmobile.phone.app.data.share;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享内容：链接、图片、标题、内容，统计用的页面名和动作，隐藏的平台与可选的平台
 */
public class ShareObject implements Parcelable {
    public String title;
    public String msg;
    public String url;
    public String picUrl;
    public String imagePath;
    public Map<String, String> hiddenPlatForm;
    public String[] platFormArry;
    public String trackPageName;
    public String trackAction;

    public ShareObject() {
    }

    public static ShareObject create(String url, String picUrl, String title, String msg) {
        return create(url, picUrl, title, msg, null, null);
    }

    public static ShareObject create(String url, String picUrl, String title, String msg, String trackPageName, String trackAction) {
        ShareObject object = new ShareObject();
        object.url = url;
        object.picUrl = picUrl;
        object.title = title;
        object.msg = msg;
        object.trackPageName = trackPageName;
        object.trackAction = trackAction;
        return object;
    }

    public static ShareObject create(String url, String picUrl, String imagePath, String title, String msg, String trackPageName,
                                     Map<String, String> hiddenPlatForm, String[] platFormArry) {
        // This overload never sets trackAction. It passes null to the six-argument create, so only
        // trackPageName is kept.
        ShareObject object = create(url, picUrl, title, msg, trackPageName, null);
        object.imagePath = imagePath;
        object.hiddenPlatForm = hiddenPlatForm;
        object.platFormArry = platFormArry;
        return object;
    }

    protected ShareObject(Parcel in) {
        title = in.readString();
        msg = in.readString();
        url = in.readString();
        picUrl = in.readString();
        imagePath = in.readString();
        // The flag written by writeToParcel says whether a map follows. With 0, the field stays
        // null instead of becoming an empty map.
        if (in.readInt() == 1) {
            hiddenPlatForm = new HashMap<>();
            in.readMap(hiddenPlatForm, String.class.getClassLoader());
        }
        platFormArry = in.createStringArray();
        trackPageName = in.readString();
        trackAction = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(msg);
        dest.writeString(url);
        dest.writeString(picUrl);
        dest.writeString(imagePath);
        // The order here must match the Parcel constructor field for field. A new field must be
        // added at the same position in both.
        dest.writeInt(hiddenPlatForm == null ? 0 : 1);
        if (hiddenPlatForm != null) {
            dest.writeMap(hiddenPlatForm);
        }
        dest.writeStringArray(platFormArry);
        dest.writeString(trackPageName);
        dest.writeString(trackAction);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareObject> CREATOR = new Creator<ShareObject>() {
        @Override
        public ShareObject createFromParcel(Parcel in) {
            return new ShareObject(in);
        }

        @Override
        public ShareObject[] newArray(int size) {
            return new ShareObject[size];
        }
    };
}
