/*
 * Base for entries a list screen passes around, adding an Intent whose action names the operation;
 * the Intent is transient, so serialization leaves it out.
 */
package com.ralbevo.vipmobile.phone.app.data;

import android.content.Intent;

/**
 * 列表项/选择项的基类：在接口返回的基类上带一个Intent，界面用它的action传递“选中、删除、确定”等操作
 */
public class Entry extends com.ralbevo.androidcore.apisdk.http.Entry {

    private transient Intent intent;

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
