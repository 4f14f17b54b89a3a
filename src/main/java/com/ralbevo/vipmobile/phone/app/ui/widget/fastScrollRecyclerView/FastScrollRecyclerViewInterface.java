/*
 * Supplies the first adapter position of each section letter; FastScrollRecyclerView reads it to
 * build its sections and to jump to them.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.fastScrollRecyclerView;

import java.util.HashMap;

/** An adapter whose items are grouped by a section letter: letter to the position of its first item. */
public interface FastScrollRecyclerViewInterface {
    HashMap<String, Integer> getMapIndex();
}
