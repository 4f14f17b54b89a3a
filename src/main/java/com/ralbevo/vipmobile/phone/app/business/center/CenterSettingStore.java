/*
 * Holds the personal-center data received through flux actions and tells listeners which part
 * changed. onAction matches the action type string, stores the payload in one of three fields,
 * replaces the shared event with a CenterSettingChangeEvent carrying the matching status and calls
 * emitEventChange; views then read the fresh value through the getters. An action type outside the
 * three cases changes nothing and emits no event.
 */
package com.ralbevo.vipmobile.phone.app.business.center;

import com.ralbevo.vipmobile.phone.app.MobileApplication;
import com.ralbevo.vipmobile.phone.app.data.EffectiveContractData;
import com.ralbevo.vipmobile.phone.app.data.JuniorData;
import com.ralbevo.vipmobile.phone.app.data.PersonalSetttingData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.ralbevo.vipmobile.phone.app.utils.UserUtils;

public class CenterSettingStore extends Store {

    private PersonalSetttingData.DataBean data;
    private EffectiveContractData.Data effectiveContractData;
    private JuniorData.DataBean juniorData;

    public EffectiveContractData.Data getEffectiveContract() {

        return effectiveContractData;
    }


    public PersonalSetttingData.DataBean getData() {
        return data;
    }

    public JuniorData.DataBean getJuniorData() {
        return juniorData;
    }

    /**
     * All three fields share this one event class, so the status string is what lets a subscriber
     * tell which of them was just refreshed.
     */
    public static class CenterSettingChangeEvent extends BaseStoreChangeEvent {
        public final static String PERSON_INFO_EVENT_STATUS = "person_info_event_status";
        public final static String EFFECTIVE_CONTRACT_EVENT_STATUS = "effective_contract_event_status";
        public final static String JUNIOR_INFO_EVENT_STATUS = "junior_info_event_status";

        public CenterSettingChangeEvent(String status) {
            super(status);
        }
    }

    @Override
    public void onAction(Action action) {
        switch (action.getType()) {
            case "action_setting_class_info_list":
                // A null payload passes the cast and is returned as is by getData, but any other
                // payload type throws ClassCastException.
                data = (PersonalSetttingData.DataBean) action.getData();

                this.event = new CenterSettingChangeEvent(CenterSettingChangeEvent.PERSON_INFO_EVENT_STATUS);
                emitEventChange();
                break;
            case "action_effective_contract":
                // Either the wrapper or its inner Data is accepted; any other payload keeps the
                // previous contract value while the event still fires.
                if (action.getData() instanceof EffectiveContractData) {
                    EffectiveContractData effectiveContract = (EffectiveContractData) action.getData();
                    effectiveContractData = effectiveContract.getData();

                } else if (action.getData() instanceof EffectiveContractData.Data) {
                    effectiveContractData = (EffectiveContractData.Data) action.getData();
                }
                // Personal settings are saved here only if their action has already arrived, so
                // whether they get saved depends on that order.
                if (data != null)
                    UserUtils.saveData(data);

                TrackUtils.init(MobileApplication.getInstance());
                this.event = new CenterSettingChangeEvent(CenterSettingChangeEvent.EFFECTIVE_CONTRACT_EVENT_STATUS);
                emitEventChange();
                break;
            case "action_center_junior":
                juniorData = (JuniorData.DataBean) action.getData();
                this.event = new CenterSettingChangeEvent(CenterSettingChangeEvent.JUNIOR_INFO_EVENT_STATUS);
                emitEventChange();
                break;
        }
    }
}
