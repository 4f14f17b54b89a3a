/*
 * Detail response; Data stays null unless a class is filled in.
 */
package com.selmelia.business.databean.cloudcourse

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry

class FreeLiveClassDetailResult:GreenDayEntry() {

    var Data:FreeLiveClassData?=null

}
