/*
 * Contract for the user-center presenter. It loads the report flags, center info, contract and
 * user details, the avatar and the push status, and it supplies a checked-change listener for a
 * toggle.
 */
package com.ralbevo.vipmobile.phone.app.business.center.centernew;

import android.widget.CompoundButton;

import com.selmelia.business.databean.startup.EffectiveContractData;

public interface IUserCenterPresenter {
    void getIsLearnReport();

    void getUserCenterInfo();

    void getUserContractInfo(EffectiveContractData.EffectiveContract[] mContracts);

    void getUserInfo(EffectiveContractData.Data mData);

    CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener();

    void getUserInfoHead();

    void setPushStatus();
}
