/*
 * Shows the user's effective contracts in a ViewPager, one page each, linked to a TabLayout. With
 * no effective contract data the activity closes at once.
 */
package com.ralbevo.vipmobile.phone.app.business.contractDetials;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.selmelia.business.databean.startup.EffectiveContractData;
import com.selmelia.business.module.startup.EffectiveContractUtils;

import java.util.ArrayList;

/**
 * 合约详情：每个有效合约一页
 */
public class ContractDetialsActivity extends BaseActivity {

    @Override
    protected ArrayList<Store> initFlux() {
        // Returns no stores; this screen reads its data directly from EffectiveContractUtils.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EffectiveContractData.Data effectiveData = EffectiveContractUtils.getEffectiveContractData();
        if (effectiveData == null || effectiveData.getEffectiveContract() == null) {
            // finish comes after super.onCreate and before setContentView, so the screen closes
            // without ever inflating its layout.
            finish();
            return;
        }
        setContentView(R.layout.activity_contract_detials);
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager vpContract = (ViewPager) findViewById(R.id.vp_contract);
        vpContract.setAdapter(new ContractPagerAdapter(getSupportFragmentManager(), effectiveData.getEffectiveContract(), this));
        TabLayout tlContract = (TabLayout) findViewById(R.id.tl_contract);
        tlContract.setupWithViewPager(vpContract);
        // Tabs show only for more than one contract: a length of 1 hides the strip, and 2 or more
        // shows it.
        tlContract.setVisibility(effectiveData.getEffectiveContract().length > 1 ? View.VISIBLE : View.GONE);
    }
}
