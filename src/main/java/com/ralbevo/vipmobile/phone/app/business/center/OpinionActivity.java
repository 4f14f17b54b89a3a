/*
 * Screen where the user types feedback and submits it. initFlux creates a CenterCreator on the
 * activity's dispatcher and registers a SubmitStore to receive its actions. The submit button
 * sends the trimmed text through submitData, or shows a tip dialog when the text is blank. An
 * EventBus subscriber listens for SubmitStore change events. On success it shows a toast and
 * closes the screen if the stored response code equals the success code.
 */
package com.ralbevo.vipmobile.phone.app.business.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.data.PersonalSubmitDate;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import com.ralbevo.androidcore.apisdk.http.Entry;

public class OpinionActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEdt_opinion;
    private SubmitStore submitStore;
    private CenterCreator centerCreator;

    @Override
    public ArrayList<Store> initFlux() {
        centerCreator = CenterCreator.get(getDispatcher());
        ArrayList<Store> stores = new ArrayList<>();
        submitStore = new SubmitStore();
        stores.add(submitStore);
        addCreator(centerCreator);
        return stores;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        initView();
    }

    private void initView() {
        mEdt_opinion = (EditText) findViewById(R.id.edt_opinion);

        Button mBut_Submint = (Button) findViewById(R.id.but_submit);
        mBut_Submint.setOnClickListener(this);
        ImageView mImg_Back = (ImageView) findViewById(R.id.iv_back);
        mImg_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.but_submit) {
            // Trimming makes whitespace-only input count as empty, so it gets the tip dialog
            // instead of a request.
            String string = mEdt_opinion.getText().toString().trim();
            if (TextUtils.isEmpty(string)) {
                DialogUtils.showConfirmDialog(this,
                        getResources().getString(R.string.setting_opinion_tip), null,
                        null);
            } else {
                centerCreator.submitData(string);
            }
        }
    }

    @Subscribe
    public void onSubscribeClassInfoActionEvent(SubmitStore.SubmitChangeEvent storeChangeEvent) {
        if (storeChangeEvent.status == "event_success") {
            // The toast appears on every success event, but the screen closes only when the
            // response code is CODE_SUCCESS. Otherwise it stays open with the text intact.
            Toast.makeText(this, getString(R.string.setting_suggest_submit), Toast.LENGTH_SHORT)
                    .show();
            PersonalSubmitDate data = submitStore.getData();
            if (data.getCode() == Entry.Status.CODE_SUCCESS) {
                finish();
            }
        }
    }
}
