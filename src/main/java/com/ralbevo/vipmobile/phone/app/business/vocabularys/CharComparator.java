package com.ralbevo.vipmobile.phone.app.business.vocabularys;

import android.text.TextUtils;

import com.ralbevo.vipmobile.phone.app.data.WordData;

import java.util.Comparator;

/**
 * Orders words by name, ignoring case: names starting with a letter A-Z first, all others after
 * them; empty names last.
 */
public class CharComparator implements Comparator<WordData.DataBean> {

    @Override
    public int compare(WordData.DataBean o1, WordData.DataBean o2) {
        String n1 = o1.getName();
        String n2 = o2.getName();
        if (TextUtils.isEmpty(n1) || TextUtils.isEmpty(n2)) {
            return TextUtils.isEmpty(n1) ? (TextUtils.isEmpty(n2) ? 0 : 1) : -1;
        }
        boolean l1 = isLetter(n1.charAt(0));
        boolean l2 = isLetter(n2.charAt(0));
        if (l1 != l2) {
            return l1 ? -1 : 1;
        }
        return n1.compareToIgnoreCase(n2);
    }

    private static boolean isLetter(char c) {
        c = Character.toUpperCase(c);
        return c >= 'A' && c <= 'Z';
    }
}
