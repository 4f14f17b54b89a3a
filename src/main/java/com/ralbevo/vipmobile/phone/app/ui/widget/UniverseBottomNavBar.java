/*
 * A four-tab bottom navigation bar that inflates its own layout, keeps one tab view in the
 * selected state and reports each selection to a registered listener. Construction inflates the
 * layout and selects tab 0. Clicks map each tab view to an index and go through selectTab, which
 * first records the previously selected tab, then clears all four, marks the chosen one and
 * notifies the listener. When TutorUtils reports brand type 101, the third and fourth tabs are
 * hidden and the first two get other labels and icons. In edit mode nothing is inflated, so the
 * tab fields stay null.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;

public class UniverseBottomNavBar extends RelativeLayout implements View.OnClickListener {

    private TabSelectedListener mTabSelectedListener;
    /**
     * Tab containers; indices 0 to 3 map to rl_tab01 to rl_tab04 in selectTab, onClick and
     * setPreIndex alike.
     */
    private View rl_tab01, rl_tab02, rl_tab03, rl_tab04;

    public UniverseBottomNavBar(Context context) {
        this(context, null);
    }

    public UniverseBottomNavBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniverseBottomNavBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        if (!isInEditMode()) {
            /** 关联导航布局 */
            View convertView = LayoutInflater.from(getContext()).inflate(R.layout.universe_bottom_nav_bar, null);
            // All four lookups must succeed before selectTab(0) runs, because selectTab touches
            // every tab view.
            rl_tab01 = convertView.findViewById(R.id.rl_tab01);
            rl_tab02 = convertView.findViewById(R.id.rl_tab02);
            rl_tab03 = convertView.findViewById(R.id.rl_tab03);
            rl_tab04 = convertView.findViewById(R.id.rl_tab04);

            // Hidden tabs still get click listeners below, but GONE views receive no taps, so only
            // indices 0 and 1 come from user clicks in this mode.
            if (TutorUtils.getBrandIdType(getContext())==101) {
                /* 品牌类型101只显示两个标签 */
                rl_tab03.setVisibility(View.GONE);
                rl_tab04.setVisibility(View.GONE);

                TextView tv_name01 = ((TextView) (convertView.findViewById(R.id.tv_name01)));
                TextView tv_name02 = ((TextView) (convertView.findViewById(R.id.tv_name02)));
                ImageView iv_01 = (ImageView) convertView.findViewById(R.id.iv_01);
                ImageView iv_02 = (ImageView) convertView.findViewById(R.id.iv_02);

                tv_name01.setText(R.string.cap_bb_menu_lessons);
                tv_name02.setText(R.string.cap_bb_menu_me);

                iv_01.setImageResource(R.drawable.selector_home_lessons);
                iv_02.setImageResource(R.drawable.selector_home_me);
            }


            rl_tab01.setOnClickListener(this);
            rl_tab02.setOnClickListener(this);
            rl_tab03.setOnClickListener(this);
            rl_tab04.setOnClickListener(this);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The layout was inflated with a null parent, so these match-parent params decide how
            // it fills the bar.
            addView(convertView, params);


            /** 初始默认选中 */
            selectTab(0);
        }
    }

    public void setTabSelectedListener(TabSelectedListener tabSelectedListener) {
        this.mTabSelectedListener = tabSelectedListener;

    }

    /**
     * setPreIndex must run before the tabs are cleared, or it would find no selected tab. An index
     * outside 0 to 3 highlights the first tab but is still passed on unchanged: selectTab(7)
     * selects rl_tab01 and the listener receives 7.
     */
    public void selectTab(int selectIndex) {
        setPreIndex();
        rl_tab01.setSelected(false);
        rl_tab02.setSelected(false);
        rl_tab03.setSelected(false);
        rl_tab04.setSelected(false);
        switch (selectIndex) {
            case 0:
                rl_tab01.setSelected(true);
                break;
            case 1:
                rl_tab02.setSelected(true);
                break;
            case 2:
                rl_tab03.setSelected(true);
                break;
            case 3:
                rl_tab04.setSelected(true);
                break;
            default:
                rl_tab01.setSelected(true);
                break;
        }

        // The listener fires on every call, even when the same tab is chosen again. The
        // selectTab(0) made during construction runs before any listener can be set, so that first
        // selection is never reported.
        if (mTabSelectedListener != null) {
            mTabSelectedListener.onTabSelected(selectIndex);
        }
    }


    @Override
    public void onClick(View v) {
        // Views with any other id are ignored.
        switch (v.getId()) {
            case R.id.rl_tab01:
                selectTab(0);
                break;

            case R.id.rl_tab02:
                selectTab(1);
                break;

            case R.id.rl_tab03:
                selectTab(2);
                break;

            case R.id.rl_tab04:
                selectTab(3);
                break;
        }
    }

    /**
     * Index of the tab that was selected before the latest selectTab call. It starts at 0 and
     * keeps its old value when no tab was selected. Example: with tab 2 selected, selectTab(0)
     * makes this return 2.
     */
    private int preClickSelectIndex;
    public int getPreClickSelectIndex() {
        return preClickSelectIndex;
    }

    /**
     * Later checks overwrite earlier ones, so if several tabs were selected the highest index
     * wins.
     */
    private void setPreIndex() {
        if (rl_tab01.isSelected()) {
            preClickSelectIndex = 0;
        }
        if (rl_tab02.isSelected()) {
            preClickSelectIndex = 1;
        }
        if (rl_tab03.isSelected()) {
            preClickSelectIndex = 2;
        }
        if (rl_tab04.isSelected()) {
            preClickSelectIndex = 3;
        }
    }

    public interface TabSelectedListener {

        void onTabSelected(int selectIndex);

    }
}
