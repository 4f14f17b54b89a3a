/*
 * Carries the URL, title, switches for toolbar, back, title and share, an optional share object
 * and an MGM tracking event id and name from a launcher to the web activity or fragment, parcelled
 * into an intent or argument bundle. Static build overloads create instances with different
 * toolbar settings, and the Parcel constructor and writeToParcel serialize the fields in one fixed
 * order. A static helper also builds a login-info string from a client serial and a time one hour
 * ahead.
 */
package com.ralbevo.vipmobile.phone.app.webView;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.app.data.share.ShareObject;
import com.ralbevo.vipmobile.phone.app.utils.LegacyTreeCodeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/*webview 显示数据*/
public class WebViewData implements Parcelable {
    /**
     * Used by Android to rebuild instances from a parcel, such as when the activity reads its
     * intent extra.
     */
    public static final Creator<WebViewData> CREATOR = new Creator<WebViewData>() {
        @Override
        public WebViewData createFromParcel(Parcel in) {
            return new WebViewData(in);
        }

        @Override
        public WebViewData[] newArray(int size) {
            return new WebViewData[size];
        }
    };
    /**
     * Key under which both the activity's intent extra and the fragment's arguments carry this
     * object.
     */
    public static final String WEBVIEW_KEY="WEBVIEW_KEY";
    /**
     * Defaults: empty title, back and title shown, share and toolbar hidden; the build overloads
     * override some of these.
     */
    private String title = "";
    private String uri;
    private boolean isShowBack = true;
    private boolean isShowTitle = true;
    private boolean bShareVisible = false;
    private boolean bToolBarVisible = false;
    private ShareObject shareObject = null;
    private String MGMShareEventName;
    private String MGMShareEventId;
    /**
     * Private so instances come only from the build factories or a parcel.
     */
    private WebViewData() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; booleans travel as one byte
     * each, nonzero meaning true. Adding a field means changing both methods in step.
     */
    protected WebViewData(Parcel in) {
        uri=in.readString();
        title = in.readString();
        isShowBack = in.readByte() != 0;
        isShowTitle = in.readByte() != 0;
        bShareVisible = in.readByte() != 0;
        bToolBarVisible = in.readByte() != 0;
        shareObject = in.readParcelable(ShareObject.class.getClassLoader());
        MGMShareEventName = in.readString();
        MGMShareEventId = in.readString();
    }

    public boolean isbToolBarVisible() {
        return bToolBarVisible;
    }

    public void setbToolBarVisible(boolean bToolBarVisible) {
        this.bToolBarVisible = bToolBarVisible;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowBack() {
        return isShowBack;
    }

    public void setShowBack(boolean showBack) {
        isShowBack = showBack;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    public boolean isbShareVisible() {
        return bShareVisible;
    }

    public void setbShareVisible(boolean bShareVisible) {
        this.bShareVisible = bShareVisible;
    }

    public ShareObject getShareObject() {
        return shareObject;
    }

    public void setShareObject(ShareObject shareObject) {
        this.shareObject = shareObject;
    }

    public String getMGMShareEventName() {
        return MGMShareEventName;
    }

    public void setMGMShareEventName(String MGMShareEventName) {
        this.MGMShareEventName = MGMShareEventName;
    }

    public String getMGMShareEventId() {
        return MGMShareEventId;
    }

    public void setMGMShareEventId(String MGMShareEventId) {
        this.MGMShareEventId = MGMShareEventId;
    }

    /**
     * URI only, so the toolbar stays hidden by default.
     */
    public static WebViewData build(String uri){
        WebViewData webViewData=new WebViewData();
        webViewData.setUri(uri);
        return webViewData;
    }
    /**
     * Turns the toolbar on; the title text stays empty.
     */
    public static WebViewData build(String uri,boolean isShowBack){
        WebViewData webViewData=new WebViewData();
        webViewData.setUri(uri);
        webViewData.setbToolBarVisible(true);
        webViewData.setShowBack(isShowBack);
        return webViewData;
    }
    public static WebViewData build(String uri,String title){
        WebViewData webViewData=new WebViewData();
        webViewData.setUri(uri);
        webViewData.setTitle(title);
        webViewData.setbToolBarVisible(true);
        webViewData.setShowTitle(true);
        return webViewData;
    }

    public static WebViewData build(String uri,String title,boolean showBack){
        WebViewData webViewData=new WebViewData();
        webViewData.setUri(uri);
        webViewData.setTitle(title);
        webViewData.setbToolBarVisible(true);
        webViewData.setShowTitle(true);
        webViewData.setShowBack(showBack);
        return webViewData;
    }

    /**
     * The share button shows exactly when a share object is given; the activity's share handler
     * reads its tracking fields from that object.
     */
    public static WebViewData build(String uri,String title,boolean showBack,ShareObject shareObject){
        WebViewData webViewData=new WebViewData();
        webViewData.setUri(uri);
        webViewData.setTitle(title);
        webViewData.setbToolBarVisible(true);
        webViewData.setShowTitle(true);
        webViewData.setShowBack(showBack);
        webViewData.setbShareVisible(shareObject!=null);
        webViewData.setShareObject(shareObject);
        return webViewData;
    }

    /**
     * Returns the login-info string that decodeSn builds for the given client serial.
     */
    public static String joinUrlParametersForLoginInfo(String clientSn) {
        return decodeSn(clientSn);
    }
    /**
     * Builds "clientSn|yyyy/MM/dd HH:mm" from the current local time plus one hour with seconds
     * zeroed, and returns what LegacyTreeCodeUtils.GetTree3Base64Encode makes of it. At 14:35 the
     * time part reads 15:35; at 23:10 the hour becomes 24, which the lenient calendar rolls to
     * 00:10 of the next day.
     */
    private static String decodeSn(String clientSn) {
        TraceLog.i(" decodeSn go to login page clientSn =" + clientSn);
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(System.currentTimeMillis());
        // The new calendar keeps the current milliseconds, but the minute-level format below drops
        // them.
        GregorianCalendar calDue = new GregorianCalendar();
        calDue.set(currentTime.get(Calendar.YEAR),
                currentTime.get(Calendar.MONTH),
                currentTime.get(Calendar.DAY_OF_MONTH),
                currentTime.get(Calendar.HOUR_OF_DAY) + 1,
                currentTime.get(Calendar.MINUTE),
                0);
        SimpleDateFormat simple = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String tmp = simple.format(calDue.getTime());
        TraceLog.i(" decodeSn time = " + tmp);
        return LegacyTreeCodeUtils.GetTree3Base64Encode(clientSn + "|" + tmp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
        dest.writeString(title);
        dest.writeByte((byte) (isShowBack ? 1 : 0));
        dest.writeByte((byte) (isShowTitle ? 1 : 0));
        dest.writeByte((byte) (bShareVisible ? 1 : 0));
        dest.writeByte((byte) (bToolBarVisible ? 1 : 0));
        dest.writeParcelable(shareObject, flags);
        dest.writeString(MGMShareEventName);
        dest.writeString(MGMShareEventId);
    }
}
