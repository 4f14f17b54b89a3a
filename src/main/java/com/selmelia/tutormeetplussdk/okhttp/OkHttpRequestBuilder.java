/*
 * Fluent builder that collects a url, tag, id and query parameters; build turns them into an
 * okhttp Request, wrapped with its id in an OkhttpUtils.RequestCall.
 */
package com.selmelia.tutormeetplussdk.okhttp;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Builds a GET request: the params are appended to the url's query string.
 */
public class OkHttpRequestBuilder implements HasParamsable
{
	private String url;
	private Object tag;
	private int id;
	/**
	 * Insertion-ordered, so query parameters appear in the order added; a repeated key keeps its
	 * first position with the last value.
	 */
	private final Map<String, String> params = new LinkedHashMap<>();

	public OkHttpRequestBuilder url(String url)
	{
		this.url = url;
		return this;
	}

	public OkHttpRequestBuilder tag(Object tag)
	{
		this.tag = tag;
		return this;
	}

	public OkHttpRequestBuilder id(int id)
	{
		this.id = id;
		return this;
	}

	@Override
	public OkHttpRequestBuilder params(Map<String, String> params)
	{
		this.params.putAll(params);
		return this;
	}

	@Override
	public OkHttpRequestBuilder addParams(String key, String val)
	{
		params.put(key, val);
		return this;
	}

	public OkhttpUtils.RequestCall build()
	{
		// HttpUrl.get throws IllegalArgumentException unless the url is a valid http or https URL.
		// Params are appended after any query already in the url, and addQueryParameter encodes
		// them.
		HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
		for (Map.Entry<String, String> param : params.entrySet())
			builder.addQueryParameter(param.getKey(), param.getValue());
		return new OkhttpUtils.RequestCall(new Request.Builder().url(builder.build()).tag(tag).build(), id);
	}
}
