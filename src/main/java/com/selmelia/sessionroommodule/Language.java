/*
 * Static holder of a language code that stays "en" until load copies in the language of the
 * context's current locale.
 */
package com.selmelia.sessionroommodule;

import android.content.Context;

/**
 * The language the room's texts are shown in: the device language.
 */
public class Language {
    public static String language = "en";

    public static void load(Context context) {
        language = context.getResources().getConfiguration().locale.getLanguage();
    }
}
