/*
 * Wraps a Retrofit Call so that cancelling it also cancels the NetworkManager callback it was
 * enqueued with; every other operation forwards to the wrapped call. The callback is captured only
 * in enqueue, and only when it is a BaseAsyncNetworkCallback. cancel therefore reaches a callback
 * only after such an enqueue.
 */
package com.selsatec.mobile.sdk.network;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelsatecAsyncCall<T> implements Call<T> {

    private final Call<T> mCall;
    /**
     * Set by enqueue and otherwise null, for example after execute or with a plain callback. In
     * that case cancel only cancels the wrapped call.
     */
    private NetworkManager.BaseAsyncNetworkCallback mCallback;

    public SelsatecAsyncCall(@NonNull Call<T> call) {
        mCall = call;
    }

    @Override
    public Response<T> execute() throws IOException {
        return mCall.execute();
    }

    @Override
    public void enqueue(Callback<T> callback) {
        if (callback instanceof NetworkManager.BaseAsyncNetworkCallback) {
            mCallback = (NetworkManager.BaseAsyncNetworkCallback) callback;
        }
        mCall.enqueue(callback);
    }

    @Override
    public boolean isExecuted() {
        return mCall.isExecuted();
    }

    @Override
    public void cancel() {
        // Cancels the remembered callback first, then the network call itself.
        if (mCallback != null) {
            mCallback.cancel();
        }
        mCall.cancel();
    }

    @Override
    public boolean isCanceled() {
        return mCall.isCanceled();
    }

    @Override
    public Call<T> clone() {
        // The copy wraps a fresh clone of the inner call and starts with no remembered callback.
        return new SelsatecAsyncCall<>(mCall.clone());
    }

    @Override
    public Request request() {
        return mCall.request();
    }
}
