/*
 * Routes a navigation request described by an ITransferType to a screen. The transfer type chooses
 * between an in-app web page (1), the external browser (2) and, for type 3, an in-app screen
 * picked by the target code. Several routes hand over the whole request object as a Serializable
 * extra, so the receiving activity reads its own fields from it. Unknown types or targets, and a
 * null context or request, start nothing.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralbevo.vipmobile.phone.app.able.ITransferType;
import com.ralbevo.vipmobile.phone.app.business.freeLecture.FreeLectureActivity;
import com.ralbevo.vipmobile.phone.app.business.freeLecture.FreeLectureRedirect;
import com.ralbevo.vipmobile.phone.app.business.handpickArticle.HandpickArticleActivity;
import com.ralbevo.vipmobile.phone.app.business.integrateShop.IntegrateShopActivity;
import com.ralbevo.vipmobile.phone.app.business.vocabularys.VocabularyActivity;
import com.ralbevo.vipmobile.phone.app.business.web.ShareWebActivity;

public class TransferUtils {

    private static final String TAG = TransferUtils.class.getSimpleName();
    /**
     * Every branch starts at most one screen, and nothing is returned to the caller.
     */
    public static void transfer(Context context, ITransferType transferType) {

        if (transferType == null || context == null) {

            return;
        }

        LogUtils.i(TAG, " transfer type = " ,  String.valueOf(transferType.getTransferType()));

        switch (transferType.getTransferType()) {

            case 1: // 应用内网页

                Intent intent = new Intent(context, ShareWebActivity.class);
                Bundle bundle = new Bundle();
                // ShareWebActivity gets the request under "KEY_WEB_PAGE_DATA" here but under
                // "KEY_ARTICLE_DATA" for target 2, so the receiver sees a different key for each
                // case.
                bundle.putSerializable("KEY_WEB_PAGE_DATA", transferType);
                intent.putExtras(bundle);
                context.startActivity(intent);

                break;

            case 2: // 外部浏览器打开链接

                // A null or empty URL silently skips the external browser; no message is shown.
                if (!TextUtils.isEmpty(transferType.getUrl())) {

                    Uri uri = Uri.parse(transferType.getUrl());
                    Intent intentExternal = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intentExternal);

                }

                break;

            case 3: // 应用内页面，按target跳转

                // Target codes: 1 vocabulary, 2 article page, 3 handpicked articles, 4 shop, 5
                // free-lecture redirect, 6 free-lecture list.
                switch (transferType.getTarget()) {

                    case 1:

                        context.startActivity(new Intent(context, VocabularyActivity.class));

                        break;
                    case 2:

                        Intent intentArticle = new Intent(context, ShareWebActivity.class);
                        Bundle bundleArticle = new Bundle();
                        bundleArticle.putSerializable("KEY_ARTICLE_DATA", transferType);
                        intentArticle.putExtras(bundleArticle);
                        context.startActivity(intentArticle);

                        break;
                    case 3:

                        context.startActivity(new Intent(context, HandpickArticleActivity.class));

                        break;
                    case 4:

                        Intent intentShop = new Intent(context, IntegrateShopActivity.class);
                        Bundle bundleShop = new Bundle();
                        // The shop screen reuses the web-page key, so it receives the request the
                        // same way ShareWebActivity does for type 1.
                        bundleShop.putSerializable("KEY_WEB_PAGE_DATA", transferType);
                        intentShop.putExtras(bundleShop);
                        context.startActivity(intentShop);

                        break;
                    case 5:

                        // Target 5 leaves the choice of screen to FreeLectureRedirect, which
                        // receives the full request.
                        FreeLectureRedirect.redirect(context, transferType);

                        break;
                    case 6:

                        context.startActivity(new Intent(context, FreeLectureActivity.class));

                        break;
                    default:
                        break;
                }

                break;
        }


    }

}
