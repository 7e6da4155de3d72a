/*
 * Builds the home screen list from a HomeAdapter whose rows, told apart by view type, are drafts,
 * listing types and order status counts. The list is kept current by PubNub realtime updates and
 * by network syncs. onCreateView creates the PubNub client that populateDataSet needs.
 * populateDataSet reads today's drafts, resubscribes PubNub to their channels and sets the adapter
 * items on the UI thread. Sync results, realtime updates and reserve price edits all refresh the
 * list through it. onResume and onPause resume and pause the adapter countdown, and onDestroyView
 * shuts the PubNub client down.
 */
package com.selsatec.seller.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.selsatec.mobile.sdk.SelsatecMobileSDK;
import com.selsatec.mobile.sdk.db.managers.OrderDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.mobile.sdk.db.tables.OrderStatusCount;
import com.selsatec.mobile.sdk.network.managers.OrderNetworkManager;
import com.selsatec.mobile.sdk.network.pubnub.PubNubOrigin;
import com.selsatec.mobile.sdk.network.orders.OrderStatusesResult;
import com.selsatec.seller.App;
import com.selsatec.seller.R;
import com.selsatec.seller.adapter.BaseAdapter;
import com.selsatec.seller.adapter.HomeAdapter;
import com.selsatec.seller.data.analytics.annotation.Label;
import com.selsatec.seller.data.analytics.annotation.TrackEvent;
import com.selsatec.seller.data.analytics.annotation.TrackScreen;
import com.selsatec.seller.data.db.DatabaseManager;
import com.selsatec.seller.data.db.DraftManager;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.managers.UserInfoDatabaseManager;
import com.selsatec.seller.data.network.LotManager;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.data.pubnub.PubnubCallback;
import com.selsatec.seller.listener.LotScrollListener;
import com.selsatec.seller.listener.MenuListener;
import com.selsatec.seller.model.Draft;
import com.selsatec.seller.model.ListingType;
import com.selsatec.seller.model.LotStatus;
import com.selsatec.seller.model.ProlongatedMessage;
import com.selsatec.seller.model.RealtimeUpdate;
import com.selsatec.seller.sdk.legacy.adapter.helper.LotViewHolderHelper;
import com.selsatec.seller.sdk.ui.activities.lots.LotDetailsActivity;
import com.selsatec.seller.sdk.ui.dialogs.SelsatecYesNoDialog;
import com.selsatec.seller.utils.Utils;
import com.selsatec.seller.utils.prefs.PrefsManager;
import com.selsatec.seller.widget.SimpleListDividerDecorator;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements BaseAdapter.OnItemClickListener,
        PubnubCallback.PubnubCallbackListener, NetworkManager.NetworkCallback,
        LotViewHolderHelper.OnReservePriceChangedListener {

  @Bind(R.id.recycler) RecyclerView recycler;

  private HomeAdapter mAdapter;
  private PubnubCallback mPubNubCallback;
  private PubNub mPubNub;
  private MenuListener mMenuListener;

  /**
   * Rebuilt on every registerForPush call, it holds the channels the client was last subscribed
   * to.
   */
  private List<String> mPubNubChannels = new ArrayList<>();

  public static HomeFragment create() {
    return new HomeFragment();
  }

  @Override
  @TrackScreen("Home")
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // When the SDK has no network configuration, it is rebuilt from stored user info before this
    // fragment makes any SDK calls.
    if (SelsatecMobileSDK.getNetworkConfiguration() == null) {
      hackToFixMobileSDKNetworkConfiguration();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Set only when the host implements MenuListener; otherwise the new-lot button and the listing
    // and order rows do nothing.
    if (context instanceof MenuListener) {
      this.mMenuListener = (MenuListener) context;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    this.mMenuListener = null;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A subscribe-only client is made for each view and destroyed in onDestroyView.
    // PubNubOrigin.apply adjusts the configuration before the client is constructed from it. The
    // client must exist before onActivityCreated, because populateDataSet subscribes through it.
    final PNConfiguration pnConfiguration = new PNConfiguration();
    pnConfiguration.setSubscribeKey(getString(R.string.com_pubnub_subscribeKey));
    PubNubOrigin.apply(pnConfiguration);
    mPubNubCallback = new PubnubCallback(getContext(), this);
    mPubNub = new PubNub(pnConfiguration);
    mPubNub.addListener(this.mPubNubCallback);

    View view = super.onCreateWithLayout(inflater, container, R.layout.fragment_home);

    View newLotButton = view.findViewById(R.id.new_lot_button);
    newLotButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (HomeFragment.this.mMenuListener != null) {
          HomeFragment.this.mMenuListener.onCreateLotClicked();
        }
      }
    });

    final LinearLayout.LayoutParams discontinueTitleLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    discontinueTitleLayout.gravity = Gravity.START;
    view.findViewById(R.id.dlg_title).setLayoutParams(discontinueTitleLayout);

    // The yes button closes the host activity and then asks the platform to open a store page
    // through a market URI. When no app handles that URI, ActivityNotFoundException is ignored and
    // the activity is still finished.
    view.findViewById(R.id.dlg_button_yes).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          Activity activity = getActivity();
          if (activity == null) return;
          activity.finish();
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse("market://details?id=com.selsatec2"));
          startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
      }
    });
    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    mAdapter = new HomeAdapter(getContext());
    // The countdown is then driven by resumeCountdown in onResume and pauseCountdown in onPause.
    mAdapter.setTimerEnabled(true);
    mAdapter.setOnEditReservePriceClickListener(new LotViewHolderHelper.OnEditReservePriceClickListener() {
      @Override
      public void onEditReservePriceClick(Lot lot) {
        LotViewHolderHelper.onEditReservePriceClick(HomeFragment.this, lot);
      }
    });
    recycler.setLayoutManager(new LinearLayoutManager(getContext()));
    recycler.setAdapter(mAdapter);
    recycler.addItemDecoration(new SimpleListDividerDecorator(
        ContextCompat.getDrawable(getContext(), R.drawable.lot_divider), null, true, true));
    recycler.addItemDecoration(new StickyRecyclerHeadersDecoration(mAdapter));
    recycler.addOnScrollListener(new LotScrollListener(mAdapter));
    mAdapter.setOnItemClickListener(this);
    // Shows the drafts already stored before the local home drafts and orders are cleared and
    // today's lots are fetched. This fragment is the fetch callback, so a successful fetch runs
    // populateDataSet again through onSuccess.
    populateDataSet();

    DraftManager.clearLotHome();
    OrderDatabaseManager.getInstance(getContext()).clearOrders();
    LotManager.getInstance(getContext()).fetchLotsToday(this, null);
  }

  @Override
  public void onResume() {
    super.onResume();
    mAdapter.resumeCountdown();
    // Both status fetches run on every resume; a success only rebinds the existing rows and does
    // not change the item list.
    LotManager.getInstance(getContext()).fetchLotStatus(new NetworkManager.NetworkCallback<LotStatus>() {
      @Override
      public void onSuccess(LotStatus result, Integer nextFetchOffset) {
        mAdapter.notifyDataSetChanged();
      }

      @Override
      public void onFailure(int statusCode, String message) {

      }
    });
    OrderNetworkManager.getInstance(getContext()).getOrderStatuses(new com.selsatec.mobile.sdk.network.NetworkManager.NetworkCallback<OrderStatusesResult>() {
      @Override
      public void onSuccess(OrderStatusesResult result, Integer nextFetchOffset) {
        mAdapter.notifyDataSetChanged();
      }

      @Override
      public void onFailure(int statusCode, String message) {

      }
    });
  }

  @Override
  public void onPause() {
    super.onPause();
    mAdapter.pauseCountdown();

    // Closes an open reserve price dialog. Allowing state loss avoids a failure if the state is
    // saved right after this pause.
    Fragment fragment = getFragmentManager().findFragmentByTag("editReservePriceDialog");
    if (fragment != null && fragment instanceof SelsatecYesNoDialog) {
      ((SelsatecYesNoDialog) fragment).dismissAllowingStateLoss();
    }
  }

  @Override
  public void onDestroyView() {
    mAdapter.setOnItemClickListener(null);
    // Removes the listener, drops every subscription and destroys the client before the view goes
    // away, so no realtime callbacks reach the destroyed views.
    this.mPubNub.removeListener(this.mPubNubCallback);
    this.mPubNub.unsubscribeAll();
    this.mPubNub.destroy();
    super.onDestroyView();
  }

  @Override
  public void onItemClick(View view, int position, Object item) {
    // View type 0 is a Draft, 1 a ListingType and 3 an OrderStatusCount; any other type is
    // ignored.
    if (mAdapter.getItemViewType(position) == 0) {
      Draft draft = (Draft) item;
      openLot(draft.getId(), draft.getState().name());
    } else if (mAdapter.getItemViewType(position) == 1) {
      if (this.mMenuListener != null) {
        this.mMenuListener.onListingClicked((ListingType)item);
      }
    } else if(mAdapter.getItemViewType(position) == 3) {
      OrderStatusCount orderStatus = (OrderStatusCount)item;
      if (this.mMenuListener != null) {
        // getForName gives null for a status name it doesn't know, and then no navigation happens.
        Order.OrderStatus _orderStatus = Order.OrderStatus.getForName(orderStatus.getStatus());
        if(_orderStatus != null) {
          this.mMenuListener.onOrderStatusClicked(_orderStatus);
        }
      }
    }
  }

  @TrackEvent(action = "Open lot", category = "Lot management")
  private void openLot(long lotId, @Label String lotState) {
    LotDetailsActivity.start(getContext(), lotId);
  }

  public void populateDataSet() {
    final Activity activity = getActivity();
    // Skips the refresh once the view is destroyed or the fragment is detached, since realtime and
    // network callbacks can arrive late.
    if (mViewDestroyed || activity == null) return;
    final List<Draft> lots = DraftManager.queryForToday();

    registerForPush(lots);

    // runOnUiThread lets callers on any thread, such as network or realtime callbacks, hand the
    // drafts to the adapter on the UI thread.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mAdapter.setItems(lots);
      }
    });
  }

  /**
   * Drops all subscriptions, then subscribes to the non-empty channels of the given drafts. A null
   * list, or drafts with no channel, leave the client with no subscriptions.
   */
  private void registerForPush(@Nullable List<Draft> lots) {
    this.mPubNub.unsubscribeAll();
    this.mPubNubChannels.clear();
    if (lots != null) {
      for (Draft draft : lots) {
        String channel = draft.getPubnubChannel();
        if (!TextUtils.isEmpty(channel)) {
          this.mPubNubChannels.add(channel);
        }
      }
    }
    if (!Utils.isEmptyList(this.mPubNubChannels)) {
      this.mPubNub.subscribe().channels(this.mPubNubChannels).execute();
    }
  }

  @Override
  public void onRealtimeUpdateReceived(boolean success, RealtimeUpdate realtimeUpdate) {
    // A non-empty prolongation message makes the adapter show the localized prolongation text for
    // that lot id, whether or not the update succeeded.
    if (!TextUtils.isEmpty(realtimeUpdate.getProlongationMessage())) {
      mAdapter.updateProlongatedMessage(realtimeUpdate.getLotId(), new ProlongatedMessage(getString(
          R.string.prolongation_message)));
    }
    // An update applied to a stored draft refreshes the list.
    if (success) {
      populateDataSet();
    }
  }

  @Override
  public void onSuccess(Object result, Integer nextFetchOffset) {
    // the network call finished synchronizing the data, repopulate the list
    populateDataSet();
  }

  @Override
  public void onFailure(int statusCode, String message) {
  }

  @Override
  public void onReservePriceChanged(@NonNull Lot lot) {
    // The draft is found by the lot's id; if it is not stored, nothing is saved or refreshed.
    // Otherwise the reserve price amount and adjustable flag are copied in before saving.
    Draft draft = DatabaseManager.getInstance().getDraftDao().queryForId(lot.getId());
    if(draft != null) {
      draft.setReservePriceAmount(lot.getReservePrice());
      draft.setReservePriceAdjustable(lot.isReservePriceAdjustable());
      DatabaseManager.getInstance().getDraftDao().createOrUpdate(draft);
      // refresh lots list
      populateDataSet();
    }
  }

  /**
   * Configures the seller SDK from the stored user info, if there is any.
   */
  private void hackToFixMobileSDKNetworkConfiguration() {
    // Without stored user info, the SDK stays without a network configuration.
    UserInfo userInfo = UserInfoDatabaseManager.getInstance(getContext()).getUserInfo();
    if (userInfo != null) {
      App.configureSelsatecSellerSDK(PrefsManager.getUserToken(), userInfo.getUser_id());
    }
  }
}
