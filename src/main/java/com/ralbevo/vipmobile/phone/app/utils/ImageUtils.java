/*
 * Loads an image from a URL string into a view only when the string is non-empty and the view is a
 * SimpleDraweeView; otherwise nothing happens.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageUtils {


    public static void loadImageView(ImageView baseImageView, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl) && baseImageView instanceof SimpleDraweeView) {
            SimpleDraweeView draweeView = (SimpleDraweeView) baseImageView;
            draweeView.setImageURI(Uri.parse(imageUrl));
        }
    }

}
