package com.obleno.common.data;

/**
 * Detail of one rating category in the after-class evaluation; callers only test it for null.
 */
public class FeedbackSubData {
}
