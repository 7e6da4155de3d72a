/*
 * Drives a seller's lot list: the selected listing type sets both a paged network fetch and a
 * database loader, and the view receives lots only through the loader callback, never from the
 * fetch response. Selecting a type clears the stored lots, resets that type's paging offset,
 * fetches the first page and restarts the loader. Paging offsets are kept per listing type and
 * advanced by each successful fetch, and refresh and load-more reuse the same fetch path. One
 * network call is tracked at a time and is cancelled on a new selection, on refresh and on
 * destroy.
 */
package com.selsatec.seller.sdk.presenters.lots;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.selsatec.mobile.sdk.AnalyticsManager;
import com.selsatec.mobile.sdk.BasePresenter;
import com.selsatec.mobile.sdk.db.managers.LotDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.loaders.LotListLoader;
import com.selsatec.mobile.sdk.network.ApiResult;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.lots.LotResult;
import com.selsatec.mobile.sdk.network.pubnub.RealTimeUpdate;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.legacy.data.network.LotManager;
import com.selsatec.seller.sdk.legacy.model.CompactLot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class LotListPresenter extends BasePresenter implements LotListContract.UserActions {

    private static final int LOTS_LOADER_ID = 1;
    /**
     * Next server offset for each listing type. A null value or a missing key means the next fetch
     * asks for the first page. It is set to null on selection and refresh, replaced by the offset
     * each successful fetch reports, and stepped back by one after a delete.
     */
    private final Map<Lot.ListingType, Integer> mNextFetchOffsetMap = new HashMap<>();
    private final LotListContract.View mView;
    private final LoaderManager mLoaderManager;
    /**
     * Null until the first onListingTypeSelected call; onLoadMore and onRefresh do nothing while
     * it is null.
     */
    @Nullable
    private Lot.ListingType mSelectedListingType;
    /**
     * Suppresses the filter-change analytics event for the first selection only; every later
     * selection sends it.
     */
    private boolean mFirstTimeFilterAnalytics = true;
    /**
     * Last list the loader delivered; onStart and the empty-text check in fetchLots both read it.
     */
    @Nullable
    private List<Lot> mLots;
    /**
     * For getting lot list. Used by {@link LotListPresenter#fetchLots(Lot.ListingType)}.
     */
    private Call mNetworkCall;
    /**
     * Flag indicating the presenter was destroyed. Network callbacks can happen after that point,
     * and callbacks should check this flag for correctness.
     */
    private boolean mDestroyed;
    private final SelsatecLoaderCallback<List<Lot>> mLotsByListingTypeLoaderCallbacks = new SelsatecLoaderCallback<List<Lot>>() {
        @Override
        public Loader<List<Lot>> onCreateLoader(int id, Bundle args) {
            // For all, draft and submitted the loader is told to include every status; every other
            // type passes false.
            boolean selectedListingTypeShowsAllStatuses = mSelectedListingType == Lot.ListingType.all
                    || mSelectedListingType == Lot.ListingType.draft
                    || mSelectedListingType == Lot.ListingType.submitted;

            return new LotListLoader(getContext(), mSelectedListingType, selectedListingTypeShowsAllStatuses);
        }

        @Override
        public void onDataLoaded(Loader<List<Lot>> loader, List<Lot> lots) {
            mLots = lots;
            // Push registration gets the loaded list even when it is null or empty.
            mView.registerForPush(lots);

            // The countdown runs only while there are lots. This branch can hide the empty text
            // but never shows it; only the fetch callback turns it on.
            if (lots == null || lots.size() == 0) {
                mView.pauseCountdown();
            } else {
                mView.resumeCountdown();
                mView.setEmptyTextVisibility(false);
            }
            
            mView.showLots(lots);
        }
    };
    /**
     * Bound to the thread that builds the presenter; onDestroy removes every pending callback and
     * message on it.
     */
    private final Handler mHandler = new Handler();

    public LotListPresenter(@NonNull Fragment fragment, boolean showNewLotButton, @NonNull LotListContract.View view) {
        super(fragment.getContext());
        AnalyticsManager.getInstance().sendScreen("Lots List");
        mView = view;
        mView.setNewLotButtonVisibility(showNewLotButton);
        mLoaderManager = fragment.getLoaderManager();
    }

    public LotListPresenter(@NonNull AppCompatActivity activity, boolean showNewLotButton, @NonNull LotListContract.View view) {
        super(activity);
        AnalyticsManager.getInstance().sendScreen("Lots List");
        mView = view;
        mView.setNewLotButtonVisibility(showNewLotButton);
        mLoaderManager = activity.getSupportLoaderManager();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes only if the last loaded list had lots, the same rule onDataLoaded applies.
        if (mLots != null && mLots.size() > 0) {
            mView.resumeCountdown();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mView.pauseCountdown();
        mView.dismissSelsatecYesNoDialog();
    }

    @Override
    public void onDestroy(boolean changingConfigurations) {
        // Set first, so any network callback that arrives after this point can see the presenter
        // is gone.
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        if (mNetworkCall != null) {
            mNetworkCall.cancel();
            mNetworkCall = null;
        }
        mView.unRegisterForPush();
        super.onDestroy(changingConfigurations);
    }

    @Override
    public void onListingTypeSelected(@NonNull final Lot.ListingType listingType) {
        mView.checkListingType(listingType);

        mSelectedListingType = listingType;

        // Cancels the previous type's page request so it does not keep running alongside the new
        // type's fetch.
        if (mNetworkCall != null) {
            mNetworkCall.cancel();
            mNetworkCall = null;
        }

        if (!mFirstTimeFilterAnalytics) {
            AnalyticsManager.getInstance().sendEvent("Lot management", "Lots List: change filter", listingType.toString());
        }

        mFirstTimeFilterAnalytics = false;

        mView.setEmptyTextVisibility(false);
        // Reset next fetch offset
        mNextFetchOffsetMap.put(listingType, null);

        // Every stored lot is removed before the new fetch, so the restarted loader does not show
        // the previous type's rows.
        LotDatabaseManager.getInstance(getContext()).deleteAllLots();

        fetchLots(listingType);
        // restartLoader is used instead of initLoader so that onCreateLoader runs again and reads
        // the new mSelectedListingType.
        mLoaderManager.restartLoader(LOTS_LOADER_ID, null, mLotsByListingTypeLoaderCallbacks);
    }

    @Override
    public void onNewLotClick() {
        AnalyticsManager.getInstance().sendEvent("Lot creation", "Seller Lot Wizard: new draft", null);
        mView.openEditLot(-1L);
    }

    @Override
    public void onLoadMore() {
        // Continues from the offset stored by the last successful fetch of the current type.
        if (mSelectedListingType != null) {
            fetchLots(mSelectedListingType);
        }
    }

    @Override
    public void onRefresh() {
        // Unlike a new selection, refresh keeps the stored lots and the running loader. It only
        // cancels the current call and requests the first page again.
        if (mNetworkCall != null) {
            mNetworkCall.cancel();
            mNetworkCall = null;
        }
        if (mSelectedListingType != null) {
            mNextFetchOffsetMap.put(mSelectedListingType, null);
            fetchLots(mSelectedListingType);
        }
    }

    @Override
    public void onItemClick(@NonNull Lot lot) {
        final Lot.LotState lotState = lot.getStatus();
        AnalyticsManager.getInstance().sendEvent("Lot management", "Lots List: open lot", lotState.name());
        // Editable states open the editor; every other state opens the read-only view.
        if (lotState.isEditable()) {
            mView.openEditLot(lot.getId());
        } else {
            mView.openViewLot(lot.getId());
        }
    }

    @Override
    public boolean onItemLongClick(@NonNull Lot lot) {
        // Only draft, adjustmentsRequired and submitted lots offer deletion, and the submitted
        // message includes the lot title. The long click is reported as consumed in every case.
        switch (lot.getStatus()) {
            case draft:
            case adjustmentsRequired:
                mView.showDeleteLotDialog(lot, getContext().getString(R.string.action_delete_draft));
                break;
            case submitted:
                mView.showDeleteLotDialog(lot, getContext().getString(R.string.action_delete_lot, lot.getTitle()));
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onDeleteLotClick(@NonNull Lot lot) {
        deleteLot(lot);
    }

    @Override
    public void onRealTimeUpdateReceived(boolean synced, @NonNull RealTimeUpdate update) {
        // Only a non-empty prolongation message is acted on, and the view shows a fixed string
        // resource, not the received text.
        if(!mDestroyed) {
            if (!TextUtils.isEmpty(update.getProlongationMessage())) {
                mView.updateProlongedMessage(update.getLotId(), getContext().getString(R.string.prolongation_message));
            }
        }
    }

    private void fetchLots(@NonNull final Lot.ListingType listingType) {
        // A null offset means the first page, which shows progress bar 2; later pages show bar 1.
        final Integer localNextFetchOffset = mNextFetchOffsetMap.get(listingType);
        if (localNextFetchOffset == null) {
            // First page
            mView.setProgressBar2Visibility(true);
        } else {
            mView.setProgressBar1Visibility(true);
        }
        mView.setIsLoading(true);
        // Sort order by type: closed uses "-bidding_end_time", active uses "bidding_end_time", and
        // all, draft and submitted use "-updated_at". Any other type sends a null order.
        String order = null;
        if (listingType == Lot.ListingType.closed) {
            order = "-bidding_end_time";
        } else if (listingType == Lot.ListingType.active) {
            order = "bidding_end_time";
        } else if (listingType == Lot.ListingType.all || listingType == Lot.ListingType.draft || listingType == Lot.ListingType.submitted) {
            order = "-updated_at";
        }
        mNetworkCall = LotManager.getInstance(getContext()).fetchLots(listingType, localNextFetchOffset, order, new NetworkManager.NetworkCallback<ApiResult<CompactLot[]>>() {
            @Override
            public void onSuccess(ApiResult<CompactLot[]> result, Integer nextLocalFetchOffset) {
                mNetworkCall = null;
                // Stores the next offset before branching, so a chained call starts where this
                // page ended. A null next offset marks the last page.
                mNextFetchOffsetMap.put(listingType, nextLocalFetchOffset);
                // A short page with more pages available triggers another fetch at once, and the
                // loading state stays on. For example, 4 results with next offset 20 fetch again
                // from 20, while 4 results with a null offset stop here. Only the last page of
                // such a chain clears the progress bars.
                if (result.getResult().length < 10 && nextLocalFetchOffset != null) {
                    // Few results but more available: fetch the next page right away
                    fetchLots(listingType);
                } else {
                    mView.setIsLoading(false);
                    mView.setShouldLoadMore(nextLocalFetchOffset != null);
                    mView.setProgressBar1Visibility(false);
                    mView.setProgressBar2Visibility(false);
                    // The empty text appears only when the loader holds no lots and this page was
                    // also empty.
                    mView.setEmptyTextVisibility((mLots == null || mLots.size() == 0) && (result.getResult().length == 0));
                }
            }

            @Override
            public void onFailure(int error, String errorMessage) {
                // The offset map is left unchanged, so the next load-more retries the same offset.
                mNetworkCall = null;
                mView.setIsLoading(false);
                mView.setProgressBar1Visibility(false);
                mView.setProgressBar2Visibility(false);
            }
        });
    }

    private void deleteLot(@NonNull final Lot lot) {
        mView.showProgressDialog(R.string.deleting);
        LotManager.getInstance(getContext()).deleteLot(lot.getId(), new NetworkManager.NetworkCallback<LotResult>() {
            @Override
            public void onSuccess(LotResult result, Integer nextOffset) {
                // The dialog and offset updates are skipped if the presenter was destroyed while
                // the request ran.
                if (!mDestroyed) {
                    mView.hideProgressDialog();

                    // One lot fewer on the server, so the next fetch offset moves back by one.
                    Integer nextFetchOffset = mNextFetchOffsetMap.get(mSelectedListingType);
                    // Example: an offset of 20 becomes 19; an offset of 1 becomes 0, which is
                    // stored as null, the same marker used for the first page.
                    if (nextFetchOffset != null) {
                        nextFetchOffset -= 1;
                        if (nextFetchOffset == 0) {
                            nextFetchOffset = null;
                        }
                    }
                    mNextFetchOffsetMap.put(mSelectedListingType, nextFetchOffset);
                }
            }

            @Override
            public void onFailure(int error, String errorMessage) {
                if (!mDestroyed) {
                    mView.hideProgressDialog();
                    Toast.makeText(getContext(), R.string.error_generic, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
