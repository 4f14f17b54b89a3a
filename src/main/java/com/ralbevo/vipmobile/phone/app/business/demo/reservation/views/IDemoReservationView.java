/*
 * Receives the fetched plan for a selected day; the reservation screen implements it.
 */
package com.ralbevo.vipmobile.phone.app.business.demo.reservation.views;

import com.ralbevo.vipmobile.phone.app.data.demo.DemoPlanData;

/**
 * 预约DEMO选择日期的页面
 */
public interface IDemoReservationView {

    void onGetDemoPlan(DemoPlanData demoPlanData);
}
