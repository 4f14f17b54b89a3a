/*
 * Settings screen for choosing the app language from a list. The adapter's onTouch callback
 * records the chosen code and dims the save text when the code matches the current app language.
 * Save, once a choice exists, shuts down the push setting, applies and stores the language through
 * TutorMobileUtils.updateLanguage and restarts the app. Back only finishes the screen. onCreate
 * order matters: initView finds the views, initRecycler creates the adapter, and initListener
 * needs both.
 */
package com.ralbevo.vipmobile.phone.app.business.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmelia.pushserverlibrary.base.PushSetting;
import com.tutormobile.utils.sharedpreference.SettingUtils;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;

import java.util.ArrayList;

public class MultiLanguageActivity extends BaseActivity implements LanguageAdapter.onCountryListener {

    private RecyclerView languageListRV;
    private LanguageAdapter mLanguageAdapter;
    private ImageView iv_back;
    private TextView tv_save;
    private PushSetting pushSetting;
    /**
     * Null until the user picks a row. While it is null or empty, save does nothing.
     */
    private String selectCountry;

    @Override
    public ArrayList<Store> initFlux() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multilanguage);

        initView();
        initRecycler();
        initListener();

    }

    private void initRecycler() {

        // 设置列表的展示方式
        languageListRV.setLayoutManager(new LinearLayoutManager(this));
        mLanguageAdapter = new LanguageAdapter(this);

        //设置每一项点击的回调
        mLanguageAdapter.setOnItemClickListener(new LanguageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Row clicks are only logged; the selection reaches this screen through onTouch
                // instead.
                Log.d("tag2", "position:" + position);
            }
        });

        languageListRV.setAdapter(mLanguageAdapter);
        languageListRV.setFocusable(false); //打开页面不获取焦点

    }

    private void initListener() {

        mLanguageAdapter.setOnCountryListener(this);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records a tracking event, then closes without changing the language.
                TrackUtils.customTrack(MultiLanguageActivity.this, "多语言", "取消");
                finish();
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtils.customTrack(MultiLanguageActivity.this, "多语言", "存储", "语言", "实际选择的语言");
                if (!TextUtils.isEmpty(selectCountry)) {
                    // The push setting is shut down before the language is applied and the process
                    // is restarted.
                    pushSetting.exit();
                    if (selectCountry.equals("SYSTEM")) {
                        TutorMobileUtils.updateLanguage(MultiLanguageActivity.this, "SYSTEM");
                    } else {
                        TutorMobileUtils.updateLanguage(MultiLanguageActivity.this, selectCountry);
                    }

                    //重启应用以应用新语言
                    TutorMobileUtils.restartApplication(MultiLanguageActivity.this);
                }

            }
        });

    }

    private void initView() {
        languageListRV = (RecyclerView) findViewById(R.id.rv_LanguageList);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_save = (TextView) findViewById(R.id.tv_save);

        // Fetched once here and used by the save handler.
        pushSetting = PushSetting.getInstance(this);
    }

    @Override
    public void onTouch(String country, int postion) {
        selectCountry = country;
        String appLanguage = SettingUtils.getAPPLanguage(this).substring(0, 2);//裁减为2个长度
        Log.d("tag2", "selectCountry:" + selectCountry);
        Log.d("tag2", "appLanguage:" + appLanguage);

        // A choice equal to the current two-letter language turns save semi-transparent (alpha
        // 0x55), and any other choice makes it opaque white. Save still responds while dimmed.
        if (selectCountry.equals(appLanguage))
            tv_save.setTextColor(Color.parseColor("#55ffffff"));
        else
            tv_save.setTextColor(Color.parseColor("#ffffffff"));
    }

}
