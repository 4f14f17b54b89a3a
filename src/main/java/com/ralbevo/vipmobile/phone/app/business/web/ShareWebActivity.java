/*
 * Shows a teacher-review or activity web page described by a serialized extra and lets the user
 * share it. The KEY_WEB_PAGE_DATA extra is read twice: as ITransferType for title, share title,
 * text and picture, and as GetActivityData.ActivityDetail for link and share URLs and session
 * fields. getUrl and getShareUrl build their URLs from these. Tapping share fetches an event id
 * and opens OnekeyShare; in capture mode it also tracks the share and posts a share count.
 * showOverideUrl records a translate flag that getShareUrl appends, and lifecycle callbacks drive
 * the page's audio buttons and tear down the WebView.
 */
package com.ralbevo.vipmobile.phone.app.business.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.able.ITransferType;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.data.AddJRParentAmountData;
import com.ralbevo.vipmobile.phone.app.data.AddJRParentAmountDataResult;
import com.ralbevo.vipmobile.phone.app.data.GetActivityData;
import com.ralbevo.vipmobile.phone.app.manager.business.MGMTrackUtil;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetAddJRParentAmount;
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.ralbevo.vipmobile.phone.app.webView.CommonWebViewActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import onekeyshare.OnekeyShare;
import onekeyshare.ShareChannelClickListener;

import retrofit2.Call;
import retrofit2.Response;

public class ShareWebActivity extends CommonWebViewActivity implements ShareChannelClickListener {
    /**
     * Boolean extra; when true, each share tap also sends tracking and the share-count request
     * through track().
     */
    public static final String INTENT_SHARE_CAPTURE_MODE = "INTENT_SHARE_CAPTURE_MODE";

