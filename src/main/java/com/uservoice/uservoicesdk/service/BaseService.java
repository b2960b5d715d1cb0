/*
 * Base for services. It holds the application context and an optional Retrofit error handler that
 * subclasses pass when they build API clients.
 */
package com.uservoice.uservoicesdk.service;

import android.content.Context;

import retrofit.ErrorHandler;

public abstract class BaseService {

	private Context mContext;

	private ErrorHandler mErrorHandler;

	public BaseService(Context context) {
		// Keeps the application context rather than the caller's. A null context throws here.
		mContext = context.getApplicationContext();
	}

	protected Context getContext() {
		return mContext;
	}

	protected ErrorHandler getErrorHandler() {
		return mErrorHandler;
	}

	public void setErrorHandler(ErrorHandler errorHandler) {
		mErrorHandler = errorHandler;
	}
}
