/*
 * Keeps the local lot database in step with the server for a seller. fetchLots loads pages of lots
 * from the API, filters them by state and bidding times, and writes them in one batch, clearing
 * the table on the first page. deleteLot and updateReservePrice send a change to the server and
 * copy it into the database on success. processRealtimeUpdate applies bid messages to stored lots
 * and tells the caller when a lot's end state calls for a full sync. Paths that change stored lots
 * notify the all-lots loader URI so that observing lists reload.
 */
package com.selsatec.seller.sdk.legacy.data.network;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.DatabaseManager;
import com.selsatec.mobile.sdk.db.managers.LotDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Auction;
import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.db.tables.LotBid;
import com.selsatec.mobile.sdk.loaders.LotListLoader;
import com.selsatec.mobile.sdk.network.ApiResult;
import com.selsatec.mobile.sdk.network.SelsatecAsyncCall;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.lots.LotResult;
import com.selsatec.mobile.sdk.network.pubnub.RealTimeUpdate;
import com.selsatec.seller.sdk.legacy.data.network.lot.ReservePriceBody;
import com.selsatec.seller.sdk.legacy.data.network.lot.ReservePriceResult;
import com.selsatec.seller.sdk.legacy.model.CompactLot;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit2.Call;

public class LotManager {

	// static sdf for parsing pubnub date
	private static final SimpleDateFormat sSdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

	/**
	 * Created lazily by getInstance and shared afterwards; it holds the network and database
	 * managers used by every method here.
	 */
	private static LotManager INSTANCE;
	private final NetworkManager mNetworkManager;
	private final Context mAppContext;
	private final DatabaseManager mDatabaseManager;

	private LotManager(Context context) {
		mNetworkManager = NetworkManager.getInstance();
		mDatabaseManager = DatabaseManager.getInstance(context);
		// The application context is kept so that the manager can outlive whichever component
		// first requested it.
		mAppContext = context.getApplicationContext();
	}

	// Get singleton instance
	public static LotManager getInstance(@NonNull Context context) {
		// Only the first call builds the instance; later calls return it and ignore the context
		// they pass.
		if (INSTANCE == null) {
			INSTANCE = new LotManager(context);
		}
		return INSTANCE;
	}

	//Constants for querying lots
	private static final String STATUSES = "draft,adjustments_required,not_approved,submitted,under_review,resubmitted,approved,planned,closed,paid_by_buyer,advance_paid_to_seller,paid_to_seller,not_sold,cancelled";

	public Call fetchLots(@NonNull final Lot.ListingType listingType,
						  final Integer offset, String order,
						  final NetworkManager.NetworkCallback<ApiResult<CompactLot[]>> callback) {
		// Query parameters are the listing type's status filter, a page of 20 starting at offset,
		// and an optional sort order.
		Map<String, Object> params = new HashMap<>();
		params.put("status", listingType.getQueryParam());
		// A null offset means the first page; it is sent as 0 but still triggers the table
		// clearing below.
		params.put("offset", offset == null ? 0 : offset);
		params.put("max_results", 20);
		if(order!= null)
			params.put("order", order);

		//Run async call
		Call<ApiResult<CompactLot[]>> call = new SelsatecAsyncCall<>(mNetworkManager.getSelsatecApi()
				.getLots(params));
		// The anonymous subclass filters and stores the page before handing it to the base success
		// path, which reaches the caller's callback.
		call.enqueue(new NetworkManager.BaseAsyncNetworkCallback<ApiResult<CompactLot[]>>(callback) {
			@Override
			protected void onSuccess(ApiResult<CompactLot[]> result, Integer nextOffset) {
				// When the result array is null, nothing is cleared or stored and the base success
				// step is not reached.
				if (result.getResult() != null) {

					//Filter out items we don't want
					List<CompactLot> compactLotListToStore = new ArrayList<>();
					for (CompactLot compactLot : result.getResult()) {
						final Lot.LotState lotState = compactLot.getStatus();
						// A planned lot whose bidding has already started is dropped from the
						// approved list; for example, a start time an hour ago with listingType
						// approved is skipped.
						if(lotState == Lot.LotState.planned && listingType == Lot.ListingType.approved &&
								(compactLot.getBiddingStartTime() != null &&
										compactLot.getBiddingStartTime().before(new Date()))) {
							continue;
						} else if (lotState == Lot.LotState.planned && listingType == Lot.ListingType.active &&
								(compactLot.getBiddingStartTime() == null ||
										compactLot.getBiddingStartTime().after(new Date()))) {
							// Conversely, the active list drops a planned lot that has no start
							// time or whose start time is still in the future.
							continue;
						} else if (lotState == Lot.LotState.planned ||
								lotState == Lot.LotState.closed ||
								lotState == Lot.LotState.paidByBuyer ||
								lotState == Lot.LotState.advancePaidToSeller ||
								lotState == Lot.LotState.paidToSeller ||
								lotState == Lot.LotState.notSold ||
								lotState == Lot.LotState.cancelled) {
							// The remaining planned lots and all closed or settled states are kept
							// only when they have a bidding end time; states outside this list
							// pass without that check.
							if (compactLot.getBiddingEndTime() == null) {
								continue; // Lots in these states need a bidding end time
							}
						}
						compactLotListToStore.add(compactLot);
					}

					//Clear the table on first fetch
					if (offset == null) {
						// This runs before storing, so the first page replaces whatever the table
						// held, while later pages only add to it.
						LotDatabaseManager.getInstance(mAppContext).deleteAllLots();
					}

					//Store in database
					CompactLot[] compactLotsArrayToStore = compactLotListToStore.toArray(new CompactLot[compactLotListToStore.size()]);
					// An empty filtered page skips the batch write and its change notification.
					if (compactLotsArrayToStore.length > 0) {
						storeCompactLots(listingType, compactLotsArrayToStore);
					}

					// The callback gets only the lots that passed the filter, but the next offset
					// comes from the raw server result, so paging stays aligned with the server
					// even when lots were dropped.
					ApiResult<CompactLot[]> storedResult = new ApiResult<>();
					storedResult.setResult(compactLotsArrayToStore);

					//Fire
					super.onSuccess(storedResult, result.getNextFetchOffset());
				}
			}
		});
		return call;
	}

