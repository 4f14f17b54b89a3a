/*
 * Ties a subclass's flux stores and request creators to the fragment lifecycle, and passes
 * loading-dialog calls on to a hosting BaseActivity. Stores returned by initFlux are registered
 * with the shared dispatcher in onCreate and unregistered in onDestroy, while the fragment
 * subscribes to them only between onResume and onPause. Creators added through addCreator are
 * cancelled on every pause, and injected state is saved and restored through Injector.
 */
package com.ralbevo.vipmobile.phone.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selmelia.business.module.base.IBasicView;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.data.inject.Injector;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base {@link Fragment} that adds support for store registration when the Fragment is resumed.
 * <br>注册store<br/>
 */
public abstract class BaseFragment extends Fragment implements IBasicView {
    private final String TAG = getClass().getSimpleName();
    private Dispatcher dispatcher;
    /**
     * Stores owned by this fragment, filled once in onCreate and emptied in onDestroy.
     */
    private ArrayList<Store> stores = new ArrayList<>();
    protected List<ActionsCreator> actionsCreators = new ArrayList<>();

    /**
     * Flux 架构，通知界面即时更新
     */
    public ArrayList<Store> initFlux() {
        // Subclasses return their stores here; the default null means no store is registered.
        return null;
    }

    /**
     * 关键词 Creator
     *
     * @param actionsCreator
     */
    protected void addCreator(ActionsCreator actionsCreator) {
        actionsCreators.add(actionsCreator);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injector.onRestore reads back what Injector.save wrote in onSaveInstanceState, and runs
        // only when the fragment is being recreated.
        if (savedInstanceState != null) {
            Injector.onRestore(this, savedInstanceState);
        }
        dispatcher = Dispatcher.get();
        // This local list shadows the field, hence the this.stores below; each store is kept and
        // also registered with the dispatcher.
        ArrayList<Store> stores = initFlux();
        if (stores != null) {
            for (Store store : stores) {
                this.stores.add(store);
                dispatcher.register(store);
            }
        }
        TrackUtils.onPageStart(TAG);
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    @Override
    public void showLoadingDialog(boolean isCanCancel) {
        // Does nothing when the fragment is detached or its activity is not a BaseActivity.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog(isCanCancel);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i(TAG, " onResume ");
        // Subscribing here and unsubscribing in onPause means store updates reach this fragment
        // only while it is resumed.
        for (Store store : stores) {
            store.register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i(TAG, " onPause ");
        for (Store store : stores) {
            store.unregister(this);
        }
        TrackUtils.onPageEnd(TAG);
        // Every creator added so far is cancelled on each pause; the list is not cleared, so the
        // same creators are cancelled again on later pauses.
        cancelRequest();
    }

    /**
     * 取消创建的 creator
     */
    protected void cancelRequest() {
        for (ActionsCreator actionsCreator : actionsCreators) {
            actionsCreator.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, " onDestroy ");
        for (Store store : stores) {
            dispatcher.unregister(store);
        }
        stores.clear();
        dismissLoadingDialog();
    }

    //保存传递的参数
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Injector.save(this, outState);
    }

    public BaseActivity getBaseAppCompatActivity() {
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    //fragment分发，转发
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on to every child fragment as well.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog(false);
    }

    @Override
    public void showErrorCode(Entry.Status statusCode) {
        // The error is only logged here.
        TraceLog.e();
    }

    @Override
    public void showDefaultError() {
        TraceLog.e();
    }
}
