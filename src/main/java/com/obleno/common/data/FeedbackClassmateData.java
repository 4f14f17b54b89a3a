package com.obleno.common.data;

/**
 * One classmate's rating in the after-class evaluation; callers read no fields yet.
 */
public class FeedbackClassmateData {
}
