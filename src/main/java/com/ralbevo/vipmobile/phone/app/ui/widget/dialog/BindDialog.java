/*
 * A CustomDialog that the user cannot close with the back key or by touching outside it, for flows
 * that need an explicit choice.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.dialog;

import android.os.Bundle;
import android.view.View;

import com.ralbevo.vipmobile.phone.app.data.Entry;

public class BindDialog<E extends Entry> extends CustomDialog<E> {
    public BindDialog(View view, int style) {
        super(view, style);
    }

    public BindDialog(View view) {
        super(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come after super.onCreate, which sets the dialog back to cancelable.
        setCancelable(false);
    }

}
