/*
 * Screen that shows the user's vocabulary in two tabs, a recent list and a full list, and lets
 * them enter an edit mode to select and delete words. initFlux builds the store and the action
 * creator. onResume asks the creator for recent words, and the network replies come back as store
 * change events handled in onLoadDataEvent, which pushes the store's data into the matching view.
 * Both views sit in views as IVocabuaryOption, and edit-mode and select-all calls reach only the
 * one reporting itself current. The isEditMode and isRestore flags are shared by the click, tab
 * and dialog handlers.
 */
package com.ralbevo.vipmobile.phone.app.business.vocabularys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.business.vocabularys.views.IVocabuaryOption;
import com.ralbevo.vipmobile.phone.app.business.vocabularys.views.OnViewListener;
import com.ralbevo.vipmobile.phone.app.business.vocabularys.views.VocabuaryAllView;
import com.ralbevo.vipmobile.phone.app.business.vocabularys.views.VocabularyRecentView;
import com.ralbevo.vipmobile.phone.app.data.WordData;
import com.ralbevo.vipmobile.phone.app.data.WordDiffData;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.widget.wordPlayer.Mp3DownLoader;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class VocabularyActivity extends BaseActivity {
    private static final String TAG = VocabularyActivity.class.getSimpleName();
    private TabLayout tlTable;
    private TextView txtEdit;
    private ImageView ivBack;
    private CheckBox rdCheckAll;
    private TextView txtTitle;
    private VocabularyRecentView vocabularyRecentView;
    private VocabuaryAllView vocabuaryAllView;

    private VocabularyStore vocabularyStore;
    private VocabularyCreator vocabularyCreator;

    private List<IVocabuaryOption> views;

    /**
     * True between setEditMode and setNormalMode. It decides whether a tab switch needs a
     * confirmation dialog and whether select-count callbacks rewrite the title.
     */
    private boolean isEditMode = false;
    /**
     * Set just before the code reselects the previous tab after the user declines to abandon
     * edits, so that the onTabSelected call caused by that reselection is swallowed instead of
     * prompting again.
     */
    private boolean isRestore = false;

    @Override
    protected ArrayList<Store> initFlux() {
        ArrayList<Store> stores = new ArrayList<>();
        vocabularyStore = new VocabularyStore();
        stores.add(vocabularyStore);

        vocabularyCreator = new VocabularyCreator(Dispatcher.get());
        addCreator(vocabularyCreator);
        return stores;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocabuary);
        Mp3DownLoader.init();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only on creation. The reply arrives later as a
        // store event, so the recent view is filled in onLoadDataEvent rather than here.
        vocabularyCreator.getVocabuaryByLatest();
    }

    private void init() {
        tlTable = (TabLayout) findViewById(R.id.tlTable);
        txtEdit = (TextView) findViewById(R.id.txtEdit);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        rdCheckAll = (CheckBox) findViewById(R.id.rdCheckAll);
        txtTitle = (TextView) findViewById(R.id.txtTitle);


        vocabularyRecentView = (VocabularyRecentView) findViewById(R.id.vocabularyRecentView);
        vocabularyRecentView.setOnViewListener(onViewListener);
        vocabuaryAllView = (VocabuaryAllView) findViewById(R.id.vocabularyAllView);
        vocabuaryAllView.setOnViewListener(onViewListener);

        // Tab titles double as identifiers: setTab compares a tab's text with the latest-tab
        // string to pick the view, so any other text opens the all view.
        tlTable.addTab(tlTable.newTab().setText(getString(R.string.vocabulary_tab_latest)));
        tlTable.addTab(tlTable.newTab().setText(getString(R.string.vocabulary_tab_all)));

        rdCheckAll.setOnCheckedChangeListener(onCheckedChangeListener);
        txtEdit.setOnClickListener(onClickListener);
        // Both views go into one list so that mode and selection changes can be routed by
        // isCurrentView rather than by tab index.
        views = new ArrayList<>();
        views.add(vocabularyRecentView);
        views.add(vocabuaryAllView);
        // Attached after both addTab calls, so the automatic selection of the first tab during
        // setup does not run setTab or loadAll.
        tlTable.setOnTabSelectedListener(onTabSelectedListener);

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The select-all box's visibility serves as the mode indicator here; setEditMode and
            // setNormalMode change it together with isEditMode, so the two agree.
            if (rdCheckAll.getVisibility() == View.GONE) {
                setEditMode();
            } else {
                setNormalMode();
            }
        }
    };

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(final TabLayout.Tab tab) {
            LogUtils.i(TAG, " onTabSelected ");

            // A set flag marks the programmatic reselection made after a declined dialog: clear it
            // and do nothing, leaving the view and edit mode as they were.
            if (isRestore) {
                isRestore = false;
            } else {
                if (isEditMode) {
                    // Switching tabs while editing asks first. which == 0 lets setTab show the new
                    // tab and leave edit mode; any other button selects the old tab again.
                    // Example: editing on tab 0, the user taps tab 1 and declines, so isRestore
                    // becomes true and tab 0 is reselected.
                    DialogUtils.showConfirmDialog(VocabularyActivity.this, getString(R.string.vocabulary_edit_abandon_msg), null, null, new DialogUtils.OnClickDialogListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {
                            if (which == 0) {
                                setTab(tab);
                            } else {
                                isRestore = true;
                                // With two tabs the previous one is always the other: position 1
                                // returns to 0, and anything else returns to 1.
                                if (tab.getPosition() == 1) {
                                    tlTable.getTabAt(0).select();
                                } else {
                                    tlTable.getTabAt(1).select();
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                } else {
                    setTab(tab);
                }

            }

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LogUtils.i(TAG, " onCheckedChanged ");
            for (IVocabuaryOption view : views) {
                if (view.isCurrentView()) {
                    if (isChecked) {
                        view.setSelectAll();
                    } else {
                        view.setUnSelectAll();
                    }
                }
            }
        }
    };

    private void setTab(TabLayout.Tab tab) {
        // Shows one view and hides the other; opening the all tab also calls loadAll. It always
        // ends in normal mode, so a confirmed switch discards editing.
        if (getString(R.string.vocabulary_tab_latest).equals(tab.getText())) {
            vocabularyRecentView.setVisibility(View.VISIBLE);
            vocabuaryAllView.setVisibility(View.GONE);
        } else {
            vocabularyRecentView.setVisibility(View.GONE);
            vocabuaryAllView.setVisibility(View.VISIBLE);
            loadAll();
        }
        setNormalMode();
    }


    private void setEditMode() {
        // Swaps the back button for the select-all box and the edit label for cancel. The title
        // then shows a selection count.
        isEditMode = true;
        rdCheckAll.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.GONE);
        txtEdit.setText(getString(R.string.vocabulary_cancel));

        for (IVocabuaryOption view : views) {
            if (view.isCurrentView()) {
                view.setEditMode(true);
            }
        }
        // Starts at 0 because nothing is selected on entry; later counts arrive through
        // onNotifySelectCount.
        txtTitle.setText(String.format(getString(R.string.vocabulary_title_select_count), 0));
    }

    private void setNormalMode() {
        // Reverses setEditMode; also reached after a tab switch and after a deletion.
        isEditMode = false;
        rdCheckAll.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        txtEdit.setText(getString(R.string.vocabulary_edit));

        for (IVocabuaryOption view : views) {
            if (view.isCurrentView()) {
                view.setEditMode(false);
            }
        }
        txtTitle.setText(getString(R.string.vocabulary_title));
    }

    private void loadAll() {
        // Does nothing once the store reports isGetAll. If the store has local data, it is shown
        // at once, and changes since its update time are requested unless isGetDiff is already
        // set. Without local data, the full list is downloaded. Example: local data present and
        // diff already fetched, so the list is just redrawn with no request.
        if (!vocabularyStore.isGetAll()) {
            if (vocabularyStore.isHasLocalData()) {
                loadAllToUI();
                if (!vocabularyStore.isGetDiff()) {
                    vocabularyCreator.getDiff(vocabularyStore.getWordDataAll().getUpdateTime());
                }
                LogUtils.i(TAG, " loadAll getDiff ");
            } else {
                LogUtils.i(TAG, " loadAll getAllVocabuary ");
                vocabularyCreator.getAllVocabuary();
            }
        }
    }

    @Subscribe
    public void onLoadDataEvent(VocabularyStore.VocabularyStoreChangeEvent event) {
        LogUtils.i(TAG, " onLoadDataEvent event.status = ", event.status);
        switch (event.status) {
            case "event_data_vocabylary_recent":
                loadRecent();
                break;
            case "event_data_vocabylary_all":
                loadAllToUI();
                break;
            case "event_data_vocabylary_diff":
                checkDiff();
                vocabuaryAllView.notifyUIupdate();
                break;
            case "event_data_vocabylary_add_diff":
                vocabuaryAllView.notifyUIupdate();
                dismissLoadingDialog();
                break;

            case "event_data_vocabylary_delete":
                nofityDelete();
                break;
        }
    }

    private void loadRecent() {
        LogUtils.i(TAG, " loadRecent ");
        vocabularyRecentView.setData(vocabularyStore.getWordDataRecent());
        dismissLoadingDialog();
    }

    private void loadAllToUI() {
        vocabuaryAllView.setData(vocabularyStore.getWordDataAll(), vocabularyStore.getWordAllFastMap());
        dismissLoadingDialog();
    }

    private void checkDiff() {
        // Only the number of added entries is passed on, and the creator fetches that many words.
        // With nothing added the loading dialog closes here; otherwise it closes on the add_diff
        // event.
        if (vocabularyStore.getWordAddData() != null && vocabularyStore.getWordAddData().size() > 0) {
            List<WordDiffData.OptionBean> optionBeens = vocabularyStore.getWordAddData();
            vocabularyCreator.getDiffAdd(optionBeens.size());
        } else {
            dismissLoadingDialog();
        }
    }

    private void nofityDelete() {
        // Leaves edit mode, then refreshes every view, not only the current one.
        setNormalMode();
        for (IVocabuaryOption view : views) {
            view.notifyUIupdate();
        }
    }

    private OnViewListener onViewListener = new OnViewListener() {
        @Override
        public void onNotSelectedAll() {
            // Detaching first keeps setChecked(false) from firing onCheckedChanged, whose
            // setUnSelectAll would clear the words that are still selected.
            rdCheckAll.setOnCheckedChangeListener(null);
            rdCheckAll.setChecked(false);
            rdCheckAll.setOnCheckedChangeListener(onCheckedChangeListener);
        }

        @Override
        public void onDelete(List<WordData.DataBean> dels) {
            // The result returns as the delete event, which nofityDelete handles.
            vocabularyCreator.delete(dels);
        }

        @Override
        public void onNotifySelectCount(int count) {
            // Counts that arrive outside edit mode are ignored, so the plain title stays.
            if (isEditMode) {
                txtTitle.setText(String.format(getString(R.string.vocabulary_title_select_count), count));
            }
        }
    };
}
