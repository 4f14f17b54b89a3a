/*
 * List item that remembers whether it is selected; the flag is transient, so serialization leaves
 * it out.
 */
package com.ralbevo.vipmobile.phone.app.data;

/**
 * 可多选列表中的一项，记着是否被选中
 */
public class MultiSelectEntry extends Entry {
    private transient boolean isMultiSelect;

    public boolean getIsMultiSelect() {
        return isMultiSelect;
    }

    public void setIsMultiSelect(boolean isMultiSelect) {
        this.isMultiSelect = isMultiSelect;
    }
}
