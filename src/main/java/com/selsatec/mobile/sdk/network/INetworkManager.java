/*
 * Contract for handing out the three Retrofit service interfaces: the main API, the experiments
 * API and the photo upload API.
 */
package com.selsatec.mobile.sdk.network;

public interface INetworkManager {

    SelsatecApi getSelsatecApi();

    SelsatecExperimentsApi getSelsatecExperimentsApi();

    SelsatecPhotosApi getSelsatecPhotosApi();
}
