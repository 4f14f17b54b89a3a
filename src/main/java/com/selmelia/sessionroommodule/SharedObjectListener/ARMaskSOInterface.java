/*
 * Single-method callback for the AR mask being enabled or disabled, with its mask string.
 */
package com.selmelia.sessionroommodule.SharedObjectListener;

/**
 * AR mask on the consultant's video switched on or off.
 */
public interface ARMaskSOInterface {
    void onARMaskEnable(boolean enable, String mask);
}
