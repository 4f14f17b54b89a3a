/*
 * Adds parameters to a request builder, either as a map or one pair at a time.
 */
package com.selmelia.tutormeetplussdk.okhttp;

import java.util.Map;

public interface HasParamsable
{
	public abstract OkHttpRequestBuilder params(Map<String, String> params);

	public abstract OkHttpRequestBuilder addParams(String key, String val);
}
