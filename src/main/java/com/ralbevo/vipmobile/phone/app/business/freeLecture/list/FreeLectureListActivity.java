/*
 * Shows the free lecture videos of one category, chosen by the "index" intent extra, as a vertical
 * list. Each time the screen resumes, the creator is asked for the list. The store then posts a
 * change event, and the subscriber reads the loaded data back from the store. It sets the title to
 * the category name and gives the videos to the adapter. The last complete response is kept in a
 * field, so a tap on a row can look up the same video and open it in the recorded session room.
 */
package com.ralbevo.vipmobile.phone.app.business.freeLecture.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.freeLecture.FreeLectureCreator;
import com.ralbevo.vipmobile.phone.app.business.freeLecture.FreeLectureStore;
import com.ralbevo.vipmobile.phone.app.business.sessionroom.SessionRoomControl;
import com.ralbevo.vipmobile.phone.app.data.FreeVideoListData;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class FreeLectureListActivity extends BaseActivity implements View.OnClickListener, FreeLectureListAdapter.OnItemClickListener {
    private final String TAG = FreeLectureListActivity.class.getSimpleName();
    private ImageView iv_title_left;
    private TextView tv_title_center;
    private RecyclerView rv_free_lecture_list;
    private FreeLectureListAdapter freeLectureListAdapter;
    private FreeLectureStore freeLectureStore;
    private FreeLectureCreator freeLectureCreator;
    /**
     * Assigned only after a response passes every null check in the subscriber, and the adapter
     * gets its list from this same object, so row positions in onItemClick match what is on
     * screen.
     */
    private FreeVideoListData freeVideoListData;
    /**
     * Category index sent unchanged with every list request; it is 1 when the launching intent has
     * no "index" extra.
     */
    private int index;

    @Override
    public ArrayList<Store> initFlux() {
        // Kept in a field because onResume calls it, so it must be assigned here before the first
        // resume.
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
        index = getIntent().getIntExtra("index", 1);
        initView();
    }

    private void initView() {
        RelativeLayout rl_title = (RelativeLayout) findViewById(R.id.rl_public_title);
        tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
        rl_title.setBackground(getResources().getDrawable(R.drawable.bg_gradient_ralbevo_main));
        iv_title_left.setOnClickListener(this);
        iv_title_left.setVisibility(View.VISIBLE);
        rv_free_lecture_list = (RecyclerView) findViewById(R.id.rv_free_lecture_list);
        rv_free_lecture_list.setLayoutManager(new LinearLayoutManager(this));
        freeLectureListAdapter = new FreeLectureListAdapter(this);
        freeLectureListAdapter.setOnItemClickListener(this);
        rv_free_lecture_list.setAdapter(freeLectureListAdapter);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests on every resume, not only on create, so the list and title reload whenever the
        // user comes back, for example from a session room.
        freeLectureCreator.getFreeLectureList(this, index, TutorUtils.getClientStatus());

    }

    /**
     * Events of this type with any other status are ignored here.
     */
    @Subscribe
    public void actionFreeLectureList(FreeLectureStore.FreeLectureChangeEvent event) {
        if ("free_video_list_event_status".equals(event.status)) {
            // The dialog is dismissed before the null checks so it closes even when the response
            // is incomplete.
            dismissLoadingDialog();
            // If any level of the response is missing, the previous title and list stay as they
            // were.
            if (freeLectureStore.getFreeVideoListData() == null || freeLectureStore.getFreeVideoListData().getData() == null || freeLectureStore.getFreeVideoListData().getData().getVideos() == null) {
                return;
            }
            freeVideoListData = freeLectureStore.getFreeVideoListData();
            tv_title_center.setText(freeVideoListData.getData().getCategory());
            // The adapter's list is replaced as a whole, then a full refresh is requested rather
            // than item-level updates.
            freeLectureListAdapter.setList(freeVideoListData.getData().getVideos());
            freeLectureListAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        // The back arrow is the only view with this listener.
        if (v == iv_title_left) {
            if (freeVideoListData != null) {
                freeVideoListData = null;
            }
            finish();
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        // Logs the tap with the video's local title before opening it; the position indexes
        // freeVideoListData's videos, the same list the adapter shows.
        TrackUtils.customTrack(this, "免费讲堂", "进入课程", "课程名", freeVideoListData.getData().getVideos().get(position).getTitleLocal());
        SessionRoomControl sessionRoomControl = new SessionRoomControl(this);
        FreeVideoListData.Videos videos = freeVideoListData.getData().getVideos().get(position);
        sessionRoomControl.startSessionRoomRecorded(videos);
    }
}
