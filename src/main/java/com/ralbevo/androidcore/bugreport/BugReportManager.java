/*
 * Singleton front for crash reporting that forwards every call to an IBugReport, which
 * initBugReport always creates as a BuglyReport. All methods except reportIssue(Call, Throwable)
 * throw a RuntimeException when called before init. That one instead returns quietly, and reports
 * the failing request's URL and body text together with the throwable.
 */
package com.ralbevo.androidcore.bugreport;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Call;

public class BugReportManager {
	private static final String REPORT_LOG = " request onFailure http link = %s ,body = %s ";
	private static BugReportManager sInstance = null;
	private IBugReport iBugReport = null;

	public static synchronized BugReportManager getsInstance(){
		if( sInstance == null ){
			sInstance = new BugReportManager();
		}
		return sInstance;
	}

	/**
	 * Each call replaces the reporter with a freshly initialised one.
	 */
	public void initBugReport(Context appCtx, String appID, String streamSDKVersion, String tmPlusSdkVersion, String tmPlus2SdkVersion){
		iBugReport = new BuglyReport();
		iBugReport.initBugReport(appCtx, appID, streamSDKVersion, tmPlusSdkVersion, tmPlus2SdkVersion);
	}

	public void setUserId(String userId){
		if( iBugReport == null ){
			throw new RuntimeException( getClass().getSimpleName() + " has not been init");
		}
		iBugReport.setUserId(userId);
	}

	public void postCatchedException(Throwable throwablem , Thread thread){
		if( iBugReport == null ){
			throw new RuntimeException( getClass().getSimpleName() + " has not been init");
		}
		iBugReport.postCatchedException(throwablem, thread);
	}

	public void reportIssue(String msg){
		if( iBugReport == null ){
			throw new RuntimeException( getClass().getSimpleName() + " has not been init");
		}
		iBugReport.reportIssue(msg);
	}

	public void reportIssue(Throwable throwable){
		if( iBugReport == null ){
			throw new RuntimeException( getClass().getSimpleName() + " has not been init");
		}
		iBugReport.reportIssue(throwable);
	}

	public void reportIssue(String key, String value, Throwable throwable){
		if( iBugReport == null ){
			throw new RuntimeException( getClass().getSimpleName() + " has not been init");
		}
		iBugReport.reportIssue(key, value, throwable);
	}

	/**
	 * Returns quietly when not initialised. With a request URL present, the URL is sent as the key
	 * and the body text as the value; otherwise only the throwable is reported.
	 */
	public void reportIssue(Call call ,Throwable t){
		if( iBugReport == null ){
			return;
		}
		if (call!=null && call.request()!=null && call.request().url() != null){
			iBugReport.reportIssue( call.request().url().toString() , getBodyString(call), t);
		}
		else{
			reportIssue(t);
		}
	}

	public void i(String key, String value){
		if( iBugReport == null ){
			throw new RuntimeException( getClass().getSimpleName() + " has not been init");
		}
		iBugReport.i(key, value);
	}

	/**
	 * Writes the body into an okio Buffer and decodes it as UTF-8. A null body gives " body is
	 * null ", and an IOException leaves the empty string.
	 */
	private static String getBodyString(Call call){
		String bodyString = "";
		try {
			RequestBody body = call.request().body();
			if (body == null) {
				bodyString = " body is null ";
			} else {
				Buffer buffer = new Buffer();
				body.writeTo(buffer);
				Charset charset = Charset.forName("UTF-8");
				bodyString = buffer.readString(charset);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bodyString;
	}

}
