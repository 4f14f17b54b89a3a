/*
 * Base dialog fragment with no title bar whose window is stretched to the full screen each time it
 * starts.
 */
package com.selmelia.sessionroomlibrary.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;

/**
 * A dialog without a title that fills the screen.
 */
public class BaseFullDialogFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so it applies before the dialog is built; theme 0 keeps the default
        // theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
