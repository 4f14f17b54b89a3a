/*
 * Shows the full word list in a fast-scroll list, or a placeholder layout when there is no data,
 * and runs the edit, select and delete flow for it. setData builds the adapter once and passes it
 * the words and an index map. The edit-mode and select methods then set flags on the adapter's
 * beans and refresh the list. Checkbox changes come back through onItemClickListener, which
 * recounts selections, shows or hides the delete text and reports to the OnViewListener; the
 * delete text sends the selected beans to that listener.
 */
package com.ralbevo.vipmobile.phone.app.business.vocabularys.views;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.data.WordData;
import com.ralbevo.vipmobile.phone.app.ui.widget.NoBugLinearLayoutManager;
import com.ralbevo.vipmobile.phone.app.ui.widget.fastScrollRecyclerView.FastScrollRecyclerView;
import com.ralbevo.vipmobile.phone.app.ui.widget.fastScrollRecyclerView.FastScrollRecyclerViewItemDecoration;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * word本地学习区all data 界面
 */
public class VocabuaryAllView extends LinearLayout implements IVocabuaryOption {

    private static final String TAG = VocabuaryAllView.class.getSimpleName();

    private View layoutDefault;
    private FastScrollRecyclerView recyclerAll;

    private VocabuaryAllAdapter vocabuaryAllAdapter;
    private TextView txtDelete;

    public VocabuaryAllView(Context context) {
        super(context);
        initUI();
    }

