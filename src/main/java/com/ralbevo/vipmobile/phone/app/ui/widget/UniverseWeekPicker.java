/*
 * Shows a three-week date strip in a ViewPager, one page of seven days per week, from which the
 * user picks a class day. WeekPickerPagerAdapter builds all 21 WeekPickerItem cells up front and
 * keeps them in one flat list (page times 7 plus weekday). It fills their WeekOfDayData from
 * CalendarUtils, and every day starts closed. Callers open days with setCanSubscribeClassTime,
 * mark booked days with selectChange, and can jump to the first open day. A tap on an open cell
 * goes to the adapter, which marks that day selected in all cells and passes it here, and this
 * picker relays it to the outer listener.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.app.data.Entry;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.able.SelectionListener;
import com.ralbevo.vipmobile.phone.app.data.SubscribeClassInfoData;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A week picker for vipc universe
 * 上课时间选择器
 */
public class UniverseWeekPicker extends RelativeLayout implements SelectionListener<UniverseWeekPicker.WeekOfDayData> {
    public static final int DAY_MON = 0;
    public static final int DAY_TUE = 1;
    public static final int DAY_WED = 2;
    public static final int DAY_THU = 3;
    public static final int DAY_FRI = 4;
    public static final int DAY_SAT = 5;
    public static final int DAY_SUN = 6;
    private static final int WEEK_DAY = 7;
    /**
     * Number of week pages; together with WEEK_DAY this makes 21 day cells.
     */
    private static final int WEEK_PAGE_LIMIT = 3;
    private ViewPager vp_week_picker;
    /**
     * Outer listener; receives the day chosen in the adapter, always with selected set to true.
     */
    private SelectionListener<WeekOfDayData> mSelectionListener;

    public UniverseWeekPicker(Context context) {
        this(context, null);
    }

