/*
 * Callback receiving the changed entry and its new selected state.
 */
package com.ralbevo.vipmobile.phone.app.able;

import com.ralbevo.vipmobile.phone.app.data.Entry;

public interface SelectionListener<E extends Entry>
{
  void onSelectionChanged(E e, boolean selected);
}
