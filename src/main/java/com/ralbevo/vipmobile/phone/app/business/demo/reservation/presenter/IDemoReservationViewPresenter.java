/*
 * Implementations answer through IDemoReservationView; cancelGetDemoPlan stops the pending
 * getDemoPlan request.
 */
package com.ralbevo.vipmobile.phone.app.business.demo.reservation.presenter;

/**
 * 取某天可预约的体验课时段
 */
public interface IDemoReservationViewPresenter {
    void getDemoPlan(long beginTime, long endTime);

    void cancelGetDemoPlan();
}
