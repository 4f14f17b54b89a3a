/*
 * Backs a RecyclerView of classes over mList and keeps a multi-select set, allSelectedItems, that
 * is re-sorted by start time after each change. Row and checkbox clicks in ViewHolder put an
 * Intent on the class item. onSelectionChanged reads that Intent's action to tell a selection
 * toggle from a detail request, applies toggles only to subscribable items, and then forwards the
 * event to an outer listener. After a reservation, removeAllSelectClass or subscribedSelectClass
 * writes session statuses: 2 for a reserved class and 4 for other classes at the same start time.
 * These methods also drop the affected selections and redraw the list. onBindViewHolder reads
 * those statuses back through SessionUtils to choose colours, checkbox icons and status text.
 */
package com.ralbevo.vipmobile.phone.app.business.scheduled;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.able.SelectionListener;
import com.ralbevo.vipmobile.phone.app.data.ReserveResultData;
import com.ralbevo.vipmobile.phone.app.data.SubscribeClassInfoData;
import com.ralbevo.vipmobile.phone.app.data.comparator.ComparatorSubscribeClassInfoForStartTime;
import com.ralbevo.vipmobile.phone.app.ui.adapter.MultiSelectAdapter;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.ImageUtils;
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 所有可用的session列表
 *
 */
public class SubscribeClassAdapter extends MultiSelectAdapter<SubscribeClassInfoData.SubscribeClassInfo, SubscribeClassAdapter.ViewHolder> implements
        SelectionListener<SubscribeClassInfoData.SubscribeClassInfo> {

    /**
     * Intent actions set on an item before onSelectionChanged: SELECT marks a checkbox toggle, and
     * DETAIL marks a row tap on a special session.
     */
    public static final String ACTION_SESSION_SELECT = "ACTION_SESSION_SELECT";
    public static final String ACTION_SESSION_DETAIL = "ACTION_SESSION_DETAIL";
    /**
     * Outer listener, notified only after the adapter has updated its own selection state, or
     * directly for detail taps.
     */
    private SelectionListener<SubscribeClassInfoData.SubscribeClassInfo> mSelectionListener;
    /**
     * Selected classes without duplicates by equals(), kept in start-time comparator order.
     */
    private List<SubscribeClassInfoData.SubscribeClassInfo> allSelectedItems = new ArrayList<>();
    /**
     * The caller's list is stored by reference, not copied, so status changes made here are
     * visible to whoever owns it.
     */
    private List<SubscribeClassInfoData.SubscribeClassInfo> mList;

    /**
     * Returns the live selection list itself, not a copy.
     */
    public List<SubscribeClassInfoData.SubscribeClassInfo> getSelectSessionList() {
        return allSelectedItems;
    }

    public SubscribeClassAdapter(List<SubscribeClassInfoData.SubscribeClassInfo> mList) {
        super();
        this.mList = mList;
    }

    /**
     * The status update runs only when success is true and reserveResultList is non-null. For each
     * selected class, it looks for results with the same start time and session type that report
     * success. For such a match, the selected class itself gets status 2, and every other listed
     * class with the same start time that is still subscribable gets 4. Example: selected A at
     * 10:00 with type X and a successful result at 10:00 with type X gives A status 2, and
     * subscribable B at 10:00 status 4; C at 11:00 keeps its status.
     */
    public void removeAllSelectClass(boolean success, List<ReserveResultData.ReserveResult> reserveResultList) {
        if (success) {
            for (SubscribeClassInfoData.SubscribeClassInfo classInfoSelect : allSelectedItems) {
                for (SubscribeClassInfoData.SubscribeClassInfo classInfo : mList) {

                    if (reserveResultList != null) {
                        for (ReserveResultData.ReserveResult reserveResult : reserveResultList) {
                            if (classInfoSelect.getStartTime() == reserveResult.getStartTime()
                                    && classInfoSelect.getSessionType() == reserveResult.getSessionType()) {
                                if (reserveResult.getIsSuccess()) {
                                    if (classInfoSelect.equals(classInfo)) {
                                        classInfo.setSessionStatus(2);
                                    } else if (classInfoSelect.getStartTime() == classInfo.getStartTime()) {
                                        if (SessionUtils.isCanSubscribeSession(classInfo)) {
                                            classInfo.setSessionStatus(4);
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }

        // Selection is cleared whether or not success is true, so a failed reservation also
        // empties the selection.
        for (SubscribeClassInfoData.SubscribeClassInfo classInfo : mList) {
            classInfo.setIsMultiSelect(false);
        }
        allSelectedItems.clear();
        super.removeAllSelect();
        notifyDataSetChanged();
    }

    /**
     * Setting the SELECT intent makes onSelectionChanged treat this as a deselect. If the class is
     * no longer subscribable, onSelectionChanged ignores it and the class stays in
     * allSelectedItems.
     */
    public void removeSelectClass(SubscribeClassInfoData.SubscribeClassInfo classInfo) {
        classInfo.setIntent(new Intent(ACTION_SESSION_SELECT));
        classInfo.setIsMultiSelect(false);
        onSelectionChanged(classInfo, false);
    }

    /**
     * Applies one reservation result. A null classInfo does nothing. reserveResult is dereferenced
     * inside the list loop, so it must be non-null whenever mList has items.
     */
    public void subscribedSelectClass(SubscribeClassInfoData.SubscribeClassInfo classInfo, ReserveResultData.ReserveResult reserveResult) {
        if (classInfo != null) {
            // classInfo leaves the selection while it is still subscribable, before its status
            // changes below.
            classInfo.setIntent(new Intent(ACTION_SESSION_SELECT));
            classInfo.setIsMultiSelect(false);
            onSelectionChanged(classInfo, false);

            // Also drops any other selected class with the same start time. The iterator's
            // remove() allows deleting while iterating without a ConcurrentModificationException.
            if (allSelectedItems.size() != 0) {
                Iterator<SubscribeClassInfoData.SubscribeClassInfo> iterator = allSelectedItems.iterator();
                while (iterator.hasNext()) {
                    SubscribeClassInfoData.SubscribeClassInfo classInfoEach = iterator.next();
                    if (!classInfoEach.equals(classInfo) && classInfoEach.getStartTime() == classInfo.getStartTime()) {
                        iterator.remove();
                    }
                }
            }


            // Only on a successful result: other classes at the same start time get status 4
            // whether or not they are subscribable, unlike removeAllSelectClass, and the reserved
            // class gets 2.
            for (SubscribeClassInfoData.SubscribeClassInfo classInfoEach : mList) {
                if (reserveResult.getIsSuccess()) {
                    if (!classInfoEach.equals(classInfo) && classInfoEach.getStartTime() == classInfo.getStartTime()) {
                        classInfoEach.setIsMultiSelect(false);
                        classInfoEach.setSessionStatus(4);
                    } else if (classInfoEach.equals(classInfo)) {
                        classInfoEach.setIsMultiSelect(false);
                        classInfoEach.setSessionStatus(2);

                    }
                }

            }

            // classInfo itself gets status 2 whatever getIsSuccess() returned.
            classInfo.setSessionStatus(2);
            notifyDataSetChanged();

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder's listener is this adapter, so every click passes through onSelectionChanged
        // here before reaching the outer listener.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session_info, parent, false);

        ViewHolder viewHolder = new ViewHolder(layoutView);
        viewHolder.setSelectionListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SubscribeClassInfoData.SubscribeClassInfo classInfo = mList.get(position);
        // Stored on the holder so that onClick acts on the class currently bound to that row.
        holder.classInfo = classInfo;

        SubscribeClassInfoData.ClassDetail classDetail = classInfo.getClassDetail();
        if (classDetail != null) {
            holder.tv_title.setText(classInfo.getClassDetail().getTitleLocal());
            holder.tv_title_en.setText(classInfo.getClassDetail().getTitleEN());
            holder.tv_level.setText(SessionUtils.formatSubcribeClassLevel(classInfo.getClassDetail().getLevel()));
            ImageUtils.loadImageView(holder.iv_avatar,
                    classInfo.getClassDetail().getConsultantImage());
            holder.tv_teacher_name.setText(classInfo.getClassDetail().getConsultant());
        } else {
            // Blank the texts so a recycled holder does not keep the previous item's details.
            holder.tv_title.setText("");
            holder.tv_title_en.setText("");
            holder.tv_level.setText("");
            holder.tv_teacher_name.setText("");
        }
        // Shows start and end as HH:mm, formatted through the cap_subscribe_class_time string
        // resource.
        holder.tv_session_time.setText(String.format(holder.tv_session_time.getContext().
                        getString(R.string.cap_subscribe_class_time),
                CalendarUtils.getHHmmDateFormat(classInfo.getStartTime()),
                CalendarUtils.getHHmmDateFormat(classInfo.getEndTime())));


        if (SessionUtils.isCanSubscribeSession(classInfo)) {
            // The checkbox icon follows membership in allSelectedItems, not the item's
            // isMultiSelect flag.
            holder.iv_select.setImageResource(contains(classInfo) == -1 ?
                    R.drawable.icon_checkbox_no_selected : R.drawable.icon_checkbox_selected);
            holder.tv_session_time.setTextColor(Color.BLACK);
            holder.tv_level.setTextColor(holder.root.getResources().getColor(R.color.ralbevo_sub_text_04));
            holder.tv_session_status.setTextColor(holder.root.getResources().getColor(R.color.ralbevo_sub_text_04));
            holder.tv_title_en.setTextColor(Color.BLACK);
            holder.tv_title.setTextColor(Color.BLACK);
            holder.tv_teacher_name.setTextColor(holder.root.getResources().getColor(R.color.lessons_text_dark_gray));
            holder.iv_avatar.setAlpha(255);
        } else {
            holder.iv_select.setImageResource(R.drawable.icon_checkbox_disabled);
            holder.tv_session_time.setTextColor(holder.root.getResources().getColor(R.color.lessons_sub_disabled));
            holder.tv_level.setTextColor(holder.root.getResources().getColor(R.color.lessons_sub_disabled));
            holder.tv_session_status.setTextColor(holder.root.getResources().getColor(R.color.lessons_sub_disabled));
            holder.tv_title_en.setTextColor(holder.root.getResources().getColor(R.color.lessons_sub_disabled));
            holder.tv_title.setTextColor(holder.root.getResources().getColor(R.color.lessons_sub_disabled));
            holder.tv_teacher_name.setTextColor(holder.root.getResources().getColor(R.color.lessons_sub_disabled));

            holder.iv_avatar.setAlpha(128);//半透明
        }
        // Status text priority: subscribable shows none, then conflict, then already subscribed,
        // then not opened, and the first match wins; anything else shows none.
        if (SessionUtils.isCanSubscribeSession(classInfo)) {
            holder.tv_session_status.setText("");
        } else if (SessionUtils.isCanConflictSession(classInfo)) {
            holder.tv_session_status.setText(holder.root.getContext().getString(R.string.cap_subscribe_class_scheduling_conflict));
        } else if (SessionUtils.isSubscribed(classInfo)) {
            holder.tv_session_status.setText(holder.root.getContext().getString(R.string.cap_subscribe_class_already));
        } else if (SessionUtils.isNotOpened(classInfo)) {
            holder.tv_session_status.setText(holder.root.getContext().getString(R.string.cap_subscribe_class_not_opened));
        } else {
            holder.tv_session_status.setText("");
        }

        // The level text and the special-session block are shown only for special sessions.
        if (SessionUtils.isSpecialSession(classInfo)) {
            holder.tv_level.setVisibility(View.VISIBLE);
            holder.ll_special_session.setVisibility(View.VISIBLE);
        } else {
            holder.tv_level.setVisibility(View.GONE);
            holder.ll_special_session.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public SubscribeClassInfoData.SubscribeClassInfo getMultiSelectItem(int position) {
        return mList.get(position);
    }

    @Override
    public void onSelectionChanged(SubscribeClassInfoData.SubscribeClassInfo item, boolean selected) {
        Intent intent = item.getIntent();
        String action = intent.getAction();
        if (action.equals(ACTION_SESSION_DETAIL)) {
            if (mSelectionListener != null) {
                mSelectionListener.onSelectionChanged(item, selected);
            }
        } else if (action.equals(ACTION_SESSION_SELECT)) {
            if (SessionUtils.isCanSubscribeSession(item)) {
                notifyDataSetChanged();
                super.setSelected(item, selected);
                if (selected) {
                    // The contains() check keeps the list free of duplicates when the same item is
                    // selected twice.
                    if (contains(item) == -1) {
                        allSelectedItems.add(item);
                    }
                } else {
                    int index = contains(item);
                    if (index != -1) {
                        allSelectedItems.remove(index);
                    }
                }
                // Re-sorted on every change, so getSelectSessionList() always follows the
                // start-time comparator's order.
                Collections.sort(allSelectedItems, new ComparatorSubscribeClassInfoForStartTime());
                if (mSelectionListener != null) {
                    mSelectionListener.onSelectionChanged(item, selected);
                }
            }
        }
    }

    // Index of the item in the selected list by equals(), or -1
    private int contains(SubscribeClassInfoData.SubscribeClassInfo item) {
        int index = -1;
        for (int i = 0; i < allSelectedItems.size(); i++) {
            SubscribeClassInfoData.SubscribeClassInfo classInfo = allSelectedItems.get(i);
            if (classInfo.equals(item)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void setSelectionListener(SelectionListener selectionListener) {
        mSelectionListener = selectionListener;
    }

    /**
     * Row holder. Its listener is the adapter, which onCreateViewHolder sets.
     */
    public static class ViewHolder extends MultiSelectAdapter.MultiSelectViewHolder<SubscribeClassInfoData.SubscribeClassInfo> implements View.OnClickListener {
        private SelectionListener<SubscribeClassInfoData.SubscribeClassInfo> mSelectionListener;
        public TextView tv_session_time;
        public View ll_special_session;
        public TextView tv_level;
        public TextView tv_session_status;
        public TextView tv_teacher_name;

        public ImageView iv_avatar;

        public TextView tv_title;
        public TextView tv_title_en;
        public ImageView iv_detail;
        public ImageView iv_select;
        public View root;
        public SubscribeClassInfoData.SubscribeClassInfo classInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            ll_special_session = root.findViewById(R.id.ll_special_session);
            tv_session_time = (TextView) root.findViewById(R.id.tv_session_time);
            tv_level = (TextView) root.findViewById(R.id.tv_level);
            tv_session_status = (TextView) root.findViewById(R.id.tv_session_status);
            iv_avatar = (ImageView) root.findViewById(R.id.iv_avatar);
            tv_teacher_name = (TextView) root.findViewById(R.id.tv_teacher_name);
            tv_title = (TextView) root.findViewById(R.id.tv_title);
            tv_title_en = (TextView) root.findViewById(R.id.tv_title_en);
            iv_select = (ImageView) root.findViewById(R.id.iv_select);
            iv_detail = (ImageView) root.findViewById(R.id.iv_detail);

            // Both the checkbox and the whole row use this one listener, and onClick tells them
            // apart by view id.
            iv_select.setOnClickListener(this);
            root.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_select:
                    if (mSelectionListener != null) {
                        // Flips the item's own flag and sends the new state. The adapter still
                        // decides whether the change is applied, so a non-subscribable item can
                        // end up with its flag flipped but no selection.
                        boolean isSelect = !classInfo.getIsMultiSelect();
                        classInfo.setIsMultiSelect(isSelect);
                        classInfo.setIntent(new Intent(ACTION_SESSION_SELECT));
                        mSelectionListener.onSelectionChanged(classInfo, classInfo.getIsMultiSelect());
                    }
                    break;
                // Row taps do something only on special sessions, where they send a DETAIL request
                // with selected = true; other rows ignore them.
                default:
                    if (mSelectionListener != null) {
                        if (SessionUtils.isSpecialSession(classInfo)) {
                            classInfo.setIntent(new Intent(ACTION_SESSION_DETAIL));
                            mSelectionListener.onSelectionChanged(classInfo, true);
                        }
                    }
                    break;
            }
        }


        /**
         * Left empty because onBindViewHolder draws the selectable look from SessionUtils and
         * allSelectedItems.
         */
        @Override
        public void setSelectable(boolean selectable) {

        }

        /**
         * Left empty because onBindViewHolder picks the checkbox icon from allSelectedItems.
         */
        @Override
        public void setXSelected(boolean select) {

        }


        @Override
        public void setSelectionListener(SelectionListener<SubscribeClassInfoData.SubscribeClassInfo> selectionListener) {
            mSelectionListener = selectionListener;
        }
    }

}
