// Stand-in for the platform's hidden one-method interface that Fresco 1.3.0 uses and newer Android builds (android-all 15) no longer have.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
