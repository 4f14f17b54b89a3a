/*
 * Receives the booked-demo request; success and failure both arrive through this one method.
 */
package com.ralbevo.vipmobile.phone.app.business.demo.demoDetails.views;

import com.ralbevo.vipmobile.phone.app.data.demo.BookedSessionDemo;

public interface IDemoSessionDetailsView {
    /**
     * demoList 为 null 表示请求失败
     */
    void onGetDemoSessionDetails(BookedSessionDemo demoList);
}
