package com.selsatec.seller.data.network;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.seller.data.db.DatabaseManager;
import com.selsatec.seller.model.ApiResult;
import com.selsatec.seller.model.CompactLot;
import com.selsatec.seller.model.Draft;
import com.selsatec.seller.model.LocalizedAmount;
import com.selsatec.seller.model.LotBid;
import com.selsatec.seller.model.LotHome;
import com.selsatec.seller.model.LotState;
import com.selsatec.seller.model.LotStatus;
import com.selsatec.seller.model.RealtimeUpdate;
import com.selsatec.seller.utils.prefs.PrefsManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit2.Call;

/**
 * Keeps the home list (Draft rows ordered by LotHome) and the lot counts in sync with the server,
 * and applies PubNub updates to the stored drafts. The app-side counterpart of the SDK's legacy
 * LotManager, which writes the SDK tables instead.
 */
public class LotManager {

    /**
     * PubNub sends bid times as "dd-MM-yyyy HH:mm:ss".
     */
    private static final SimpleDateFormat sBidTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

    private static LotManager INSTANCE;

    private final NetworkManager mNetworkManager;
    private final DatabaseManager mDatabaseManager;

    public static LotManager getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LotManager();
        }
        return INSTANCE;
    }

    private LotManager() {
        mNetworkManager = NetworkManager.getInstance();
        mDatabaseManager = DatabaseManager.getInstance();
    }

    /**
     * Stores the returned lots as drafts and lists them on the home screen in the server's order,
     * then notifies the callback with the lots and the next offset. A null offset asks for the
     * first page.
     */
    public void fetchLotsToday(@Nullable NetworkManager.NetworkCallback callback, @Nullable Integer offset) {
        final int firstPosition = offset == null ? 0 : offset;
        Map<String, Object> params = new HashMap<>();
        params.put("offset", firstPosition);

        Call<ApiResult<CompactLot[]>> call = mNetworkManager.getSelsatecApi().getLots(params);
        call.enqueue(new NetworkManager.BaseCallback<CompactLot[]>(callback) {
            @Override
            protected void onSuccess(final CompactLot[] result, Integer nextFetchOffset) {
                if (result != null) {
                    mDatabaseManager.getDraftDao().callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            for (int i = 0; i < result.length; i++) {
                                Draft draft = storeCompactLot(result[i]);
                                mDatabaseManager.getLotHomeDao().createOrUpdate(new LotHome(draft, firstPosition + i));
                            }
                            return null;
                        }
                    });
                }
                super.onSuccess(result, nextFetchOffset);
            }
        });
    }

    /**
     * The counts are kept in preferences, where the home list reads them.
     */
    public void fetchLotStatus(@Nullable NetworkManager.NetworkCallback<LotStatus> callback) {
        Call<ApiResult<LotStatus>> call = mNetworkManager.getSelsatecApi().getLotStatus();
        call.enqueue(new NetworkManager.BaseCallback<LotStatus>(callback) {
            @Override
            protected void onSuccess(LotStatus result, Integer nextFetchOffset) {
                PrefsManager.storeLotStatus(result);
                super.onSuccess(result, nextFetchOffset);
            }
        });
    }

    /**
     * Applies the update to the stored draft of its lot: a new bid adds the bid (and the outbid
     * one) to the history, sets the current bid and, when prolonged, the new end time; a closing
     * event sets the final state. Returns true when a stored draft was changed, false when the
     * lot is not stored or the action is unknown.
     */
    public boolean processRealtimeUpdate(@NonNull RealtimeUpdate update) {
        Draft draft = mDatabaseManager.getDraftDao().queryForId(update.getLotId());
        if (draft == null || update.getType() == null) {
            return false;
        }

        switch (update.getType()) {
            case newBid:
                storeBid(update.getLotId(), update.getBidId(), update.getNewBidCleanLocal(), update.getNewBidClean(),
                        update.getBuyer(), update.getBidTime());
                storeBid(update.getLotId(), update.getLostBidId(), update.getLostBidCleanLocal(), update.getLostBidClean(),
                        update.getLostBidBuyer(), update.getBidTime());
                draft.setCurrentBidAmount(getAmount(update.getNewBidCleanLocal(), update.getNewBidClean()));
                if (update.isProlongated()) {
                    try {
                        // The end time is sent in seconds.
                        draft.setBiddingEndTime(new Date(Long.parseLong(update.getBiddingEndTime()) * 1000));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case lotClosed:
                draft.setState(LotState.closed);
                break;
            case lotClosedNotSold:
                draft.setState(LotState.notSold);
                break;
            case lotDeactivated:
                draft.setState(LotState.cancelled);
                break;
        }
        mDatabaseManager.getDraftDao().update(draft);
        return true;
    }

    /**
     * Creates or refreshes the draft of one lot. Fields the summary does not carry, such as
     * photos and shipping, keep their stored values.
     */
    private Draft storeCompactLot(@NonNull CompactLot compactLot) {
        Draft draft = mDatabaseManager.getDraftDao().queryForId(compactLot.getLotId());
        if (draft == null) {
            draft = new Draft(compactLot.getLotId());
        }
        draft.setTitle(compactLot.getTitle());
        draft.setSubTitle(compactLot.getSubTitle());
        draft.setDescription(compactLot.getDescription());
        draft.setAuctionCategory(compactLot.getCategoryId());
        // A loaded draft brings its category row along; the summary gives only the category's id.
        mDatabaseManager.getAuctionDao().createIfNotExists(draft.getAuctionCategory());
        draft.setState(compactLot.getStatus());
        draft.setLocalizedStatus(compactLot.getLocalizedStatus());
        draft.setBiddingStartTime(compactLot.getBiddingStartTime());
        draft.setBiddingEndTime(compactLot.getBiddingEndTime());
        draft.setPubnubChannel(compactLot.getPubnubChannel());
        draft.setReservePriceAdjustable(compactLot.isReservePriceAdjustable());
        draft.setReservePriceAmount(compactLot.getLocalizedReservePriceAmount() != null
                ? compactLot.getLocalizedReservePriceAmount().getLocalizedAmount() : null);
        draft.setCurrentBidAmount(compactLot.getLocalizedCurrentBidAmount() != null
                ? compactLot.getLocalizedCurrentBidAmount().getLocalizedAmount() : null);
        if (compactLot.getImage() != null) {
            draft.setThumbnail(compactLot.getImage().getUrl());
        }
        mDatabaseManager.getDraftDao().createOrUpdate(draft);
        return draft;
    }

    /**
     * Bid ids of 0 or less mean "no bid" and are skipped. A bid time that cannot be parsed leaves
     * the time empty.
     */
    private void storeBid(long lotId, long bidId, @Nullable LocalizedAmount localAmount, int cleanAmount,
                          String bidderName, String bidTime) {
        if (bidId <= 0) {
            return;
        }
        LotBid bid = new LotBid();
        bid.setId(bidId);
        bid.setParent(lotId);
        bid.setBidAmount(getAmount(localAmount, cleanAmount));
        bid.setBidderDisplayName(bidderName);
        if (bidTime != null) {
            try {
                synchronized (sBidTimeFormat) {
                    bid.setBidPlacedAt(sBidTimeFormat.parse(bidTime));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        mDatabaseManager.getLotBidDao().createOrUpdate(bid);
    }

    /**
     * The amount in the user's currency when it was sent, else the plain amount.
     */
    private static float getAmount(@Nullable LocalizedAmount localAmount, int cleanAmount) {
        Float amount = localAmount != null ? localAmount.getLocalizedAmount() : null;
        return amount != null ? amount : cleanAmount;
    }
}
