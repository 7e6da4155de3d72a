/*
 * Talks to the experiments API and keeps the local tables in step with it. Each method wraps a
 * Retrofit call in SelsatecAsyncCall, enqueues it right away and returns it, so the caller can
 * hold or cancel the running request. On success, fetchExperiments turns the response into
 * Experiment and Variation rows and replaces the stored set. notifyTest records the reported
 * bucket for its experiment, and notifyConversion stores nothing. Like the database manager, it is
 * one lazily created instance per process.
 */
package com.selsatec.mobile.sdk.ab.network;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.ab.db.ExperimentsDatabaseManager;
import com.selsatec.mobile.sdk.ab.db.tables.Experiment;
import com.selsatec.mobile.sdk.ab.db.tables.ExperimentVariation;
import com.selsatec.mobile.sdk.ab.db.tables.Variation;
import com.selsatec.mobile.sdk.network.ApiResult;
import com.selsatec.mobile.sdk.network.SelsatecAsyncCall;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.managers.BaseNetworkManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import retrofit2.Call;

public class ExperimentsNetworkManager extends BaseNetworkManager {

    private static ExperimentsNetworkManager sExperimentsNetworkManager;

    public static ExperimentsNetworkManager getInstance(@NonNull Context context) {
        if (sExperimentsNetworkManager == null) {
            sExperimentsNetworkManager = new ExperimentsNetworkManager(context);
        }
        return sExperimentsNetworkManager;
    }

    private ExperimentsNetworkManager(@NonNull Context context) {
        super(context);
    }

    /**
     * Sends the test notification, then saves the experiment key and bucket locally.
     */
    public Call notifyTest(@NonNull final OptionTestBody optionTestBody) {
        Call<ApiResult> call =
                new SelsatecAsyncCall<>(getNetworkManager().getSelsatecExperimentsApi()
                        .doNotifyTestOptions(optionTestBody));

        call.enqueue(new NetworkManager.BaseAsyncNetworkCallback<ApiResult>(null) {
            @Override
            protected void onSuccess(ApiResult result, Integer nextOffset) {
                // The row is written only in onSuccess, so a failed notification leaves no local
                // record of the bucket. The bucket is the one the body carried, which setBucket
                // never leaves null.
                final ExperimentVariation experimentVariation =
                        new ExperimentVariation(optionTestBody.getExperiment());
                experimentVariation.setVariation(optionTestBody.getBucket());
                // store experiment bucket
                ExperimentsDatabaseManager.getInstance(getContext()).storeExperimentVariation(experimentVariation);

                // The local write runs before the base callback's own success handling.
                super.onSuccess(result, nextOffset);
            }
        });

        return call;
    }

    /**
     * Fire-and-forget: the base callback is used unchanged, so nothing is written locally whatever
     * the outcome.
     */
    public Call notifyConversion(@NonNull OptionBody optionBody) {
        Call<ApiResult> call =
                new SelsatecAsyncCall<>(getNetworkManager().getSelsatecExperimentsApi()
                        .doNotifyConversionOptions(optionBody));

        call.enqueue(new NetworkManager.BaseAsyncNetworkCallback<ApiResult>(null));

        return call;
    }

    /**
     * Fetches every experiment and replaces the local set with it.
     */
    public Call fetchExperiments() {
        Call<ExperimentsResult> call = new SelsatecAsyncCall<>(getNetworkManager().getSelsatecExperimentsApi()
                .doGetExperiments());

        call.enqueue(new NetworkManager.BaseAsyncNetworkCallback<ExperimentsResult>(null) {
            @Override
            protected void onSuccess(ExperimentsResult result, Integer nextOffset) {
                // If the body or its map is null, nothing is written and the existing stored
                // experiments stay as they were.
                if (result != null && result.getExperimentsResult() != null) {
                    final List<Experiment> experimentsToInsert = new ArrayList<>();
                    final List<Variation> variationsToInsert = new ArrayList<>();

                    // Only the map's values are used; its keys are ignored, and each experiment's
                    // own key field is what gets stored.
                    final Collection<ExperimentsResult.ExperimentResult> experimentsResult =
                            result.getExperimentsResult().values();

                    for (ExperimentsResult.ExperimentResult experimentResult : experimentsResult) {
                        Experiment experiment = new Experiment();
                        experiment.setId(experimentResult.getId());
                        experiment.setKey(experimentResult.getKey());
                        experiment.setKey_for_coinflip(experimentResult.getKey_for_coinflip());
                        experiment.setDistribution_percentage(experimentResult.getDistribution_percentage());
                        experiment.setForced_variation(experimentResult.getForced_variation());
                        experiment.setSeed_source(experimentResult.getSeed_source());
                        experiment.setTraffic_percentage(experimentResult.getTraffic_percentage());
                        experiment.setTag(experimentResult.getTag());
                        experiment.setWinning_variation(experimentResult.getWinning_variation());

                        // A null variations array is allowed; the experiment is still stored, just
                        // with no variation rows.
                        final VariationResult[] variationsResult = experimentResult.getVariationsResult();

                        if (variationsResult != null) {
                            for (VariationResult variationResult : variationsResult) {
                                Variation variation = new Variation();
                                variation.setName(variationResult.getName());
                                variation.setDistribution_percentage(variationResult.getDistribution_percentage());

                                // Linking each variation to its parent object lets ORMLite store
                                // the experiment's id as the foreign key. For example, two
                                // experiments with three and zero variations give lists of two and
                                // three rows.
                                variation.setExperiment(experiment);
                                variationsToInsert.add(variation);
                            }
                        }

                        experimentsToInsert.add(experiment);
                    }

                    // store experiments
                    ExperimentsDatabaseManager.getInstance(getContext())
                            .storeExperiments(experimentsToInsert, variationsToInsert);
                }

                super.onSuccess(result, nextOffset);
            }
        });

        return call;
    }

}
