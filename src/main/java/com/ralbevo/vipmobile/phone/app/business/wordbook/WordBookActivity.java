/*
 * Hosts the word-book screen: a ViewPager of word pages linked to tabs, an edit/cancel button and
 * a select-all button. Edit and select-all state reaches the pages in two ways at once: broadcasts
 * of the reused Intent with action "com.NewFragment" carrying boolean extras, and the same flags
 * written to SharedPreferences. The stored "position" tells the select-all handler which page is
 * showing, with 0 mapped to the "_New" flags and 1 to the "_Sort" flags. onResume always returns
 * the screen to non-edit mode. setActionTitleOn and finshDelete let other code adjust the header
 * afterwards.
 */
package com.ralbevo.vipmobile.phone.app.business.wordbook;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.data.WorkBookInfo;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.SharedPreferencesUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单词本页面
 */
public class WordBookActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 整个单词本对应的View界面管理
     */

    private ViewPager mViewPager;
    private TabLayout tabs;
    public WordBookStore wordBookInfoListStore;
    private WorkBookPagerAdapter mWorkBookAdapter;
    private WordBookDeleteStore mWordBookDeleteStore;
    private WordBookActionsCreator actionsCreator;
    private ImageView mImg_select, mImg_back;
    private LinearLayout mBut_CheckAll, bg_isnot_connect, ll_background;
    private RelativeLayout rl_wordbook_title;
    private TextView mBut_Edit;
    private List<WorkBookInfo.DataBean> list;
    public static final String TAG = WordBookActivity.class.getSimpleName();
    /**
     * Request code for the permission request in onCreate; the same value comes back as
     * requestCode in onRequestPermissionsResult.
     */
    int RECORD_AUDIO = 1;//这个参数会传给回调
    /**
     * Created once and reused for every broadcast, so extras put earlier stay in it. For example,
     * after select-all on page 0, "isAllChecked_New" stays true in later broadcasts until onResume
     * or cancel-edit sets it back to false.
     */
    private Intent intent = new Intent("com.NewFragment");

    private NetworkInfo cd;
    @Override
    public ArrayList<Store> initFlux() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //如果没有权限会向用户去申请
        ActivityCompat.requestPermissions(this,
                new String[] { android.Manifest.permission.RECORD_AUDIO,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                RECORD_AUDIO);//没有申请就申请

        ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_CONTACTS);

        // The layout must be set before initView, because its findViewById calls need the inflated
        // views.
        setContentView(R.layout.activity_word_book);
        initView();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission result is only passed to the superclass; nothing here reacts to a grant
        // or a denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //这个方法其实是没用的
    private void doNext(int requestCode,int[] grantResults) {

        if (requestCode == RECORD_AUDIO){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Log.d("tag2","点击同意");

            } else{
                Log.d("tag2","点击拒绝");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("tag2","onResume");
        // Each resume resets the header, the broadcast extras and the stored flags to non-edit
        // values, so an edit session does not survive leaving and returning to the screen.
        TrackUtils.customTrack(this, "单词本", "取消编辑");
        mImg_back.setVisibility(View.VISIBLE);
        mBut_Edit.setText(getString(R.string.wordbook_title_edit));
        mBut_CheckAll.setVisibility(View.INVISIBLE);
        intent.putExtra("isEdit", false);
        intent.putExtra("isAllChecked_New", false);
        intent.putExtra("isAllChecked_Sort", false);
        sendBroadcast(intent);
        SharedPreferencesUtils.setData(this, "isEdit", false);
        SharedPreferencesUtils.setData(this, "isAllChecked_New", false);
        SharedPreferencesUtils.setData(this, "isAllChecked_Sort", false);
        SharedPreferencesUtils.setData(this, "position", mViewPager.getCurrentItem());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    private void initView() {

        bg_isnot_connect= (LinearLayout) findViewById(R.id.bg_isnot_connect);
        ll_background= (LinearLayout) findViewById(R.id.wordbook_background);


        rl_wordbook_title=(RelativeLayout)findViewById(R.id.rl_wordbook_title);

        // This local and the mImg_back field are both looked up from R.id.iv_back, so they are the
        // same view. One gets the click handler that finishes the activity; the other is hidden
        // and shown by edit mode.
        ImageView mImg_Back = (ImageView) findViewById(R.id.iv_back);



        mImg_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //单词本选项卡
        tabs = (TabLayout) findViewById(R.id.tabs);
        //单词本页面
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        //编辑按钮功能
        mBut_Edit = (TextView) findViewById(R.id.edit);
        //全选按钮
        mBut_CheckAll = (LinearLayout) findViewById(R.id.all);
        mImg_select = (ImageView) findViewById(R.id.img_wordbook_select_all);
        TextView mWorkbook = (TextView) findViewById(R.id.workbook);
        mImg_back = (ImageView) findViewById(R.id.iv_back);

        // A colour value of 0 is fully transparent, which clears the backgrounds of these three
        // views.
        mWorkbook.setBackgroundColor(0);
        mBut_CheckAll.setBackgroundColor(0);
        mBut_Edit.setBackgroundColor(0);
        mBut_Edit.setOnClickListener(this);
        mBut_CheckAll.setOnClickListener(this);
        // Select-all starts GONE and takes no space. Afterwards it switches between VISIBLE and
        // INVISIBLE, which keeps its space in the header.
        mBut_CheckAll.setVisibility(View.GONE);

        tabs.setTabGravity(TabLayout.GRAVITY_CENTER);
        mWorkBookAdapter = new WorkBookPagerAdapter(this, getSupportFragmentManager());

        mViewPager.setAdapter(this.mWorkBookAdapter);
        // The tabs are built from the adapter's pages, and selecting a tab moves the pager.
        tabs.setupWithViewPager(mViewPager);


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.d(TAG,  "position:"+position);
                // The select-all handler reads this stored index. onPageSelected is not called for
                // the page shown first, so onResume stores that one.
                SharedPreferencesUtils.setData(WordBookActivity.this, "position", position);

                // The page's fragment type decides which stored state restores the select-all
                // icon: "newFragmentAllState" for NewFragment and "sortFragmentAllState" for
                // SortFragment. Any other type leaves the icon unchanged.
                Fragment fragment = mWorkBookAdapter.getItem(position);
                if (fragment instanceof NewFragment) {
                    Boolean newFragmentAllState = SharedPreferencesUtils.getData(WordBookActivity.this, "newFragmentAllState", false);
                    if (newFragmentAllState) {
                        mImg_select.setImageResource(R.drawable.rectangle_select_on);
                    } else {
                        mImg_select.setImageResource(R.drawable.lessons_unselect_white);
                    }
                }

                if (fragment instanceof SortFragment) {
                    Boolean sortFragmentAllState = SharedPreferencesUtils.getData(WordBookActivity.this, "sortFragmentAllState", false);

                    if (sortFragmentAllState) {
                        mImg_select.setImageResource(R.drawable.rectangle_select_on);
                    } else {
                        mImg_select.setImageResource(R.drawable.lessons_unselect_white);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit: //编辑 取消编辑
                // The button's current text serves as the edit state. If it shows the edit label,
                // edit mode starts; any other text is handled as cancel.
                if (mBut_Edit.getText().equals(getString(R.string.wordbook_title_edit))) {
                    TrackUtils.customTrack(this, "单词本", "编辑");
                    mBut_Edit.setText(R.string.wordbook_title_cancle);
                    SharedPreferencesUtils.setData(this, "isEdit", true);
                    mBut_CheckAll.setVisibility(View.VISIBLE);
                    mImg_back.setVisibility(View.INVISIBLE);
                    intent.putExtra("isEdit", true);
                    // Entering edit mode resets the icon to unselected and sets the "isAllChecked"
                    // extra, a key separate from the per-page "_New" and "_Sort" extras.
                    intent.putExtra("isAllChecked", false);
                    mImg_select.setImageResource(R.drawable.lessons_unselect_white);
                    sendBroadcast(intent);
                } else {
                    // Leaving edit mode clears both per-page select-all flags, in preferences and
                    // in the intent, before broadcasting.
                    TrackUtils.customTrack(this, "单词本", "取消编辑");
                    SharedPreferencesUtils.setData(this, "isEdit", false);
                    SharedPreferencesUtils.setData(this, "isAllChecked_New", false);
                    SharedPreferencesUtils.setData(this, "isAllChecked_Sort", false);
                    mImg_back.setVisibility(View.VISIBLE);
                    mBut_Edit.setText(getString(R.string.wordbook_title_edit));
                    mBut_CheckAll.setVisibility(View.INVISIBLE);
                    intent.putExtra("isEdit", false);
                    intent.putExtra("isAllChecked_New", false);
                    intent.putExtra("isAllChecked_Sort", false);
                    sendBroadcast(intent);
                }
                break;
            case R.id.all: //全选事件
                LogUtils.d(TAG,  "相应");
                TrackUtils.customTrack(this, "单词本", "全选");

                // Reads the page index stored by onPageSelected or onResume. Only 0 and 1 are
                // handled, so any other index does nothing beyond the tracking call, and this
                // handler only ever sets the flags to true.
                int position =SharedPreferencesUtils.getData(this,"position",0);
                if(position==0){
                    LogUtils.d(TAG,  "00000");
                    mImg_select.setImageResource(R.drawable.rectangle_select_on);
                    intent.putExtra("isAllChecked_New", true);
                    SharedPreferencesUtils.setData(this, "isAllChecked_New", true);
                    sendBroadcast(intent);

                }
                else if(position==1){
                    LogUtils.d(TAG,  "111111");
                    mImg_select.setImageResource(R.drawable.rectangle_select_on);
                    intent.putExtra("isAllChecked_Sort", true);
                    SharedPreferencesUtils.setData(this, "isAllChecked_Sort", true);
                    sendBroadcast(intent);
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        Log.d("tag2","onDestroy");
        super.onDestroy();
    }

    /**
     * Sets the select-all icon from outside this class: true shows the selected image and false
     * the unselected one. Only the icon changes, not any stored flag.
     */
    public void setActionTitleOn(boolean delete) {

        if (delete) {
            LogUtils.d(TAG,  "delete:"+delete);
            mImg_select.setImageResource(R.drawable.rectangle_select_on);
        } else {
            LogUtils.d(TAG,  "delete:"+delete);
            mImg_select.setImageResource(R.drawable.lessons_unselect_white);
        }
    }

    /**
     * Updates the header after a delete: true returns it to the non-edit look, and false keeps the
     * edit look with select-all shown. In both cases the broadcast carries "isEdit" false, and
     * neither branch writes the "isEdit" preference.
     */
    public void finshDelete(boolean delete) {
        if(delete==true){
            mImg_back.setVisibility(View.VISIBLE);
            mBut_CheckAll.setVisibility(View.INVISIBLE);
            mBut_Edit.setText(getString(R.string.wordbook_title_edit));
        }else{
            mImg_back.setVisibility(View.INVISIBLE);
            mBut_CheckAll.setVisibility(View.VISIBLE);
            mBut_Edit.setText(getString(R.string.wordbook_title_cancle));

        }
        intent.putExtra("isEdit", false);
        sendBroadcast(intent);

    }
}
