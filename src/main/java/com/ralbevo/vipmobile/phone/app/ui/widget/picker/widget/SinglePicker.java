package com.ralbevo.vipmobile.phone.app.ui.widget.picker.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.app.ui.widget.picker.listener.OnItemCancelListener;
import com.ralbevo.vipmobile.phone.app.ui.widget.picker.listener.OnItemPickListener;

import java.util.List;

/**
 * Bottom pop-up with one wheel of items (their toString) under a cancel / submit bar. Submit hands
 * the item under the wheel to the pick listener; cancel, back and an outside tap call the cancel
 * listener. The wheel is the platform NumberPicker, so the wheel look setters are kept for
 * callers but change nothing.
 */
public class SinglePicker<T> {
    private final Activity activity;
    private final List<T> items;
    private int animationStyle, selectedIndex, cancelTextColor = Color.GRAY, submitTextColor = Color.BLACK,
            cancelTextSize = 15, submitTextSize = 15;
    private boolean canLoop = true;
    private OnItemPickListener<T> onItemPickListener;
    private OnItemCancelListener onItemCancelListener;
    private Dialog dialog;

    public SinglePicker(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setAnimationStyle(int animationStyle) { this.animationStyle = animationStyle; }
    public void setCanLoop(boolean canLoop) { this.canLoop = canLoop; }
    public void setSelectedItem(T item) { selectedIndex = Math.max(0, items.indexOf(item)); }
    public void setCancelTextColor(int color) { cancelTextColor = color; }
    public void setSubmitTextColor(int color) { submitTextColor = color; }
    public void setCancelTextSize(int size) { cancelTextSize = size; }
    public void setSubmitTextSize(int size) { submitTextSize = size; }
    public void setOnItemPickListener(OnItemPickListener<T> listener) { onItemPickListener = listener; }
    public void setOnItemCancelListener(OnItemCancelListener listener) { onItemCancelListener = listener; }

    public void setTextSize(int size) { }
    public void setLineVisible(boolean visible) { }
    public void setTopLineVisible(boolean visible) { }
    public void setOffset(int offset) { }
    public void setWheelModeEnable(boolean enable) { }
    public void setWeightEnable(boolean enable) { }
    public void setWeightWidth(float weight) { }
    public void setSelectedTextColor(int color) { }
    public void setUnSelectedTextColor(int color) { }

    public void show() {
        final NumberPicker wheel = new NumberPicker(activity);
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(canLoop);
        wheel.setValue(selectedIndex);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        dialog = new Dialog(activity);
        LinearLayout bar = new LinearLayout(activity);
        bar.addView(button("取消", cancelTextColor, cancelTextSize, Gravity.START), new LinearLayout.LayoutParams(0, -2, 1));
        TextView submit = button("确定", submitTextColor, submitTextSize, Gravity.END);
        bar.addView(submit, new LinearLayout.LayoutParams(0, -2, 1));
        submit.setOnClickListener(v -> {
            selectedIndex = wheel.getValue();
            dismiss();
            if (onItemPickListener != null) {
                onItemPickListener.onItemPicked(selectedIndex, items.get(selectedIndex));
            }
        });
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(wheel);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setOnCancelListener(d -> {
            if (onItemCancelListener != null) {
                onItemCancelListener.onCancel();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(animationStyle);
        dialog.show();
    }

    private TextView button(String text, int color, int size, int gravity) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(size);
        view.setGravity(gravity);
        view.setPadding(40, 30, 40, 30);
        if (gravity == Gravity.START) {
            view.setOnClickListener(v -> dialog.cancel());
        }
        return view;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
