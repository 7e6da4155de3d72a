package com.selsatec.mobile.sdk.repositories;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.db.managers.LotDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.db.tables.ShippingCountry;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.lots.LotResult;
import com.selsatec.mobile.sdk.network.lots.LotUpdateBody;
import com.selsatec.mobile.sdk.network.managers.LotsNetworkManager;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;

import java.util.List;

public class LotsRepository extends BaseRepository {

    @NonNull
    private final LotsNetworkManager mLotsNetworkManager;


    public LotsRepository(@NonNull Context appContext, @NonNull LotsNetworkManager lotsNetworkManager) {
        super(appContext);
        mLotsNetworkManager = lotsNetworkManager;
    }

    /**
     * Get lot, loaded from db and optionally refreshed over the network
     *
     * @param lotID       long lot id
     * @param refresh     boolean which indicates whether the lot should be refreshed over the network
     * @return Observable with Lot, loaded from the DB
     */
    public Observable<Lot> getLotObservable(long lotID, boolean refresh) {
        // The refresh is fire-and-forget: the fetched lot goes to the DB, and the caller only sees
        // it through the DB observable.
        if (refresh) {
            refreshLotFromNetwork(lotID);
        }
        return getLotDBObservable(lotID);
    }

    /**
     * Get lot to edit, loaded from db and optionally refreshed over the network
     *
     * @param lotID       long lot id (only used to refresh over the network)
     * @param refresh     boolean which indicates whether the lot should be refreshed over the network
     * @return Observable with Lot, loaded from the DB
     */
    public Observable<Lot> getLotToEditObservable(long lotID, boolean refresh) {
        // The lot being edited is stored locally under id -1
        if (lotID != -1L) {
            if (refresh) {
                refreshLotToEditFromNetwork(lotID);
            }
            // The edited copy is always read from id -1, whatever lotID was passed.
            return getLotDBObservable(-1L);
        }
        // With lotID -1, a blank Lot is emitted first, followed by whatever the DB emits.
        // takeUntil subscribes to the DB stream before just(), so a synchronous DB emission
        // suppresses the blank Lot. The DB observable is subscribed twice: once by takeUntil and
        // once by mergeWith.
        Observable<Lot> lotDBObservable = getLotDBObservable(-1L);
        return Observable.just(new Lot()).takeUntil(lotDBObservable).mergeWith(lotDBObservable);
    }

    /**
     * Get lot with given id from the db if available, locally.
     *
     * @param id The given id
     * @return A <code>Lot</code> loaded from the db
     */
    @Nullable
    public Lot getLotSync(final long id) {
        return LotDatabaseManager.getInstance(getContext()).getLotSync(id);
    }

    /**
     * Refreshes a lot over the network.
     *
     * @param lotId The ID of the Lot to download.
     */
    public void refreshLotFromNetwork(final long lotId) {
        // The empty error consumer keeps a failed fetch from becoming an unhandled RxJava error.
        // Failures leave the stored lot unchanged, and the Disposable is not kept.
        mLotsNetworkManager.fetchLot(lotId)
            .subscribe(lot ->
                    LotDatabaseManager.getInstance(getContext()).storeAllLotDetails(lot),
                Functions.emptyConsumer());
    }

    /**
     * Refreshes a lot over the network to be edited.
     *
     * @param lotId The ID of the Lot to download.
     */
    public void refreshLotToEditFromNetwork(final long lotId) {
        // As with refreshLotFromNetwork, fetch errors are ignored and the subscription cannot be
        // cancelled.
        mLotsNetworkManager.fetchLotToEdit(lotId)
            .subscribe(lot ->
                    LotDatabaseManager.getInstance(getContext()).storeAllLotDetails(lot),
                Functions.emptyConsumer());
    }

    /**
     * Saves a lot to the DB
     *
     * @param lot The lot to save
     */
    public void storeLot(@NonNull final Lot lot) {
        LotDatabaseManager.getInstance(getContext()).storeLot(lot);
    }

    public void createLot(@NonNull Lot lot, @NonNull List<String> files,
                          @NonNull List<ShippingCountry> shippingCountries,
                          @NonNull Lot.LotState lotState,
                          @Nullable NetworkManager.NetworkCallback<LotResult> callback) {
        // The callback may be null and is passed through unchanged. Nothing is written to the DB
        // here.
        mLotsNetworkManager.createLot(new LotUpdateBody(lot,
            files, shippingCountries, lotState), callback);
    }

    public void updateLot(long remoteId, @NonNull Lot lot, @NonNull List<String> files,
                          @NonNull List<ShippingCountry> shippingCountries,
                          @NonNull Lot.LotState lotState,
                          @Nullable NetworkManager.NetworkCallback<LotResult> callback) {
        // remoteId addresses the lot on the server; the request body is built from the local lot
        // and its attachments.
        mLotsNetworkManager.updateLot(remoteId, new LotUpdateBody(lot,
            files, shippingCountries, lotState), callback);
    }

    private Observable<Lot> getLotDBObservable(long lotID) {
        return LotDatabaseManager.getInstance(getContext()).getLotObservable(lotID);
    }


}
