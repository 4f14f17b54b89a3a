/*
 * Hosts a locked PhotoViewPager with a TabLayout, built from a MaterialWordData passed in by
 * navigateSelf. The material preview page is always added. A word list page is added only when the
 * session type is neither Oxford speech nor a math course. The fragments and titles lists are
 * filled in parallel, so tab i shows titles[i] over fragments[i]. The page opened first depends on
 * the data's selected index.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail.materialWord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.business.courseDetail.materialPreview.views.MaterialPreviewFragment;
import com.ralbevo.vipmobile.phone.app.business.courseDetail.word.MaterialWordFragment;
import com.ralbevo.vipmobile.phone.app.business.lessons.LessonUtils;
import com.ralbevo.vipmobile.phone.app.business.vocabularys.VocabularyActivity;
import com.ralbevo.vipmobile.phone.app.data.MaterialWordData;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.widget.PhotoViewPager;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils;

import java.util.ArrayList;
import java.util.List;

public class MaterialWordPreviewActivity extends BaseActivity {
    private static final String TAG = MaterialWordPreviewActivity.class.getSimpleName();
    private ImageView iv_back;
    private ImageView iv_word;
    private TabLayout tl_title;
    private PhotoViewPager vp_content;
    private MaterialWordAdapter materialWordAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private MaterialWordData materialWordData;
    /**
     * The back icon closes the screen. Any other view given this listener opens
     * VocabularyActivity; only iv_word is, and initUI hides it once data is present.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == iv_back.getId()) {
                finish();
            } else {
                startActivity(new Intent(MaterialWordPreviewActivity.this, VocabularyActivity.class));
            }
        }
    };


    @Override
    public ArrayList<Store> initFlux() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_word_preview);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_word = (ImageView) findViewById(R.id.iv_word);
        tl_title = (TabLayout) findViewById(R.id.tl_title);
        vp_content = (PhotoViewPager) findViewById(R.id.vp_content);
        iv_back.setOnClickListener(onClickListener);
        iv_word.setOnClickListener(onClickListener);
        vp_content.setLocked(true);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initUI() {
        LogUtils.i(TAG, "initUI");
        Intent intent = getIntent();
        // The key must match the one navigateSelf uses. If the extra is missing, materialWordData
        // stays null and initUI builds no pages.
        if (intent.hasExtra("KEY_MATERIA_WORD_DATA")) {
            materialWordData = (MaterialWordData) intent.getSerializableExtra("KEY_MATERIA_WORD_DATA");
        }
        if (materialWordData != null) {
            titles.add(getString(R.string.material_preview_ma_title));
            fragments.add(MaterialPreviewFragment.newInstance(materialWordData));
            // The Oxford speech check comes first, so such a session gets only the material page
            // with no visible tab indicator, whatever the math check would say. Only non-math,
            // non-Oxford sessions get a second title and a MaterialWordFragment keyed by the
            // material sn.
            if (LessonUtils.isOxfordSpeech(materialWordData.getSessionType())) {
                tl_title.setSelectedTabIndicatorColor(Color.TRANSPARENT);
            } else if (!SessionUtils.isMathCourse(materialWordData.getSessionType())) {
                tl_title.setSelectedTabIndicatorColor(Color.WHITE);
                titles.add(getString(R.string.material_preview_word_title));
                fragments.add(MaterialWordFragment.newInstance(materialWordData.getMaterialSn()));
            } else {
                tl_title.setSelectedTabIndicatorColor(Color.TRANSPARENT);
            }

            materialWordAdapter = new MaterialWordAdapter(getSupportFragmentManager(), this, fragments, titles);
            vp_content.setAdapter(materialWordAdapter);

            // An index of 0 opens the material page. Any other value asks for page 1, the word
            // page.
            if (materialWordData.getSelectedIndex() == 0) {
                LogUtils.i(TAG, "initUI selected materia");
                vp_content.setCurrentItem(0);
            } else {
                LogUtils.i(TAG, "initUI selected word");
                vp_content.setCurrentItem(1);
            }
                // This runs after the adapter is set, so the tabs take their titles from the
                // adapter's pages.
                tl_title.setupWithViewPager(vp_content);
                iv_word.setVisibility(View.GONE);

        }
    }
    /**
     * A null argument starts nothing. Otherwise the data is put into a Bundle under the key initUI
     * reads.
     */
    public static void navigateSelf(Context context, MaterialWordData materialWordData) {
        Intent intent = new Intent(context, MaterialWordPreviewActivity.class);
        if (materialWordData != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_MATERIA_WORD_DATA", materialWordData);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
