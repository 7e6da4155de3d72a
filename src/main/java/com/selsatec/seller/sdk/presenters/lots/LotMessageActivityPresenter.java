/*
 * Runs the screen where a seller writes a message on a lot. On construction it requests the lot's
 * message history from the network and starts a database loader for a single lot. When the loader
 * delivers a lot, its stored messages and any saved user comment are shown and the input takes
 * focus. On back, the typed text is written to the database if a lot has been loaded, then the
 * view is closed and any pending history request is cancelled.
 */
package com.selsatec.seller.sdk.presenters.lots;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;

import com.selsatec.mobile.sdk.AnalyticsManager;
import com.selsatec.mobile.sdk.BasePresenter;
import com.selsatec.mobile.sdk.db.managers.LotDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.loaders.LotLoader;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.managers.LotMessageNetworkManager;
import com.selsatec.mobile.sdk.network.messages.LotMessagesResult;

import retrofit2.Call;

/**
 * Presenter class for the LotMessageActivity.
 */
public class LotMessageActivityPresenter extends BasePresenter implements LotMessageActivityContract.UserActions{

  private static final int LOT_LOADER_ID = 0;

  private final LotMessageActivityContract.View mView;
  private final long mLotId;

  @Nullable
  private Lot mLot;
  /**
   * Pending history request. Both callbacks clear it, so cancelNetworkCall only cancels a call
   * that is still in flight.
   */
  private Call mNetworkCall;

  /**
   * LoaderCallback to get a single Lot from the database.
   */
  private final SelsatecLoaderCallback<Lot> mLotLoaderCallbacks = new SelsatecLoaderCallback<Lot>() {
    @Override
    public Loader<Lot> onCreateLoader(int id, Bundle args) {
      // Loader for a single lot
      return new LotLoader(mAppContext, -1L);
    }

    @Override
    public void onDataLoaded(Loader<Lot> loader, Lot lot) {
      // A null lot leaves the view untouched, including the focus request.
      if (lot != null) {
        mLot = lot;
        if (mLot.getLotMessages() != null) {
          mView.showMessages(mLot.getLotMessages());
        }
        if (mLot.getUserComments() != null) {
          mView.showMessageText(mLot.getUserComments());
        }
        mView.requestFocus();
      }
    }
  };

  public LotMessageActivityPresenter(@NonNull final AppCompatActivity activity, final long lotId,
    @NonNull LotMessageActivityContract.View view) {
    super(activity);
    mLotId = lotId;
    mView = view;
    // init runs from the constructor, so the history request and the loader start as soon as the
    // presenter exists.
    init(activity.getSupportLoaderManager());
  }

  /**
   * Initialises the presenter, fetches the message history and starts the {@link LotLoader} to
   * get a single {@link Lot} from the database.
   */
  private void init(@NonNull LoaderManager loaderManager) {
    AnalyticsManager.getInstance().sendScreen("Seller Lot Wizard: Auctioneer Messaging");

    getMessageHistory(mLotId);
    // initLoader reuses an existing loader with this id if one exists, so a recreated activity
    // gets the already loaded lot.
    loaderManager.initLoader(LOT_LOADER_ID, null, mLotLoaderCallbacks);
  }

  @Override
  public void onBackPressed(@NonNull String messageText) {
    // Text is saved only after the loader has delivered a lot; text typed before that is not
    // stored.
    if (mLot != null) {
      LotDatabaseManager.getInstance(getContext()).updateLotMessage(-1L, messageText);
    }

    mView.closeView();
    cancelNetworkCall();
  }

  /**
   * Fetches the message history of the lot for editing.
   * @param lotId The lot id to fetch the messages for.
   */
  private void getMessageHistory(long lotId) {
    mNetworkCall = LotMessageNetworkManager.getInstance(getContext()).getLotMessagesToEdit(lotId, new
      NetworkManager.NetworkCallback<LotMessagesResult>() {
      @Override
      public void onSuccess(LotMessagesResult result, Integer nextFetchOffset) {
        mNetworkCall = null;
      }

      @Override
      public void onFailure(int error, String errorMessage) {
        // The server's error text is passed to the view unchanged.
        mView.showErrorMessage(errorMessage);
        mNetworkCall = null;
      }
    });
  }

  private void cancelNetworkCall() {
    if (mNetworkCall != null) {
      mNetworkCall.cancel();
    }
  }
}
