/*
 * Shows the teen account tab as a fixed layout and hides the soft keyboard while its view is
 * built; initFlux returns null instead of a list of stores.
 */
package com.ralbevo.vipmobile.phone.app.business.login.junior;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.fragment.BaseFragment;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.util.ArrayList;

public class TeenAccountFragment extends BaseFragment {
    public static final String TAG = TeenAccountFragment.class.getSimpleName();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_teen_account, container,false);
        // Runs while the view is still being inflated, so it can only hide a keyboard opened by a
        // view that already has focus in the activity.
        hideKeyBroad();
        return view;
    }

    @Override
    public ArrayList<Store> initFlux() {
        // No action creators or stores are set up; this screen sends no login requests.
        return null;
    }

    //隐藏键盘
    private void hideKeyBroad() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            LogUtils.d(TAG,"view !=null");
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
    }
}
