/*
 * Shows a material as a full-size image pager with a horizontal thumbnail strip and a page counter
 * such as "01 of 05". The MaterialWordData passed to newInstance is read in onCreate, and its
 * serial is sent to MaterialPreviewCreator on every onResume. The resulting store event arrives in
 * actionLoadDataToUIEvent, which either builds both adapters from the store's data or shows the
 * default layout. The pager and the thumbnails keep each other in step: a thumbnail change calls
 * setCurrentItem, and the pager's onPageSelected updates the thumbnail selection and the counter.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail.materialPreview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.courseDetail.materialPreview.views.MaterialThumbAdapter;
import com.ralbevo.vipmobile.phone.app.data.MaterialWordData;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.fragment.BaseFragment;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 演示资料预览
 */

public class MaterialPreviewFragment extends BaseFragment {
    private final static String TAG = MaterialPreviewFragment.class.getSimpleName();
    private final static String MATERIAL_INFO = "MATERIAL_INFO";

    private MaterialPreviewCreator materialPreviewCreator;
    private MaterialPreviewStore materialPreviewStore;

    private ViewPager vpViewPager;
    private TextView txPageNumText;
    private RecyclerView rvRecyclerView;
    private MaterialThumbAdapter materialThumbAdapter;
    private MaterialPagerAdapter materialPagerAdapter;
    private View layDefault, layoutTop;

    private MaterialWordData materialWordData;

    /**
     * Only logs the tap.
     */
    private MaterialPagerAdapter.OnImageTapListener onImageTapListener = new MaterialPagerAdapter.OnImageTapListener() {
        @Override
        public void onTap() {
            LogUtils.i(TAG, "TAP");
        }
    };

    private MaterialThumbAdapter.onChangeCurrentListener onChangeCurrentListener =
            new MaterialThumbAdapter.onChangeCurrentListener() {
                @Override
                public void onChangeCurrentItem(int currentIndex) {
                    LogUtils.i(TAG, "onChangeCurrentItem", String.valueOf(currentIndex));
                    // Moves the pager; the pager's onPageSelected then updates the thumbnail
                    // selection and the counter text.
                    vpViewPager.setCurrentItem(currentIndex);
                }
            };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            LogUtils.i(TAG, "onChangeCurrentItem", String.valueOf(position));
            // Guards against page changes that happen before data has arrived; in that case the
            // counter is not updated either.
            if (materialThumbAdapter != null) {
                materialThumbAdapter.setSelectedItem(position);
                setCurrentPageIndex(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public ArrayList<Store> initFlux() {
        // Links the creator and the store to the fragment's dispatcher; the returned list holds
        // only materialPreviewStore.
        materialPreviewCreator = MaterialPreviewCreator.get(getDispatcher());
        materialPreviewStore = new MaterialPreviewStore();
        ArrayList<Store> mStoreList = new ArrayList<>();
        mStoreList.add(materialPreviewStore);
        addCreator(materialPreviewCreator);
        return mStoreList;
    }

    public static MaterialPreviewFragment newInstance(MaterialWordData materialWordData) {

        MaterialPreviewFragment fragment = new MaterialPreviewFragment();
        Bundle args = new Bundle();
        // Passed as a Serializable, so MaterialWordData must be serializable to survive in the
        // fragment arguments.
        args.putSerializable(MATERIAL_INFO, materialWordData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            materialWordData = (MaterialWordData) bundle.getSerializable(MATERIAL_INFO);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (materialWordData != null) {
            // Runs on every resume, so each return to the fragment fetches the material again and
            // rebuilds both adapters once the event arrives.
            materialPreviewCreator.getMaterial(materialWordData.getMaterialSn());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_material_preview, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listener, because vpViewPager is created anew on each onCreateView while
        // this listener field lives with the fragment.
        vpViewPager.removeOnPageChangeListener(onPageChangeListener);
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        vpViewPager = (ViewPager) view.findViewById(R.id.vp_viewPager);
        txPageNumText = (TextView) view.findViewById(R.id.tx_pageNumberText);
        rvRecyclerView = (RecyclerView) view.findViewById(R.id.rv_recyclerView);
        layDefault = view.findViewById(R.id.layDefault);
        layoutTop = view.findViewById(R.id.layoutTop);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRecyclerView.setLayoutManager(layoutManager);
        // Fixed size lets the RecyclerView skip relayout when the thumbnail adapter's contents
        // change.
        rvRecyclerView.setHasFixedSize(true);

        vpViewPager.addOnPageChangeListener(onPageChangeListener);
    }


    @Subscribe
    public void actionLoadDataToUIEvent(MaterialPreviewStore.MaterialPreviewStoreChangeEvent event) {

        LogUtils.i(TAG, "actionLoadDataToUIEvent");

        // Only the data-init status builds the UI, but the loading dialog below is dismissed for
        // any event of this type.
        if (MaterialPreviewStore.MaterialPreviewStoreChangeEvent.EVENT_DATA_INIT_TO_UI.equals(event.status)) {

            // Requires non-null data and a non-empty URL list; a null payload or an empty list
            // both fall through to the default layout.
            if (materialPreviewStore.getMaterialData() != null
                    && materialPreviewStore.getMaterialData().getMaterialUrl() != null
                    && materialPreviewStore.getMaterialData().getMaterialUrl().size() != 0) {

                layDefault.setVisibility(View.GONE);
                layoutTop.setVisibility(View.VISIBLE);
                rvRecyclerView.setVisibility(View.VISIBLE);

                materialThumbAdapter = new MaterialThumbAdapter(rvRecyclerView, getContext(),
                        materialPreviewStore.getMaterialData());
                materialThumbAdapter.setOnChangeCurrentListener(onChangeCurrentListener);
                rvRecyclerView.setAdapter(materialThumbAdapter);
                materialThumbAdapter.notifyDataSetChanged();

                materialPagerAdapter = new MaterialPagerAdapter(getContext(), materialPreviewStore.getMaterialData());
                // A new adapter on each event replaces the pages from any earlier load.
                vpViewPager.setAdapter(materialPagerAdapter);
                //图片点击事件
                materialPagerAdapter.setOnPhotoTapListener(onImageTapListener);

                // A newly set adapter starts at item 0, so the counter is set to match.
                setCurrentPageIndex(0);
            } else {
                //拉取不到数据或拉取失败走默认
                LogUtils.i(TAG, " actionLoadDataToUIEvent display default ");
                layDefault.setVisibility(View.VISIBLE);
                layoutTop.setVisibility(View.GONE);
                rvRecyclerView.setVisibility(View.GONE);
            }
        }
        dismissLoadingDialog();
    }


    private void setCurrentPageIndex(int currentIndex) {
        if (materialPreviewStore.getMaterialData() != null) {
            // Uses a one-based index and a total padded to at least two digits; index 2 with 12
            // items gives "03 of 12", and 120 items gives "03 of 120".
            txPageNumText.setText(String.format("%02d of %02d", currentIndex + 1,
                    materialPreviewStore.getMaterialData().getMaterialNum()));
        }
    }
}
