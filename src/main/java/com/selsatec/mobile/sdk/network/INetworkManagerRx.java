/*
 * Contract giving the main API together with a way to turn any thrown error into a message string.
 */
package com.selsatec.mobile.sdk.network;

import android.support.annotation.NonNull;

public interface INetworkManagerRx {

    SelsatecApi getSelsatecApi();

    String parseError(@NonNull Throwable throwable);
}
