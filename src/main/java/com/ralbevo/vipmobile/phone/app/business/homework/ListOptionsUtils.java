/*
 * Turns an option index into its letter by offsetting from 'A': index 2 gives "C".
 */
package com.ralbevo.vipmobile.phone.app.business.homework;

/**
 * 选项序号转字母：0→A，1→B…
 */
public class ListOptionsUtils {
    public static String getOptionsName(int index) {
        return String.valueOf((char) ('A' + index));
    }
}
