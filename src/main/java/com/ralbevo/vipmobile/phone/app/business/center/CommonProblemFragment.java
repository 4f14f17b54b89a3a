/*
 * Shows the answer for one common question, chosen by the tagId argument. onCreate loads the
 * parallel title and body string arrays, and onCreateView reads tagId and builds the view.
 * initView then uses the same index for the title, body, icon and numbered header. Android calls
 * onCreate before onCreateView, so the arrays are ready when initView needs them.
 */
package com.ralbevo.vipmobile.phone.app.business.center;

import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tutormobile.utils.sharedpreference.SettingUtils;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * @des: 常见问题
 */

public class CommonProblemFragment extends BaseFragment {


    /**
     * Index of the only question that can show the extra website link.
     */
    private int TAG_DCGS = 5;
    private Bundle arguments;
    private int tagId;
    /**
     * Holds nine icons, so tagId must lie in 0 to 8 and also within the title and body arrays, or
     * indexing throws.
     */
    private int[] img_Titles = {R.drawable.c1, R.drawable.c2, R.drawable.c3, R.drawable.c4, R.drawable.c5,
            R.drawable.c6, R.drawable.c7, R.drawable.c8, R.drawable.c9};// 图片遍历title_icon
    private String[] tv_title1;
    private String[] tv_body1;
    private TextView tv_title;
    private TextView tv_problem_jp_website;
    private TextView tv_body;


    @Override
    public ArrayList<Store> initFlux() {

        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources mCommon_res = getResources();
        tv_title1 = mCommon_res.getStringArray(R.array.title);
        tv_body1 = mCommon_res.getStringArray(R.array.body);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must have been set, as CommonProblemActivity does; the default 0 only covers a
        // missing key inside them.
        arguments = getArguments();
        tagId = arguments.getInt("tagId", 0);
        View view = inflater.inflate(R.layout.fr_commom_problem, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        ImageView img_Title = (ImageView) view.findViewById(R.id.img_problem_title);
        TextView textView_Title = (TextView) view.findViewById(R.id.textView_problem);
        tv_problem_jp_website = (TextView) view.findViewById(R.id.tv_problem_jp_website);
        tv_title = (TextView) view.findViewById(R.id.tv_problem_title);
        tv_body = (TextView) view.findViewById(R.id.tv_problem_body);
        tv_title.setText(tv_title1[tagId]);
        tv_body.setText(tv_body1[tagId]);
        // The link shows only for non-CN settings on question 5, and every other case sets it to
        // GONE explicitly.
        if (!SettingUtils.isCN(getContext()) && tagId == TAG_DCGS) {
            tv_problem_jp_website.setVisibility(View.VISIBLE);
            tv_problem_jp_website.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        } else {
            tv_problem_jp_website.setVisibility(View.GONE);
        }

        img_Title.setImageResource(img_Titles[tagId]);
        // The header number is one-based, so tagId 0 shows 1 and tagId 8 shows 9.
        textView_Title.setText(String.format(getString(R.string.center_common_home_title), (tagId + 1)));
        ImageView mImg_Back = (ImageView) view.findViewById(R.id.iv_back);
        mImg_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the hosting activity rather than popping the fragment.
                getActivity().finish();
            }
        });
    }


}
