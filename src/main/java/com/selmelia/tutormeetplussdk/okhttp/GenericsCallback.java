/*
 * Base for typed request callbacks. The subclass names T as its type argument,
 * parseNetworkResponse recovers that class by reflection and has the serializator turn the body
 * text into a T, and the caller then delivers it through onResponse, or a failure through onError.
 */
package com.selmelia.tutormeetplussdk.okhttp;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Request callback whose T (a class, taken from the subclass's type argument) is made from the
 * response body by the serializator. Both methods are called on the main thread.
 */
public abstract class GenericsCallback<T>
{
	private final IGenericsSerializator serializator;

	public GenericsCallback(IGenericsSerializator serializator)
	{
		this.serializator = serializator;
	}

	@SuppressWarnings("unchecked")
	T parseNetworkResponse(Response response) throws IOException
	{
		// Works only for a direct subclass with a plain class argument, as in new
		// GenericsCallback<User>(s) {}. Otherwise one of the casts throws.
		Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		return serializator.transform(response.body().string(), type);
	}

	public abstract void onError(Call call, Exception e, int id);

	public abstract void onResponse(T response, int id);
}