	public void deleteLot(final long lotId, final NetworkManager.NetworkCallback<LotResult> callback) {

		Call<LotResult> call = mNetworkManager.getSelsatecApi()
				.deleteLot(lotId);

		call.enqueue(new NetworkManager.BaseNetworkCallback<LotResult>(callback) {
			@Override
			protected void onSuccess(LotResult result, Integer nextFetchOffset) {
				// The local row is removed only after the server returns a result.
				if (result.getResult() != null) {
					//Delete lot from DB
					boolean deleted = LotDatabaseManager.getInstance(mAppContext).deleteLot(lotId);
					// Loaders are notified only when a row was actually removed.
					if (deleted) {
						//Notify change
						mAppContext.getContentResolver().notifyChange(LotListLoader.getUriAll(), null);
					}
					super.onSuccess(result, result.getNextFetchOffset());
				}
			}
		});

	}

	public void updateReservePrice(
			@NonNull final Lot lot, final float reservePrice,
			final NetworkManager.NetworkCallback<ReservePriceResult> callback) {

		// The price is sent as a string; for example, 1500.0f becomes "1500.0".
		ReservePriceBody reservePriceBody = new ReservePriceBody(Float.toString(reservePrice));
		Call<ReservePriceResult> call = mNetworkManager.getSelsatecApi()
				.updateReservePrice(lot.getId(), reservePriceBody);

		// Async call
		call.enqueue(new NetworkManager.BaseNetworkCallback<ReservePriceResult>(callback) {
			@Override
			protected void onSuccess(ReservePriceResult result, Integer nextFetchOffset) {
				// The caller's Lot object is changed in place, written back, and loaders are
				// notified before the callback runs. The adjustable flag comes from the server
				// response, not from local data.
				lot.setReservePrice(reservePrice);
				lot.setReservePriceAdjustable(result.getLot().isReservePriceAdjustable());
				mDatabaseManager.getLotsDao().createOrUpdate(lot);
				mAppContext.getContentResolver().notifyChange(LotListLoader.getUriAll(), null);
				super.onSuccess(result, nextFetchOffset);
			}
		});
	}

	// Batch tasks for storing many lots
	private void storeCompactLots(@NonNull final Lot.ListingType listingType, @NonNull final CompactLot[] result) {

		// Call batch tasks
		mDatabaseManager.getLotsDao().callBatchTasks(
				new Callable<Object>() {
					@Override
					public Object call() throws Exception {
						// All lots are written inside one batch call, and loaders get a single
						// notification afterwards rather than one per lot.
						for (CompactLot lot : result) {
							storeCompactLot(listingType, lot);
						}

						// Notify for data change
						mAppContext.getContentResolver().notifyChange(LotListLoader.getUriAll(), null);

						return null;
					}
				}
		);
	}

