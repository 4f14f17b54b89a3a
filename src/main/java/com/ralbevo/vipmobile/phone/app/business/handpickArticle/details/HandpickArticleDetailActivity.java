/*
 * Shows an article web page from data carried in the launching intent, with a back control that
 * walks the page's history and a share control. Sharing fetches the share picture through Fresco
 * and writes it as a PNG at the external storage root under FILE_NAME. It then sends
 * WHAT_SHARE_IMAGE to this activity's handler, which passes the title, FILE_NAME and text to
 * ShareUtils. The order matters: the share call names a file that exists only once saveBitmap has
 * written it. The page URL is loaded again on every resume.
 */
package com.ralbevo.vipmobile.phone.app.business.handpickArticle.details;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.able.ITransferType;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.ui.widget.webView.CustomWebView;
import com.ralbevo.vipmobile.phone.app.utils.ShareUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class HandpickArticleDetailActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = HandpickArticleDetailActivity.class.getSimpleName();
    private ImageView iv_handpick_article_back;
    private TextView tv_handpick_article_title;
    private ImageView iv_handpick_article_detail_collection;
    private ImageView iv_handpick_article_detail_share;
    private String groupName;
    private String url;
    private String shareContent;
    private String shareTitle;
    private String sharePicUri;
    protected CustomWebView customWebView;
    /**
     * saveBitmap writes the picture under this name and the share handler reads it back under the
     * same constant, so the saved picture and the shared one stay the same file.
     */
    private final String FILE_NAME = "ralbevo_share";
    /**
     * Message code that the download callback sends and the handler checks before sharing.
     */
    private final int WHAT_SHARE_IMAGE = 0;

    @Override
    public ArrayList<Store> initFlux() {
        // Returns no stores; everything this screen shows comes from the intent extras.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handpick_article_detail);
        // A missing extra leaves intentData null and the next line throws; an extra of another
        // type fails the cast. These fields must be filled before initView, which sets the title
        // from groupName.
        ITransferType intentData = (ITransferType) getIntent().getSerializableExtra("KEY_ARTICLE_DATA");
        groupName = intentData.getGroupName();
        url = intentData.getUrl();
        sharePicUri = intentData.getSharePicUri();
        shareContent = intentData.getShareContent();
        shareTitle = intentData.getShareTitle();

        initView();
    }


    private void initView() {

        iv_handpick_article_back = (ImageView) findViewById(R.id.iv_handpick_article_detail_back);
        tv_handpick_article_title = (TextView) findViewById(R.id.tv_handpick_article_detail_title);
        iv_handpick_article_detail_collection = (ImageView) findViewById(R.id.iv_handpick_article_detail_collection);
        iv_handpick_article_detail_share = (ImageView) findViewById(R.id.iv_handpick_article_detail_share);
        customWebView = (CustomWebView) findViewById(R.id.webview);

        tv_handpick_article_title.setText(groupName);
        iv_handpick_article_back.setOnClickListener(this);
        iv_handpick_article_detail_share.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate makes each return to the screen reload url; an
        // empty or null url leaves the web view as it is.
        loadUrl();
    }

    protected void loadUrl() {
        if (!TextUtils.isEmpty(url)) {
            customWebView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        // Back first steps through the web view's own history, and finishes the activity only when
        // there is no earlier page.
        if (v == iv_handpick_article_back) {
            if (customWebView.canGoBack()) {
                customWebView.goBack();
            } else {
                finish();
            }
        } else if (v == iv_handpick_article_detail_share) {
            TrackUtils.customTrack(this,"文章页","分享");
            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    // Save the share picture locally, then share it together with the text
                    downLoadImage(Uri.parse(sharePicUri), FILE_NAME, HandpickArticleDetailActivity.this);
                }
            };
            // run() is called directly, so the download request starts on the thread that
            // delivered the click.
            runnable.run();
        }
    }

    /**
     * The handler is created when the activity is constructed, so its messages are handled on that
     * thread's looper; any what other than WHAT_SHARE_IMAGE is left unhandled.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == WHAT_SHARE_IMAGE) {
                ShareUtils.shareImageAndText(HandpickArticleDetailActivity.this, shareTitle,
                        FILE_NAME, shareContent);
            } else {
                return false;
            }
            return false;
        }
    });

    /**
     * Deletes any existing file of that name first, so each share replaces the previous picture.
     * Exceptions are printed and swallowed and nothing is returned, so callers cannot tell whether
     * the write succeeded.
     */
    public static void saveBitmap(Bitmap bm, String picName) {
        File f = new File(Environment.getExternalStorageDirectory(), picName);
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
    }

    /**
     * The share message is sent afterwards only when context is a HandpickArticleDetailActivity;
     * for other callers the picture is just saved.
     */
    public static void downLoadImage(Uri uri, final String filename, final Context context) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
        // CallerThreadExecutor runs these callbacks on whichever thread delivers the result, so
        // the file write happens there, and the handler message moves the share call onto the
        // activity's looper.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // A null bitmap ends the flow with nothing written and nothing shared.
                if (bitmap != null) {
                    HandpickArticleDetailActivity.saveBitmap(bitmap, filename);
                    if (context instanceof HandpickArticleDetailActivity) {
                        HandpickArticleDetailActivity activity = (HandpickArticleDetailActivity) context;
                        activity.handler.sendEmptyMessage(activity.WHAT_SHARE_IMAGE);
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, CallerThreadExecutor.getInstance());
    }

}
