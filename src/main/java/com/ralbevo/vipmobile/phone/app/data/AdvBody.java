/*
 * Extends GreenDayBody with a primitive ActivityType field, which defaults to 0 when unset.
 */
package com.ralbevo.vipmobile.phone.app.data;

public class AdvBody extends GreenDayBody {
    public int ActivityType;
}
