/*
 * Lets an MVP fragment meet the view contract by forwarding loading and error display to its host
 * activity, which onAttach captures when the host is a BaseMVPActivity. With any other host the
 * reference stays null, and these calls do nothing. The flux hooks are sealed off as final no-ops,
 * as in the activity.
 */
package com.ralbevo.vipmobile.phone.app.base.mvp;

import android.content.Context;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.fragment.BaseFragment;

import java.util.ArrayList;

/** 加载框和错误提示交给所在的BaseMVPActivity处理 */
public class BaseMVPFragment extends BaseFragment implements IBaseMVPView {

    protected BaseMVPActivity baseMVPActivity = null;

    @Override
    public final ArrayList<Store> initFlux() {
        return null;
    }

    @Override
    protected final void addCreator(ActionsCreator actionsCreator) {
        //MVP不使用Store组件，此处为空实现
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host of another type is ignored rather than rejected, leaving baseMVPActivity null.
        if (context instanceof BaseMVPActivity) {
            this.baseMVPActivity = (BaseMVPActivity) context;
        }
    }

    @Override
    public void showLoadingDialog() {
        if (baseMVPActivity != null) {
            baseMVPActivity.showLoadingDialog();
        }
    }

    @Override
    public MobileApplication getAppInstance() {
        // Uses the static application instance, so unlike the other methods it does not go through
        // the host activity.
        return MobileApplication.getInstance();
    }

    @Override
    public void showErrorCode(Entry.Status status) {
        if (baseMVPActivity != null) {
            baseMVPActivity.showErrorCode(status);
        }
    }

    @Override
    public void showDefaultError() {
        if (baseMVPActivity != null) {
            baseMVPActivity.showDefaultError();
        }
    }
}
