package com.ralbevo.vipmobile.phone.app.business.scheduled.getSessionTypeList;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.data.SessionTypeInfoData.SessionTypeInfo;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.ImageUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * 课程类型介绍：合约里每种可约课程类型的图标和说明
 */
public class SessionTypeListActivity extends BaseActivity {
    private SessionTypeListActionsCreator creator;
    private SessionTypeListStore store;
    private RecyclerView rvSessionType;

    @Override
    protected ArrayList<Store> initFlux() {
        creator = SessionTypeListActionsCreator.get(getDispatcher());
        addCreator(creator);
        store = new SessionTypeListStore();
        ArrayList<Store> list = new ArrayList<>();
        list.add(store);
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_type_list);
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rvSessionType = (RecyclerView) findViewById(R.id.rv_session_type);
        rvSessionType.setLayoutManager(new LinearLayoutManager(this));
        creator.getSessionTypeList(this);
    }

    @Subscribe
    public void onSessionTypeList(SessionTypeListStore.SessionTypeListChangeEvent event) {
        rvSessionType.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_session_type_info, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                SessionTypeInfo info = store.getData().get(position);
                View v = holder.itemView;
                ImageUtils.loadImageView((ImageView) v.findViewById(R.id.iv_icon), info.getIconUrl());
                ((TextView) v.findViewById(R.id.tv_name)).setText(info.getName());
                ((TextView) v.findViewById(R.id.tv_description1)).setText(info.getDescription1());
                ((TextView) v.findViewById(R.id.tv_description2)).setText(info.getDescription2());
            }

            @Override
            public int getItemCount() {
                return store.getData().size();
            }
        });
    }
}
