/*
 * Soft keyboard helpers that work through the InputMethodManager of the view's context: showing
 * the keyboard for a focused field, hiding it by the view's window token, and turning the IME
 * action or the Enter key into a click.
 */
package com.selmelia.sessionroomlibrary.util;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtil {

    /** Opens the soft keyboard for the view (focused first). */
    public static void show(View view) {
        view.requestFocus();
        // findFocus gives the focused view inside this one when requestFocus moved focus to a
        // child; otherwise the view itself is used.
        manager(view).showSoftInput(view.findFocus() != null ? view.findFocus() : view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hide(View view) {
        manager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The keyboard's done/send action or the Enter key runs listener with the EditText. */
    public static void setEnterKeyListener(final EditText editText, final View.OnClickListener listener) {
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                // Returning true consumes the event, so the IME's own handling of the action is
                // skipped; Enter key-up events fall through with false.
                listener.onClick(editText);
                return true;
            }
            return false;
        });
    }

    private static InputMethodManager manager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
