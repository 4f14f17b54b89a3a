/*
 * Shows one daily sentence full screen, built from values passed as intent extras, and can capture
 * the screen as an image for sharing. onCreate reads every extra before initView fills the views,
 * because initView tests those fields. Sharing is split across threads: onClick takes the snapshot
 * on the UI thread, a worker thread saves it, and a handler message brings control back to share()
 * once the save returns.
 */
package com.ralbevo.vipmobile.phone.app.business.dailyEnglish.details;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.ImageUtils;
import com.ralbevo.vipmobile.phone.app.utils.ShareUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;

import java.util.ArrayList;

/**
 * 描述：每日一句详细页面，点击列表项的跳转页面，可作为分享页面
 */

public class DailyEnglishDetailActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_daily_english_detail_title;
    private ImageView iv_daily_english_detail_back;
    private ImageView iv_daily_english_detail_collection;
    private ImageView iv_daily_english_detail_share;
    private SimpleDraweeView sdv_floating_layer_bg;
    private TextView tv_floating_layer_daily_english;
    private TextView tv_floating_layer_daily_english_author;
    private String dailyEnglishContent;
    private String dailyEnglishAuthor;
    private String dailyEnglishSharePicUri;
    private String dailyEnglishActiveDate;
    private String dailyEnglishShareTitle;
    private String dailyEnglishUrl;
    private static final String TAG = "DailyEnglishDetail";
    private final String IMAGE_NAME = "ralbevo_dailyenglish.png";
    /**
     * Message code that links the worker thread's completion to the handler's share step.
     */
    private final int WHAT_SHARE_IMAGE = 0;

    @Override
    public ArrayList<Store> initFlux() {
        // All content comes from intent extras, so no store is created for this page.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floating_layer);
        dailyEnglishContent = getIntent().getStringExtra("dailyEnglishContent");
        dailyEnglishAuthor = getIntent().getStringExtra("dailyEnglishAuthor");
        dailyEnglishSharePicUri = getIntent().getStringExtra("dailyEnglishSharePicUri");
        dailyEnglishActiveDate = getIntent().getStringExtra("dailyEnglishActiveDate");
        dailyEnglishShareTitle = getIntent().getStringExtra("dailyEnglishShareTitle");
        dailyEnglishUrl = getIntent().getStringExtra("dailyEnglishUrl");
        initView();
    }

    private void initView() {
        rl_daily_english_detail_title = (RelativeLayout) findViewById(R.id.rl_daily_english_detail_title);
        sdv_floating_layer_bg = (SimpleDraweeView) findViewById(R.id.sdv_floating_layer_bg);
        iv_daily_english_detail_back = (ImageView) findViewById(R.id.iv_daily_english_detail_back);
        iv_daily_english_detail_collection = (ImageView) findViewById(R.id.iv_daily_english_detail_collection);
        iv_daily_english_detail_share = (ImageView) findViewById(R.id.iv_daily_english_detail_share);
        tv_floating_layer_daily_english_author = (TextView) findViewById(R.id.tv_floating_layer_daily_english_author);
        tv_floating_layer_daily_english = (TextView) findViewById(R.id.tv_floating_layer_daily_english);
        TextView tv_floating_layer_daily_english_month = (TextView) findViewById(R.id.tv_floating_layer_daily_english_month);
        TextView tv_floating_layer_daily_english_day = (TextView) findViewById(R.id.tv_floating_layer_daily_english_day);
        rl_daily_english_detail_title.setVisibility(View.VISIBLE);
        // The background image is loaded only when a URL extra was passed; otherwise the view
        // keeps what the layout gives it.
        if (dailyEnglishUrl != null) {
            ImageUtils.loadImageView(sdv_floating_layer_bg, dailyEnglishUrl);
        }
        tv_floating_layer_daily_english.setText(dailyEnglishContent);
        if (dailyEnglishActiveDate != null) {
            // 日期格式 yyyy-MM-dd，取月和日
            if (dailyEnglishActiveDate.length() >= 8) {
                // Characters 5 and 6 (the MM part) go to CalendarUtils.getEnMonth, and everything
                // from index 8 on (the dd part) is shown as the day. A string of exactly eight
                // characters passes the length check and shows an empty day.
                tv_floating_layer_daily_english_month.setText(CalendarUtils.getEnMonth(dailyEnglishActiveDate.substring(5,7)));
                tv_floating_layer_daily_english_day.setText(dailyEnglishActiveDate.substring(8));
            }
        }
        if (dailyEnglishAuthor != null) {
            // The author line gets a leading dash and is set only when an author extra exists;
            // otherwise the view keeps its layout text.
            tv_floating_layer_daily_english_author.setText("— " + dailyEnglishAuthor);
        }
        iv_daily_english_detail_back.setOnClickListener(this);
        iv_daily_english_detail_collection.setOnClickListener(this);
        iv_daily_english_detail_share.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v == iv_daily_english_detail_back) {
            finish();
        } else if (v == iv_daily_english_detail_share) {
            TrackUtils.customTrack(this, "每日一句", "分享");
            // The capture runs before the thread starts, on the UI thread, and the worker writes
            // out this final bitmap reference. The title's measured height is passed along to
            // snapShotWithoutStatusBar.
            final Bitmap bitmap = ShareUtils.snapShotWithoutStatusBar(this, rl_daily_english_detail_title.getHeight());
            Thread thread = new Thread(new Runnable() {
                @Override public void run() {
                    // Saving runs off the UI thread, and the message is sent only after saveBitmap
                    // returns, so share() never runs before the save call has finished.
                    ShareUtils.saveBitmap(bitmap,IMAGE_NAME);
                    handler.sendEmptyMessage(WHAT_SHARE_IMAGE);
                }
            });
            thread.start();
        }
    }

    /**
     * Created without an explicit Looper, so it binds to the thread that constructs the activity,
     * and the worker's message is handled there. Returning false lets Handler also call its own
     * handleMessage, which does nothing by default.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override public boolean handleMessage(Message msg) {
            if(msg.what == WHAT_SHARE_IMAGE){
                share();
            }
            return false;
        }
    });

    private void share() {
    }
}
