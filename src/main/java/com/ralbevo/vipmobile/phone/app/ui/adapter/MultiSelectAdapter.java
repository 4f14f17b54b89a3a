/*
 * Adds selection tracking to a RecyclerView adapter, keeping the chosen entries in one ListEntry.
 * Every select or deselect path, whether single, batch or whole-list, ends in setSelected(E,
 * boolean), which adds an entry only when it is not already listed and removes it otherwise.
 * setXSelected walks positions 0 to getItemCount() - 1 through getMultiSelectItem. getSelections
 * returns that same ListEntry rather than a copy.
 */
package com.ralbevo.vipmobile.phone.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralbevo.vipmobile.phone.app.able.MultiSelectable;
import com.ralbevo.vipmobile.phone.app.able.Selectable;
import com.ralbevo.vipmobile.phone.app.data.Entry;
import com.ralbevo.vipmobile.phone.app.data.ListEntry;

import java.util.ArrayList;

public abstract class MultiSelectAdapter<E extends Entry, T extends MultiSelectAdapter.MultiSelectViewHolder>
        extends RecyclerView.Adapter<T> implements MultiSelectable<E> {

    private ListEntry<E> mSelectedItems = new ListEntry<>();

    protected void removeAllSelect() {
        mSelectedItems.clear();
    }

    @Override
    public void setSelectable(boolean selectable) {
    }

    @Override
    public void setSelected(E e, boolean isSelect) {
        if (isSelect) {
            // The contains check, which compares by equals, keeps each entry in the list at most
            // once.
            if (!mSelectedItems.getList().contains(e)) {
                mSelectedItems.add(e);
            }
        } else {
            mSelectedItems.remove(e);
        }
    }

    @Override
    public void setXSelected(boolean isSelected) {
        for (int i = 0; i < getItemCount(); i++) {
            E item = getMultiSelectItem(i);
            setSelected(item, isSelected);
        }
    }

    @Override
    public void setSelected(ArrayList<E> es, boolean isSelect) {
        if (es != null) {
            // A null list is ignored, and the loop holds the list's monitor while it runs.
            synchronized (es) {
                for (E e : es) {
                    setSelected(e, isSelect);
                }
            }
        }
    }

    @Override
    public ListEntry<E> getSelections() {
        return mSelectedItems;
    }

    /**
     * Base view holder that adds nothing beyond what Selectable declares.
     */
    public static abstract class MultiSelectViewHolder<E extends Entry> extends RecyclerView.ViewHolder
            implements Selectable<E> {
        public MultiSelectViewHolder(View itemView) {
            super(itemView);
        }
    }
}
