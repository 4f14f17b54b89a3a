/*
 * Request body for adding a coin to a course, identified by course and client.
 */
package com.selmelia.business.databean.cloudcourse

import com.selmelia.business.databean.GreenDayBody

class AddCoinBody :GreenDayBody(){

    var courseId :Long=0L
    var ClientSn=""

}
