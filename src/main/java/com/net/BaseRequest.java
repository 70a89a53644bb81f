package com.net;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.Converter;

public class BaseRequest {

	
    /**
     * Logging is off, and bodies pass through BaseConverter, so responses arrive as plain strings.
     */
    protected static RestAdapter getAdapter(String cxt, RequestInterceptor interceptor) {

		RestAdapter restAdapter = new RestAdapter.Builder()
				.setLogLevel(RestAdapter.LogLevel.NONE)
				.setEndpoint(cxt)
				.setRequestInterceptor(interceptor)
				.setConverter(new BaseConverter())
				.build();
		return restAdapter;
	}

    /**
     * Same setup as above, but with the caller's converter.
     */
    protected static RestAdapter getAdapter(String cxt, RequestInterceptor interceptor, Converter converter) {

		RestAdapter restAdapter = new RestAdapter.Builder()
				.setLogLevel(RestAdapter.LogLevel.NONE)
				.setEndpoint(cxt)
				.setRequestInterceptor(interceptor)
				.setConverter(converter)
				.build();
		return restAdapter;
	}
	
}
