/*
 * Drives the lot details screen from three sources: a repository observable for the lot, loaders
 * for its photos and per-country shipping costs, and a PubNub listener for live updates. On a
 * fresh start it fetches the shipping countries and then, whether that succeeds or fails, asks the
 * repository to refresh the lot. Each lot emission replaces mLot, redraws the view, restarts the
 * once-a-second countdown and moves the PubNub subscription to the lot's channel. Live updates can
 * add a short-lived prolongation note to the countdown and can trigger another refresh. The
 * countdown runs between onStart and onStop, and onDestroy tears down the handler and the PubNub
 * client.
 */
package com.selsatec.seller.sdk.presenters.lots;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.selsatec.mobile.sdk.BasePresenter;
import com.selsatec.mobile.sdk.db.managers.ShippingCountriesDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.db.tables.LotPhoto;
import com.selsatec.mobile.sdk.di.ComponentsRepository;
import com.selsatec.mobile.sdk.loaders.LotPhotosLoader;
import com.selsatec.mobile.sdk.loaders.LotShippingCountriesCostLoader;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.managers.ShippingCountriesNetworkManager;
import com.selsatec.mobile.sdk.network.pubnub.PubNubCallback;
import com.selsatec.mobile.sdk.network.shipping.ShippingGroupsResult;
import com.selsatec.mobile.sdk.repositories.LotsRepository;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.ui.adapters.LotsAdapter;
import com.selsatec.seller.sdk.ui.utils.UIUtils;
import com.pubnub.api.PNConfiguration;
import com.selsatec.mobile.sdk.network.pubnub.PubNubOrigin;
import com.pubnub.api.PubNub;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.functions.Consumer;

public class LotDetailsPresenter extends BasePresenter implements LotDetailsContract.UserActions {

    private static final int LOT_LOADER_ID = 1;
    private static final int LOT_IMAGES_LOADER_ID = 2;
    private static final int LOT_SHIPPING_COUNTRIES_LOADER_ID = 3;

    /**
     * A value of -1 means there is no lot to refresh from the network in init.
     */
    private long mLotId;
    @Inject
    LotsRepository mLotsRepository;
    private LotDetailsContract.View mView;
    private PubNub mPubNub;
    private PubNubCallback mPubNubCallback;
    private Handler mHandler = new Handler();
    /**
     * Set when a live update for this lot carries a prolongation message; the timer shows it for
     * 5000 ms after its timestamp and then clears it.
     */
    private LotsAdapter.ProlongedMessage mProlongedMessage;

    /**
     * Holds an empty Lot until the observable first emits, so the timer can read it before then.
     */
    @NonNull
    private Lot mLot = new Lot();

    private final SelsatecLoaderCallback<List<LotPhoto>> mLotPhotosLoaderCallbacks = new SelsatecLoaderCallback<List<LotPhoto>>() {
        @Override
        public Loader<List<LotPhoto>> onCreateLoader(int id, Bundle args) {
            return new LotPhotosLoader(getContext(), mLotId);
        }

        @Override
        public void onDataLoaded(Loader<List<LotPhoto>> loader, List<LotPhoto> data) {
            mView.showPhotos(data);
        }
    };

    private final SelsatecLoaderCallback<Map<String, Float>> mLotShippingCountriesCostCallbacks = new SelsatecLoaderCallback<Map<String, Float>>() {
        @Override
        public Loader<Map<String, Float>> onCreateLoader(int id, Bundle args) {
            return new LotShippingCountriesCostLoader(getContext(), mLotId);
        }

        @Override
        public void onDataLoaded(Loader<Map<String, Float>> loader, Map<String, Float> lotShippingCountryCostMap) {
            // A null map skips the update; the country list is read from the database again on
            // each delivery.
            if (lotShippingCountryCostMap != null) {
                mView.showShippingCountries(
                        ShippingCountriesDatabaseManager.getInstance(getContext()).getShippingCountries(),
                        lotShippingCountryCostMap
                );
            }
        }
    };


    public LotDetailsPresenter(@NonNull AppCompatActivity activity, @NonNull LotDetailsContract.View view,
                               @Nullable Bundle savedInstanceState, long lotId) {
        super(activity, view, savedInstanceState);

        mLotId = lotId;
        mView = view;

        // initPubNub runs first, so mPubNub exists before any lot emission reaches
        // subscribePubNub.
        initPubNub(activity);
        init(activity.getSupportLoaderManager(), savedInstanceState);
    }

