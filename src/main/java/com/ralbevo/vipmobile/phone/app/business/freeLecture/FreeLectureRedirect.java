/*
 * Starts FreeLectureListActivity from the given context. Only a FreeVideoCategoryData.CategoryInfo
 * adds the index extra; a null or any other ITransferType starts the activity without it. No
 * FLAG_ACTIVITY_NEW_TASK is set, so the context passed in should be an Activity.
 */
package com.ralbevo.vipmobile.phone.app.business.freeLecture;

import android.content.Context;
import android.content.Intent;

import com.ralbevo.vipmobile.phone.app.able.ITransferType;
import com.ralbevo.vipmobile.phone.app.business.freeLecture.list.FreeLectureListActivity;
import com.ralbevo.vipmobile.phone.app.data.FreeVideoCategoryData;

/**
 * Opens the video list of a free-lecture category. A category passes its index; any other
 * transfer leaves the list at its default category.
 */
public class FreeLectureRedirect {

    public static void redirect(Context context, ITransferType transferType) {
        Intent intent = new Intent(context, FreeLectureListActivity.class);
        if (transferType instanceof FreeVideoCategoryData.CategoryInfo) {
            intent.putExtra("index", ((FreeVideoCategoryData.CategoryInfo) transferType).getIndex());
        }
        context.startActivity(intent);
    }
}
