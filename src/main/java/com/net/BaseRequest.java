/*
 * Builds Retrofit RestAdapters with logging off and the given endpoint and interceptor. One
 * overload installs BaseConverter so responses arrive as Strings; the other uses a converter the
 * caller passes in.
 */
package com.net;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.Converter;

public class BaseRequest {

	
    protected static RestAdapter getAdapter(String endpoint, RequestInterceptor interceptor) {

		return new RestAdapter.Builder()
				.setLogLevel(RestAdapter.LogLevel.NONE)
				.setEndpoint(endpoint)
				.setRequestInterceptor(interceptor)
				.setConverter(new BaseConverter())
				.build();
	}

    protected static RestAdapter getAdapter(String endpoint, RequestInterceptor interceptor, Converter converter) {

		return new RestAdapter.Builder()
				.setLogLevel(RestAdapter.LogLevel.NONE)
				.setEndpoint(endpoint)
				.setRequestInterceptor(interceptor)
				.setConverter(converter)
				.build();
	}
	
}
