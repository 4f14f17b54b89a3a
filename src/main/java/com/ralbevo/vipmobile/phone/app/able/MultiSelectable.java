/*
 * Adds multi-selection to Selectable: marking one item or a whole list selected or unselected,
 * reading the selections as a ListEntry, and getting an item by position.
 */
package com.ralbevo.vipmobile.phone.app.able;

import com.ralbevo.vipmobile.phone.app.data.Entry;
import com.ralbevo.vipmobile.phone.app.data.ListEntry;

import java.util.ArrayList;

/**
 * Multi select interface defined
 */
public interface MultiSelectable<E extends Entry> extends Selectable<E> {
    void setSelected(E item, boolean selected);

    void setSelected(ArrayList<E> list, boolean selected);

    ListEntry<E> getSelections();

    E getMultiSelectItem(int position);
}
