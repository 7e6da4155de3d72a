/*
 * Shows a seller's lots in a scrolling list with a listing-type filter, pull-to-refresh, load-more
 * paging and a new-lot button, and forwards every user action to a presenter. The presenter drives
 * the screen back through the view methods: it sets the lots and toggles the empty text, spinners,
 * paging flags and button, and it opens the edit and details screens. A PubNub client built with
 * the view subscribes to the channels of the lots on screen and passes real-time updates to the
 * presenter. The listener lambdas read mUserActions only when they fire, and it is assigned in
 * onActivityCreated, which runs after onCreateView.
 */
package com.selsatec.seller.sdk.ui.fragments.lots;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.network.pubnub.PubNubCallback;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.legacy.adapter.helper.LotViewHolderHelper;
import com.selsatec.seller.sdk.presenters.lots.LotListContract;
import com.selsatec.seller.sdk.presenters.lots.LotListPresenter;
import com.selsatec.seller.sdk.ui.activities.lots.EditLotActivity;
import com.selsatec.seller.sdk.ui.activities.lots.LotDetailsActivity;
import com.selsatec.seller.sdk.ui.adapters.LotsAdapter;
import com.selsatec.seller.sdk.ui.adapters.LotsFilterAdapter;
import com.selsatec.seller.sdk.ui.dialogs.SelsatecYesNoDialog;
import com.selsatec.seller.sdk.ui.fragments.BaseFragment;
import com.selsatec.seller.sdk.ui.utils.LazyLoadScrollListener;
import com.selsatec.seller.sdk.ui.widgets.SimpleListDividerDecorator;
import com.pubnub.api.PNConfiguration;
import com.selsatec.mobile.sdk.network.pubnub.PubNubOrigin;
import com.pubnub.api.PubNub;

import java.util.ArrayList;
import java.util.List;

public class LotListFragment extends BaseFragment implements LotListContract.View {

    /**
     * Argument keys for the fragment Bundle; the user id key is written as a literal in
     * newInstance and read back the same way in openEditLot.
     */
    private static final String ARG_SHOW_NEW_LOT_BUTTON = "ARG_SHOW_NEW_LOT_BUTTON";
    private static final String ARG_LIST_TYPE_SELECTED = "ARG_LIST_TYPE_SELECTED";

    private LotListContract.UserActions mUserActions;
    private LotsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mEmptyView;
    private View mProgressBar1;
    private View mNewLotButton;
    private PubNub mPubNub;
    /**
     * Channel list reused across calls: registerForPush clears and refills it each time instead of
     * allocating a new one.
     */
    private final List<String> mPubNubChannels = new ArrayList<>();
    private PubNubCallback mPubNubCallback;
    private SwipeRefreshLayout mSwipeContainer;
    private LotsFilterAdapter mLotsFilterAdapter;
    private LazyLoadScrollListener mLazyLoadScrollListener;

    /**
     * Defaults to showing every listing type with the new-lot button visible.
     */
    public static LotListFragment newInstance(final long userId) {
        return newInstance(userId, Lot.ListingType.all, true);
    }

