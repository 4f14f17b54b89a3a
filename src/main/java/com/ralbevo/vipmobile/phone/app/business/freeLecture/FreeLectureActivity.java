/*
 * Shows the free-lecture categories in a list and opens a category's videos on tap. initFlux
 * creates FreeLectureCreator and FreeLectureStore. onResume asks the creator for categories; the
 * store keeps the answer and posts a FreeLectureChangeEvent, and actionFreeLectureCategory copies
 * the categories into the list the adapter already shares. onResume needs initFlux to have run
 * first, because it uses freeLectureCreator.
 */
package com.ralbevo.vipmobile.phone.app.business.freeLecture;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.data.FreeVideoCategoryData;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.adapter.RowsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 免费讲堂: the lecture categories from FreeLectureStore; a tap opens the category's videos.
 */
public class FreeLectureActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_title_left;
    private FreeLectureStore freeLectureStore;
    private FreeLectureCreator freeLectureCreator;
    /**
     * This is the one list shared by categoryAdapter and the click handler. It is refilled in
     * place and never replaced, so both always see the current categories.
     */
    private final List<FreeVideoCategoryData.CategoryInfo> categories = new ArrayList<>();
    /**
     * Rows built with false and 1; bind sets only the category title, on child 0.
     */
    private final RowsAdapter<FreeVideoCategoryData.CategoryInfo> categoryAdapter = new RowsAdapter<FreeVideoCategoryData.CategoryInfo>(this, false, 1) {
        @Override
        protected void bind(LinearLayout item, FreeVideoCategoryData.CategoryInfo data) {
            ((TextView) item.getChildAt(0)).setText(data.getTitle());
        }
    };

    @Override
    public ArrayList<Store> initFlux() {
        freeLectureCreator = new FreeLectureCreator(Dispatcher.get());
        ArrayList<Store> list = new ArrayList<>();
        freeLectureStore = new FreeLectureStore();
        list.add(freeLectureStore);
        addCreator(freeLectureCreator);
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_lecture_list);
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.free_lecture);
        iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
        iv_title_left.setOnClickListener(this);
        iv_title_left.setVisibility(View.VISIBLE);
        RecyclerView rv_free_lecture_list = (RecyclerView) findViewById(R.id.rv_free_lecture_list);
        rv_free_lecture_list.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter.setList(categories);
        // The position indexes categories, which matches the adapter's rows because both read the
        // same list.
        categoryAdapter.setOnItemClickListener((view, position) -> FreeLectureRedirect.redirect(this, categories.get(position)));
        rv_free_lecture_list.setAdapter(categoryAdapter);
    }

    /**
     * Requests the categories on every resume, so coming back from a video list refreshes them.
     * The (int) cast truncates the density: 2.75 sends 2, and 1.5 sends 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The ratio is the screen's pixel density, so the server can pick banner sizes.
        freeLectureCreator.getFreeLectureCategory(this, (int) getResources().getDisplayMetrics().density);
    }

    @Subscribe
    public void actionFreeLectureCategory(FreeLectureStore.FreeLectureChangeEvent event) {
        // The store also posts list and error statuses; this screen reacts only to the category
        // status. The dialog closes before the null checks, so an empty answer still closes it and
        // leaves the old rows in place.
        if ("free_video_category_event_status".equals(event.status)) {
            dismissLoadingDialog();
            FreeVideoCategoryData data = freeLectureStore.getFreeVideoCategoryData();
            if (data == null || data.getData() == null || data.getData().getCategoryInfo() == null) {
                return;
            }
            categories.clear();
            categories.addAll(data.getData().getCategoryInfo());
            categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iv_title_left) {
            finish();
        }
    }
}
