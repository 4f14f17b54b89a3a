/*
 * Shows a rating in the small platform star style that the user can't change, in steps of a tenth
 * of a star.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/** A read-only star bar that shows fractional ratings (half stars and finer). */
public class RatingFloatBar extends RatingBar {

    public RatingFloatBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setIsIndicator(true);
        setStepSize(0.1f);
    }
}
