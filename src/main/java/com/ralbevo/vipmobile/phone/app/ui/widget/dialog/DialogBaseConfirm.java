/*
 * A confirmation panel with a title, a message and two buttons that reports the user's choice
 * through a SelectionListener and tags the bound entry with an Intent naming the action. populate
 * stores the entry. The right button tags it with ACTION_DIALOG_OK, while the left button or the
 * ll_bg background tags it with "ACTION_DIALOG_CLOSE". Both paths then call the listener with
 * isSelected true, so the listener can tell them apart only from the entry's intent. Clicks do
 * nothing until setSelectionListener has been called.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.able.IDialogConfirm;
import com.ralbevo.vipmobile.phone.app.able.IPopulate;
import com.ralbevo.vipmobile.phone.app.able.Selectable;
import com.ralbevo.vipmobile.phone.app.able.SelectionListener;
import com.ralbevo.vipmobile.phone.app.data.Entry;

public class DialogBaseConfirm<E extends Entry> extends LinearLayout implements IPopulate<E>
        , Selectable<E>, SelectionListener<E>, View.OnClickListener ,
        IDialogConfirm{

    private TextView tv_title;
    private TextView tv_msg;
    private Button btn_left;
    private Button btn_right;

    /**
     * Receives both the confirm and the close outcome; null until set, and clicks are ignored
     * while it is null.
     */
    private SelectionListener<E> selectionListener;
    /**
     * Entry bound by populate. When it is null, the listener is still called but receives null and
     * no intent is attached.
     */
    private E data;

    public DialogBaseConfirm(Context context) {
        this(context, null);
    }

    public DialogBaseConfirm(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogBaseConfirm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Action placed on the entry's Intent when the user confirms; the close path uses the literal
     * "ACTION_DIALOG_CLOSE" instead.
     */
    public static final String ACTION_DIALOG_OK = "ACTION_DIALOG_OK";
    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_base_confirm, null);

        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_msg = (TextView) v.findViewById(R.id.tv_msg);
        btn_left = (Button) v.findViewById(R.id.btn_left);
        btn_right = (Button) v.findViewById(R.id.btn_right);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        // The background is also a click target, and it falls into the default branch of onClick,
        // so tapping outside the buttons counts as a dismiss.
        v.findViewById(R.id.ll_bg).setOnClickListener(this);


        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Default labels; setDialogConfirmOk and setDialogConfirmCancel replace them.
        btn_left.setText(R.string.cap_dialog_cancel);
        btn_right.setText(R.string.cap_dialog_ok);
        addView(v, params);

    }

    @Override
    public void populate(E data) {
        this.data = data;
    }

    /**
     * Selection state has no effect on this panel, so setSelectable and setXSelected do nothing.
     */
    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void setXSelected(boolean selected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<E> listener) {
        this.selectionListener = listener;
    }

    @Override
    public void onSelectionChanged(E data, boolean isSelected) {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(data, isSelected);
        }
    }

    @Override
    public void onClick(View v) {
        // This check also protects confirmOK and dismiss, which call selectionListener without
        // checking it themselves.
        if (selectionListener != null) {
            switch (v.getId()) {
                case R.id.btn_left:// left
                    dismiss();
                    break;
                case R.id.btn_right:// right
                    confirmOK();
                    break;
                default: // dismiss
                    dismiss();
                    break;
            }
        }
    }


    private void confirmOK() {
        if (data != null) {
            data.setIntent(new Intent(ACTION_DIALOG_OK));
        }
        selectionListener.onSelectionChanged(data, true);
    }

    private void dismiss() {
        if (data != null) {
            data.setIntent(new Intent("ACTION_DIALOG_CLOSE"));
        }
        selectionListener.onSelectionChanged(data, true);
    }

    @Override
    public void setDialogConfirmTitle(int title) {
        // The resource-id overloads resolve the id with getString and delegate to the String
        // versions.
        setDialogConfirmTitle(getContext().getString(title));
    }

    @Override
    public void setDialogConfirmTitle(String title) {
        tv_title.setText(title);
    }

    @Override
    public void setDialogConfirmMsg(String msg) {
        tv_msg.setText(msg);
    }

    @Override
    public void setDialogConfirmMsg(int msgResId) {
        setDialogConfirmMsg(getContext().getString(msgResId));
    }

    @Override
    public void setDialogConfirmOk(int ok) {
        btn_right.setText(getContext().getString(ok));
    }

    @Override
    public void setDialogConfirmCancel(int ok) {
        btn_left.setText(getContext().getString(ok));
    }
}
