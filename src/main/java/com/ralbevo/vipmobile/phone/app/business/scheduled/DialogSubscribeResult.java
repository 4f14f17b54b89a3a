/*
 * Shows the outcome of a reservation request as a list with one OK button. populate copies the
 * results into the list given to the adapter, groups them and converts their session types through
 * SessionUtils, then refreshes the adapter. The OK button reports a close command to the listener
 * as a new ReserveResult carrying an Intent with the action "ACTION_DIALOG_CLOSE".
 */
package com.ralbevo.vipmobile.phone.app.business.scheduled;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.able.IPopulate;
import com.ralbevo.vipmobile.phone.app.able.Selectable;
import com.ralbevo.vipmobile.phone.app.able.SelectionListener;
import com.ralbevo.vipmobile.phone.app.data.ListEntry;
import com.ralbevo.vipmobile.phone.app.data.ReserveResultData;
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogSubscribeResult extends LinearLayout implements IPopulate<ListEntry<ReserveResultData
        .ReserveResult>>, View.OnClickListener, SelectionListener<ReserveResultData
        .ReserveResult>, Selectable<ReserveResultData.ReserveResult> {

    /**
     * Passed to the adapter once and refilled in place by populate.
     */
    private List<ReserveResultData.ReserveResult> list = new ArrayList<>();
    private RecyclerView rv_list;
    private SubscribeResultAdapter subscribeResultAdapter;
    private SelectionListener<ReserveResultData.ReserveResult> selectionListener;


    public DialogSubscribeResult(Context context) {
        this(context, null);
    }

    public DialogSubscribeResult(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogSubscribeResult(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated without a parent; the MATCH_PARENT params added below make it fill this view.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_subscribe_result, null);
        rv_list = (RecyclerView) v.findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_list.setLayoutManager(linearLayoutManager);
        subscribeResultAdapter = new SubscribeResultAdapter(list);
        rv_list.setAdapter(subscribeResultAdapter);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LayoutParams.MATCH_PARENT);
        v.findViewById(R.id.tv_ok).setOnClickListener(this);

        addView(v, params);
    }

    @Override
    public void populate(ListEntry<ReserveResultData.ReserveResult> data) {
        // Grouping runs before the type conversion, both on the same list; a null data.getList()
        // throws NullPointerException here.
        list.clear();
        for (ReserveResultData.ReserveResult info : data.getList()) {
            list.add(info);
        }
        //课程按组分类
        SessionUtils.transformatSubscribeResultGroup(getContext(),list);
        //课程类型转换显示
        SessionUtils.transformatSessionType(list);
        subscribeResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void setXSelected(boolean selected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<ReserveResultData.ReserveResult> mListener) {
        // Unlike DialogSelectClass, this method does not make this view the adapter's listener, so
        // this class passes on only the OK close command and whatever callers hand to
        // onSelectionChanged.
        this.selectionListener = mListener;
    }

    @Override
    public void onSelectionChanged(ReserveResultData.ReserveResult ReserveResult, boolean selected) {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(ReserveResult, selected);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set; tv_ok is the only view given this click
        // listener.
        if (selectionListener != null) {
            if (v.getId() == R.id.tv_ok) {

                ReserveResultData.ReserveResult ReserveResult = new ReserveResultData.ReserveResult();
                Intent intent = new Intent("ACTION_DIALOG_CLOSE");
                ReserveResult.setIntent(intent);
                selectionListener.onSelectionChanged(ReserveResult, true);
            }
        }
    }
}
