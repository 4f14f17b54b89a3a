/*
 * Shows the word book entries in a RecyclerView sorted by first letter, with a letter slide bar
 * that scrolls to each letter's section, and lets the user multi-select entries and delete them.
 * Data comes through flux stores. onResume asks the actions creator for the list, the sort store
 * posts a change event, and onWordBookSortActionEvent tags each entry with a first letter, sorts
 * the entries and installs a fresh adapter. Adapter selection changes rebuild the list of names to
 * delete and toggle the delete button. The delete event then strips the checked entries from every
 * list. A broadcast from the host activity switches edit mode and select-all, and the select-all
 * state is kept in shared preferences under "sortFragmentAllState".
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
import com.ralbevo.vipmobile.phone.app.data.WordBookDelete;
import com.ralbevo.vipmobile.phone.app.data.WorkBookAZInfo;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.fragment.BaseFragment;
import com.ralbevo.vipmobile.phone.app.ui.widget.SlideBar;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.SharedPreferencesUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description :'AZ排序'模块的Fragment
 */

public class SortFragment extends BaseFragment implements SelectionListener, View.OnClickListener, ISelectedAllState {
    public static final String TAG = SortFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    /**
     * initView replaces this instance with one built once the fragment has a context and sets it
     * on the RecyclerView, so the slide bar scrolls that one.
     */
    private LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    private SlideBar letterView;
    private WordBookActionsCreator actionsCreator;
    /**
     * Entries in store order, rebuilt on each load and on delete. Its size decides whether the
     * empty background shows.
     */
    public List<WorkBookAZInfo.DataBean> wordBookInfoList = new ArrayList<>();
    public WordBookSortStore wordBookInfoListStore;
    private WordBookSortDeleteStore mWordBookDeleteStore;
    private WorkBookSortAdapter mWordBookAdapter;
    private android.widget.Button mBut_delete;
    //待删除单词名称集合
    private ArrayList<String> delete_List = new ArrayList<>();
    /**
     * Last list read from the sort store. The delete handler removes checked entries from it in
     * place.
     */
    private List<WorkBookAZInfo.DataBean> list;
    private LinearLayout wordbook_back;
    /**
     * Sorted list the current adapter shows. It holds the same entry objects as list and
     * wordBookInfoList, so flag changes on one are seen by all.
     */
    private List<WorkBookAZInfo.DataBean> dataBeanList;
    private List<String> dataName = new ArrayList<>();
    private ReceiveBroadCast receiveBroadCast;
    /**
     * Set in onAttach. The cast there throws ClassCastException if the host is not a
     * WordBookActivity.
     */
    private WordBookActivity wordBookActivity = null;
    private View view;
    /**
     * The adapter's selection list as last fetched in multiSelectChange. The receiver clears it
     * when edit mode is turned off.
     */
    private ArrayList<WorkBookAZInfo.DataBean> selectItemList;
    private boolean isPrepared;
    @Override
    public void onAttach(final Activity activity){
        super.onAttach(activity);
        wordBookActivity=(WordBookActivity)activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fr_az, container, false);
        // The receiver is registered on the host activity for each view, and onDestroyView unregisters it.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter=new IntentFilter();
        // Only broadcasts with this action reach ReceiveBroadCast.
        filter.addAction("com.NewFragment");
        getActivity().registerReceiver(receiveBroadCast,filter);
        isPrepared = true;
        initView(view);
        return view;
    }

    /**
     * Only forwards to lazyLoad, which is empty here.
     */
    protected void onVisible() {
        lazyLoad();
    }

    /**
     * 添加拼音数据
     *
     * @param wordBookInfoList 数据源
     * @return 带拼音集合
     */
    private List<WorkBookAZInfo.DataBean> getData(List<WorkBookAZInfo.DataBean> wordBookInfoList) {
        // Returns the same entry objects, not copies. Each gets its full name as pinyin and, as
        // its first letter, the uppercased first character if it is A to Z, otherwise "#". For
        // example "apple" gives "A", while "3d" and "é" give "#". An empty name makes substring
        // throw StringIndexOutOfBoundsException.
        List<WorkBookAZInfo.DataBean> listarray = new ArrayList<>();
        for (int i = 0; i < wordBookInfoList.size(); i++) {
            String pinyin = wordBookInfoList.get(i).getName();
            String Fpinyin = pinyin.substring(0, 1).toUpperCase();

            WorkBookAZInfo.DataBean dataBean = new WorkBookAZInfo.DataBean();
            WorkBookAZInfo.DataBean data = wordBookInfoList.get(i);
            data.setPinYin(pinyin);

            if (Fpinyin.matches("[A-Z]")) {// 正则表达式，判断首字母是否是英文字母
                data.setFirstPinYin(Fpinyin);
            } else {
                data.setFirstPinYin("#");
            }
            listarray.add(data);
        }
        return listarray;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list reloads whenever the fragment comes back to the front.
        actionsCreator.getWordBookSortInfoList(getActivity());
    }

    /**
     * 懒加载
     */
    protected void lazyLoad() {
    }

    /**
     * 排序数据刷新事件
     *
     * @param storeChangeEvent 排序数据变更事件
     */
    @Subscribe
    public void onWordBookSortActionEvent(WordBookSortStore.WordBookChangeEvent storeChangeEvent) {
        // Only events with the success status rebuild the list. Other statuses are ignored.
        if (storeChangeEvent.status == "event_success") {
            list = wordBookInfoListStore.getData();
            // The saved edit flag is applied to every loaded entry so rows appear in the current
            // mode.
            Boolean isEdit = SharedPreferencesUtils.getData(getActivity(), "isEdit", false);
            Boolean isAllChecked = SharedPreferencesUtils.getData(getActivity(), "isAllChecked", false);
            if (list != null) {
                wordBookInfoList.clear();
                dataName.clear();
                for (WorkBookAZInfo.DataBean info : list) {
                    wordBookInfoList.add(info);
                    info.setEdit(isEdit);
                    dataName.add(info.getName());
                }
                dataBeanList = getData(wordBookInfoList);
                LogUtils.d(TAG,":"+dataBeanList.size());
                // The entries are tagged by getData before sorting, and PinyinComparator receives
                // those tagged entries.
                Collections.sort(dataBeanList, new PinyinComparator());
                // Each load builds a new adapter. The selection listener and the slide bar
                // listener are therefore set again so they use this adapter.
                mWordBookAdapter = new WorkBookSortAdapter(getActivity(), dataBeanList);
                mRecyclerView.setAdapter(mWordBookAdapter);
                mWordBookAdapter.setSelectionListener(this);
                letterView.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s) {
                        LogUtils.d(TAG,"点击："+s);
                        // getScrollPosition maps the touched letter to an adapter position. Offset
                        // 0 puts that row at the top of the list.
                        layoutManager.scrollToPositionWithOffset(mWordBookAdapter.getScrollPosition(s), 0);
                    }
                });
                // The empty background is shown only while the list is empty.
                if (wordBookInfoList.size() == 0) {
                    wordbook_back.setVisibility(View.VISIBLE);
                } else {
                    wordbook_back.setVisibility(View.GONE);
                }
                mWordBookAdapter.notifyDataSetChanged();
            }

        }
    }
    /**
     * 删除事件后的数据刷新
     */

    @Subscribe
    public void onWordBookDeleteActionEvent(WordBookSortDeleteStore.WordBookSortDeleteEvent storeChangeEvent) {
        LogUtils.i(TAG, "onWordBookDeleteActionEvent ");
        // On a success event with a true result, checked entries are removed and a toast is shown.
        // A false result changes nothing.
        if (storeChangeEvent.status == "event_success") {
            WordBookDelete.DataBean entry = mWordBookDeleteStore.getData();
            if (entry.isResult()) {
                // wordBookInfoList is rebuilt from list with edit mode off before the checked
                // entries are removed from it below.
                wordBookInfoList.clear();
                for(WorkBookAZInfo.DataBean info:list){
                    info.setEdit(false);
                    wordBookInfoList.add(info);
                }
                // 移除当前选中的条目
                ListIterator<WorkBookAZInfo.DataBean> iterator = list.listIterator();
                while (iterator.hasNext()) {
                    WorkBookAZInfo.DataBean info = iterator.next();
                    if (info.getImgState()) {
                        Log.d(TAG, "排序界面中移除:" + info.getName());
                        mWordBookAdapter.removeSelectClass(info);
                        iterator.remove();
                        dataBeanList.remove(info);
                        wordBookInfoList.remove(info);
                    }
                    info.setEdit(false);
                    info.setImgState(false);
                    info.setIsMultiSelect(false);
                }
                if(wordBookActivity!=null){
                    // Tells the host that the deletion has finished.
                    wordBookActivity.finshDelete(true);
                }
                Log.d("tag2", "SortList:" + wordBookInfoList.size());
                // The background is only switched on here. A non-empty list keeps whatever
                // visibility the last load set.
                if (wordBookInfoList.size() == 0) {
                    wordbook_back.setVisibility(View.VISIBLE);
                }
                Log.d("tag2", "SortList:" + dataBeanList.size());
                if (dataBeanList.size() == 0) {
                    wordbook_back.setVisibility(View.VISIBLE);
                }
                mWordBookAdapter.notifyDataSetChanged();
                Toast.makeText(getContext(), getString(R.string.delete_word_Succeed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 初始化View
     *
     * @param view
     */

    private void initView(View view) {
        wordbook_back = (LinearLayout) view.findViewById(R.id.wordbook_background);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.contact_list);
        letterView = (SlideBar) view.findViewById(R.id.slidingbar);
        mBut_delete = (Button) view.findViewById(R.id.but_sort_delete);
        // Built here because the fragment now has a context, unlike the field initializer.
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mBut_delete.setOnClickListener(this);
    }

    /**
     * 加载Store
     *
     * @return 该Fragment使用的所有Store
     */

    @Override
    public ArrayList<Store> initFlux() {
        // The creator comes from the base fragment's dispatcher and is registered through
        // addCreator. Both stores are returned to the base fragment, the delete store first.
        actionsCreator = WordBookActionsCreator.get(getDispatcher());
        addCreator(actionsCreator);
        ArrayList<Store> stores = new ArrayList<>();
        wordBookInfoListStore = new WordBookSortStore();
        mWordBookDeleteStore = new WordBookSortDeleteStore();
        stores.add(mWordBookDeleteStore);
        stores.add(wordBookInfoListStore);
        return stores;
    }

    /**
     * 多选
     *
     * @param item      item 子项实体
     * @param isChecked isChecked 启用事件
     */
    @Override
    public void onSelectionChanged(Entry item, boolean isChecked) {
        // Only word book entries whose intent action is "ACTION_SESSION_SELECT_SORT" count. Other
        // selection callbacks are ignored.
        if (item instanceof WorkBookAZInfo.DataBean && item.getIntent().getAction().equals("ACTION_SESSION_SELECT_SORT")) {
            multiSelectChange((WorkBookAZInfo.DataBean) item, isChecked);
        }

    }

    /**
     * 批量删除
     *
     * @param item      数据实体
     * @param isChecked 是否选中
     */
    private void multiSelectChange(WorkBookAZInfo.DataBean item, boolean isChecked) {
        // The item and isChecked are not read. Instead, the names to delete are rebuilt from the
        // adapter's whole selection. The delete button shows while at least one name is selected.
        // Select-all holds when the count equals the store's list size: for example, 3 selected of
        // 3 stores true and turns the host title on, while 2 of 3 stores false.
        selectItemList = mWordBookAdapter.getSelectItemList();
        delete_List.clear();
        for (WorkBookAZInfo.DataBean infoBean : selectItemList) {
            delete_List.add(infoBean.getName());
        }
        if (delete_List.size() > 0) {
            mBut_delete.setVisibility(View.VISIBLE);
        } else {
            mBut_delete.setVisibility(View.GONE);
        }
        List<WorkBookAZInfo.DataBean> list = wordBookInfoListStore.getData();
        if (delete_List.size() == list.size()) {
            SharedPreferencesUtils.setData(getActivity(), "sortFragmentAllState", true);
            wordBookActivity.setActionTitleOn(true);
        } else {
            SharedPreferencesUtils.setData(getActivity(), "sortFragmentAllState", false);
            wordBookActivity.setActionTitleOn(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_sort_delete:
                LogUtils.d(TAG, "排序点击事件相应");
                TrackUtils.customTrack(getActivity(), "单词本", "删除单词");
                // Sends the selected names with the sort delete action. The outcome comes back as
                // a WordBookSortDeleteEvent.
                actionsCreator.delete(delete_List, "action_workbook_info_list_sort_delete");
                break;
        }
    }


    class ReceiveBroadCast extends BroadcastReceiver {
        private boolean isEdit;
        private boolean isAllChecked;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is ignored when there is no host activity. Otherwise it reads the edit
            // flag and "isAllChecked_Sort" from the extras and saves the latter as the select-all
            // state.
            if(wordBookActivity!=null) {
                isEdit = intent.getExtras().getBoolean("isEdit");
                isAllChecked = intent.getExtras().getBoolean("isAllChecked_Sort");
                SharedPreferencesUtils.setData(getActivity(), "sortFragmentAllState", isAllChecked);
                wordBookInfoList.clear();
                if(dataBeanList!=null){
                    for(WorkBookAZInfo.DataBean info:dataBeanList){
                        info.setEdit(isEdit);
                        if (isAllChecked) {
                            // Each entry is removed from the adapter's selection, marked checked,
                            // and then passed to checkedAllSelectClass.
                            mWordBookAdapter.removeSelectClass(info);
                            info.setImgState(true);
                            info.setIsMultiSelect(true);
                            mWordBookAdapter.checkedAllSelectClass(info);
                        } else {
                            info.setImgState(false);
                            info.setIsMultiSelect(false);
                        }
                        // Leaving edit mode clears the pending delete names and the selection, so
                        // nothing stays queued for deletion.
                        if (!info.getEdit()) {
                            delete_List.clear();
                            mWordBookAdapter.removeSelectClass(info);
                            if (selectItemList != null) {
                                selectItemList.clear();
                            }
                        }
                        wordBookInfoList.add(info);
                    }
                mWordBookAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onCreateView, so each created view registers exactly one
        // receiver.
        getActivity().unregisterReceiver(receiveBroadCast);
        super.onDestroyView();
    }

    @Override
    public boolean getSelectedAllState() {
        boolean isAllState = false;
        List<WorkBookAZInfo.DataBean> list = wordBookInfoListStore.getData();
        if(list!=null){
            if (delete_List.size() == list.size()) {
                wordBookActivity.setActionTitleOn(true);
                isAllState = true;
            } else {
                wordBookActivity.setActionTitleOn(false);
                isAllState = false;
            }
        }
        return isAllState;
    }

    @Override
    public String getFragmentTag() {
        return SortFragment.class.getSimpleName();
    }
}
