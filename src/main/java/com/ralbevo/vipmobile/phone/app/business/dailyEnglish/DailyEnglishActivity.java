/*
 * Shows a scrollable list of daily sentences and opens a detail page for the tapped one. initFlux
 * builds the creator and the store it feeds. Every onResume asks the creator for page startPage of
 * size pageCount, and the creator's network result is dispatched to DailyEnglishStore. The store's
 * change event then reaches actionDailyEnglishData through the EventBus subscription. That handler
 * gives the same list object to dailyEnglishData and to the adapter, so onItemClick can index the
 * shown rows by position.
 */
package com.ralbevo.vipmobile.phone.app.business.dailyEnglish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.dailyEnglish.details.DailyEnglishDetailActivity;
import com.ralbevo.vipmobile.phone.app.data.DailyEnglishData;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：每日一句列表页面，能自动获取数据
 */

public class DailyEnglishActivity extends BaseActivity implements View.OnClickListener, DailyEnglishAdapter.OnItemClickListener {

    private RelativeLayout rl_public_title;
    private ImageView iv_title_left;
    private RecyclerView rv_daily_english;
    private DailyEnglishAdapter adapter;
    private DailyEnglishCreator creator;
    private DailyEnglishStore dailyEnglishStore;
    /**
     * Set only when a list event carries non-null data, and null until then; item clicks depend on
     * it being filled by the same update that gave the adapter its rows.
     */
    private List<DailyEnglishData.Data.JsonResult> dailyEnglishData;
    private int startPage = 0;  //分页查询起始页
    private int pageCount = 20; //每页查询数量
    private LinearLayout ll_no_signal;

    @Override
    public ArrayList<Store> initFlux() {
        creator = DailyEnglishCreator.get(getDispatcher());
        ArrayList<Store> stores = new ArrayList<>();
        // A reference to the store is kept because the event only carries a status, and the
        // handler reads the data back from the store itself.
        dailyEnglishStore = new DailyEnglishStore();
        stores.add(dailyEnglishStore);
        return stores;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_english);
        initView();
    }

    private void initView() {
        rl_public_title = (RelativeLayout) findViewById(R.id.rl_public_title);
        TextView tv_title_center = (TextView) rl_public_title.findViewById(R.id.tv_title_center);
        iv_title_left = (ImageView) rl_public_title.findViewById(R.id.iv_title_left);
        ll_no_signal = (LinearLayout) findViewById(R.id.ll_no_signal);
        iv_title_left.setVisibility(View.VISIBLE);
        iv_title_left.setOnClickListener(this);
        rl_public_title.setBackground(getResources().getDrawable(R.drawable.bg_gradient_ralbevo_main));
        tv_title_center.setText(getString(R.string.cap_main_daily_english));
        rv_daily_english = (RecyclerView) findViewById(R.id.rv_daily_english);
        rv_daily_english.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DailyEnglishAdapter(this);
        adapter.setOnItemClickListener(this);
        rv_daily_english.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, not just the first, so the list is fetched again each
        // time. With the fields unchanged this asks for page 0 with 20 items, sent as the strings
        // "0" and "20".
        creator.getDailyEnglish(String.valueOf(startPage), String.valueOf(pageCount));
    }

    @Subscribe
    public void actionDailyEnglishData(DailyEnglishStore.DailyEnglishEvent dailyEnglishEvent) {
        // Only the list status takes this branch. Any other status, including the error status,
        // falls to the else and swaps the list for the no-signal layout.
        if (DailyEnglishStore.DailyEnglishEvent.DAILY_ENGLISH_LIST_EVENT_STATUS.equals(dailyEnglishEvent.status)) {
            dismiss();
            // Any level of the response may be null; if one is, both views are left as they were
            // rather than switched to either state.
            if (dailyEnglishStore.getDailyEnglishData() != null && dailyEnglishStore.getDailyEnglishData().getData() != null && dailyEnglishStore.getDailyEnglishData().getData().getData() != null) {
                rv_daily_english.setVisibility(View.VISIBLE);
                ll_no_signal.setVisibility(View.GONE);
                dailyEnglishData = dailyEnglishStore.getDailyEnglishData().getData().getData();
                adapter.setList(dailyEnglishData);
                adapter.notifyDataSetChanged();
            }
        } else {
            rv_daily_english.setVisibility(View.GONE);
            ll_no_signal.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        if (v == iv_title_left) finish();
    }

    @Override
    public void onItemClick(View view, int position) {
        DailyEnglishData.Data.JsonResult data = dailyEnglishData.get(position);
        Intent intent = new Intent(this, DailyEnglishDetailActivity.class);
        intent.putExtra("dailyEnglishContent", data.getTitle1());
        intent.putExtra("dailyEnglishShareTitle", data.getShareTitle());
        intent.putExtra("dailyEnglishAuthor", data.getTitle2());
        intent.putExtra("dailyEnglishSharePicUri", data.getSharePicUri());
        intent.putExtra("dailyEnglishActiveDate", data.getActiveDate());
        intent.putExtra("dailyEnglishUrl", data.getUrl());
        startActivity(intent);
    }
}
