/*
 * Declares a single navigation callback for a banner to implement.
 */
package com.ralbevo.vipmobile.phone.app.business.home.banner

interface INaviteBanner {

    fun navigateToBedStory()
}