    private void init(@NonNull LoaderManager loaderManager, @Nullable Bundle savedInstanceState) {
        // Injection has to come before mLotsRepository is used below.
        ComponentsRepository.getRepositoryComponent().inject(this);

        // Countries are fetched from the network only on a fresh start, not when state is being
        // restored. The lot is refreshed from the network only on a fresh start and only when the
        // id is not -1, once the countries are stored: its shipping costs are matched to them.
        if (savedInstanceState == null) {
            final boolean refresh = mLotId != -1;
            ShippingCountriesNetworkManager.getInstance(getContext()).fetchShippingCountries(
                    new NetworkManager.NetworkCallback<ShippingGroupsResult>() {
                        @Override
                        public void onSuccess(ShippingGroupsResult result, Integer nextFetchOffset) {
                            if (refresh) {
                                mLotsRepository.refreshLotFromNetwork(mLotId);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String errorMessage) {
                            if (refresh) {
                                mLotsRepository.refreshLotFromNetwork(mLotId);
                            }
                        }
                    });
        }
        // Lot emissions reach onLotLoaded, registered under the same id as the lot loader
        // constant.
        observe(LOT_LOADER_ID, mLotsRepository.getLotObservable(mLotId, false), (Consumer<Lot>) this::onLotLoaded);

        loaderManager.initLoader(LOT_IMAGES_LOADER_ID, null, mLotPhotosLoaderCallbacks);
        loaderManager.initLoader(LOT_SHIPPING_COUNTRIES_LOADER_ID, null, mLotShippingCountriesCostCallbacks);
    }

    private void initPubNub(@NonNull Context context) {
        PNConfiguration pnConfiguration = new PNConfiguration();
        pnConfiguration.setSubscribeKey(context.getString(R.string.com_pubnub_subscribeKey));
        PubNubOrigin.apply(pnConfiguration);
        mPubNub = new PubNub(pnConfiguration);
        // The note is added only when the update's lot id matches this lot and its message is
        // non-empty, but a needSync request refreshes this lot whatever id the update carries.
        mPubNubCallback = new PubNubCallback(context, (needSync, realTimeUpdate) -> {
            if (realTimeUpdate.getLotId() == mLotId &&
                    !TextUtils.isEmpty(realTimeUpdate.getProlongationMessage())) {
                // The note text is a fixed string resource, not the message carried by the update.
                mProlongedMessage = new LotsAdapter.ProlongedMessage(getContext().getString(R.string.prolongation_message));
            }
            if (needSync) {
                mLotsRepository.refreshLotFromNetwork(mLotId);
            }
        });
        mPubNub.addListener(mPubNubCallback);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Removing before posting keeps a single timer chain; without it, each start would add
        // another chain ticking alongside the first.
        mHandler.removeCallbacks(mTimerRunnable);
        mHandler.post(mTimerRunnable);
    }

    final void onLotLoaded(@NonNull Lot lot) {
        mLot = lot;
        mView.showLot(lot);
        // Restarting here draws the new lot's remaining time at once instead of waiting up to a
        // second.
        mHandler.removeCallbacks(mTimerRunnable);
        mHandler.post(mTimerRunnable);
        subscribePubNub(lot.getPubnubChannel());
    }

    private final Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Only planned lots with a bidding end time get their status redrawn; for any other
            // lot the runnable still reschedules itself but changes nothing.
            if (mLot.getStatus() == Lot.LotState.planned && mLot.getBiddingEndTime() != null) {
                if (mProlongedMessage != null &&
                        System.currentTimeMillis() - mProlongedMessage.getTimestamp() <= 5000) {
                    String statusText = UIUtils.formatRemainingTime(getContext(), mLot.getBiddingEndTime().getTime()) + " " +
                            mProlongedMessage.getMessage();
                    mView.setStatusLeftText(statusText);
                } else {
                    if (mProlongedMessage != null) {
                        mProlongedMessage = null;
                    }
                    String statusText = UIUtils.formatRemainingTime(getContext(), mLot.getBiddingEndTime().getTime());
                    mView.setStatusLeftText(statusText);
                    // The status is hidden whenever the formatted remaining time comes back empty.
                    mView.setStatusLeftVisible(!TextUtils.isEmpty(statusText));
                }
            }
            // Reschedules itself every 1000 ms on every tick until it is removed in onStop,
            // onStart, onLotLoaded or onDestroy.
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onStop() {
        mHandler.removeCallbacks(mTimerRunnable);

        super.onStop();
    }

    @Override
    public void onDestroy(boolean isFinishing) {
        // A null token removes every pending callback and message on this handler, the timer
        // included.
        mHandler.removeCallbacksAndMessages(null);
        mPubNub.removeListener(mPubNubCallback);
        mPubNub.unsubscribeAll();
        mPubNub.destroy();
        super.onDestroy(isFinishing);
    }

    private void subscribePubNub(@Nullable String pubnubChannel) {
        // Dropping every channel before subscribing keeps at most one lot channel; a null or empty
        // channel leaves none.
        mPubNub.unsubscribeAll();
        if (!TextUtils.isEmpty(pubnubChannel)) {
            mPubNub.subscribe()
                    .channels(Collections.singletonList(pubnubChannel))
                    .execute();
        }
    }

    @Override
    public void onMessageFromAuctioneerClick() {
        // Reads the remark from the most recently emitted lot.
        Lot.AuctioneerRemark remark = mLot.getAuctioneerRemark();
        mView.showMessageFromAuctioneerDialog(
                remark.getFullName(), remark.getFormattedCreatedDate(),
                remark.getImage(), remark.getRemark()
        );
    }

    @Override
    public void onPhotoClick(int position, @NonNull View view) {
        mView.goToLotPhotos(position, view, mLotId);

    }
}
