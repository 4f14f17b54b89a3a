/*
 * Shows the detail of one scheduled class that arrives in the launching Intent as a serialized
 * SubscribeClassInfo extra. onCreate binds the views and sizes the top material image from the
 * screen width. setData then fills the text fields, loads the consultant avatar and starts an
 * asynchronous, blurred load of the material image through Fresco. The submit button is visible
 * only when SessionUtils says the session can be subscribed. Tapping it hands the same Intent back
 * with result code SUBSCRIBE_DETAIL_RESULT and closes the page, so the caller can act on the
 * chosen class.
 */
package com.ralbevo.vipmobile.phone.app.business.scheduled;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralbevo.vipmobile.phone.app.data.SubscribeClassInfoData;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.ui.widget.TopNavigationBar;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.FastBlurUtils;
import com.ralbevo.vipmobile.phone.app.utils.ImageUtils;
import com.ralbevo.vipmobile.phone.app.utils.ScreenUtils;
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils;

import java.util.ArrayList;

/**
 * 课程预告详情页面
 */
public class SubscribeDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Top material image. initView sets its height from the screen width, and loadMaterialImg
     * later sets its bitmap from a background callback.
     */
    private ImageView iv_material;
    private TopNavigationBar tb_title;
    private TextView tv_session_time;
    private TextView tv_level;
    private TextView tv_title;
    private TextView tv_title_en;
    private ImageView iv_avatar;
    private TextView tv_counsellor;
    private TextView tv_content;
    private TextView tv_submit;
    /**
     * The class on display, read from the Intent in setData. If the extra is absent it stays null
     * and no view is filled.
     */
    private SubscribeClassInfoData.SubscribeClassInfo data;
    //资料图比例=宽/高
    private static final float TOP_IMAGE_TATIO = 2.315f;

    /**
     * Result code passed to setResult when submit is tapped. The caller must check for this value
     * rather than RESULT_OK.
     */
    public static final int SUBSCRIBE_DETAIL_RESULT = 666;

    /**
     * Returns null because this page takes its data from the Intent and uses no Store.
     */
    @Override
    public ArrayList<Store> initFlux() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_detail);
        // initView must run before setData, because setData writes into the views that initView
        // looks up.
        initView();
        setData();
    }


    private void initView() {
        tb_title = (TopNavigationBar) findViewById(R.id.tb_title);
        iv_material = (ImageView) findViewById(R.id.iv_material);
        tv_session_time = (TextView) findViewById(R.id.tv_session_time);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_en = (TextView) findViewById(R.id.tv_title_en);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        tv_counsellor = (TextView) findViewById(R.id.tv_counsellor);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        //重计算iv_material的高度
        ViewGroup.LayoutParams layoutParams = iv_material.getLayoutParams();
        int width = ScreenUtils.getWindowWidth(this);
        // Height is width divided by the width/height ratio, so the image keeps that shape. For
        // example, a 1080 px window gives (int)(1080 / 2.315) = 466 px.
        layoutParams.height = (int) (width / TOP_IMAGE_TATIO);
        iv_material.setLayoutParams(layoutParams);

    }


    private void setData() {

        // The extra key is the fully qualified class name, so the launching code must store the
        // object under exactly that key.
        data = (SubscribeClassInfoData.SubscribeClassInfo) getIntent().getSerializableExtra(SubscribeClassInfoData.SubscribeClassInfo.class.getName());

        if (data != null) {
            tb_title.setTitleText(getString(R.string.cap_subscribe_detail_title));
            SubscribeClassInfoData.ClassDetail classDetail = data.getClassDetail();
            // Without a class detail the text fields are cleared, and neither the avatar nor the
            // material image is loaded, so the layout defaults remain.
            if (classDetail != null) {
                tv_level.setText(classDetail.getLevel());
                tv_title.setText(classDetail.getTitleLocal());
                tv_title_en.setText(classDetail.getTitleEN());
                ImageUtils.loadImageView(iv_avatar, classDetail.getConsultantImage());
                tv_counsellor.setText(classDetail.getConsultant());
                tv_content.setText(classDetail.getDescriptionLocal());
                loadMaterialImg(classDetail.getMaterialImage());
            } else {
                tv_level.setText("");
                tv_title.setText("");
                tv_title_en.setText("");
                tv_counsellor.setText("");
                tv_content.setText("");
            }

            // Runs whenever data is non-null, even without a class detail. It fills the two
            // placeholders of the time string resource with the start and end times, each
            // formatted by CalendarUtils.getHHmmDateFormat.
            tv_session_time.setText(String.format(getString(R.string.cap_subscribe_class_time),
                    CalendarUtils.getHHmmDateFormat(data.getStartTime()),
                    CalendarUtils.getHHmmDateFormat(data.getEndTime())));

            tv_submit.setVisibility(SessionUtils.isCanSubscribeSession(data) ? View.VISIBLE : View.GONE);
        }

    }


    /**
     * A null or empty URL skips the fetch and leaves the layout's image in place. Otherwise the
     * decoded image is fetched, blurred and posted to the UI thread.
     */
    private void loadMaterialImg(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).setProgressiveRenderingEnabled(true).build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
            // CallerThreadExecutor runs these callbacks on whichever thread delivers the result,
            // so both paths post to the UI thread before they touch the ImageView.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(@Nullable final Bitmap bitmap) {

                    // The bitmap Fresco hands to this callback is only guaranteed valid while the
                    // callback runs, so the blur is done here and only its result is posted.
                    final Bitmap newBitmap = FastBlurUtils.doBlur(bitmap, 4, true);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (SubscribeDetailActivity.this != null) {
                                iv_material.setImageBitmap(newBitmap);
                            }
                        }
                    });

                }

                @Override
                public void onFailureImpl(DataSource dataSource) {
                    // On a failed fetch the image falls back to a default drawable resource.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (SubscribeDetailActivity.this != null) {
                                iv_material.setImageResource(R.drawable.default_vippabc_logo);
                            }
                        }
                    });
                }
            }, CallerThreadExecutor.getInstance());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit: {
                // The launching Intent, which still holds the serialized class, goes back as the
                // result data so the caller can tell which class was chosen.
                setResult(SUBSCRIBE_DETAIL_RESULT, getIntent());
                finish();
                break;
            }
            default:
                break;
        }
    }
}
