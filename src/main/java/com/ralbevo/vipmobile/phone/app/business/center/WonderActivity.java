/*
 * Lists every common question as a tappable row and opens the matching answer. onCreate loads the
 * title and title_pre string arrays, then for each index adds a row from addView followed by a
 * divider from addViewContext to ll_parent. Each row stores its index as its tag and uses this
 * activity as its click listener. onClick sends that index as the "tag" extra to
 * CommonProblemActivity, where it selects the same entry of the title array.
 */
package com.ralbevo.vipmobile.phone.app.business.center;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.utils.DimensionUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;

import java.util.ArrayList;

/**
 * @des: 你可能想知道页面
 */

public class WonderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Question texts and their prefixes are read by the same index, so title_pre must have at
     * least as many entries as title.
     */
    private String[] problem_titles;
    private String[] problem_titles_pre;
    private LinearLayout mLinerLayoutParent;

    @Override
    public ArrayList<Store> initFlux() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wonder);
        ImageView mImg_Back = (ImageView) findViewById(R.id.iv_back);
        mImg_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Resources mCommon_res = getResources();
        problem_titles = mCommon_res.getStringArray(R.array.title);
        problem_titles_pre = mCommon_res.getStringArray(R.array.title_pre);
        mLinerLayoutParent = (LinearLayout) findViewById(R.id.ll_parent);
        // Rows and dividers alternate, so n titles give 2n children, and the last one is a
        // divider.
        for (int i = 0; i < problem_titles.length; i++) {
            mLinerLayoutParent.addView(addView(i));
            mLinerLayoutParent.addView(addViewContext());
        }
    }

    private View addViewContext() {
        // The divider is 1dp high, full width and inset 20dp from the left.
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dp2px(this, 1));
        vlp.setMargins(DimensionUtils.dp2px(this, 20), 0, 0, 0);
        View view = new View(this);
        view.setBackgroundColor(Color.parseColor("#d3d2d2"));
        view.setLayoutParams(vlp);
        return view;
    }

    /**
     * Builds one 52dp row. The prefix sits 21dp from the left. The title starts at 55dp with a
     * 22dp right margin and is kept to one line, which ends in an ellipsis when too long.
     */
    private View addView(int i) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , DimensionUtils.dp2px(this, 52));
        lp.gravity = Gravity.CENTER_VERTICAL;
        RelativeLayout view = new RelativeLayout(this);

        view.setLayoutParams(lp);
        view.setOnClickListener(this);
        // onClick reads this index back; it is stored as an Integer through autoboxing.
        view.setTag(i);
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vlp.setMargins(DimensionUtils.dp2px(this, 21), 0, 0, 0);
        vlp.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams vlp_titles = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vlp_titles.addRule(RelativeLayout.CENTER_VERTICAL);
        vlp_titles.setMargins(DimensionUtils.dp2px(this, 55), 0, DimensionUtils.dp2px(this, 22), 0);
        TextView tv_titles_pre = new TextView(this);
        TextView tv_titles = new TextView(this);
        tv_titles_pre.setLayoutParams(vlp);
        tv_titles.setLayoutParams(vlp_titles);
        tv_titles_pre.setText(problem_titles_pre[i]);
        tv_titles_pre.setTextSize(15);
        tv_titles_pre.setTextColor(Color.parseColor("#505050"));
        tv_titles.setText(problem_titles[i]);
        tv_titles.setTextColor(Color.parseColor("#505050"));
        tv_titles.setTextSize(15);
        tv_titles.setSingleLine(true);
        tv_titles.setEllipsize(TextUtils.TruncateAt.END);
        view.addView(tv_titles_pre);
        view.addView(tv_titles);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Logs a tracking event before opening the answer; the event labels are fixed and do not
        // include the tapped index.
        TrackUtils.customTrack(this, "你可能想知道", "进入问题", "标题", "问题的标题");
        Intent intent = new Intent(this, CommonProblemActivity.class);
        intent.putExtra("tag", ((Integer) v.getTag()).intValue());
        startActivity(intent);
    }
}
