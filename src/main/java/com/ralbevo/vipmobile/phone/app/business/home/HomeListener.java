/*
 * Lets home components receive HomeFragment's onResume and onPause.
 */
package com.ralbevo.vipmobile.phone.app.business.home;

public interface HomeListener {
    void onResume();

    void onPause();
}