	// Store a single lot
	private void storeCompactLot(@NonNull final Lot.ListingType listingType, final CompactLot result) {

		// Copy data for quick query of lots, then store it
		Lot lot = new Lot();
		// A fresh Lot is tagged with the listing type it was fetched for; createOrUpdate at the
		// end inserts or overwrites the row with this id.
		lot.setListingType(listingType);
		lot.setUpdatedAt(result.getUpdated_at());
		lot.setId(result.getLotId());
		lot.setTitle(result.getTitle());
		lot.setSubTitle(result.getSubTitle());
		lot.setDescription(result.getDescription());
		// Only the category id is known here, so the auction is built from that id alone.
		lot.setAuction(new Auction(result.getCategoryId()));
		lot.setStatus(result.getStatus());
		lot.setLocalizedStatus(result.getLocalizedStatus());
		lot.setBiddingEndTime(result.getBiddingEndTime());
		lot.setBiddingStartTime(result.getBiddingStartTime());
		lot.setPubnubChannel(result.getPubnubChannel());
		lot.setReservePriceAdjustable(result.isReservePriceAdjustable());

		// Reserve price
		if (result.getLocalizedReservePriceAmount() != null) {
			// The reserve price and the current bid below are set only when their localized amount
			// is present; otherwise the new Lot keeps its defaults.
			lot.setReservePrice(result.getLocalizedReservePriceAmount().getLocalizedAmount());
		}

		// Current bid
		if (result.getLocalizedCurrentBidAmount() != null) {
			lot.setCurrentBidAmount(result.getLocalizedCurrentBidAmount().getLocalizedAmount());
		}

		// Image url
		if (result.getImage() != null) {
			// The thumbnail is a fixed asset host prefix followed by the image path.
			lot.setThumbnail("http://assets.lotmarket.example/" + result.getImage().getPath());
		}

		// At last, store it
		mDatabaseManager.getLotsDao().createOrUpdate(lot);
	}

	/*
		PUBNUB UPDATE LOTS HERE
	 */

	// Updated lots from realtime pubnub update
	// returns whether to perform a full sync
	public boolean processRealtimeUpdate(@NonNull final RealTimeUpdate update) {

		// Only the close, not-sold and deactivate types set this; new bids are applied locally
		// without a sync.
		boolean shouldSync = false;

		if (update.getType() == RealTimeUpdate.TYPE.newBid) {

			// Check if the bid is applicable for local db
			if (mDatabaseManager.getLotsDao().idExists(update.getLotId())) {

				// Append the new bid, if not already in the database
				long newBidId = update.getBidId();
				// Looking up the bidId column stops a repeated message from adding the same bid
				// twice; bid ids of zero or below are ignored.
				List<LotBid> existing = mDatabaseManager.getLotBidDao().queryForEq("bidId", newBidId);
				if (existing.size() == 0 && newBidId > 0) {
					// Create bid
					LotBid lb = new LotBid();
					lb.setParent(update.getLotId());
					lb.setId(update.getBidId());
					// The localized amount is preferred, with the clean amount as the fallback.
					if (update.getNewBidCleanLocal() != null) {
						lb.setBidAmount(update.getNewBidCleanLocal().getLocalizedAmount());
					} else {
						lb.setBidAmount(update.getNewBidClean());
					}
					lb.setObfuscatedBidderName(update.getBuyer());
					// A bid time that cannot be parsed is printed, and the bid is stored without a
					// placed time.
					try {
						lb.setBidPlacedAt(sSdf.parse(update.getBidTime()));
					} catch (ParseException e) {
						e.printStackTrace();
					}

					// Create bid
					try {
						// Any failure in create falls back to an update with the same data.
						mDatabaseManager.getLotBidDao().create(lb);
					} catch (Exception e) {
						// Or try to update
						mDatabaseManager.getLotBidDao().update(lb);
					}
				}

				// Lost bid
				if (update.getLostBidId() > 0) {
					// The outbid entry reuses the new bid's time and is written even when it
					// already exists, through the same create-then-update fallback.
					LotBid lbLost = new LotBid();
					lbLost.setParent(update.getLotId());
					lbLost.setId(update.getLostBidId());
					if (update.getLostBidCleanLocal() != null) {
						lbLost.setBidAmount(update.getLostBidCleanLocal().getLocalizedAmount());
					} else {
						lbLost.setBidAmount(update.getLostBidClean());
					}
					lbLost.setObfuscatedBidderName(update.getLostBidBuyer());
					try {
						lbLost.setBidPlacedAt(sSdf.parse(update.getBidTime()));
					} catch (ParseException e) {
						e.printStackTrace();
					}

					// Create bid too
					try {
						mDatabaseManager.getLotBidDao().create(lbLost);
					} catch (Exception e) {
						// Or try to update
						mDatabaseManager.getLotBidDao().update(lbLost);
					}
				}

				// Update the current bid amount
				LotDatabaseManager.getInstance(mAppContext).updateCurrentBidAmount(update.getLotId(), update.getNewBidClean());

				// Check for prolongation
				if (update.isProlongated()) {
					// The end time arrives as a string of epoch seconds and is multiplied by 1000
					// for Date; for example, "60" gives Date(60000), one minute past the epoch. A
					// non-numeric value leaves the end time unchanged.
					try {
						long timestamp = Long.valueOf(update.getBiddingEndTime());
						LotDatabaseManager.getInstance(mAppContext).updateBiddingEndTime(update.getLotId(),
								new Date(timestamp * 1000));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}

				// Lot updated
				mAppContext.getContentResolver().notifyChange(LotListLoader.getUriAll(), null);

			}
		} else if (update.getType() == RealTimeUpdate.TYPE.lotClosed
				|| update.getType() == RealTimeUpdate.TYPE.lotClosedNotSold
				|| update.getType() == RealTimeUpdate.TYPE.lotDeactivated) {
			// Possible end state, sync
			shouldSync = true;
		}

		return shouldSync;
	}

}
