package com.ralbevo.vipmobile.phone.app.business.wordbook;

import com.ralbevo.vipmobile.phone.app.data.WorkBookAZInfo;

import java.util.Comparator;

/**
 * Orders the A-Z list by first letter, with the "#" group last, then by name ignoring case.
 */
public class PinyinComparator implements Comparator<WorkBookAZInfo.DataBean> {

    @Override
    public int compare(WorkBookAZInfo.DataBean o1, WorkBookAZInfo.DataBean o2) {
        boolean other1 = "#".equals(o1.getFirstPinYin());
        boolean other2 = "#".equals(o2.getFirstPinYin());
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        int c = o1.getFirstPinYin().compareTo(o2.getFirstPinYin());
        return c != 0 ? c : o1.getName().compareToIgnoreCase(o2.getName());
    }
}
