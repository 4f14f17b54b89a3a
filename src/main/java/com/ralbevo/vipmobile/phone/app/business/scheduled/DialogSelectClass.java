/*
 * Shows the chosen classes in a list and offers reserve, clear-all and close commands, all
 * reported through one SelectionListener. The view inflates its layout into itself. populate
 * refills the backing list, reshapes it with SessionUtils, and refreshes the adapter and the count
 * label. setSelectionListener stores the outer listener and sets this view as the adapter's
 * listener, so selections from the rows pass through unchanged. Each button click sends a new
 * SubscribeClassInfo carrying an Intent whose action names the command.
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
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.able.IPopulate;
import com.ralbevo.vipmobile.phone.app.able.Selectable;
import com.ralbevo.vipmobile.phone.app.able.SelectionListener;
import com.ralbevo.vipmobile.phone.app.data.ListEntry;
import com.ralbevo.vipmobile.phone.app.data.SubscribeClassInfoData;
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogSelectClass extends LinearLayout implements IPopulate<ListEntry<SubscribeClassInfoData
        .SubscribeClassInfo>>, Selectable<SubscribeClassInfoData.SubscribeClassInfo>, SelectionListener<SubscribeClassInfoData.SubscribeClassInfo>, View.OnClickListener {
    /**
     * Intent actions that receivers compare against to tell the reserve and clear-all commands
     * apart; the close command uses the literal "ACTION_DIALOG_CLOSE".
     */
    public static final String ACTION_REMOVE_ALL = "ACTION_REMOVE_ALL";
    public static final String ACTION_DIALOG_RESERVE = "ACTION_DIALOG_RESERVE";

    /**
     * Backing data handed to the adapter; populate refills it in place rather than replacing it.
     */
    private List<SubscribeClassInfoData.SubscribeClassInfo> list = new ArrayList<>();
    private RecyclerView rv_select;
    private TextView tv_session_select_count;
    private TextView tv_reserve;
    private SelectClassAdapter selectClassAdapter;
    private SelectionListener<SubscribeClassInfoData.SubscribeClassInfo> selectionListener;

    public DialogSelectClass(Context context) {
        this(context, null);
    }

    public DialogSelectClass(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogSelectClass(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the layout's root params are dropped; the MATCH_PARENT
        // params below make the content fill this view.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_scheduled_select_class, null);
        rv_select = (RecyclerView) v.findViewById(R.id.rv_select);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_select.setLayoutManager(linearLayoutManager);
        selectClassAdapter = new SelectClassAdapter(list);
        rv_select.setAdapter(selectClassAdapter);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A tap on the background reaches the close branch of onClick, since its id matches
        // neither button.
        v.findViewById(R.id.v_bg).setOnClickListener(this);
        v.findViewById(R.id.tv_remove_all).setOnClickListener(this);
        tv_session_select_count = (TextView) v.findViewById(R.id.tv_session_select_count);
        tv_reserve = (TextView) v.findViewById(R.id.tv_reserve);
        tv_reserve.setOnClickListener(this);

        addView(v, params);
    }

    @Override
    public void populate(ListEntry<SubscribeClassInfoData.SubscribeClassInfo> data) {
        // Entries are copied one by one so the same list object stays with the adapter; a null
        // data.getList() throws NullPointerException here.
        list.clear();
        for (SubscribeClassInfoData.SubscribeClassInfo info : data.getList()) {
            list.add(info);
        }
        //把数据转化成显示格式
        SessionUtils.transformatSelectedClassGroup(getContext(), list);
        selectClassAdapter.notifyDataSetChanged();
        // The count is the size of the list after the SessionUtils transformation.
        tv_session_select_count.setText(String.valueOf(list.size()));
    }

    /**
     * This view keeps no selection state; this setter and setXSelected do nothing.
     */
    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void setXSelected(boolean selected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<SubscribeClassInfoData.SubscribeClassInfo> mListener) {
        this.selectionListener = mListener;
        selectClassAdapter.setSelectionListener(this);
    }

    /**
     * Passes row selections on to the outer listener; they are ignored while none is set.
     */
    @Override
    public void onSelectionChanged(SubscribeClassInfoData.SubscribeClassInfo SubscribeClassInfo, boolean selected) {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(SubscribeClassInfo, selected);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every click is ignored. Each command is sent with selected true
        // and a new info object; for example, tapping reserve delivers an object whose intent
        // action is ACTION_DIALOG_RESERVE.
        if (selectionListener != null) {
            if (v.getId() == R.id.tv_reserve) {
                SubscribeClassInfoData.SubscribeClassInfo SubscribeClassInfo = new SubscribeClassInfoData
                        .SubscribeClassInfo();
                Intent intent = new Intent(ACTION_DIALOG_RESERVE);
                SubscribeClassInfo.setIntent(intent);
                selectionListener.onSelectionChanged(SubscribeClassInfo, true);
            } else if (v.getId() == R.id.tv_remove_all) {
                // Of the three commands, only clear-all is tracked.
                TrackUtils.customTrack(getContext(), "预订课程","清空");
                SubscribeClassInfoData.SubscribeClassInfo SubscribeClassInfo = new SubscribeClassInfoData
                        .SubscribeClassInfo();
                Intent intent = new Intent(ACTION_REMOVE_ALL);
                SubscribeClassInfo.setIntent(intent);
                selectionListener.onSelectionChanged(SubscribeClassInfo, true);
            } else {
                SubscribeClassInfoData.SubscribeClassInfo SubscribeClassInfo = new SubscribeClassInfoData
                        .SubscribeClassInfo();
                Intent intent = new Intent("ACTION_DIALOG_CLOSE");
                SubscribeClassInfo.setIntent(intent);
                selectionListener.onSelectionChanged(SubscribeClassInfo, true);
            }
        }
    }
}
