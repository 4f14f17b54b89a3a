package com.obleno.common.data;

/**
 * Answer of session/1/checkin; callers only need the call to have succeeded.
 */
public class CheckinData {
}
