/*
 * Turns response text into the requested class with one shared Gson instance; when String is
 * requested, the text is returned untouched and no JSON parsing happens.
 */
package com.selmelia.tutormeetplussdk.okhttp;

import com.google.gson.Gson;

/**
 * Gson serializator; a String is handed on as it came.
 */
public class JsonGenericsSerializator implements IGenericsSerializator
{
	private final Gson gson = new Gson();

	@SuppressWarnings("unchecked")
	@Override
	public <T> T transform(String response, Class<T> classOfT)
	{
		if (classOfT == String.class) return (T) response;
		return gson.fromJson(response, classOfT);
	}
}
