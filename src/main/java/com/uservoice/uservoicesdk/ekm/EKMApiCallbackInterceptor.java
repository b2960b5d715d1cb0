/*
 * Wraps another callback so subclasses can observe or change results before they reach it. The
 * three entry points are final and route into overridable intercept methods, whose defaults
 * forward to the wrapped callback or drop the call when it is null.
 */
package com.uservoice.uservoicesdk.ekm;

import com.uservoice.uservoicesdk.util.LogUtils;

public abstract class EKMApiCallbackInterceptor<T> extends EKMApiCallback<T> {

    private static final String TAG = EKMApiCallbackInterceptor.class.getSimpleName();

    EKMApiCallback<T> mOriginalCallback;

    public EKMApiCallbackInterceptor(EKMApiCallback<T> originalCallback) {
        this.mOriginalCallback = originalCallback;
    }

    /**
     * An override that does not call super stops the fresh result from reaching the wrapped
     * callback.
     */
    public void interceptOnSuccess(T object) {
        LogUtils.v(TAG, "interceptOnSuccess");
        if (mOriginalCallback != null) {
            mOriginalCallback.onSuccess(object);
        }
    }

    /**
     * The cached result is forwarded through onSuccess(T, boolean), so the wrapped callback keeps
     * the flag showing it came from cache.
     */
    public void interceptCacheCallbackOnSuccess(T object) {
        LogUtils.v(TAG, "interceptCacheCallbackOnSuccess");
        if (mOriginalCallback != null) {
            mOriginalCallback.onSuccess(object, true);
        }
    }

    public void interceptOnFail(Response response) {
        LogUtils.v(TAG, "interceptOnFail");
        if (mOriginalCallback != null) {
            mOriginalCallback.onFail(response);
        }
    }

    @Override
    final public void onSuccess(T object) {
        interceptOnSuccess(object);
    }

    @Override
    final public void onSuccess(T object, boolean fromCache) {
        if (fromCache) {
            interceptCacheCallbackOnSuccess(object);
        } else {
            interceptOnSuccess(object);
        }
    }

    @Override
    final public void onFail(Response response) {
        interceptOnFail(response);

    }

}
