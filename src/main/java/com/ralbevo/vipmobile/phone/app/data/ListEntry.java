/*
 * Wraps a list so it can travel as a single Entry; add, remove and clear act on that list
 * directly.
 */
package com.ralbevo.vipmobile.phone.app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 作为一个Entry传递的一组数据（选中项、列表结果）
 */
public class ListEntry<E> extends Entry {

    private final List<E> list;

    public ListEntry() {
        this(null);
    }

    public ListEntry(List<E> list) {
        // A given list is kept, not copied, so the caller sees every change; null gets a fresh
        // empty ArrayList.
        this.list = list == null ? new ArrayList<E>() : list;
    }

    public List<E> getList() {
        return list;
    }

    public void add(E e) {
        list.add(e);
    }

    public void remove(E e) {
        list.remove(e);
    }

    public void clear() {
        list.clear();
    }
}
