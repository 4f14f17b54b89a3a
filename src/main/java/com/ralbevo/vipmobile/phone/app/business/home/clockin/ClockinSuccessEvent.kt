/*
 * Declares ClockinSuccessEvent, an empty class with no members.
 */
package com.ralbevo.vipmobile.phone.app.business.home.clockin

class ClockinSuccessEvent
