/*
 * Lays out a list like LinearLayoutManager, but when a layout pass throws
 * IndexOutOfBoundsException it logs the trace and leaves that pass unfinished instead of letting
 * the exception end the app.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A LinearLayoutManager that survives the "Inconsistency detected" crash of RecyclerView when the
 * data changes during a layout: the layout pass is dropped instead.
 */
public class NoBugLinearLayoutManager extends LinearLayoutManager {

    public NoBugLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