    public AudioManager mAudioManager;
    /**
     * Both fields come from the KEY_WEB_PAGE_DATA extra, and the URL, title and share methods
     * return empty or skip work when they are null.
     */
    private ITransferType transferType;
    private GetActivityData.ActivityDetail shareData;
    /**
     * Set on every share tap and reused by onShareChannelClick, so channel tracking uses the id
     * from the latest tap.
     */
    private String eventId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setIsVisibilityBack(true);
        toolbar.setIsVisibilityShare(true);
        toolbar.setShareOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the page extra there is no title or URL to share.
                if (transferType == null) {
                    return;
                }
                eventId = MGMTrackUtil.getMGMEventId();
                String shareUrl = getShareUrl();
                // The text returned by appendEventId is concatenated onto the share URL.
                share(shareUrl + MGMTrackUtil.appendEventId(shareUrl, eventId));
                track();
            }
        });
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Extras are read before loadUrl and setTitle because both depend on transferType and
        // shareData.
        pauseIntent();
        loadUrl();
        setTitle();
    }

    @Override
    protected void loadUrl() {
        String url = getUrl();
        // getUrl returns an empty string when the extra is missing, and then nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            TraceLog.i("url = " + url);
            common_webview.loadUrl(url);
        }
    }

    @Override
    public boolean showOverideUrl(WebView view, String url) {
        // Each intercepted URL refreshes the stored translate parameter, so the latest navigation
        // decides what getShareUrl appends. When that parameter equals '&istranslate=1', the URL
        // counts as parsed even if ShareWebParseTool did not handle it.
        boolean isParsed = ShareWebParseTool.parseUrl(this, url);
        if (shareData != null) {
            shareData.setAddUrlParameter(ShareWebParseTool.isTranslate(url));
            if ("&istranslate=1".equals(shareData.getAddUrlParameter())) {
                isParsed = true;
            }
        }
        return isParsed;
    }

    private void setTitle() {
        toolbar.setTitleText(getPageTitle());
    }

    @Override
    protected void parseIntentUrl() {
        pauseIntent();
    }

    private void pauseIntent() {
        if (getIntent().hasExtra("KEY_WEB_PAGE_DATA")) {
            transferType = (ITransferType) getIntent().getSerializableExtra("KEY_WEB_PAGE_DATA");
            shareData = (GetActivityData.ActivityDetail) getIntent().getSerializableExtra("KEY_WEB_PAGE_DATA");
        }
    }

    protected String getPageTitle() {
        // The title is empty when no page extra was supplied.
        return transferType != null ? transferType.getTitle1() : "";
    }

    @Override
    protected String getUrl() {
        String url = "";
        // transferType.getUrl only gates this branch; the loaded address itself comes from
        // shareData.getLinkUrl.
        if (transferType != null && !TextUtils.isEmpty(transferType.getUrl()) && shareData != null) {
            if (shareData.isRebuildUrl()) {
                // The parameters start with '&', so the link URL must already contain a query:
                // 'p?a=1' becomes 'p?a=1&brandId=…&sessionType=…'. Values are concatenated without
                // URL encoding, and a null field becomes 'null'.
                url = shareData.getLinkUrl() + "&brandId="
                        + shareData.getBrandId() + "&clientSn="
                        + shareData.getClientSn() + "&lang="
                        + shareData.getLang() + "&sessionSn="
                        + shareData.getSessionSn() + "&consultantName="
                        + shareData.getConsultantName() + "&token="
                        + shareData.getToken() + "&consultantSn="
                        + shareData.getConsultantSn() + "&childName="
                        + shareData.getChildName() + "&sessionType="
                        + shareData.getSessionType();
            } else {
                url = shareData.getLinkUrl();
            }
            TraceLog.d("getUrl:" + url);
        }
        return url;
    }

    protected String getShareUrl() {
        String url = "";
        if (transferType != null && !TextUtils.isEmpty(transferType.getUrl()) && shareData != null) {

            if (shareData.isRebuildUrl()) {
                // Here the parameters start with '?', so the share URL must not have a query yet.
                // The stored translate parameter, such as '&istranslate=1', is added last.
                url = shareData.getShareUrl() + "?brandId="
                        + shareData.getBrandId() + "&clientSn="
                        + shareData.getClientSn() + "&lang="
                        + shareData.getLang() + "&sessionSn="
                        + shareData.getSessionSn() + "&consultantName="
                        + shareData.getConsultantName() + "&token="
                        + shareData.getToken() + "&consultantSn="
                        + shareData.getConsultantSn() + "&childName="
                        + shareData.getChildName() + "&sessionType="
                        + shareData.getSessionType()
                        + shareData.getAddUrlParameter()
                ;
            } else {
                // Without rebuild, the share URL is used as is and gets no translate parameter.
                url = shareData.getShareUrl();
            }
            TraceLog.d("getUrl:" + url);
        }
        return url;
    }

    private void track() {
        // Only capture mode reports, and this mode needs shareData because its fields fill the
        // request.
        if (getIntent().hasExtra(INTENT_SHARE_CAPTURE_MODE) && getIntent().getBooleanExtra(INTENT_SHARE_CAPTURE_MODE, false)) {
            TrackUtils.customTrack(getApplicationContext(), "老师点评", "老师点评分享");
            AddJRParentAmountData addJRParentAmountData = new AddJRParentAmountData();
            addJRParentAmountData.setConsultantID(shareData.getConsultantSn());
            addJRParentAmountData.setConsultantName(shareData.getConsultantName());
            // Each tap counts as one share; addShareConsultant sets the same value again.
            addJRParentAmountData.setShareAmount(1);
            addJRParentAmountData.setCourseID(shareData.getSessionSn());
            addJRParentAmountData.setCourseName(shareData.getCourseName());
            addShareConsultant(addJRParentAmountData);
        }
    }

    /**
     * Measuring with UNSPECIFIED specs lets the WebView size itself to its content rather than the
     * visible area, and layout applies that size before drawing. The ARGB_8888 bitmap costs 4
     * bytes a pixel, so 1080 by 5000 pixels takes about 21.6 MB.
     */
    private Bitmap captureScreen() {
        common_webview.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        common_webview.layout(0, 0, common_webview.getMeasuredWidth(), common_webview.getMeasuredHeight());
        common_webview.setDrawingCacheEnabled(true);
        common_webview.buildDrawingCache();
        //创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(common_webview.getMeasuredWidth(), common_webview.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);

        final Paint paint = new Paint();

        canvas.drawBitmap(bitmap, 0f, bitmap.getHeight(), paint);

        common_webview.draw(canvas);
        return bitmap;
    }


    private void share(String url) {
        OnekeyShare oks = new OnekeyShare(MobileApplication.getInstance()
                .getAppInitInfo().shareWxId,
                MobileApplication.getInstance()
                        .getAppInitInfo().shareWxSecret);
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // The title may contain '{0}', which is replaced by the child's name: 'Review for {0}'
        // with child 'Amy' gives 'Review for Amy'. The filled title is also stored as share
        // content, so setText below uses it.
        String shareTitle = transferType.getShareTitle();
        if (shareData != null && SessionUtils.isMathOneOnOne(shareData.getSessionType())) {
            if (shareTitle.contains("{0}")) {
                // For math one-on-one sessions, the first foreign-teacher wording becomes
                // math-teacher wording. replaceFirst reads the resource text as a regular
                // expression.
                String replaceMath = shareTitle.replaceFirst(getString(R.string.cap_forigen_teacher), getString(R.string.cap_math_teacher));
                String share = replaceMath.replace("{0}", shareData.getChildName());
                transferType.setShareContent(share);
                TraceLog.d("Title:" + share);
                oks.setTitle(share);
            } else {
                oks.setTitle(shareTitle);
            }
        } else {
            // Outside math sessions, the placeholder is filled only when shareData can supply the
            // child's name.
            if (shareTitle.contains("{0}") && shareData != null) {
                String replace = shareTitle.replace("{0}", shareData.getChildName());
                transferType.setShareContent(replace);
                TraceLog.d("Title:" + replace);
                oks.setTitle(replace);
            } else {
                oks.setTitle(shareTitle);
            }
        }
        oks.setTitleUrl(url);
        // Without a placeholder, the text stays whatever share content the extra carried.
        oks.setText(transferType.getShareContent());
        oks.setImageUrl(transferType.getSharePicUri());
        oks.setUrl(url);
        oks.setSite("selviLia");
        oks.setSiteUrl("http://www.selvilia.com");
        //分享的平台点击的回调
        oks.setShareChannelClickListener(this);
        Gson gson = new Gson();
        TraceLog.d(" share " + gson.toJson(transferType));
        oks.show(ShareWebActivity.this);
    }

    /**
     * Shares a screenshot of the page. It renders the WebView into a bitmap and saves it as
     * '<current millis>.png'. It records that path as the share picture on transferType and
     * shareData, then opens OnekeyShare with the image. A title is set only when the share title
     * holds '{0}'.
     */
    private void shareCapture() {
        showLoadingDialog(false);
        TraceLog.d("shareCapture");
        String fileName = System.currentTimeMillis() + ".png";
        String fullName = saveBitmap(captureScreen(), fileName);
        transferType.setSharePicUri(fullName);
        TraceLog.d(" shareCapture " + fullName);
        if (shareData != null) {
            shareData.setSharePicUri(fullName);
        }
        OnekeyShare oks = new OnekeyShare(MobileApplication.getInstance()
                .getAppInitInfo().shareWxId,
                MobileApplication.getInstance()
                        .getAppInitInfo().shareWxSecret);
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        String shareTitle = transferType.getShareTitle();
        if (shareData != null && SessionUtils.isMathOneOnOne(shareData.getSessionType())) {
            if (shareTitle.contains("{0}")) {
                String replaceMath = shareTitle.replaceFirst(getString(R.string.cap_forigen_teacher), getString(R.string.cap_math_teacher));
                String share = replaceMath.replace("{0}", shareData.getChildName());
                transferType.setShareContent(share);
                TraceLog.d("Title:" + share);
                oks.setTitle(share);
            }
        } else {
            if (shareTitle.contains("{0}") && shareData != null) {
                String replace = shareTitle.replace("{0}", shareData.getChildName());
                transferType.setShareContent(replace);
                TraceLog.d("Title:" + replace);
                oks.setTitle(replace);
            }
        }
        oks.setImagePath(fullName);
        oks.setSite("selviLia");
        oks.setSiteUrl("http://www.selvilia.com");
        oks.show(ShareWebActivity.this);
    }

    /**
     * Writes the bitmap as a PNG file in the external storage root, replacing any file with that
     * name. It returns the absolute path even when writing fails. PNG is lossless, so the quality
     * argument 90 has no effect.
     */
    public static String saveBitmap(Bitmap bm, String picName) {
        File f = new File(Environment.getExternalStorageDirectory(), picName);
        String filePath = f.getAbsolutePath();
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Fetches and decodes the image at uri with Fresco and saves it through saveBitmap under
     * filename. CallerThreadExecutor runs the subscriber on the thread that delivers the result.
     * The bitmap is used only inside the callback, where Fresco keeps it valid, and failures are
     * ignored.
     */
    public static void downLoadImage(Uri uri, final String filename, Context context) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                if (bitmap != null) {
                    saveBitmap(bitmap, filename);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, CallerThreadExecutor.getInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only activity pages do this: on resume the script clicks the page's audio play button
        // through jQuery, and onPause clicks the off button so audio stops while the screen is
        // hidden.
        if (transferType instanceof GetActivityData.ActivityDetail) {
            common_webview.loadUrl("javascript:$('.btn_audio_play').click()");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (transferType instanceof GetActivityData.ActivityDetail) {
            common_webview.loadUrl("javascript:$('.btn_audio_off').click()");
        }
    }

    @Override
    protected void onDestroy() {
        if (common_webview != null) {
            // Before super.onDestroy, the WebView is blanked, its history cleared and it is
            // removed from its parent before destroy(). The field is then nulled so later code
            // finds no view.
            common_webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            common_webview.clearHistory();

            ((ViewGroup) common_webview.getParent()).removeView(common_webview);
            common_webview.destroy();
            common_webview = null;
        }
        super.onDestroy();
    }

    @Override
    public void onShareChannelClick(String platName) {
        // Platform names are compared ignoring case. Any non-empty name is reported to MGM
        // tracking with the event id from the latest tap.
        if (!TextUtils.isEmpty(platName)) {
            if (platName.equalsIgnoreCase("Wechat")) {
                TrackUtils.customTrack(getApplicationContext(), "老师点评", "点击微信好友分享");
            } else if (platName.equalsIgnoreCase("WechatMoments")) {
                TrackUtils.customTrack(getApplicationContext(), "老师点评", "点击微信朋友圈分享");
            }
            MGMTrackUtil.trackMGM(getApplicationContext(), eventId, "老师点评");
        }
    }

    /**
     * Forces a share amount of 1, then posts the record asynchronously. Success only logs, and an
     * error status is shown through showErrorCode.
     */
    public void addShareConsultant(AddJRParentAmountData addJRParentAmountData) {
        addJRParentAmountData.setShareAmount(1);
        RetrofitCall<AddJRParentAmountDataResult> requestCall = RetrofitManager.getInstance()
                .getPackageCall(
                        RetrofitManager.getInstance()
                                .getGreenDayService(RetAddJRParentAmount.class)
                                .addJRParentAmountData(addJRParentAmountData));
        requestCall.enqueue(new RetrofitCallBack<AddJRParentAmountDataResult>() {
            @Override
            public void onTaskDone(Call<AddJRParentAmountDataResult> call,
                                   Response<AddJRParentAmountDataResult> response) {
                TraceLog.i();
            }

            @Override
            public void onTaskError(Call<AddJRParentAmountDataResult> call,
                                    Entry.Status status) {
                showErrorCode(status);
            }
        });
    }
}
