package com.ralbevo.vipmobile.phone.app.ui.widget.audio;

import android.os.AsyncTask;

/** The platform AsyncTask, run on its thread pool by the downloaders. */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
