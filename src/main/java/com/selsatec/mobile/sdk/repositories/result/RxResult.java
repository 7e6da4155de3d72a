/*
 * Pairs nullable data with a nullable error message. The private constructor means instances come
 * only from withData or withError, and each of those leaves the other side null.
 */
package com.selsatec.mobile.sdk.repositories.result;

import android.support.annotation.Nullable;

/**
 * Outcome of a request delivered through onNext: either data or an error message.
 */
public class RxResult<T> {

    @Nullable private final T mData;
    @Nullable private final String mError;

    private RxResult(@Nullable T data, @Nullable String error) {
        mData = data;
        mError = error;
    }

    public static <T> RxResult<T> withData(@Nullable T data) {
        return new RxResult<>(data, null);
    }

    /**
     * withError(null) and withData(null) both give a result with both fields null, so that case
     * does not show which factory made it.
     */
    public static <T> RxResult<T> withError(@Nullable String error) {
        return new RxResult<>(null, error);
    }

    @Nullable
    public T getData() {
        return mData;
    }

    @Nullable
    public String getError() {
        return mError;
    }
}
