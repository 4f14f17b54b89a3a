/*
 * Contract for an Entry-bound view that can toggle selection mode, be marked selected and notify a
 * listener.
 */
package com.ralbevo.vipmobile.phone.app.able;

import com.ralbevo.vipmobile.phone.app.data.Entry;

public interface Selectable<E extends Entry>
{
  @SuppressWarnings("unused")
  void setSelectable(boolean enabled);

  void setXSelected(boolean selected);

  @SuppressWarnings("unused")
  void setSelectionListener(SelectionListener<E> listener);
}
