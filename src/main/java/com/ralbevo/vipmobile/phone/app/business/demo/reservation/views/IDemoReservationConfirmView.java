package com.ralbevo.vipmobile.phone.app.business.demo.reservation.views;

import com.ralbevo.vipmobile.phone.app.data.demo.BookDemoSubmitResult;

/**
 * 预约确认界面
 */
public interface IDemoReservationConfirmView {

    /**
     * 提交预约的返回值
     * @param bookDemoSubmitResult
     */
    void onSubmitResult(BookDemoSubmitResult bookDemoSubmitResult);
}
