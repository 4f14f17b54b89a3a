/*
 * Shows a material preview made of a ViewPager of full pages, a horizontal thumbnail strip, a page
 * counter and an MP3 widget. The MaterialWordData given to newInstance travels in the arguments
 * and is read in onCreate, where the presenter is also created. Each onResume shows a loading
 * dialog and asks the presenter to load, and onStop cancels the requests. When onGetMaterial
 * arrives, it fills the MP3 widget and builds both adapters, or shows a default layout if there
 * are no page URLs. Thumbnail selection moves the pager, and pager changes update the thumbnail
 * selection, counter and MP3 page.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail.materialPreview.views;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.courseDetail.materialPreview.materialMp3.Mp3Widget;
import com.ralbevo.vipmobile.phone.app.business.courseDetail.materialPreview.presenter.IMaterialPreviewPresenter;
import com.ralbevo.vipmobile.phone.app.business.courseDetail.materialPreview.presenter.MaterialPreviewPresenterImpl;
import com.ralbevo.vipmobile.phone.app.data.MaterialData;
import com.ralbevo.vipmobile.phone.app.data.MaterialWordData;
import com.ralbevo.vipmobile.phone.app.data.projectup.MaterialMp3Data;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.fragment.BaseFragment;
import com.ralbevo.vipmobile.phone.app.ui.widget.NoBugLinearLayoutManager;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.util.ArrayList;

/**
 * 课程预览
 */
public class MaterialPreviewFragment extends BaseFragment implements IMaterialPreviewFragment {

    private static final String TAG = MaterialPreviewFragment.class.getSimpleName();
    /**
     * Argument key for the serialized MaterialWordData.
     */
    private static final String MATERIAL_INFO = "MATERIAL_INFO";
    private RecyclerView rvRecyclerView;
    private ViewPager vpViewPager;
    private TextView txPageNumText;
    private View layoutTop;
    private View layDefault;
    private MaterialThumbAdapter materialThumbAdapter;
    private MaterialPagerAdapter materialPagerAdapter;
    /**
     * Page data last delivered by the presenter. It may be null.
     */
    private MaterialData.DataBean materialData;
    private IMaterialPreviewPresenter materialPreviewPresenter;
    /**
     * Read from the arguments in onCreate. onResume dereferences it, so the fragment has to be
     * created through newInstance.
     */
    private MaterialWordData materialWordData;
    /**
     * Looked up in initView, and used by onGetMaterial, onPause and every page change.
     */
    private Mp3Widget mp3Widget;

    /**
     * img view click event hander
     */
    private MaterialPagerAdapter.OnImageTapListener onImageTapListener = new MaterialPagerAdapter.OnImageTapListener() {
        @Override
        public void onTap() {
            // Page taps are only logged.
            LogUtils.i(TAG, "TAP");
        }
    };

    private MaterialThumbAdapter.onChangeCurrentListener onChangeCurrentListener = new MaterialThumbAdapter.onChangeCurrentListener() {
        @Override
        public void onChangeCurrentItem(int currentIndex) {
            LogUtils.i(TAG, "onChangeCurrentItem", String.valueOf(currentIndex));
            // Moving the pager fires onPageSelected when the page changes, which then updates the
            // thumbnail selection and the counter.
            vpViewPager.setCurrentItem(currentIndex);
        }

    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int currentIndex, float move, int ret) {
        }

        @Override
        public void onPageSelected(int currentIndex) {
            LogUtils.i(TAG, "onChangeCurrentItem", String.valueOf(currentIndex));
            // The thumbnail adapter exists only after onGetMaterial has received page URLs, so
            // page changes before that update nothing.
            if (null != materialThumbAdapter) {
                materialThumbAdapter.setSelectedItem(currentIndex);
                setCurrentPageIndex(currentIndex);
            }
        }

