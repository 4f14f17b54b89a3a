/*
 * Supplies one ContractFragment page per contract in the array given to the constructor, titled
 * with a fixed label followed by the 1-based position.
 */
package com.ralbevo.vipmobile.phone.app.business.contractDetials;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selmelia.business.databean.startup.EffectiveContractData;
import com.ralbevo.vipmobile.phone.R;

public class ContractPagerAdapter extends FragmentPagerAdapter {
    private String title;
    private String[] titles;
    private Context context;
    private int mChildCount = 0;
    private EffectiveContractData.EffectiveContract[] effectiveContract;

    public ContractPagerAdapter(FragmentManager fm, EffectiveContractData.EffectiveContract[] effectiveContract, Context context) {
        super(fm);
        this.effectiveContract = effectiveContract;
        this.context = context;

        title = context.getString(R.string.center_contract_title);

        initTitles();
    }

    private void initTitles() {
        titles = new String[effectiveContract.length];

        for (int i = 0; i < effectiveContract.length; i++) {
            // Position 0 gets the label followed by "1", position 1 gets the label followed by
            // "2", and so on.
            titles[i] = title + (i + 1);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // The pager position becomes the fragment's index into the contract array.
        return ContractFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return effectiveContract.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager treat every page as removed on
        // notifyDataSetChanged, so all pages are recreated.
        return POSITION_NONE;
    }

}
