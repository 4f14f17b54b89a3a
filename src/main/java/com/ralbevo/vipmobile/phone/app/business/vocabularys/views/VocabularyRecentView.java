/*
 * Shows recently studied words in a plain list, or a placeholder when there are none. It has the
 * same edit, select-all and delete flow as the all-words view, but no index map, fast scroll or
 * item decoration. setData builds the adapter once and passes it the bean list, and the edit and
 * selection methods set flags on those beans and refresh. Checkbox toggles come back through
 * onItemClickListener, which recounts selections and reports to the OnViewListener; the delete
 * text sends the selected beans to that listener.
 */
package com.ralbevo.vipmobile.phone.app.business.vocabularys.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.data.WordData;
import com.ralbevo.vipmobile.phone.app.ui.widget.NoBugLinearLayoutManager;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * word本地学习区recent data 界面
 */
public class VocabularyRecentView extends LinearLayout implements IVocabuaryOption {

    private static final String TAG = VocabularyRecentView.class.getSimpleName();

    private RecyclerView recyclerRecent;
    private TextView txtDelete;


    private VocabuaryRecentAdapter vocabuaryRecentAdapter;
    private View layoutDefault;

    public VocabularyRecentView(Context context) {
        super(context);
        initUI();
    }

    public VocabularyRecentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public VocabularyRecentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    /**
     * In the layout editor preview only the inflation runs; the lookups and the delete listener
     * are skipped.
     */
    private void initUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_vocabulary_recent, this);
        if (!isInEditMode()) {
            recyclerRecent = (RecyclerView) findViewById(R.id.recyclerRecent);
            recyclerRecent.setLayoutManager(new NoBugLinearLayoutManager(getContext()));
            txtDelete = (TextView) findViewById(R.id.txtDelete);
            layoutDefault = findViewById(R.id.layoutDefault);
            txtDelete.setOnClickListener(onDeleteClickListener);
        }
    }

    /**
     * Empty or null data switches to the default view and keeps any earlier adapter and list. The
     * non-empty path hides the default view and shows the recycler.
     */
    public void setData(WordData wordData) {
        if (wordData == null || wordData.getData() == null || wordData.getData().size() == 0) {
            showDefaultView();
            return;
        }
        layoutDefault.setVisibility(GONE);
        recyclerRecent.setVisibility(VISIBLE);
        // Created and wired only on the first non-empty call, so the listener is attached once and
        // later calls reuse the adapter.
        if (vocabuaryRecentAdapter == null) {
            vocabuaryRecentAdapter = new VocabuaryRecentAdapter();
            recyclerRecent.setAdapter(vocabuaryRecentAdapter);
            vocabuaryRecentAdapter.setOnItemClickListener(onItemClickListener);
        }
        // The adapter does not notify on setData, so the view notifies it here.
        vocabuaryRecentAdapter.setData(wordData.getData());
        vocabuaryRecentAdapter.notifyDataSetChanged();
    }


    /**
     * Does nothing before an adapter exists. The adapter holds the caller's own list, so removals
     * made on that list show here. A list that has become empty switches to the placeholder, but a
     * refilled one does not switch back; that takes setData.
     */
    @Override
    public void notifyUIupdate() {
        if (vocabuaryRecentAdapter != null) {
            vocabuaryRecentAdapter.notifyDataSetChanged();
            if (vocabuaryRecentAdapter.getData() == null || vocabuaryRecentAdapter.getData().size() == 0) {
                showDefaultView();
            }
        }
    }

    /**
     * Checks only this view's own visibility.
     */
    @Override
    public boolean isCurrentView() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Both directions reset every bean to unselected, and only leaving edit mode hides the delete
     * text.
     */
    @Override
    public void setEditMode(boolean isEditMode) {
        LogUtils.i(TAG, " setEditMode isEditMode = ", String.valueOf(isEditMode));
        if (vocabuaryRecentAdapter != null) {
            List<WordData.DataBean> dataBeanList = vocabuaryRecentAdapter.getData();
            if (dataBeanList != null) {
                for (WordData.DataBean dataBean : dataBeanList) {
                    dataBean.setEditMode(isEditMode);
                    dataBean.setSelected(false);
                }
            }
            vocabuaryRecentAdapter.notifyDataSetChanged();
        }
        if (!isEditMode) {
            txtDelete.setVisibility(GONE);
        }
    }

    /**
     * Turns edit mode on for each bean while selecting it, so checkboxes show checked even if edit
     * mode was off. With no adapter yet, nothing changes.
     */
    @Override
    public void setSelectAll() {
        LogUtils.i(TAG, " setSelectAll ");
        if (vocabuaryRecentAdapter != null) {
            List<WordData.DataBean> dataBeanList = vocabuaryRecentAdapter.getData();
            if (dataBeanList != null) {
                for (WordData.DataBean dataBean : dataBeanList) {
                    dataBean.setEditMode(true);
                    dataBean.setSelected(true);
                }
            }
            txtDelete.setVisibility(VISIBLE);
            vocabuaryRecentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the edit flags, so checkboxes stay visible and all unchecked.
     */
    @Override
    public void setUnSelectAll() {
        LogUtils.i(TAG, " setSelectAll ");
        if (vocabuaryRecentAdapter != null) {
            List<WordData.DataBean> dataBeanList = vocabuaryRecentAdapter.getData();
            if (dataBeanList != null) {
                for (WordData.DataBean dataBean : dataBeanList) {
                    dataBean.setSelected(false);
                }
            }
            txtDelete.setVisibility(GONE);
            vocabuaryRecentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * While null, delete and selection events are dropped.
     */
    private OnViewListener onViewListener;

    @Override
    public void setOnViewListener(OnViewListener onViewListener) {
        this.onViewListener = onViewListener;
    }

    /**
     * Sends the selected beans in list order, or an empty list when none are selected. Removing
     * them from the list and refreshing are left to the listener.
     */
    private View.OnClickListener onDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils.i(TAG, " delete words");
            if (vocabuaryRecentAdapter == null || vocabuaryRecentAdapter.getData() == null) {
                return;
            }
            List<WordData.DataBean> dataBeanList = vocabuaryRecentAdapter.getData();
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


    /**
     * Turns the placeholder on and hides both the list and the delete text.
     */
    private void showDefaultView() {
        layoutDefault.setVisibility(VISIBLE);
        recyclerRecent.setVisibility(GONE);
        txtDelete.setVisibility(GONE);
    }

    /**
     * Called from the adapter after each checkbox toggle. It counts the selected beans, and the
     * delete text shows when the count is above zero. onNotSelectedAll fires whenever the count is
     * not the full size, zero included, and then the count is reported. Example: 0 of 4 selected
     * hides delete, fires onNotSelectedAll and reports 0.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onSelectedChange() {
            if (vocabuaryRecentAdapter == null || vocabuaryRecentAdapter.getData() == null) {
                return;
            }
            List<WordData.DataBean> dataBeanList = vocabuaryRecentAdapter.getData();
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
            if (selectedCount != vocabuaryRecentAdapter.getData().size()) {
                if (onViewListener != null) {
                    onViewListener.onNotSelectedAll();
                }
            }
            if (onViewListener != null) {
                onViewListener.onNotifySelectCount(selectedCount);
            }
        }
    };

}