        @Override
        public void onPageScrollStateChanged(int currentIndex) {
        }
    };


    @Override
    public ArrayList<Store> initFlux() {
        // Returns null, so this fragment supplies no Store list.
        return null;
    }

    /**
     * The framework keeps arguments when it recreates the fragment, so onCreate can always read
     * the data back.
     */
    public static MaterialPreviewFragment newInstance(MaterialWordData materialWordData) {
        MaterialPreviewFragment instance = new MaterialPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(MATERIAL_INFO, materialWordData);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, with this fragment as its view, so that it exists before onResume starts a
        // load.
        materialPreviewPresenter = new MaterialPreviewPresenterImpl(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            materialWordData = (MaterialWordData) arguments.getSerializable(MATERIAL_INFO);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load runs on every resume, so returning to the fragment fetches again and rebuilds
        // both adapters. onGetMaterial dismisses the dialog.
        showLoadingDialog(true);
        materialPreviewPresenter.getMaterial(materialWordData.getMaterialSn(), materialWordData.getSessionPeriod(), materialWordData.getSessionType());
    }

    @Override
    public void onPause() {
        super.onPause();
        mp3Widget.destory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layoutContent = inflater.inflate(R.layout.fr_material_preview, container, false);
        initView(layoutContent);
        return layoutContent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the addOnPageChangeListener call in initView.
        vpViewPager.removeOnPageChangeListener(onPageChangeListener);
    }

    private void initView(View layoutContent) {
        vpViewPager = (ViewPager) layoutContent.findViewById(R.id.vp_viewPager);
        txPageNumText = (TextView) layoutContent.findViewById(R.id.tx_pageNumberText);
        rvRecyclerView = (RecyclerView) layoutContent.findViewById(R.id.rv_recyclerView);
        layDefault = layoutContent.findViewById(R.id.layDefault);
        layoutTop = layoutContent.findViewById(R.id.layoutTop);
        mp3Widget = (Mp3Widget) layoutContent.findViewById(R.id.mp3Widget);
        // Lays the thumbnails out in a single horizontal row. setHasFixedSize tells the
        // RecyclerView that adapter changes do not alter its own size.
        NoBugLinearLayoutManager layoutManagerThumb = new NoBugLinearLayoutManager(getActivity());
        layoutManagerThumb.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRecyclerView.setLayoutManager(layoutManagerThumb);
        rvRecyclerView.setHasFixedSize(true);
        vpViewPager.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * 设置显示目前页数
     */
    private void setCurrentPageIndex(int currentIndex) {
        if (materialData != null) {
            // The counter is 1-based and zero-padded to two digits. For example, index 4 with 12
            // pages shows "05 of 12", and the MP3 widget also receives page 5.
            txPageNumText.setText(String.format("%02d of %02d", currentIndex + 1, materialData.getMaterialNum()));
        }
        mp3Widget.changePage(currentIndex + 1);
    }

    @Override
    public void onGetMaterial(MaterialData.DataBean materialData, MaterialMp3Data materialMp3Data) {
        TraceLog.i();
        // A null context means the fragment is no longer attached, so a late result is dropped,
        // including the dialog dismissal.
        if (getContext() != null) {
            dismissLoadingDialog();
            this.materialData = materialData;
            // MP3 data is used only when its list has at least one entry; otherwise the widget is
            // hidden.
            if (materialMp3Data != null && materialMp3Data.getData() != null && materialMp3Data.getData().size() != 0) {
                TraceLog.i("get materialMp3Data set data");
                mp3Widget.setData(materialMp3Data.getData());
                mp3Widget.changePage(0);
            } else {
                TraceLog.i("get materialMp3Data is null ");
                mp3Widget.setVisibility(View.GONE);
            }

            // With no URLs, the default layout replaces the top bar and the thumbnail strip, and
            // the pager is left untouched.
            if (this.materialData == null || this.materialData.getMaterialUrl() == null || this.materialData.getMaterialUrl().size() == 0) {
                LogUtils.i(TAG, " actionLoadDataToUIEvent display default ");
                layDefault.setVisibility(View.VISIBLE);
                layoutTop.setVisibility(View.GONE);
                rvRecyclerView.setVisibility(View.GONE);
            } else {
                layDefault.setVisibility(View.GONE);
                layoutTop.setVisibility(View.VISIBLE);
                rvRecyclerView.setVisibility(View.VISIBLE);
                // Both adapters are rebuilt from the same page data on every result, which keeps
                // thumbnail positions and pager positions matched.
                materialThumbAdapter = new MaterialThumbAdapter(rvRecyclerView, getContext(), this.materialData);
                materialThumbAdapter.setOnChangeCurrentListener(onChangeCurrentListener);
                rvRecyclerView.setAdapter(materialThumbAdapter);
                materialThumbAdapter.notifyDataSetChanged();
                materialPagerAdapter = new MaterialPagerAdapter(getContext(), this.materialData);
                vpViewPager.setAdapter(materialPagerAdapter);
                materialPagerAdapter.setOnPhotoTapListener(onImageTapListener);
                // Sets the counter and MP3 page for the first page directly.
                setCurrentPageIndex(0);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != materialPreviewPresenter) {
            // Cancels every request the presenter has started.
            materialPreviewPresenter.onStop();
        }
    }

}
