/*
 * Request body for the update check; it adds nothing to GreenDayBody.
 */
package com.selmelia.business.databean.checkupdate

import com.selmelia.business.databean.GreenDayBody

class CheckUpdateBody :GreenDayBody(){
}
