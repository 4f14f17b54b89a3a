/*
 * Contract for filling a target from one Entry instance.
 */
package com.ralbevo.vipmobile.phone.app.able;

import com.ralbevo.androidcore.apisdk.http.Entry;

public interface IPopulate<E extends Entry>
{
  void populate(E e);
}
