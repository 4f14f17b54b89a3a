/*
 * Shows the words of one course material in a list and lets the user add or remove each word
 * through a flux-style creator and store. initFlux builds the creator and store, and onCreate
 * reads the material serial from the arguments. Each onResume asks the creator for that material's
 * words. The store's change events arrive through the EventBus-subscribed actionToUIEvent, which
 * fills the list on the initial load and shows a toast and redraws on add or delete. Row clicks go
 * back to the creator through the click listener field, and onPause calls destory on the adapter.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail.word;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.data.WordData;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.fragment.BaseFragment;
import com.ralbevo.vipmobile.phone.app.ui.widget.NoBugLinearLayoutManager;
import com.ralbevo.vipmobile.phone.app.ui.widget.wordPlayer.Mp3DownLoader;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class MaterialWordFragment extends BaseFragment {
    private static final String TAG = MaterialWordFragment.class.getSimpleName();
    /**
     * Bundle key that newInstance writes and onCreate reads; both must use this same key.
     */
    private static final String MATERIAL_INFO = "materialSn";
    private MaterialWordStore materialPreviewStore;
    private String materialSn;
    private MaterialWordCreator materialPreviewCreator;
    private RecyclerView recyclerView;
    private MaterialWordAdapter materialWordAdapter;


    @Override
    public ArrayList<Store> initFlux() {

        // The creator is bound to the shared Dispatcher and registered through addCreator, and the
        // store is returned in a one-element list.
        materialPreviewCreator = new MaterialWordCreator(Dispatcher.get());
        materialPreviewStore = new MaterialWordStore();

        ArrayList<Store> storeList = new ArrayList<>();
        storeList.add(materialPreviewStore);
        addCreator(materialPreviewCreator);
        return storeList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments, materialSn stays null and onResume passes null to
            // getWordsByMaterialSn.
            materialSn = args.getString(MATERIAL_INFO);
        }
        // Called on every fragment creation, so the downloader is initialised before onResume
        // makes the first word request.
        Mp3DownLoader.init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentLayout = inflater.inflate(R.layout.fr_material_word, container, false);
        recyclerView = (RecyclerView) fragmentLayout.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new NoBugLinearLayoutManager(getContext()));
        return fragmentLayout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this fragment requests the word list again;
        // initFlux must already have set materialPreviewCreator, or this throws.
        materialPreviewCreator.getWordsByMaterialSn(materialSn);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter exists only after the first load event has reached loadDataToUI, so a pause
        // before that skips destory.
        if (materialWordAdapter != null) {
            materialWordAdapter.destory();
        }
    }

    public static MaterialWordFragment newInstance(String materialSn) {
        MaterialWordFragment materialWordFragment = new MaterialWordFragment();
        Bundle args = new Bundle();
        // The String is stored with putSerializable, and onCreate can still read it with getString
        // because the stored object is a String.
        args.putSerializable(MATERIAL_INFO, materialSn);
        materialWordFragment.setArguments(args);
        return materialWordFragment;
    }

    @Subscribe
    public void actionToUIEvent(MaterialWordStore.MaterialWordStoreChangeEvent event) {
        LogUtils.i(TAG, " actionLoadDataToUIEvent ");
        // Statuses are matched as literal strings, and any other status is ignored.
        switch (event.status) {
            case "event_load_data_init_to_ui":
                loadDataToUI();
                break;
            case "event_added":
                LogUtils.i(TAG, " actionLoadDataToUIEvent EVENT_ADDED");
                Toast.makeText(getContext(), getString(R.string.add_word_successful), Toast.LENGTH_SHORT).show();
                // notifyDataSetChanged only redraws rows from the list the adapter already holds;
                // no new data is set here.
                if (materialWordAdapter != null) {
                    materialWordAdapter.notifyDataSetChanged();
                }
                break;
            case "event_delete":
                LogUtils.i(TAG, " actionLoadDataToUIEvent EVENT_ADDED");
                Toast.makeText(getContext(), getString(R.string.delete_word_Succeed), Toast.LENGTH_SHORT).show();
                if (materialWordAdapter != null) {
                    materialWordAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void loadDataToUI() {
        LogUtils.i(TAG, " loadDataToUI ");
        // The adapter is built once and reused, so each later load replaces its words instead of
        // creating a new adapter.
        if (materialWordAdapter == null) {
            materialWordAdapter = new MaterialWordAdapter();
        }
        materialWordAdapter.setWords(materialPreviewStore.getWordData());
        recyclerView.setAdapter(materialWordAdapter);
        // The listener is attached after the adapter is set, and it is set again on every load.
        materialWordAdapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Only the word's name is passed to the creator, not the whole DataBean.
     */
    private MaterialWordAdapter.OnItemClickListener onItemClickListener = new MaterialWordAdapter.OnItemClickListener() {
        @Override
        public void onAdd(WordData.DataBean data) {
            LogUtils.i(TAG, " onAdd ");
            materialPreviewCreator.addByMaterial(data.getName());
        }

        @Override
        public void onRemove(WordData.DataBean data) {
            LogUtils.i(TAG, " onRemove ");
            materialPreviewCreator.deleteByMaterial(data.getName());
        }
    };

}
