/*
 * RecyclerView adapter for booked lessons with a normal mode and a selection mode, switched by
 * setShowCheckBox. Selection state lives on each data item, so selectAll, selectNull and
 * getSelectList work on the list itself and survive rebinding. The adapter never refreshes itself
 * after setData, setShowCheckBox or a select-all, so the caller must notify it. Clicks go out
 * through OnItemClickListener, and every checkbox tap reports the new number of selected items
 * through OnCheckBoxChangeListener.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons.booked;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.data.BookedCoursDataConverted;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已预约课程列表(旧版)：点击看详情，长按进编辑，编辑时勾选要取消的课
 */
public class BookedCourseAdapter extends RecyclerView.Adapter<BookedCourseAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onTextViewClick(View view, int position);
    }

    public interface OnCheckBoxChangeListener {
        void onCheckBoxSelect(View view, int size);
    }

    private final Context context;
    /**
     * setData replaces this list by reference, so later changes to the caller's list show up here
     * after a refresh.
     */
    private List<BookedCoursDataConverted.Data> data = new ArrayList<>();
    /**
     * True in selection mode: checkboxes are shown, the action button is hidden, row taps toggle
     * selection, and long presses do nothing.
     */
    private boolean showCheckBox;
    private OnItemClickListener onItemClickListener;
    private OnCheckBoxChangeListener onCheckBoxChangeListener;

    public BookedCourseAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnCheckBoxListener(OnCheckBoxChangeListener listener) {
        onCheckBoxChangeListener = listener;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public void setData(List<BookedCoursDataConverted.Data> data) {
        this.data = data;
    }

    public void selectAll() {
        setAllSelect(true);
    }

    public void selectNull() {
        setAllSelect(false);
    }

    private void setAllSelect(boolean select) {
        for (BookedCoursDataConverted.Data d : data) {
            d.setSelect(select);
        }
    }

    public List<BookedCoursDataConverted.Data> getSelectList() {
        List<BookedCoursDataConverted.Data> list = new ArrayList<>();
        for (BookedCoursDataConverted.Data d : data) {
            if (d.isSelect()) {
                list.add(d);
            }
        }
        return list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_booked_course, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final BookedCoursDataConverted.Data d = data.get(position);
        holder.tv_starttime.setText(CalendarUtils.getMMddHHmmstr(d.getStartTime()));
        holder.tv_title.setText(d.getTitleLocal());
        holder.tv_consultantname.setText(d.getConsultantName());
        // Inside the inThreeMinutes window the button shows the enter-class text. Otherwise it
        // shows the preview text when inOneHour holds, and it is hidden in all other cases or
        // while selecting.
        boolean enter = CalendarUtils.inThreeMinutes(d.getStartTime());
        holder.tv_action.setVisibility(!showCheckBox && (enter || CalendarUtils.inOneHour(d.getStartTime())) ? View.VISIBLE : View.GONE);
        holder.tv_action.setText(enter ? R.string.cap_lessons_enter_into_class : R.string.cap_lessons_preview_course);
        holder.cb_select.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        // The checkbox is restored from the item on every bind, because recycled rows would
        // otherwise keep the state of another lesson.
        holder.cb_select.setChecked(d.isSelect());
        holder.cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item captured at bind time takes the new checked state, and the count is
                // recomputed over the whole list on every tap.
                d.setSelect(holder.cb_select.isChecked());
                if (onCheckBoxChangeListener != null) {
                    onCheckBoxChangeListener.onCheckBoxSelect(v, getSelectList().size());
                }
            }
        });
        holder.tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is used instead of the bound position, so the listener
                    // gets the row's current index after inserts or removals.
                    onItemClickListener.onTextViewClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode a row tap goes through the checkbox's click, so the item
                // update and the count callback run the same way.
                if (showCheckBox) {
                    holder.cb_select.performClick();
                } else if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Editing starts only outside selection mode and only for lessons that can be
                // cancelled. Returning false leaves the long press unconsumed.
                if (onItemClickListener != null && !showCheckBox && d.getCanCancel()) {
                    onItemClickListener.onItemLongClick(v, holder.getAdapterPosition());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding reuses them.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox cb_select;
        final TextView tv_starttime, tv_title, tv_consultantname, tv_action;

        Holder(View v) {
            super(v);
            cb_select = (CheckBox) v.findViewById(R.id.cb_select);
            tv_starttime = (TextView) v.findViewById(R.id.tv_starttime);
            tv_title = (TextView) v.findViewById(R.id.tv_title);
            tv_consultantname = (TextView) v.findViewById(R.id.tv_consultantname);
            tv_action = (TextView) v.findViewById(R.id.tv_action);
        }
    }
}
