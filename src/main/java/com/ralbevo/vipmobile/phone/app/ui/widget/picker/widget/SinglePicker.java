/*
 * makeCenterView builds a NumberPicker from the items' texts, starting at selectedIndex, and
 * onSubmit reads the wheel back. The selected item, looping and text size take effect only when
 * set before the wheel is built.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.picker.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;

import com.ralbevo.vipmobile.phone.app.base.dialog.ConfirmDialog;
import com.ralbevo.vipmobile.phone.app.ui.widget.picker.listener.IPickerViewData;
import com.ralbevo.vipmobile.phone.app.ui.widget.picker.listener.OnItemCancelListener;
import com.ralbevo.vipmobile.phone.app.ui.widget.picker.listener.OnItemPickListener;

import java.util.List;

/**
 * A bottom dialog with one wheel of items (their IPickerViewData text, else toString) between
 * cancel and submit. Submit reports the item on the wheel; cancel reports nothing picked.
 */
public class SinglePicker<T> extends ConfirmDialog<View> {
    private final List<T> items;
    private int selectedIndex;
    private boolean canLoop = true;
    private int textSize;
    private OnItemPickListener<T> onItemPickListener;
    private OnItemCancelListener onItemCancelListener;
    private NumberPicker wheel;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items;
        setGravity(Gravity.BOTTOM);
        setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private String text(T item) {
        // A null item shows as the text null.
        return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
    }

    public void setSelectedItem(T item) {
        // Matches by equals; an item not in the list leaves the earlier choice in place.
        int index = items.indexOf(item);
        if (index >= 0) selectedIndex = index;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /** Text size of the wheel items, in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    // Looks of the wheel that the platform NumberPicker draws by itself.
    public void setLineVisible(boolean visible) {
    }

    public void setOffset(int offset) {
    }

    public void setWheelModeEnable(boolean enable) {
    }

    public void setWeightEnable(boolean enable) {
    }

    public void setWeightWidth(float width) {
    }

    public void setSelectedTextColor(int color) {
    }

    public void setUnSelectedTextColor(int color) {
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.onItemPickListener = listener;
    }

    public void setOnItemCancelListener(OnItemCancelListener listener) {
        this.onItemCancelListener = listener;
    }

    @NonNull
    @Override
    protected View makeCenterView() {
        wheel = new NumberPicker(activity);
        // Blocks focus on the picker's inner edit field, so no keyboard appears and values can't
        // be typed.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) texts[i] = text(items.get(i));
        // With no items the range and the texts are left unset, and onSubmit reports nothing.
        if (texts.length > 0) {
            wheel.setMinValue(0);
            wheel.setMaxValue(texts.length - 1);
            wheel.setDisplayedValues(texts);
            wheel.setValue(selectedIndex);
        }
        // NumberPicker wraps only when there are more values than the wheel shows at once, so a
        // short list may not loop even with canLoop true.
        wheel.setWrapSelectorWheel(canLoop);
        // NumberPicker.setTextSize exists from API 29 on; older devices keep the default size, and
        // so does a textSize of 0.
        if (textSize > 0 && android.os.Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize / 2f, activity.getResources().getDisplayMetrics()));
        }
        return wheel;
    }

    @Override
    protected void onSubmit() {
        // Skipped when there is no listener or no items, so get is never called on an empty list.
        if (onItemPickListener != null && !items.isEmpty()) {
            // The wheel value is kept in selectedIndex, so a wheel built later starts on it.
            selectedIndex = wheel.getValue();
            onItemPickListener.onItemPicked(selectedIndex, items.get(selectedIndex));
        }
    }

    @Override
    protected void onCancel() {
        if (onItemCancelListener != null) onItemCancelListener.onCancel();
    }
}
