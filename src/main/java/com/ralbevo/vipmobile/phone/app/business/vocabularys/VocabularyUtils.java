package com.ralbevo.vipmobile.phone.app.business.vocabularys;

import android.text.TextUtils;

import com.ralbevo.androidcore.utils.SharedPreferencesHelper;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.data.WordData;

public class VocabularyUtils {

    private static final String TAG = VocabularyUtils.class.getSimpleName();

    private static String KEY;



    /**
     * 通过clientSn 来拼接 key
     */
    private static String buildKey() {
        // Built for the child logged in now, so another child's words are never shown; when the
        // client SN is null the key is just the class name.
            KEY = WordData.class.getCanonicalName();
            String clientSn = UserInfoTool.getInterceptChildClientSn();
            if (clientSn != null) {
                KEY = KEY + "clientSN" + clientSn;
            }
        return KEY;
    }

    /**
     * 收藏保存在本地
     */
    public static void save(WordData wordData) {
        // Stamps the time before writing; isHasLocalData relies on it being non-zero.
        wordData.setUpdateTime(System.currentTimeMillis());
        SharedPreferencesHelper.saveObject(buildKey(), wordData);
    }

    public static WordData getData() {
        WordData wordData = SharedPreferencesHelper.getObject(buildKey(), WordData.class);
        return wordData;
    }


}
