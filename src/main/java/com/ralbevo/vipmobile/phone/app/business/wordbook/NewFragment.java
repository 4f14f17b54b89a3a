/*
 * Lists the word book's newly added words and handles multi-select deletion, plus per-word add and
 * remove in preview mode. onResume asks WordBookActionsCreator for either the whole list or one
 * material's words. The stores then post events, and the @Subscribe handlers copy the data into
 * wordBookInfoList and notify the adapter. Adapter selection changes rebuild delete_List, which
 * the delete button sends. A broadcast from the host toggles edit and select-all mode. Whether
 * wordBookActivity is null decides which events apply.
 */
package com.ralbevo.vipmobile.phone.app.business.wordbook;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.able.SelectionListener;
import com.ralbevo.vipmobile.phone.app.data.Entry;
import com.ralbevo.vipmobile.phone.app.data.ListEntry;
import com.ralbevo.vipmobile.phone.app.data.WordBookDelete;
import com.ralbevo.vipmobile.phone.app.data.WorkBookInfo;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.fragment.BaseFragment;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.SharedPreferencesUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.Subscribe;

public class NewFragment extends BaseFragment implements SelectionListener, View.OnClickListener, ISelectedAllState {


    public WordBookAdapter mWordBookAdapter;
    /**
     * The adapter is built on this exact list instance, so handlers clear and refill it in place;
     * replacing the reference would hide later data from the adapter.
     */
    public List<WorkBookInfo.DataBean> wordBookInfoList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private LinearLayout wordbook_back;
    private Button mBut_delete;
    /**
     * Names of the currently selected words. multiSelectChange rebuilds it, the delete button
     * sends it, and its size compared with the store list's size decides the select-all state.
     */
    private ArrayList<String> delete_List = new ArrayList<>();
    private ArrayList<WorkBookInfo.DataBean> selectItemList = new ArrayList<>();
    private ReceiveBroadCast receiveBroadCast;
    private WordBookActivity wordBookActivity = null;
    private static final String TAG = NewFragment.class.getSimpleName();
    private WordBookActionsCreator actionsCreator;
    public WordBookStore wordBookInfoListStore;
    private WordBookDeleteStore mWordBookDeleteStore;
    /**
     * The last list read from wordBookInfoListStore. The delete-success handler and the broadcast
     * receiver both iterate it.
     */
    private List<WorkBookInfo.DataBean> list;
    private View view;

    /**
     * Preview-mode item callbacks. A successful delete by material resets a word's sn to 0, so add
     * sends only words whose sn is 0, by name, and remove sends only words whose sn is not 0.
     */
    private WordBookAdapter.ItemActionListener wordBookAdapter = new WordBookAdapter.ItemActionListener() {
        @Override
        public void add(WorkBookInfo.DataBean word) {
            LogUtils.i(TAG, " add word ");
            if (word != null) {
                if (word.getSn() == 0) {
                    List<String> words = new ArrayList<>();
                    words.add(word.getName());
                    LogUtils.i(TAG, " add ");
                    actionsCreator.add(words);
                }
            }
        }

        @Override
        public void remove(WorkBookInfo.DataBean word) {
            LogUtils.i(TAG, " remove word ");
            if (word != null) {
                if (word.getSn() != 0) {
                    ArrayList<WorkBookInfo.DataBean> words = new ArrayList<>();
                    words.add(word);
                    LogUtils.i(TAG, " remove ");
                    actionsCreator.deleteByMaterial(words);
                }
            }
        }
    };

    /**
     * Builds the action creator on the shared dispatcher and returns the three stores whose events
     * this fragment subscribes to. Only the add store's event is read, so it is not kept in a
     * field.
     */
    @Override
    public ArrayList<Store> initFlux() {
        actionsCreator = WordBookActionsCreator.get(getDispatcher());
        addCreator(actionsCreator);
        ArrayList<Store> stores = new ArrayList<>();
        wordBookInfoListStore = new WordBookStore();
        mWordBookDeleteStore = new WordBookDeleteStore();
        stores.add(mWordBookDeleteStore);
        stores.add(wordBookInfoListStore);
        stores.add(new WordBookAddStore());
        return stores;
    }

    private static final String MATERIAL_INFO = NewFragment.class.getSimpleName();

