/*
 * Contract for a crash-report backend: init with an app id and three SDK version strings, user id,
 * caught exceptions, issues reported three ways, and keyed log lines.
 */
package com.ralbevo.androidcore.bugreport;

import android.content.Context;

public interface IBugReport {
	public void initBugReport(Context appCtx, String appID, String streamSDKVersion, String tmPlusSdkVersion, String tmPlus2SdkVersion);
	public void setUserId(String userId);
	public void postCatchedException(Throwable throwable, Thread thread);
	public void reportIssue(String msg);
	public void reportIssue(Throwable throwable);
	public void reportIssue(String key, String value, Throwable throwable);
	public void i(String key, String value);
}
