/*
 * Shows a daily English sentence screen that always ends by starting MainActivity and finishing
 * itself. Each onResume asks the creator for daily English data with the two paging strings and
 * schedules a jump after 5000 ms. The event subscriber fills the background image, sentence,
 * author, month and day from the first returned entry. The timer, the skip button and any event
 * whose status is not the list status all lead to skipMainActivity. skipMainActivity clears the
 * pending handler messages before leaving, so only one of these paths starts MainActivity.
 */
package com.ralbevo.vipmobile.phone.app.business.dailyEnglish.floatingLayer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.dailyEnglish.DailyEnglishCreator;
import com.ralbevo.vipmobile.phone.app.business.dailyEnglish.DailyEnglishStore;
import com.ralbevo.vipmobile.phone.app.data.DailyEnglishData;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.activity.MainActivity;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.ImageUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FloatingLayerActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = FloatingLayerActivity.class.getSimpleName();
    Handler handler;

    private SimpleDraweeView sdv_floating_layer_bg;
    private TextView tv_floating_layer_daily_english;
    private TextView tv_floating_layer_daily_english_month;
    private TextView tv_floating_layer_daily_english_day;
    private TextView tv_floating_layer_skip;
    private TextView tv_floating_layer_daily_english_author;
    /**
     * Passed as the two arguments of getDailyEnglish on every resume; however many entries come
     * back, only the first is shown.
     */
    private String startPage = "0";
    private String pageCount = "1";
    /**
     * Message code for the delayed jump; the handler callback acts on no other value.
     */
    private final int WHAT_SKIP_MAIN = 0x233;
    private DailyEnglishStore dailyEnglishStore;
    private DailyEnglishCreator dailyEnglishCreator;


    /**
     * The store must be assigned here because actionDailyEnglishData reads it through the field
     * rather than through the event.
     */
    @Override
    public ArrayList<Store> initFlux() {
        dailyEnglishCreator = DailyEnglishCreator.get(Dispatcher.get());
        ArrayList<Store> stores = new ArrayList<>();
        dailyEnglishStore = new DailyEnglishStore();
        stores.add(dailyEnglishStore);
        addCreator(dailyEnglishCreator);
        return stores;
    }

    public FloatingLayerActivity() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_SKIP_MAIN:
                        LogUtils.i(TAG," handleMessage skipMainActivity");
                        skipMainActivity();
                        break;
                    default:
                        break;
                }
                // Returning false lets Handler.handleMessage run as well after the callback.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floating_layer);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        dailyEnglishCreator.getDailyEnglish(startPage, pageCount);
        // Acts as a timeout: if no event arrives within 5000 ms, the screen still moves on.
        handler.sendEmptyMessageDelayed(WHAT_SKIP_MAIN, 5000);
    }

    //网络请求回来的数据，每日一句  或者  错误信息
    @SuppressWarnings("unused")
    @Subscribe
    public void actionDailyEnglishData(DailyEnglishStore.DailyEnglishEvent dailyEnglishEvent) {
        // A matching status means the store holds fresh data; any other status is treated as an
        // error and leaves at once.
        if ("daily_english_list_event_status".equals(dailyEnglishEvent.status)) {
            dismiss();
            // Each level of the nested response can be null; any null leaves the layout's
            // placeholder content and waits for the timer or skip.
            if (dailyEnglishStore.getDailyEnglishData() != null && dailyEnglishStore.getDailyEnglishData().getData() != null && dailyEnglishStore.getDailyEnglishData().getData().getData() != null) {
                List<DailyEnglishData.Data.JsonResult> jsonResults = dailyEnglishStore.getDailyEnglishData().getData().getData();
                if (!jsonResults.isEmpty() && jsonResults.get(0) != null) {
                    DailyEnglishData.Data.JsonResult jsonResult = jsonResults.get(0);
                    ImageUtils.loadImageView(sdv_floating_layer_bg, jsonResult.getUrl());
                    tv_floating_layer_daily_english.setText(jsonResult.getTitle1());
                    // The author is shown after an em dash, for example "— X" for a title2 of "X".
                    tv_floating_layer_daily_english_author.setText("— " + jsonResult.getTitle2());
                    // Expects activeDate laid out as yyyy-MM-dd: characters 5–6 are the month and
                    // everything from 8 on is the day. A missing or shorter date keeps the layout text.
                    if (jsonResults.get(0).getActiveDate() != null && jsonResults.get(0).getActiveDate().length() >= 8) {
                        tv_floating_layer_daily_english_month.setText(CalendarUtils.getEnMonth(jsonResults.get(0).getActiveDate().substring(5, 7)));
                        tv_floating_layer_daily_english_day.setText(jsonResults.get(0).getActiveDate().substring(8));
                    }
                }
            }
        } else {
            LogUtils.i(TAG," loadDailyEnglishData invoke skipMainActivity");
            skipMainActivity();
        }
    }

    private void initView() {
        sdv_floating_layer_bg = (SimpleDraweeView) findViewById(R.id.sdv_floating_layer_bg);
        tv_floating_layer_daily_english = (TextView) findViewById(R.id.tv_floating_layer_daily_english);
        // Kept local because it is only made visible and never updated.
        TextView tv_floating_layer_daily_english_title = (TextView) findViewById(R.id.tv_floating_layer_daily_english_title);
        tv_floating_layer_daily_english_month = (TextView) findViewById(R.id.tv_floating_layer_daily_english_month);
        tv_floating_layer_daily_english_day = (TextView) findViewById(R.id.tv_floating_layer_daily_english_day);
        tv_floating_layer_skip = (TextView) findViewById(R.id.tv_floating_layer_skip);
        tv_floating_layer_daily_english_author = (TextView) findViewById(R.id.tv_floating_layer_daily_english_author);
        tv_floating_layer_daily_english_title.setVisibility(View.VISIBLE);
        tv_floating_layer_skip.setVisibility(View.VISIBLE);
        tv_floating_layer_skip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compared by identity because the skip view is the only view given this listener.
        if (v == tv_floating_layer_skip) {
            TrackUtils.customTrack(this, "每日一句", "跳过");
            LogUtils.i(TAG," onClick invoke skipMainActivity");
            skipMainActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a delayed jump still queued, so it cannot start MainActivity after this screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void skipMainActivity() {
        LogUtils.i(TAG," skipMainActivity ");
        // Clearing first stops a later timer message from launching MainActivity a second time
        // after the skip button or an event already did.
        handler.removeCallbacksAndMessages(null);
        startActivity(new Intent(FloatingLayerActivity.this, MainActivity.class));
        this.finish();
    }
}
