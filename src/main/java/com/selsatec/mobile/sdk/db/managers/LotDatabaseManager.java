/*
 * Reads and writes lots through the shared ORM data access objects, and pushes each lot it writes
 * or changes into a PublishSubject so that getLotObservable subscribers see the stored row and
 * then later updates. storeAllLotDetails rebuilds a lot's photos, bids and shipping costs in one
 * batch. It first deletes the old child rows, through the photo and shipping-country managers,
 * then creates the new relations and the lot itself, then notifies content observers. Each
 * single-field update method loads the lot, changes one field, writes it back and emits it. All of
 * them except updateLotAuctionAndTheme skip a lot that is not stored. Instances come from
 * getInstance and are dropped by release.
 */
package com.selsatec.mobile.sdk.db.managers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.db.tables.Auction;
import com.selsatec.mobile.sdk.db.tables.AuctionTheme;
import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.db.tables.LotBid;
import com.selsatec.mobile.sdk.db.tables.LotPhoto;
import com.selsatec.mobile.sdk.db.tables.LotShippingCountryCost;
import com.selsatec.mobile.sdk.loaders.LotListLoader;
import com.selsatec.mobile.sdk.loaders.LotShippingCountriesCostLoader;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Database manager for {@link Lot}
 */
public class LotDatabaseManager extends BaseDatabaseManager {

    //thread safe
    private static LotDatabaseManager sLotDatabaseManager = null;
    /**
     * Hot subject with no replay: only subscribers present at onNext see a lot, which is why
     * getLotObservable reads the database first to supply the current state.
     */
    private PublishSubject<Lot> mLotSubject = PublishSubject.create();

    private LotDatabaseManager(@NonNull Context context) {
        super(context);
    }

    /**
     * Keeps the application context rather than the one passed in, so the long-lived singleton
     * holds no Activity. Synchronized, so concurrent first calls build a single instance.
     */
    public static synchronized LotDatabaseManager getInstance(@NonNull Context context) {
        if (sLotDatabaseManager == null) {
            sLotDatabaseManager = new LotDatabaseManager(context.getApplicationContext());
        }
        return sLotDatabaseManager;
    }

    /**
     * Only drops the reference. The next getInstance builds a new manager with a new subject, so
     * subscribers of the old subject get no further lots.
     */
    public static void release() {
        sLotDatabaseManager = null;
    }

    //Events

    @NonNull
    public Observable<Lot> getLotObservable(final long lotId) {
        // Emits the stored lot, if any, then every later lot with the same id. The subject is
        // subscribed only after the query completes, so a lot pushed in between is missed.
        return Maybe.fromCallable(() -> getDatabaseManager().getLotsDao().queryForId(lotId)).toObservable()
                .concatWith(mLotSubject.filter(lot -> lot.getId() == lotId));
    }

    //Reads

    public List<Lot> getLots(@Nullable Lot.ListingType listingType, boolean orderByUpdatedAt) {
        List<Lot> lots;
        try {
            QueryBuilder<Lot, Long> queryBuilder = getDatabaseManager().getLotsDao().queryBuilder();

            // A null listing type is treated like all and adds no listingType filter. The ne id -1
            // condition appears in both branches, so a row with id -1 is never returned.
            if (listingType == null || listingType == Lot.ListingType.all) {
                queryBuilder
                        .where()
                        .ne("id", -1L);
            } else {
                queryBuilder
                        .where()
                        .ne("id", -1L)
                        .and()
                        .eq("listingType", listingType);
            }

            if (orderByUpdatedAt) {
                // The false argument means descending order, so the most recently updated lots
                // come first.
                queryBuilder.orderBy("updatedAt", false);
            }
            lots = queryBuilder.query();
        } catch (SQLException e) {
            // On an SQL error the caller gets an empty list, never null.
            e.printStackTrace();
            lots = new ArrayList<>();
        }

        return lots;
    }

    @Nullable
    public Lot getLotSync(final long lotId) {
        // queryForId returns null when no lot has this id.
        return getDatabaseManager().getLotsDao().queryForId(lotId);
    }

    //Writes

    public void storeLot(@NonNull final Lot lot) {
        // createOrUpdate inserts a new id and updates an existing one. The lot is emitted only
        // after the write, so a subscriber that reads the database sees the same state.
        getDatabaseManager().getLotsDao().createOrUpdate(lot);
        mLotSubject.onNext(lot);
    }

