/*
 * Turns dispatched error-code actions into store change events for the UI. onAction stores the
 * ErrorCode payload, picks an event type and posts a message to a handler bound to the main
 * looper. That handler's handleMessage calls emitEventChange, so listeners are notified on the
 * main thread. The event field, inherited from Store, holds the latest chosen event and is what
 * getStoreChangeEvent returns, while getErrorCode and getMsg read the stored payload. The handler
 * is created on the first action and reused afterwards.
 */
package com.ralbevo.vipmobile.phone.app.business.statuscode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralbevo.vipmobile.phone.app.business.loginv2.LoginBusiness;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.data.ErrorCode;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.lang.ref.WeakReference;
import com.ralbevo.androidcore.apisdk.http.Entry;

public class ErrorCodeStore extends Store{

    private static final String TAG = ErrorCodeStore.class.getSimpleName();

    /**
     * Last payload from a show-error action; it stays null until one arrives, and getErrorCode and
     * getMsg then report success with an empty message.
     */
    private ErrorCode data;

    private MainThreadHandler handler;


    @Override
    public void onAction(Action action) {
        // Creation is guarded by the store's monitor so concurrent first actions build only one
        // handler; both cases below post to it, so it must exist before the switch.
        synchronized (this){
            if(handler == null){
                handler = new MainThreadHandler(this);
            }
        }
        switch (action.getType()){
            case "action_show_error_code":
                LogUtils.i(TAG, " onAction ACTION_SHOW_ERROR_CODE");
                data = (ErrorCode)action.getData();
                // 100013: token 过期
                if (data.getCode() == 100013) {
                    // When the payload asks callers to skip token handling, the break leaves event
                    // unchanged and posts no message, so no listener is notified.
                    if (data.isNotHandlerToken()) {
                        //token 过期 但是上层不自动处理
                        LogUtils.w(TAG, " onAction isNotHandlerToken is true, nothing to do here. ");
                        break;
                    }
                    // A logged-in user gets the auto-login event; otherwise logout runs first and
                    // the need-login event is chosen.
                    if (UserInfoTool.isLogin()) {
                        //token 过期 自动跳转登录
                        LogUtils.i(TAG, " onAction auto login ");
                        event = new ErrorCodeStoreChangeEvent(ErrorCodeStoreChangeEvent.EVENT_UI_AUTO_LOGIN);

                    } else {
                        //token 过期  非登录态 清除token 并跳转登录
                        LogUtils.i(TAG, " onAction event need login ");
                        LoginBusiness.getInstance().logout();
                        event = new ErrorCodeStoreChangeEvent(ErrorCodeStoreChangeEvent.EVENT_NEED_LOGIN);
                    }
                } else {
                    //显示错误信息
                    event = new ErrorCodeStoreChangeEvent(ErrorCodeStoreChangeEvent.EVENT_UI_SHOW_ERROR);
                    LogUtils.e(TAG, " onAction show error error code ", String.valueOf(data.getCode()),
                            " error msg ", data.getMsg());
                }

                // Every branch reaching here has already written data and event, so by the time
                // the main-thread handler emits, listeners read the new values.
                handler.sendEmptyMessage(1);
                break;
            // This action reads no payload, so data keeps whatever the last show-error action
            // stored.
            case "action_token_expired_need_login":
                LogUtils.i(TAG, " onAction event need login ACTION_TOKEN_EXPIRED_NEED_LOGIN ");
                LoginBusiness.getInstance().logout();
                event = new ErrorCodeStoreChangeEvent(ErrorCodeStoreChangeEvent.EVENT_NEED_LOGIN);
                handler.sendEmptyMessage(1);
                break;
            default:
                break;

        }
    }

    public int getErrorCode(){
        if(data == null){
            return Entry.Status.CODE_SUCCESS;
        }
        return data.getCode();
    }

    public String getMsg() {
        if ( data == null) {
            return "";
        }
        return data.getMsg();
    }

    @Override
    public BaseStoreChangeEvent getStoreChangeEvent() {
        return event;
    }

    public static class ErrorCodeStoreChangeEvent extends BaseStoreChangeEvent{
        //跳转登录页面
        public static final String EVENT_NEED_LOGIN = "event_need_login";
        public static final String EVENT_UI_AUTO_LOGIN = "event_ui_navigation_login";
        public static final String EVENT_UI_SHOW_ERROR = "event_ui_show_error_code";
        public ErrorCodeStoreChangeEvent(String status) {
            super(status);
        }
    }

    /**
     * Holds the store weakly so a queued message does not keep it reachable; if the store has been
     * collected when the message runs, nothing is emitted.
     */
    static class MainThreadHandler extends Handler{
        private WeakReference<ErrorCodeStore> storeWeakReference;

        public MainThreadHandler(ErrorCodeStore store){
            super(Looper.getMainLooper());
            storeWeakReference = new WeakReference<ErrorCodeStore>(store);
        }

        @Override
        public void handleMessage(Message msg) {
            if(storeWeakReference.get() != null){
                storeWeakReference.get().emitEventChange();
            }
        }
    }
}
