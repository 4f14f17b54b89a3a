/*
 * Backs IBugReport with Bugly's CrashReport. Init turns on crash reporting with the debug flag on
 * and attaches the three SDK versions as user data. Every issue is posted as a caught exception,
 * and text messages are wrapped in a new Throwable after any password value is masked.
 */
package com.ralbevo.androidcore.bugreport;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.CrashModule;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BuglyReport implements IBugReport {
	private static String PASSWORD_KEY = "password";
	private String sdkVersion = null;
	private final String TAG = BuglyReport.class.getSimpleName();

	@Override
	public void initBugReport(Context appCtx, String appID, String streamSDKVersion, String tmPlusSdkVersion, String tmPlus2SdkVersion){
		Log.i(TAG, "BuildConfig.DEBUG:true");
		this.sdkVersion = streamSDKVersion;
		//测试阶段建议设置成true，发布时设置为false。
		CrashReport.initCrashReport(appCtx, appID, true);
		Bugly.init(appCtx, appID, true);
		CrashModule.getInstance().init(appCtx, true, null);
		CrashReport.putUserData(appCtx,"StreamSdk", sdkVersion);
		CrashReport.putUserData(appCtx,"TMPlusSdk", tmPlusSdkVersion);
		CrashReport.putUserData(appCtx,"tmPlus2Sdk", tmPlus2SdkVersion);
	}

	@Override
	public void setUserId(String userId){
		CrashReport.setUserId(userId);
	}

	@Override
	public void postCatchedException(Throwable throwable, Thread thread){
		CrashReport.postCatchedException(throwable, thread);
	}

	@Override
	public void reportIssue(String msg){
		String tmpMsg = msg;
		// Only messages containing "password" in any case go through replacePwd, so every other
		// message keeps its case.
		if( !TextUtils.isEmpty(tmpMsg) && tmpMsg.toLowerCase().contains(PASSWORD_KEY) ){
			tmpMsg = replacePwd(tmpMsg);
		}
		Throwable throwable = new Throwable(tmpMsg);
		CrashReport.postCatchedException( throwable );
	}

	@Override
	public void reportIssue(Throwable throwable){
		CrashReport.postCatchedException(throwable);
	}

	@Override
	public void i(String key, String value){
		BuglyLog.i(key, value);
	}

	@Override
	public void reportIssue(String key, String value, Throwable throwable){
		// throwable must be non-null; a null message is formatted as "null". value always passes
		// through replacePwd, which turns null or empty into "".
		String errMsg = String.format(" path = %s  body = %s  msg = %s", key, replacePwd(value), throwable.getMessage());
		Throwable x = new Throwable(errMsg);
		CrashReport.postCatchedException(x);
	}

	// Masks the password value; the whole message is lower-cased first
	private static String replacePwd(String value){
		String str = "";
		if(TextUtils.isEmpty(value)){
			str = "";
		}else if(value.toLowerCase().contains(PASSWORD_KEY)){
			str = value.toLowerCase();
			// Example: "user=a&password=Secret1&x=1" is lower-cased and the match replaced, giving
			// "user=a&******&x=1"; the key itself is masked too.
			String reg = "password=([^&]+)";
			Pattern p = Pattern.compile(reg);
			Matcher matcher = p.matcher(str);
			if(matcher.find()){
				str = matcher.replaceAll("******");
			}
			else{
				// Without "password=", everything from the first "password" to the end becomes
				// "**", so "bad password" gives "bad **".
				str = str.replace(str.toLowerCase().substring(str.indexOf(PASSWORD_KEY) , str.length() ), "**");
			}


		}else{
			str = value;
		}

		return str;
	}
}