    private String materialSn;



    public NewFragment() {
        // Required empty public constructor
    }

    /**
     * A null or empty materialSn loads the full word book list. A non-empty one puts onResume into
     * preview mode for that material.
     */
    public static NewFragment newInstance(String materialSn) {
        NewFragment fragment = new NewFragment();
        Bundle args = new Bundle();
        args.putSerializable(MATERIAL_INFO, materialSn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // Registered here and unregistered in onDetach, so the receiver lives exactly as long as
        // the attachment to the activity.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.NewFragment");
        activity.registerReceiver(receiveBroadCast, intentFilter);
        super.onAttach(activity);
        // wordBookActivity stays null under any other host. The event handlers read that null as
        // "previewing a material, not the word book screen".
        if (activity instanceof WordBookActivity) {
            wordBookActivity = (WordBookActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            materialSn = b.getString(MATERIAL_INFO);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume. The preview branch uses mWordBookAdapter, which
        // onCreateView has already created, since a fragment's view is created before it resumes.
        if (TextUtils.isEmpty(materialSn)) {
            actionsCreator.getWorkBookInfoList(getActivity());
        } else {
            actionsCreator.getWordsByMaterialSn(materialSn);
            mWordBookAdapter.setIsPreview(true);
            mWordBookAdapter.setItemActionListener(wordBookAdapter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fr_workbook_newjoin, container, false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        wordbook_back = (LinearLayout) view.findViewById(R.id.wordbook_background);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mBut_delete = (Button) view.findViewById(R.id.but_new_delete);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mWordBookAdapter = new WordBookAdapter(wordBookInfoList, getActivity());
        mRecyclerView.setAdapter(mWordBookAdapter);
        mWordBookAdapter.setSelectionListener(this);
        mBut_delete.setOnClickListener(this);

    }

    @Subscribe
    public void onWordBookInfoActionEvent(WordBookStore.WordBookChangeEvent storeChangeEvent) {
        // Each status applies to one host only: "event_success" only inside WordBookActivity, and
        // "event_get_material" only outside it. A list load meant for one kind of host is
        // therefore ignored by a fragment in the other.
        if (storeChangeEvent.status == "event_success") {
            if (wordBookActivity == null) {
                //当前显示的不是单词本界面
                return;
            }
            list = wordBookInfoListStore.getData();
            if (list != null) {
                wordBookInfoList.clear();
                for (WorkBookInfo.DataBean entry : list) {
                    wordBookInfoList.add(entry);
                }
                Log.d("tag2", "最新加入的长度:" + wordBookInfoList.size());
                if (wordBookInfoList.size() == 0) {
                    //只需在第一个上显示空的页面
                    wordbook_back.setVisibility(View.VISIBLE);
                } else {
                    // Unlike the material branch below, this branch also hides the empty view
                    // again once entries exist.
                    wordbook_back.setVisibility(View.GONE);
                }
                mWordBookAdapter.notifyDataSetChanged();
            }
        }
        if (storeChangeEvent.status == "event_get_material") {
            if (wordBookActivity != null) {
                return;
            }
            list = wordBookInfoListStore.getData();
            if (list != null) {
                wordBookInfoList.clear();
                for (WorkBookInfo.DataBean entry : list) {
                    wordBookInfoList.add(entry);
                }
                Log.d("tag2", "最新加入的长度:" + wordBookInfoList.size());
                if (wordBookInfoList.size() == 0) {
                    //只需在第一个上显示空的页面
                    wordbook_back.setVisibility(View.VISIBLE);
                }
                mWordBookAdapter.notifyDataSetChanged();
            }
        }
    }


    @Subscribe
    public void onWordBookDeleteActionEvent(WordBookDeleteStore.WordBookDeleteEvent storeChangeEvent) {
        LogUtils.i(TAG, " onWordBookDeleteActionEvent ");
        switch (storeChangeEvent.status) {
            // Words deleted by material stay in the list. Each deleted word is matched by name
            // against the adapter's data, and every match gets sn 0 so it shows as addable again.
            // For example, deleting "apple" resets the sn of each entry named "apple".
            case "event_delete_by_material":
                LogUtils.i(TAG, " onWordBookDeleteActionEvent EVENT_DELETE_BY_MATERIAL ");
                ListEntry<WorkBookInfo.DataBean> words = mWordBookDeleteStore.getDeleteWords();
                if (words != null && words.getList() != null) {
                    Toast.makeText(getContext(), getString(R.string.delete_word_Succeed), Toast.LENGTH_SHORT).show();

                    for (int i = 0, count = words.getList().size(); i < count; i++) {
                        WorkBookInfo.DataBean word = words.getList().get(i);
                        List<WorkBookInfo.DataBean> lists = mWordBookAdapter.getData();
                        if (lists != null) {
                            for (WorkBookInfo.DataBean dataBean : lists) {
                                if (!TextUtils.isEmpty(dataBean.getName())) {
                                    if (dataBean.getName().equals(word.getName())) {
                                        dataBean.setSn(0);
                                    }
                                }
                            }
                        }
                    }
                    mWordBookAdapter.notifyDataSetChanged();
                }

                break;
            // Batch delete succeeded. wordBookInfoList is rebuilt from list, then list is walked
            // with a ListIterator so checked entries (imgState true) can be removed mid-walk
            // without ConcurrentModificationException. Removed entries also leave the adapter's
            // selection and wordBookInfoList, and every entry leaves edit and multi-select state.
            case "event_success":
                WordBookDelete.DataBean data = mWordBookDeleteStore.getData();
                // A false result leaves the list and the screen unchanged.
                if (data.isResult()) {
                    wordBookInfoList.clear();
                    for (WorkBookInfo.DataBean entry : list) {
                        entry.setEdit(false);
                        wordBookInfoList.add(entry);
                    }

                    for (ListIterator<WorkBookInfo.DataBean> dataBeanListIterator = list.listIterator(); dataBeanListIterator.hasNext(); ) {
                        WorkBookInfo.DataBean entry = dataBeanListIterator.next();
                        if (entry.getImgState()) {
                            Log.d("tag2", "移除:" + entry.getName());
                            mWordBookAdapter.removeSelectClass(entry);
                            dataBeanListIterator.remove();
                            wordBookInfoList.remove(entry);
                        }
                        entry.setEdit(false);
                        entry.setImgState(false);
                        entry.setIsMultiSelect(false);
                    }
                    if (wordBookActivity != null) {
                        //关闭编辑
                        wordBookActivity.finshDelete(true);
                    }

                    Log.d("tag2", "newList:" + wordBookInfoList.size());
                    // Refill rule: with 0 words left, the empty view is shown. With 1 to 19 left,
                    // the whole list is fetched again; for example, deleting 5 of 22 leaves 17 and
                    // triggers a reload. With 20 or more, the current list is kept.
                    if (wordBookInfoList.size() == 0) {
                        //只需在第一个上显示空的页面
                        wordbook_back.setVisibility(View.VISIBLE);
                    } else if (wordBookInfoList.size() < 20) {
                        actionsCreator.getWorkBookInfoList(getActivity());
                        LogUtils.d(TAG, "小于20个 再次调用接口");
                    }

                    mWordBookAdapter.notifyDataSetChanged();
                    Toast.makeText(getContext(), getString(R.string.delete_word_Succeed), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Subscribe
    public void onAddWordActionEvent(WordBookAddStore.WordBookAddEvent storeChangeEvent) {
        LogUtils.i(TAG, " onAddWordActionEvent ");
        // After a word is added in preview mode, the material's words are fetched again so that
        // their new sn values reach the list.
        if (storeChangeEvent.status == "event_add_word") {
            Toast.makeText(getContext(), getString(R.string.add_word_successful), Toast.LENGTH_SHORT).show();
            actionsCreator.getWordsByMaterialSn(materialSn);
        }
    }

    @Override
    public void onSelectionChanged(Entry item, boolean selected) {
        // Only entries whose intent action is "ACTION_SESSION_SELECT" count. The state is then
        // read from the adapter's selection list, not from the selected flag.
        if (item instanceof WorkBookInfo.DataBean) {
            if (((WorkBookInfo.DataBean) item).getIntent().getAction().equals("ACTION_SESSION_SELECT")) {
                multiSelectChange((WorkBookInfo.DataBean) item, selected);
            }
        }
    }

    public void multiSelectChange(WorkBookInfo.DataBean data, boolean selected) {
        // delete_List is rebuilt from scratch on every change, so it always mirrors the adapter's
        // current selection.
        selectItemList = mWordBookAdapter.getSelectItemList();
        delete_List.clear();
        for (WorkBookInfo.DataBean dataBean : selectItemList) {
            delete_List.add(dataBean.getName());

        }
        if (delete_List.size() > 0) {
            mBut_delete.setVisibility(View.VISIBLE);
        } else {
            mBut_delete.setVisibility(View.GONE);
        }
        List<WorkBookInfo.DataBean> list = wordBookInfoListStore.getData();
        if (list == null) {
            //无数据
        } else {
            // Select-all means the selected count equals the store list's size. For example, 3 of
            // 3 saves true under "newFragmentAllState" and switches the host title on, while 2 of
            // 3 saves false. A null store list changes neither.
            if (delete_List.size() == list.size()) {
                SharedPreferencesUtils.setData(getActivity(), "newFragmentAllState", true);
                if (wordBookActivity != null) {
                    wordBookActivity.setActionTitleOn(true);
                }
            } else {
                SharedPreferencesUtils.setData(getActivity(), "newFragmentAllState", false);
                if (wordBookActivity != null) {
                    wordBookActivity.setActionTitleOn(false);
                }
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.but_new_delete:
                LogUtils.d(TAG, "最新加入点击事件 相应");
                TrackUtils.customTrack(getActivity(), "单词本", "删除单词");
                // Sends the selected names. Success comes back as "event_success" from
                // WordBookDeleteStore and is handled in onWordBookDeleteActionEvent.
                actionsCreator.delete(delete_List, "action_workbook_info_list_delete");
                break;


        }

    }


    @Override
    public boolean getSelectedAllState() {
        boolean isSelectedAll = false;
        List<WorkBookInfo.DataBean> list = wordBookInfoListStore.getData();
        if (list == null) {
            //无数据
        } else {
            if (delete_List.size() == list.size()) {
                isSelectedAll = true;
                if (wordBookActivity != null) {
                    wordBookActivity.setActionTitleOn(true);
                }
            } else {
                isSelectedAll = false;
                if (wordBookActivity != null) {
                    wordBookActivity.setActionTitleOn(false);
                }
            }
        }
        return isSelectedAll;
    }


    @Override
    public String getFragmentTag() {

        return NewFragment.class.getSimpleName();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Pairs with the registration in onAttach.
        getActivity().unregisterReceiver(receiveBroadCast);
        super.onDetach();
    }

    /**
     * Receives edit-mode and select-all flags broadcast by the host. It does nothing outside
     * WordBookActivity.
     */
    class ReceiveBroadCast extends BroadcastReceiver {
        private boolean isEdit, isAllChecked;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wordBookActivity == null) {
                return;
            }
            // Reads the extras "isEdit" and "isAllChecked_New". A missing key reads as false,
            // because that is the default for getBoolean.
            isEdit = intent.getExtras().getBoolean("isEdit");
            isAllChecked = intent.getExtras().getBoolean("isAllChecked_New");
            SharedPreferencesUtils.setData(getActivity(), "newFragmentAllState", isAllChecked);
            wordBookInfoList.clear();
            if (list != null) {
                for (WorkBookInfo.DataBean entry : list) {


                    entry.setEdit(isEdit);

                    if (isAllChecked) {
                        mWordBookAdapter.removeSelectClass(entry);
                        entry.setImgState(true);
                        entry.setIsMultiSelect(true);
                        mWordBookAdapter.checkedAllSelectClass(entry);

                    } else {
                        entry.setImgState(false);
                        entry.setIsMultiSelect(false);

                    }
                    // Leaving edit mode clears delete_List, selectItemList and the adapter's
                    // selection for the entry, so no selection carries over into the next edit
                    // session.
                    if (!entry.getEdit()) {
                        delete_List.clear();
                        mWordBookAdapter.removeSelectClass(entry);
                        selectItemList.clear();
                    }
                    // wordBookInfoList is refilled from list with the updated flags before the
                    // adapter is notified.
                    wordBookInfoList.add(entry);
                }

                mWordBookAdapter.notifyDataSetChanged();
            }

        }
    }
}