    public static LotListFragment newInstance(final long userId,
                                              @NonNull final Lot.ListingType selectListingType,
                                              final boolean showNewLotButton) {
        Bundle args = new Bundle();
        args.putLong("ARG_USER_ID", userId);
        // Stored as toString and read back with valueOf in onCreateView, so the round trip relies
        // on toString returning the constant's name.
        args.putString(ARG_LIST_TYPE_SELECTED, selectListingType.toString());
        args.putBoolean(ARG_SHOW_NEW_LOT_BUTTON, showNewLotButton);
        LotListFragment fragment = new LotListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void bindViews(@NonNull final View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mEmptyView = (TextView) view.findViewById(R.id.empty);
        mProgressBar1 = view.findViewById(R.id.progressbar);
        mNewLotButton = view.findViewById(R.id.new_lot_button);
        mSwipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate rather than onCreateView so the same adapter and its items carry over
        // when the view is recreated.
        mAdapter = new LotsAdapter(getContext());
        mAdapter.setOnItemClickListener(
                (view, position, object) -> {
                    // Rows whose object is not a Lot are ignored on click.
                    if (object instanceof Lot) {
                        mUserActions.onItemClick((Lot) object);
                    }
                });
        mAdapter.setOnItemLongClickListener(
                (view, position, object) -> object instanceof Lot && mUserActions.onItemLongClick((Lot) object));

        mAdapter.setOnEditReservePriceClickListener(
                lot -> LotViewHolderHelper.onEditReservePriceClick(LotListFragment.this, lot));
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Only a subscribe key is set, so this client receives messages and never publishes.
        PNConfiguration pnConfiguration = new PNConfiguration();
        pnConfiguration.setSubscribeKey(getString(R.string.com_pubnub_subscribeKey));
        PubNubOrigin.apply(pnConfiguration);
        // Each PubNub message is forwarded to the presenter as a needSync flag plus the update
        // payload.
        mPubNubCallback =
                new PubNubCallback(
                        getContext(),
                        (needSync, update) -> mUserActions.onRealTimeUpdateReceived(needSync, update));
        mPubNub = new PubNub(pnConfiguration);
        // The listener is attached before registerForPush subscribes, so no message from the first
        // subscription is missed.
        mPubNub.addListener(mPubNubCallback);

        View view = inflater.inflate(R.layout.fragment_lots_list, container, false);
        bindViews(view);

        mSwipeContainer.setColorSchemeResources(
                R.color.SelsatecSellerSDK_cerulean_highlight,
                R.color.SelsatecSellerSDK_cerulean,
                R.color.SelsatecSellerSDK_cerulean_pressed);

        mNewLotButton.setOnClickListener(v -> mUserActions.onNewLotClick());

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(
                new SimpleListDividerDecorator(
                        ContextCompat.getDrawable(getContext(), R.drawable.bg_lot_divider), null, true, true));
        mRecyclerView.setAdapter(mAdapter);

        // Update adapter with first and last visible items
        mRecyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Visible positions are refreshed both when the scroll state changes and
                        // on every scroll delta, so the adapter always knows which rows are on
                        // screen.
                        mAdapter.setVisibleItemPositions(
                                linearLayoutManager.findFirstVisibleItemPosition(),
                                linearLayoutManager.findLastVisibleItemPosition());
                    }

                    @Override
                    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        mAdapter.setVisibleItemPositions(
                                linearLayoutManager.findFirstVisibleItemPosition(),
                                linearLayoutManager.findLastVisibleItemPosition());
                    }
                });

        // triggers mUserActions.onLoadMore when the end of the list is reached during scrolling
        mLazyLoadScrollListener =
                new LazyLoadScrollListener(mAdapter, () -> mUserActions.onLoadMore(), linearLayoutManager);

        // Paging is gated by setIsLoading and setShouldLoadMore, which the presenter calls to stop
        // repeated or useless onLoadMore requests.
        mRecyclerView.addOnScrollListener(mLazyLoadScrollListener);

        // The spinner started by the swipe stays until the presenter calls
        // setProgressBar2Visibility(false).
        mSwipeContainer.setOnRefreshListener(() -> mUserActions.onRefresh());

        mLotsFilterAdapter = new LotsFilterAdapter(getContext());
        final Spinner lotsFilterSpinner = (Spinner) view.findViewById(R.id.spinnerFilter);
        lotsFilterSpinner.setAdapter(mLotsFilterAdapter);
        // Preselects the filter from the arguments, falling back to the all type when the key is
        // absent.
        lotsFilterSpinner.setSelection(
                mLotsFilterAdapter.getPosition(
                        Lot.ListingType.valueOf(
                                getArguments()
                                        .getString(ARG_LIST_TYPE_SELECTED, Lot.ListingType.all.name()))));
        lotsFilterSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            final AdapterView<?> adapterView,
                            final View view,
                            final int position,
                            final long id) {
                        // The spinner position is mapped back to the listing type held by the
                        // filter adapter at that position.
                        mUserActions.onListingTypeSelected(mLotsFilterAdapter.getItem(position));
                    }

                    @Override
                    public void onNothingSelected(final AdapterView<?> adapterView) {
                        // do nothing
                    }
                });

        mEmptyView.setText(getString(R.string.empty_lots));

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter gets the new-lot-button flag from the arguments, defaulting to true as in
        // the one-argument newInstance.
        mUserActions =
                new LotListPresenter(
                        this, getArguments().getBoolean(ARG_SHOW_NEW_LOT_BUTTON, true), this);
    }

    @Override
    public void onDestroyView() {
        // The presenter learns whether the whole activity is closing, then the PubNub client is
        // torn down before the view hierarchy goes.
        mUserActions.onDestroy(getActivity().isFinishing());
        mPubNub.destroy();
        super.onDestroyView();
    }

    @Override
    public void showLots(@Nullable final List<Lot> lots) {
        // The list may be null, and the adapter decides how to show that.
        mAdapter.setItems(lots);
    }

    @Override
    public void pauseCountdown() {
        mAdapter.pauseCountdown();
    }

    @Override
    public void resumeCountdown() {
        mAdapter.resumeCountdown();
    }

    @Override
    public void dismissSelsatecYesNoDialog() {
        // Only the dialog shown under this exact tag is dismissed. The cast assumes whatever is
        // stored under that tag is a SelsatecYesNoDialog.
        final Fragment fragment =
                getFragmentManager().findFragmentByTag("editReservePriceDialog");
        if (fragment != null) {
            ((SelsatecYesNoDialog) fragment).dismissAllowingStateLoss();
        }
    }

    @Override
    public void setNewLotButtonVisibility(final boolean visible) {
        // GONE, not INVISIBLE, so the hidden view also gives up its layout space.
        mNewLotButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmptyTextVisibility(final boolean visible) {
        mEmptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setProgressBar1Visibility(final boolean visible) {
        mProgressBar1.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setProgressBar2Visibility(final boolean visible) {
        // The second progress indicator is the swipe-refresh spinner, not a separate view.
        mSwipeContainer.setRefreshing(visible);
    }

    @Override
    public void checkListingType(@NonNull final Lot.ListingType listingType) {
        mLotsFilterAdapter.checkListingType(listingType);
    }

    @Override
    public void setIsLoading(final boolean isLoading) {
        mLazyLoadScrollListener.setIsLoading(isLoading);
    }

    @Override
    public void setShouldLoadMore(final boolean shouldLoadMore) {
        mLazyLoadScrollListener.setShouldLoadMore(shouldLoadMore);
    }

    @Override
    public void openEditLot(final long lotId) {
        // Opens the editor with -1 as the user id if the fragment was created without the user id
        // argument.
        EditLotActivity.start(
                getActivity(), getArguments().getLong("ARG_USER_ID", -1L), lotId);
    }

    @Override
    public void openViewLot(final long lotId) {
        LotDetailsActivity.start(getContext(), lotId);
    }

    @Nullable
    @Override
    protected BaseContract.UserActions getUserActions() {
        return mUserActions;
    }

    @Override
    public void showDeleteLotDialog(@NonNull final Lot lot, final String lotName) {
        // The lot name is the whole dialog message; choosing No does nothing, and choosing Yes
        // hands the lot back to the presenter.
        final DialogFragment dialog =
                SelsatecYesNoDialog.builder()
                        .setMessage(lotName)
                        .setPositiveText(getString(R.string.menu_delete))
                        .setNegativeText(getString(R.string.action_cancel))
                        .setOnClickListener(
                                new SelsatecYesNoDialog.SelsatecYesNoDialogOnClickListener() {
                                    @Override
                                    public void onClickYes(final SelsatecYesNoDialog dialog) {
                                        mUserActions.onDeleteLotClick(lot);
                                    }

                                    @Override
                                    public void onClickNo(final SelsatecYesNoDialog dialog) {
                                        // nothing
                                    }
                                })
                        .build();

        final String tag = "DeleteDialog";
        // Shown under the DeleteDialog tag, separate from the editReservePriceDialog tag that
        // dismissSelsatecYesNoDialog looks up.
        showDialogFragment(dialog, tag);
    }

    @Override
    public void registerForPush(@Nullable final List<Lot> lots) {
        // Replaces the whole subscription set rather than adding to it, so channels of lots no
        // longer on screen stop delivering.
        mPubNub.unsubscribeAll();
        mPubNubChannels.clear();
        if (lots != null) {
            for (final Lot lot : lots) {
                final String pubNubChannel = lot.getPubnubChannel();
                // Lots with a null or empty channel are skipped. For example, channels "a", "" and
                // null give the single subscription ["a"]. Repeated channels are added as they
                // come.
                if (!TextUtils.isEmpty(pubNubChannel)) {
                    mPubNubChannels.add(pubNubChannel);
                }
            }
        }
        // With no usable channel the subscribe call is skipped, and the client stays with no
        // subscriptions after the unsubscribeAll above.
        if (!mPubNubChannels.isEmpty()) {
            mPubNub.subscribe().channels(mPubNubChannels).execute();
        }
    }

    @Override
    public void unRegisterForPush() {
        // The listener is added only in onCreateView, so once it is removed here, updates stop
        // reaching the presenter for the rest of this view's life.
        mPubNub.removeListener(mPubNubCallback);
        mPubNub.unsubscribeAll();
    }

    @Override
    public void updateProlongedMessage(final long lotId, @NonNull final String prolongedMessage) {
        // The raw text is wrapped in the adapter's own message type and matched to a row by lot
        // id.
        mAdapter.updateProlongedMessage(lotId, new LotsAdapter.ProlongedMessage(prolongedMessage));
    }
}