    /**
     * Replaces the stored photos, bids and shipping costs of the lot and stores the lot with all its relations
     *
     * @param lot the lot
     */
    public void storeAllLotDetails(@NonNull final Lot lot) {
        // callBatchTasks runs the deletes, the re-creates and the emission below as one batch on
        // the lots DAO.
        getDatabaseManager().getLotsDao().callBatchTasks((Callable<Void>) () -> {
            final long lotId = lot.getId();

            // Old photo, bid and shipping-cost rows are removed first, so a child that is missing
            // from the new lists does not survive the refresh.
            LotPhotoDatabaseManager.getInstance(getContext()).deletePhotos(lotId);
            deleteBids(lotId);
            LotShippingCountriesDatabaseManager.getInstance(getContext()).deleteLotShippingCountryCost(lotId);

            //First we have to create all lot relations

            //Auction section
            if (lot.getAuction() != null) {
                getDatabaseManager().getAuctionsDao().createOrUpdate(lot.getAuction());

                // Themes are written only when the auction carries a theme list. A null list
                // leaves the stored themes as they are.
                if (lot.getAuction().getAuctionThemes() != null) {
                    for (AuctionTheme auctionTheme : lot.getAuction().getAuctionThemes()) {
                        getDatabaseManager().getAuctionThemesDao().createOrUpdate(auctionTheme);
                    }
                }
            }

            //Photos section
            if (lot.getImages() != null) {
                for (LotPhoto lotPhoto : lot.getImages()) {
                    getDatabaseManager().getLotPhotoDao().createOrUpdate(lotPhoto);
                }
            }

            //Bids section
            if (lot.getBidHistory() != null) {
                for (LotBid lotBid : lot.getBidHistory()) {
                    getDatabaseManager().getLotBidDao().createOrUpdate(lotBid);
                }
            }

            //Lot shipping countries cost
            if (lot.getLotShippingCountriesCost() != null) {
                for (LotShippingCountryCost lotShippingCountryCost : lot.getLotShippingCountriesCost()) {
                    getDatabaseManager().getLotShippingCountryCostDao().createOrUpdate(lotShippingCountryCost);
                }
            }

            //Finally we update the lot with all relations

            getDatabaseManager().getLotsDao().createOrUpdate(lot);

            //Notifies
            getContext().getContentResolver().notifyChange(LotListLoader.getUriAll(), null);
            getContext().getContentResolver().notifyChange(LotShippingCountriesCostLoader.getUri(lotId),
                    null);

            // Emitted inside the batch, once the lot row and all its relations have been written.
            mLotSubject.onNext(lot);

            return null;
        });
    }

    /**
     * Bids are matched by their parent_id column. An SQL error is printed and ignored, so
     * storeAllLotDetails goes on and writes the new bids regardless.
     */
    private void deleteBids(final long lotId) {
        try {
            DeleteBuilder<LotBid, Long> deleteBuilder = getDatabaseManager().getLotBidDao().deleteBuilder();
            deleteBuilder.where()
                    .eq("parent_id", lotId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateLotDescription(long lotId, @NonNull String lotDescription) {
        // Returns without writing or emitting when no lot with this id is stored.
        Lot lot = getDatabaseManager().getLotsDao().queryForId(lotId);
        if (lot != null) {
            lot.setDescription(lotDescription);
            getDatabaseManager().getLotsDao().createOrUpdate(lot);
            mLotSubject.onNext(lot);
        }
    }

    public void updateLotMessage(long lotId, @NonNull String lotMessage) {
        // Same load, modify and store steps as updateLotDescription, applied to the user comments
        // field.
        Lot lot = getDatabaseManager().getLotsDao().queryForId(lotId);
        if (lot != null) {
            lot.setUserComments(lotMessage);
            getDatabaseManager().getLotsDao().createOrUpdate(lot);
            mLotSubject.onNext(lot);
        }
    }

    public void updateLotAuctionAndTheme(long lotId, @NonNull Auction auction, @Nullable AuctionTheme auctionTheme,
                                         @Nullable Lot.Auctioneer auctioneer) {
        // Unlike the other update methods, a missing lot is replaced by a new Lot built from the
        // id, so this call always writes and emits.
        Lot lot = getDatabaseManager().getLotsDao().queryForId(lotId);
        if (lot == null) {
            lot = new Lot(lotId);
        }

        // Author locale is cleared and pickup-only is set to false on every call, whatever they
        // held before.
        lot.setAuthorLocale(null);
        lot.setPickupOnly(false);
        lot.setAuction(auction);
        lot.setAuctionTheme(auctionTheme);
        lot.setAuctioneer(auctioneer);

        getDatabaseManager().getLotsDao().createOrUpdate(lot);
        mLotSubject.onNext(lot);
    }

    public void updateCurrentBidAmount(long lotId, float currentBidAmount) {
        Lot lot = getDatabaseManager().getLotsDao().queryForId(lotId);
        if (lot != null) {
            lot.setCurrentBidAmount(currentBidAmount);
            getDatabaseManager().getLotsDao().createOrUpdate(lot);
            mLotSubject.onNext(lot);
        }
    }

    public void updateBiddingEndTime(long lotId, @NonNull Date biddingEndTime) {
        Lot lot = getDatabaseManager().getLotsDao().queryForId(lotId);
        if (lot != null) {
            lot.setBiddingEndTime(biddingEndTime);
            getDatabaseManager().getLotsDao().createOrUpdate(lot);
            mLotSubject.onNext(lot);
        }
    }

    /**
     * Deletes specific {@link Lot}
     *
     * @param lotId the lot id
     * @return true if the Lot is deleted, false if not
     */
    public boolean deleteLot(final long lotId) {
        // deleteById returns the number of removed rows, so 0 means the id was not stored. Nothing
        // is emitted and no loader is notified.
        return getDatabaseManager().getLotsDao().deleteById(lotId) == 1;
    }

    public void deleteAllLots() {
        // Delegates to the shared database manager. Neither the subject nor any content observer
        // is notified here.
        getDatabaseManager().clearLots();
    }
}
