/*
 * Abstract LinearLayout for lesson list panels. It gives the hosting fragment one set of calls for
 * requests (refresh, loadMore, cancelRequest) and for lifecycle forwarding (onPause, onResume,
 * onDestory).
 */
package com.ralbevo.vipmobile.phone.app.business.lessons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralbevo.vipmobile.phone.app.base.mvp.IBaseMVPView;

public abstract class BaseLessonView extends LinearLayout {

    /**
     * Stays null until setBaseMVPView runs; LessonNewFragment sets it on each panel right after
     * finding it.
     */
    protected IBaseMVPView baseMVPView;

    public void setBaseMVPView(IBaseMVPView iBaseMVPView) {
        this.baseMVPView = iBaseMVPView;
    }

    public BaseLessonView(Context context) {
        super(context);
    }

    public BaseLessonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLessonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void cancelRequest();

    public abstract void loadMore();

    public abstract void refresh();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestory();
}