    public VocabuaryAllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public VocabuaryAllView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    /**
     * Inflates the layout into this view itself. In the layout editor preview only the inflation
     * runs, and the lookups and listener wiring are skipped.
     */
    private void initUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_vocabulary_all, this);
        if (!isInEditMode()) {
            recyclerAll = (FastScrollRecyclerView) findViewById(R.id.recyclerAll);
            recyclerAll.setLayoutManager(new NoBugLinearLayoutManager(getContext()));
            FastScrollRecyclerViewItemDecoration decoration = new FastScrollRecyclerViewItemDecoration(getContext()
            );
            recyclerAll.addItemDecoration(decoration);
            recyclerAll.setItemAnimator(new DefaultItemAnimator());
            txtDelete = (TextView) findViewById(R.id.txtDelete);
            layoutDefault = findViewById(R.id.layoutDefault);
            txtDelete.setOnClickListener(onDeleteClickListener);
        }

    }

    /**
     * Null, missing or empty data shows the placeholder and returns, keeping any earlier adapter.
     * Otherwise the adapter is created and wired only on the first non-empty call and reused after
     * that. The new list and map are passed in and the list is refreshed, then setupThings runs on
     * the recycler.
     */
    public void setData(WordData wordData, HashMap<String, Integer> mapIndex) {
        if (wordData == null || wordData.getData() == null || wordData.getData().size() == 0) {
            showDefaultView();
            return;
        }
        recyclerAll.setVisibility(VISIBLE);
        layoutDefault.setVisibility(GONE);
        if (vocabuaryAllAdapter == null) {
            vocabuaryAllAdapter = new VocabuaryAllAdapter();
            recyclerAll.setAdapter(vocabuaryAllAdapter);
            vocabuaryAllAdapter.setOnItemClickListener(onItemClickListener);
        }
        vocabuaryAllAdapter.setData(wordData.getData(), mapIndex);
        vocabuaryAllAdapter.notifyDataSetChanged();
        recyclerAll.setupThings();
    }

    /**
     * Refreshes after outside changes to the adapter's list, and does nothing before the first
     * non-empty setData. It switches to the placeholder when the list has become empty but never
     * switches back, so showing the list again takes a setData call.
     */
    @Override
    public void notifyUIupdate() {
        LogUtils.i(TAG, " notifyUIupdate ");
        if (vocabuaryAllAdapter != null) {
            recyclerAll.setupThings();
            vocabuaryAllAdapter.notifyDataSetChanged();
            if (vocabuaryAllAdapter.getData() == null || vocabuaryAllAdapter.getData().size() == 0) {
                showDefaultView();
            }
        }
    }

    /**
     * Checks only this view's own visibility, not its parents'.
     */
    @Override
    public boolean isCurrentView() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Entering or leaving edit mode clears every selection, so the count starts from zero. The
     * delete text is hidden only when leaving edit mode; it appears once a checkbox change counts
     * a selection.
     */
    @Override
    public void setEditMode(boolean isEditMode) {
        LogUtils.i(TAG, " setEditMode isEditMode = ", String.valueOf(isEditMode));
        if (vocabuaryAllAdapter != null) {
            List<WordData.DataBean> dataBeanList = vocabuaryAllAdapter.getData();
            if (dataBeanList != null) {
                for (WordData.DataBean dataBean : dataBeanList) {
                    dataBean.setEditMode(isEditMode);
                    dataBean.setSelected(false);
                }
            }
            vocabuaryAllAdapter.notifyDataSetChanged();
        }
        if (!isEditMode) {
            txtDelete.setVisibility(GONE);
        }
    }

    /**
     * Also turns edit mode on for each bean, so checkboxes show checked even if edit mode was off.
     * With no adapter yet, nothing changes, not even the delete text.
     */
    @Override
    public void setSelectAll() {
        LogUtils.i(TAG, " setSelectAll ");
        if (vocabuaryAllAdapter != null) {
            List<WordData.DataBean> dataBeanList = vocabuaryAllAdapter.getData();
            if (dataBeanList != null) {
                for (WordData.DataBean dataBean : dataBeanList) {
                    dataBean.setEditMode(true);
                    dataBean.setSelected(true);
                }
            }
            txtDelete.setVisibility(VISIBLE);
            vocabuaryAllAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps each bean's edit flag, so the checkboxes stay visible but unchecked.
     */
    @Override
    public void setUnSelectAll() {
        LogUtils.i(TAG, " setSelectAll ");
        if (vocabuaryAllAdapter != null) {
            List<WordData.DataBean> dataBeanList = vocabuaryAllAdapter.getData();
            if (dataBeanList != null) {
                for (WordData.DataBean dataBean : dataBeanList) {
                    dataBean.setSelected(false);
                }
            }
            txtDelete.setVisibility(GONE);
            vocabuaryAllAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives delete, selection-count and not-all-selected events. While it is null, these events
     * are dropped.
     */
    private OnViewListener onViewListener;


    /**
     * Collects the selected beans in list order and hands them to the listener, sending an empty
     * list when none are selected. The view does not remove them from its list, so the caller must
     * update the data and refresh.
     */
    private View.OnClickListener onDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils.i(TAG, " delete words");
            if (vocabuaryAllAdapter == null || vocabuaryAllAdapter.getData() == null) {
                return;
            }
            List<WordData.DataBean> dataBeanList = vocabuaryAllAdapter.getData();
            List<WordData.DataBean> dels = new ArrayList<>();
            for (WordData.DataBean dataBean : dataBeanList) {
                if (dataBean.isSelected()) {
                    dels.add(dataBean);
                }
            }
            if (onViewListener != null) {
                onViewListener.onDelete(dels);
            }
        }
    };


    private void showDefaultView() {
        layoutDefault.setVisibility(VISIBLE);
        recyclerAll.setVisibility(GONE);
        txtDelete.setVisibility(GONE);
    }

    /**
     * Runs after each checkbox toggle and recounts over the whole list. The delete text shows when
     * at least one bean is selected. onNotSelectedAll fires whenever the count differs from the
     * size, zero included. Example: 3 of 5 selected shows delete, fires onNotSelectedAll and
     * reports 3, while 5 of 5 reports 5 without it.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onSelectedChange() {
            if (vocabuaryAllAdapter == null || vocabuaryAllAdapter.getData() == null) {
                return;
            }
            List<WordData.DataBean> dataBeanList = vocabuaryAllAdapter.getData();
            int selectedCount = 0;
            if (dataBeanList != null) {
                for (WordData.DataBean dataBean : dataBeanList) {
                    if (dataBean.isSelected()) {
                        selectedCount++;
                    }
                }
            }
            if (selectedCount > 0) {
                LogUtils.i(TAG, " onSelectedChange show txtDelete");
                if (txtDelete.getVisibility() != VISIBLE) {
                    txtDelete.setVisibility(VISIBLE);
                }
            } else {
                LogUtils.i(TAG, " onSelectedChange hide txtDelete");
                if (txtDelete.getVisibility() != GONE) {
                    txtDelete.setVisibility(GONE);
                }
            }

            if (selectedCount != vocabuaryAllAdapter.getData().size()) {
                if (onViewListener != null) {
                    onViewListener.onNotSelectedAll();
                }
            }
            if (onViewListener != null) {
                onViewListener.onNotifySelectCount(selectedCount);
            }
        }
    };

    @Override
    public void setOnViewListener(OnViewListener onViewListener) {
        this.onViewListener = onViewListener;
    }

}