    public UniverseWeekPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniverseWeekPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // In the layout editor nothing is inflated and no adapter exists.
        if (!isInEditMode()) {
            // inflate universe week picker
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View convertView = layoutInflater.inflate(R.layout.view_universe_week_picker, null);

            // init week picker
            vp_week_picker = (ViewPager) convertView.findViewById(R.id.vp_week_picker);
            WeekPickerPagerAdapter adapter = new WeekPickerPagerAdapter(getContext());
            // The picker listens to the adapter so it can relay selections to mSelectionListener.
            adapter.setSelectionListener(this);
            vp_week_picker.setAdapter(adapter);

            addView(convertView);
        }
    }

    /**
     * Per-cell state; setData reads it to pick the text, colors and badge. isToday is a Boolean
     * object and setData unboxes it, so it must be set before the data reaches a cell.
     */
    public static class WeekOfDayData extends Entry {
        public Boolean isToday;
        public Boolean isSelect = false;
        public Boolean isOut = false;
        public Boolean isSubscribed = false;
        public int dayOfMonth;
        public long timeLong;

        public Boolean equals(WeekOfDayData data) {
            // An overload, not an override of equals(Object): two days match when their dayOfMonth
            // matches, whatever their month or time.
            return (this.dayOfMonth == data.dayOfMonth);
        }
    }

    @Override
    public void onSelectionChanged(WeekOfDayData item, boolean selected) {
        if (null != mSelectionListener) {
            // Relays with true regardless of the flag received.
            mSelectionListener.onSelectionChanged(item,true);
        }
    }

    public void setTime(long time) {

    }

    private WeekPickerPagerAdapter adapter() {
        return (WeekPickerPagerAdapter) vp_week_picker.getAdapter();
    }

    public void setSelectionListener(SelectionListener<WeekOfDayData> selectionListener) {
        mSelectionListener = selectionListener;
    }

    /**
     * 只开放 beginTime..endTime 之间的日子
     */
    public void setCanSubscribeClassTime(long beginTime, long endTime) {
        adapter().setCanSubscribeClassTime(beginTime, endTime);
    }

    /**
     * 只开放有可约课的日子
     */
    public void setCanSubscribeClassTime(List<SubscribeClassInfoData.SubscribeClassInfo> list) {
        // Every day starts closed and reopens if any class starts on the same calendar day, so an
        // empty list closes all 21 days. setData repaints each cell directly.
        for (WeekPickerItem item : adapter().weekPickerItemList) {
            WeekOfDayData data = item.getData();
            data.isOut = true;
            for (SubscribeClassInfoData.SubscribeClassInfo info : list) {
                if (CalendarUtils.isSameDay(info.getStartTime(), data.timeLong)) {
                    data.isOut = false;
                }
            }
            item.setData(data);
        }
    }

    /**
     * 选中第一个开放的日子并翻到它那一页
     */
    public void goCanSubscribeSessionDay() {
        List<WeekPickerItem> items = adapter().weekPickerItemList;
        // Scans in flat order, so the earliest open day wins. i / WEEK_DAY gives its page; for
        // example, index 9 is on page 1, weekday 2 (Wednesday). If no day is open, nothing
        // changes.
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).getData().isOut) {
                vp_week_picker.setCurrentItem(i / WEEK_DAY);
                // Going through the adapter marks the day selected in all cells and reaches the
                // outer listener by way of this picker.
                adapter().onSelectionChanged(items.get(i).getData(), true);
                return;
            }
        }
    }

    public WeekOfDayData getSelectedWeekOfDayData() {
        return adapter().getSelectedWeekOfDayData();
    }

    /**
     * 有已选课的日子显示角标
     */
    public void selectChange(List<SubscribeClassInfoData.SubscribeClassInfo> selected) {
        // Uses the same matching as the open-day pass but sets the badge flag, so an empty list
        // clears every badge.
        for (WeekPickerItem item : adapter().weekPickerItemList) {
            WeekOfDayData data = item.getData();
            data.isSubscribed = false;
            for (SubscribeClassInfoData.SubscribeClassInfo info : selected) {
                if (CalendarUtils.isSameDay(info.getStartTime(), data.timeLong)) {
                    data.isSubscribed = true;
                }
            }
            item.setData(data);
        }
    }

    /**
     * One day cell: the adapter sets its weekday label once, and setData redraws the date, colors
     * and badge from its WeekOfDayData.
     */
    public static class WeekPickerItem extends LinearLayout implements View.OnClickListener {
        private SelectionListener<WeekOfDayData> mSelectionListener;
        private WeekOfDayData data;
        public TextView tv_week;
        public TextView tv_date;
        public TextView tv_badge;

        public WeekOfDayData getData() {
            return data;
        }

        public void setData(WeekOfDayData data) {
            this.data = data;
            // Today shows a fixed label in smaller text instead of its day number.
            if (data.isToday) {
                tv_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f);
                tv_date.setText(R.string.cap_week_picker_week_today);
            } else {
                tv_date.setText(String.valueOf(data.dayOfMonth));
                tv_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.4f);
            }

            // Closed days are grey; open days are black, and the selected open day is white on the
            // red shape. A closed day never shows as selected, even if isSelect is true.
            if (data.isOut) {
                tv_date.setTextColor(ContextCompat.getColor(getContext(), R.color.ralbevo_sub_text_03));
                tv_date.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            } else {
                tv_date.setTextColor(ContextCompat.getColor(getContext(), R.color.week_picker_date_black));
                tv_date.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
                if (data.isSelect) {
                    tv_date.setTextColor(Color.WHITE);
                    tv_date.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_red_shape));
                }
            }

            // INVISIBLE keeps the badge's space, so the cell layout does not shift when the badge
            // toggles.
            tv_badge.setVisibility(data.isSubscribed ? VISIBLE : INVISIBLE);
        }

        public WeekPickerItem(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView();
        }

        public WeekPickerItem(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public WeekPickerItem(Context context) {
            this(context, null);
        }

        private void initView() {
            // inflate week picker item
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            LinearLayout itemWeek = (LinearLayout) layoutInflater.inflate(R.layout.view_universe_week_picker_item, null);

            // init week picker item
            tv_week = (TextView) itemWeek.findViewById(R.id.tv_week);
            tv_date = (TextView) itemWeek.findViewById(R.id.tv_date);
            tv_badge = (TextView) itemWeek.findViewById(R.id.tv_badge);

            // The inflated item fills this cell and is centered, and the whole cell is clickable.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            addView(itemWeek, params);
            setOnClickListener(this);
        }

        public void setSelectionListener(SelectionListener<WeekOfDayData> selectionListener) {
            mSelectionListener = selectionListener;
        }

        @Override
        public void onClick(View v) {
            // Taps on closed days, or taps before a listener is set, are ignored and not tracked.
            if (null == mSelectionListener || data.isOut) {
                return;
            }

            mSelectionListener.onSelectionChanged(data,true);
            // Records the tap only after the selection has been passed on.
            TrackUtils.customTrack(getContext().getApplicationContext().getApplicationContext(),"预订课程","日期选择");
        }

    }


    /**
     * Owns all cells and the three page rows; each page view is built once and reused by the
     * pager.
     */
    static class WeekPickerPagerAdapter extends PagerAdapter implements SelectionListener<WeekOfDayData> {
        private List<View> viewList = new ArrayList<>();
        private List<WeekPickerItem> weekPickerItemList = new ArrayList<>();
        private SelectionListener<WeekOfDayData> mSelectionListener;

        public WeekPickerPagerAdapter(Context context) {
            for (int i = 0; i < WEEK_PAGE_LIMIT; i++) {
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER);


                // Adds seven cells with equal weight so they share the row width; j is also the
                // weekday index used below.
                for (int j = 0; j < WEEK_DAY; j++) {
                    // inflate week picker item
                    WeekPickerItem weekPickerItem = new WeekPickerItem(context);
                    weekPickerItem.setSelectionListener(this);
                    weekPickerItemList.add(weekPickerItem);

                    // init week picker item
                    switch (j) {
                        case DAY_MON:
                            weekPickerItem.tv_week.setText(R.string.cap_week_picker_week_mon);
                            break;
                        case DAY_TUE:
                            weekPickerItem.tv_week.setText(R.string.cap_week_picker_week_tue);
                            break;
                        case DAY_WED:
                            weekPickerItem.tv_week.setText(R.string.cap_week_picker_week_wed);
                            break;
                        case DAY_THU:
                            weekPickerItem.tv_week.setText(R.string.cap_week_picker_week_thu);
                            break;
                        case DAY_FRI:
                            weekPickerItem.tv_week.setText(R.string.cap_week_picker_week_fri);
                            break;
                        case DAY_SAT:
                            weekPickerItem.tv_week.setText(R.string.cap_week_picker_week_sat);
                            break;
                        case DAY_SUN:
                            weekPickerItem.tv_week.setText(R.string.cap_week_picker_week_sun);
                            break;
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    params.weight = 1;
                    linearLayout.addView(weekPickerItem, params);
                }

                viewList.add(linearLayout);
            }

            initData();

            notifyDataSetChanged();
        }

        private void initData() {
            long[] weekTime = CalendarUtils.getWeekTimeArray(WEEK_PAGE_LIMIT);
            int[] weekDayOfMonth = CalendarUtils.getWeekDayOfMonthArray(WEEK_PAGE_LIMIT);
            // todayIndex is compared with the flat index across all pages, not with the weekday
            // within a page.
            int todayIndex = CalendarUtils.getDayOfWeek() - 1;
            // weekTime and weekDayOfMonth are read in step and index into the flat cell list, so
            // neither may be longer than 21.
            for (int i = 0; i < weekTime.length; i++) {
                WeekOfDayData data = new WeekOfDayData();
                data.timeLong = weekTime[i];
                data.dayOfMonth = weekDayOfMonth[i];
                data.isToday = todayIndex == i;
                // Every day starts closed, so nothing is tappable until a setCanSubscribeClassTime
                // call opens some days.
                data.isOut = true;

                weekPickerItemList.get(i).setData(data);
            }
        }

        public void setCanSubscribeClassTime(long beginTime, long endTime) {
            for (int i = 0; i < weekPickerItemList.size(); i++) {
                // A day is closed if it is at or before beginTime but not on beginTime's calendar
                // day, or if its time plus one day reaches endTime and it is not on endTime's day.
                // Example: with beginTime on a Wednesday, that week's Monday and Tuesday close,
                // while Wednesday stays open through the same-day test.
                WeekOfDayData data = weekPickerItemList.get(i).getData();
                // one day in milliseconds
                data.isOut = (beginTime >= data.timeLong && !CalendarUtils.isSameDay(beginTime, data.timeLong))
                        || (data.timeLong + CalendarUtils.ONE_DAY_MILLISECOND >= endTime && !CalendarUtils.isSameDay(endTime, data.timeLong));
                weekPickerItemList.get(i).setData(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are prebuilt, so instantiation just attaches the stored row, which is also the
            // key that isViewFromObject matches.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing only detaches the row; the cells and their data remain in
            // weekPickerItemList.
            container.removeView(viewList.get(position));
        }

        @Override
        public void onSelectionChanged(WeekOfDayData item, boolean selected) {
            for (WeekPickerItem weekPickerItem : weekPickerItemList) {
                WeekOfDayData data = weekPickerItem.getData();
                // Every cell is rewritten, and only those whose dayOfMonth matches the tapped day
                // end up selected.
                data.isSelect = item.equals(weekPickerItem.getData());

                weekPickerItem.setData(data);
            }

            if (null != mSelectionListener) {
                mSelectionListener.onSelectionChanged(item,true);
            }
        }

        public void setSelectionListener(SelectionListener<WeekOfDayData> selectionListener) {
            mSelectionListener = selectionListener;
        }

        public WeekOfDayData getSelectedWeekOfDayData() {
            // Returns the first selected day, else the first cell's day, else a blank
            // WeekOfDayData, so callers never get null.
            for (WeekPickerItem weekPickerItem : weekPickerItemList) {
                WeekOfDayData data = weekPickerItem.getData();
                if (data.isSelect) {
                    return data;
                }
            }

            if (weekPickerItemList.size() > 0) {
                return weekPickerItemList.get(0).getData();
            }

            return new WeekOfDayData();
        }
    }

}
