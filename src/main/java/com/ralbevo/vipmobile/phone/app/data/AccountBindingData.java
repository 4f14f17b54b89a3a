/*
 * Binding data pairing a JuniorInfo user record with the chosen relation. checkedType starts at
 * -1, which matches none of the CHECKED_ constants.
 */
package com.ralbevo.vipmobile.phone.app.data;


public class AccountBindingData extends Entry {
    public static final int CHECKED_FATHER = 1;
    public static final int CHECKED_MOTHER = 2;
    public static final int CHECKED_OTHER = 0;

    public int checkedType = -1;

    public JuniorInfo.DataBean userInfoBean;

}
