/*
 * Shows one auction lot for a seller: photos in an auto-scrolling pager, title and prices, a
 * status header, recent bids, auction and auctioneer details, shipping countries and an optional
 * auctioneer remark. onCreate builds the binding and pager, then creates LotDetailsPresenter with
 * the lot id from the intent. From then on the presenter drives the screen through the View
 * methods showLot, showPhotos, showShippingCountries and the status setters. showLot fills every
 * section from one Lot, and the status step can hide sections that other steps filled. Taps on
 * photos and on the remark banner go back to the presenter, which answers through goToLotPhotos
 * and showMessageFromAuctioneerDialog.
 */
package com.selsatec.seller.sdk.ui.activities.lots;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.selsatec.mobile.sdk.AnalyticsManager;
import com.selsatec.mobile.sdk.BaseActivity;
import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.db.tables.LotPhoto;
import com.selsatec.mobile.sdk.db.tables.ShippingCountry;
import com.selsatec.mobile.sdk.utils.GlideApp;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.databinding.ActivityLotDetailsBinding;
import com.selsatec.seller.sdk.databinding.ListLotDetailsShippingItemBinding;
import com.selsatec.seller.sdk.databinding.ViewLotBidBinding;
import com.selsatec.seller.sdk.legacy.utils.CurrencyUtils;
import com.selsatec.seller.sdk.presenters.lots.LotDetailsContract;
import com.selsatec.seller.sdk.presenters.lots.LotDetailsPresenter;
import com.selsatec.seller.sdk.ui.adapters.LotPhotosPagerAdapter;
import com.selsatec.seller.sdk.ui.fragments.AuctioneerRemarkDialogFragment;
import com.selsatec.seller.sdk.ui.fragments.lots.LotPhotoFragment;
import com.selsatec.seller.sdk.ui.utils.UIUtils;
import com.selsatec.seller.sdk.ui.widgets.CustomTypefaceSpan;
import com.selsatec.seller.sdk.ui.widgets.TypeFaceCache;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LotDetailsActivity extends BaseActivity implements LotDetailsContract.View, LotPhotoFragment.ImageClickListener {

    /**
     * Intent extra key for the lot id; getStartIntent writes it and onCreate reads it twice,
     * falling back to -1 when it is absent.
     */
    private static final String ARG_LOT_ID = "ARG_LOT_ID";

    private LotDetailsContract.UserActions mUserActions;
    private ActivityLotDetailsBinding mBinding;
    private LotPhotosPagerAdapter mAdapter;

    /**
     * Convenience wrapper that builds the intent with getStartIntent and launches it from the
     * given context.
     */
    public static void start(Context context, long lotId) {
        context.startActivity(getStartIntent(context, lotId));
    }

    @NonNull
    public static Intent getStartIntent(@NonNull final Context context, long lotId) {
        Intent starter = new Intent(context, LotDetailsActivity.class);
        starter.putExtra(ARG_LOT_ID, lotId);

        return starter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsManager.getInstance().sendScreen("Lot Detail");

        // Inflates the layout through data binding, so every view used below is reached as a field
        // of mBinding.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_lot_details);

        setSupportActionBar(mBinding.toolbar);
        // The message banner is raised first and the toolbar second, so the toolbar ends up drawn
        // above the banner and both sit above the photo pager.
        mBinding.messageLayout.getRoot().bringToFront();
        mBinding.toolbar.bringToFront();

        setTitle(R.string.title_lot);
        mBinding.emptyBid.bidName.setText(R.string.empty_bids);
        // The placeholder bid row shows a zero amount with the currency symbol, built from the
        // same amount string as the other prices.
        mBinding.emptyBid.bidPrice.setText(getString(R.string.amount, CurrencyUtils.getCurrencySymbol(), 0f));

        mAdapter = new LotPhotosPagerAdapter(getSupportFragmentManager());
        mBinding.pagerLotimages.setAdapter(mAdapter);

        // Keeps the "n / total" counter in step with the page the user swipes to.
        mBinding.pagerLotimages.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setPagerCountText(position);
            }
        });

        // The presenter is built only after the adapter and the pager listener are set, so any
        // View call it makes finds them ready; a missing extra reaches it as lot id -1.
        mUserActions = new LotDetailsPresenter(this, this, savedInstanceState, getIntent().getLongExtra(ARG_LOT_ID, -1));
        // A question to the auctioneer starts with picking its help category.
        mBinding.auctioneerSendMessage.setOnClickListener(v -> com.selsatec.seller.activity.HelpCategoriesActivity
                .start(this, getIntent().getLongExtra(ARG_LOT_ID, -1)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBinding.pagerLotimages.startAutoScroll();
    }

    @Override
    public void showLot(@NonNull Lot lot) {
        // Runs in a fixed order; populateLotStatusUI runs after populateMainLotUI, so its hiding
        // of the estimated revenue and minimum price blocks for draft lots is not undone.
        populateMainLotUI(lot);
        populateLotStatusUI(lot);
        populateBidHistoryUI(lot);
        populateAuctionUI(lot);
        populateReservePriceUI(lot);
        populateMessageFromAuctioneerUI(lot);
    }

    @Override
    public void showPhotos(@NonNull List<LotPhoto> lotPhotos) {
        mAdapter.setItems(lotPhotos);
        // With no photos the position is forced to 0, which setPagerCountText turns into "0 / 0";
        // otherwise the current page keeps its place after the list is replaced.
        setPagerCountText(mAdapter.getCount() == 0 ? 0 : mBinding.pagerLotimages.getCurrentItem());
    }

    private void populateMainLotUI(@NonNull Lot lot) {
        mBinding.title.setText(lot.getTitle());
        mBinding.subtitle.setText(lot.getSubTitle());
        mBinding.description.setText(lot.getDescription());
        // Pickup-only lots hide the shipping list and show the pickup text instead; all other lots
        // do the reverse.
        mBinding.containerShipping.setVisibility(lot.isPickupOnly() ? View.GONE : View.VISIBLE);
        mBinding.pickupOnlyText.setVisibility(lot.isPickupOnly() ? View.VISIBLE : View.GONE);

        // A lot without an estimated value shows an empty string, while a lot without a reserve
        // price shows the no-minimum text.
        mBinding.estimatedRevenue.setText((lot.getEstimatedValue() != null) ?
                getString(R.string.amount, CurrencyUtils.getCurrencySymbol(), lot.getEstimatedValue()) : "");
        mBinding.minimumSellingPrice.setText(lot.getReservePrice() != null
                ? getString(R.string.amount, CurrencyUtils.getCurrencySymbol(), lot.getReservePrice())
                : getString(R.string.no_minimum_selling_price));
    }

    /**
     * Picks the status header and which blocks show by lot state; states not listed in any case
     * leave the views as they are.
     */
    private void populateLotStatusUI(@NonNull Lot lot) {
        switch (lot.getStatus()) {
            // not_approved has no break, so after hiding the message button it also runs the
            // submitted group's code: status text on the left, no right header, no bid history.
            case not_approved:
                mBinding.auctioneerSendMessage.setVisibility(View.GONE);
            case submitted:
            case underReview:
            case resubmitted:
                mBinding.headerStatusLeft.setText(lot.getLocalizedStatus());
                mBinding.headerStatusRight.setVisibility(View.GONE);
                mBinding.auctioneerSendMessage.setVisibility(View.GONE);
                mBinding.blockBidhistory.setVisibility(View.GONE);
                break;
            case adjustmentsRequired:
            case draft:
                // draft and adjustmentsRequired are shown the same way
                mBinding.headerStatusLeft.setText(lot.getLocalizedStatus());
                mBinding.headerStatusRight.setVisibility(View.GONE);
                mBinding.blockEstimatedRevenue.setVisibility(View.GONE);
                mBinding.blockMinimumSellingPrice.setVisibility(View.GONE);
                mBinding.auctioneerSendMessage.setVisibility(View.GONE);
                mBinding.blockBidhistory.setVisibility(View.GONE);
                break;
            // Before bidding starts the header shows the status text; bidding counts as running
            // only for a planned lot whose start time is set and not in the future.
            case approved:
            case planned:
                if (lot.getStatus() == Lot.LotState.approved
                        || lot.getBiddingStartTime() == null
                        || lot.getBiddingStartTime().after(new Date())) {
                    mBinding.headerStatusLeft.setText(lot.getLocalizedStatus());
                    mBinding.headerStatusRight.setVisibility(View.GONE);
                    mBinding.blockBidhistory.setVisibility(View.GONE);
                } else {
                    // In the running-bid branch the end time is read without a null check, so a
                    // planned lot that has started bidding needs getBiddingEndTime set.
                    mBinding.headerStatusRight.setText(getHighestBidText(lot));
                    mBinding.headerStatusRight.setVisibility(View.VISIBLE);

                    final String remainingTime = UIUtils.formatRemainingTime(
                            LotDetailsActivity.this,
                            lot.getBiddingEndTime().getTime());

                    mBinding.headerStatusLeft.setText(remainingTime);
                    // An empty remaining-time string hides the left header rather than showing a
                    // blank label.
                    mBinding.headerStatusLeft.setVisibility(TextUtils.isEmpty(remainingTime) ? View.GONE : View.VISIBLE);
                    mBinding.blockBidhistory.setVisibility(View.VISIBLE);
                }
                break;
            // Every finished state shows the closed label, the last bid under the status name, and
            // a header colour taken from the state's getStateColor.
            case closed:
            case notSold:
            case cancelled:
            case paidToSeller:
            case paidByBuyer:
            case advancePaidToSeller:
                mBinding.headerStatusRight.setText(getCurrentBidText(lot));
                mBinding.headerStatusRight.setVisibility(View.VISIBLE);
                mBinding.headerStatusLeft.setVisibility(View.VISIBLE);
                mBinding.headerStatusLeft.setText(R.string.label_closed);
                mBinding.headerStatus.setBackgroundColor(ContextCompat.getColor(this, lot.getStatus().getStateColor()));
                mBinding.blockBidhistory.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void populateMessageFromAuctioneerUI(@NonNull Lot lot) {
        // The remark banner shows only when a remark exists and the lot is not_approved; in any
        // other state it is hidden even if a remark is present.
        final boolean isVisible = lot.getAuctioneerRemark() != null && lot.getStatus() == Lot.LotState.not_approved;
        mBinding.messageLayout.getRoot().setVisibility(isVisible ? View.VISIBLE : View.GONE);

        if (isVisible) {
            mBinding.messageLayout.txtMessage.setText(lot.getAuctioneerRemark().getRemark());

            mBinding.messageLayout.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is passed to the presenter; the dialog itself is opened by
                    // showMessageFromAuctioneerDialog.
                    mUserActions.onMessageFromAuctioneerClick();
                }
            });

            GlideApp.with(this)
                    .load(lot.getAuctioneerRemark().getImage())
                    .placeholder(R.drawable.placeholder_user)
                    .centerCrop()
                    .into(mBinding.messageLayout.messageAuctioneerPhoto);

            // Moves the photo pager down under the banner that was just made visible.
            fixMargins();
        }
    }

    private void populateBidHistoryUI(@NonNull Lot lot) {
        // A null history leaves the container untouched; a non-null list rebuilds it from scratch,
        // so repeated showLot calls do not stack rows.
        if (lot.getBidHistory() != null) {
            mBinding.containerBidhistory.removeAllViews();

            // Populate bid history items
            final Calendar c = Calendar.getInstance();
            final LayoutInflater layoutInflater = LayoutInflater.from(this);

            // At most seven bids are listed; with 10 bids in the history only indexes 0 to 6 are
            // inflated.
            for (int i = 0; i < Math.min(lot.getBidHistory().size(), 7); i++) {
                // Inflated with attachToParent false and added by hand once the row is filled.
                final ViewLotBidBinding bidBinding = DataBindingUtil.inflate(layoutInflater,
                        R.layout.view_lot_bid, mBinding.containerBidhistory, false);

                bidBinding.bidName.setText(getString(
                        R.string.cw_seller_bid_name,
                        lot.getBidHistory().get(i).getObfuscatedBidderName()));

                if (lot.getBidHistory().get(i).getBidPlacedAt() != null) {
                    c.setTime(lot.getBidHistory().get(i).getBidPlacedAt());
                }

                // The same Calendar is passed four times, one argument for each field the bid_time
                // pattern reads.
                bidBinding.bidTime.setText(String.format(Locale.getDefault(),
                        getString(R.string.bid_time), c, c, c, c));

                bidBinding.bidPrice.setText(getString(R.string.bid_amount,
                        CurrencyUtils.getCurrencySymbol(),
                        lot.getBidHistory().get(i).getBidAmount()));

                mBinding.containerBidhistory.addView(bidBinding.getRoot());
            }
        }
    }

    private void populateAuctionUI(@NonNull Lot lot) {
        // The auction label prefers the theme name, then the auction name, and falls back to an
        // empty string.
        mBinding.auction.setText(lot.getAuctionTheme() != null
                ? lot.getAuctionTheme().getName()
                : (lot.getAuction() != null ? lot.getAuction().getName() : ""));

        mBinding.auctioneerName.setText(lot.getAuctioneer() == null ? "" : lot.getAuctioneer().getAuctioneerName());
        // Visibility follows getAuction, not getAuctioneer; INVISIBLE keeps the name's space in
        // the layout when there is no auction.
        mBinding.auctioneerName.setVisibility(lot.getAuction() == null ? View.INVISIBLE : View.VISIBLE);
        if (lot.getAuctioneer() != null) {
            GlideApp.with(this)
                    .load(lot.getAuctioneer().getAuctioneerImageCentered())
                    .placeholder(R.drawable.placeholder_user)
                    .centerCrop()
                    .into(mBinding.auctioneerLogo);
        }
    }

    private void populateReservePriceUI(@NonNull Lot lot) {
        // The reserve badge shows only when a reserve price is set and the lot is planned or
        // notSold.
        mBinding.reserveprice.setVisibility(lot.getReservePrice() != null
                && (lot.getStatus() == Lot.LotState.planned || lot.getStatus() == Lot.LotState.notSold)
                ? View.VISIBLE : View.GONE
        );

        // Compared as floats, so a reserve of 100 with a current bid of 100 counts as met; a
        // missing reserve or current bid always gives the not-yet-met text.
        mBinding.reserveprice.setText(lot.getReservePrice() != null && lot.getCurrentBidAmount() != null
                && lot.getReservePrice().floatValue() <= lot.getCurrentBidAmount().floatValue() ? R.string.reserve_price_met : R.string.reserve_price_not_yet_met);
        mBinding.reserveprice.setBackgroundColor(ContextCompat.getColor(this, lot.getStatus().getReserveStateColor()));
    }

    /**
     * Builds "status: symbol amount" with the amount rounded to whole units, so 120.4 is shown as
     * 120, and applies the light typeface to the status prefix only.
     */
    private CharSequence getCurrentBidText(@NonNull Lot lot) {
        final String prefix = lot.getLocalizedStatus();
        final String input = (String.format(Locale.getDefault(), "%s: %s %.0f", prefix, CurrencyUtils.getCurrencySymbol(), lot.getCurrentBidAmount()));
        final SpannableStringBuilder ssb = new SpannableStringBuilder(input);
        ssb.setSpan(new CustomTypefaceSpan("", TypeFaceCache.getProximaNovaLightType(this)), 0, prefix.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    private CharSequence getHighestBidText(@NonNull Lot lot) {
        // A lot with no bids is shown as a highest bid of 0.
        final float currentBidAmount = lot.getCurrentBidAmount() == null ? 0f : lot.getCurrentBidAmount().floatValue();
        final String prefix = getString(R.string.label_highest_bid);
        final String input = getString(R.string.label_highest_bid_format, CurrencyUtils.getCurrencySymbol(), currentBidAmount);
        final SpannableStringBuilder ssb = new SpannableStringBuilder(input);
        // The light-typeface span covers as many leading characters as label_highest_bid has, so
        // it assumes the formatted text begins with that label.
        ssb.setSpan(new CustomTypefaceSpan("", TypeFaceCache.getProximaNovaLightType(this)), 0, prefix.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    /**
     * Called by the presenter after a tap on the remark banner, with the fields already turned
     * into strings.
     */
    @Override
    public void showMessageFromAuctioneerDialog(@NonNull String auctioneerName, @NonNull String createdAt, @NonNull String imageUrl, @NonNull String remark) {
        showDialogFragment(
                AuctioneerRemarkDialogFragment.newInstance(auctioneerName, createdAt, imageUrl, remark),
                "AuctioneerRemarkDialogFragment"
        );
    }

    /**
     * Lets the presenter change the left header text after showLot has run.
     */
    @Override
    public void setStatusLeftText(@NonNull String text) {
        mBinding.headerStatusLeft.setText(text);
    }

    @Override
    public void setStatusLeftVisible(boolean visible) {
        mBinding.headerStatusLeft.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showShippingCountries(@NonNull List<ShippingCountry> shippingCountries,
                                      @NonNull Map<String, Float> lotShippingCountryCostMap) {
        // Rebuilds the shipping list on each call, so the rows always match the latest lists
        // passed in.
        mBinding.containerShipping.removeAllViews();

        final LayoutInflater inflater = getLayoutInflater();
        for (ShippingCountry shippingCountry : shippingCountries) {
            ListLotDetailsShippingItemBinding binding = DataBindingUtil.inflate(inflater,
                    R.layout.list_lot_details_shipping_item,
                    mBinding.containerShipping,
                    false
                    );

            binding.country.setText(shippingCountry.getName());

            // Costs are looked up by country code; a country with no entry keeps the row's default
            // price text, and a cost of exactly 0 shows the free label.
            final Float cost = lotShippingCountryCostMap.get(shippingCountry.getCode());
            if (cost != null) {
                binding.price.setText(cost == 0f ? getString(R.string.label_free) : getString(R.string.amount_decimal, CurrencyUtils.getCurrencySymbol(), cost));
            }

            // A row is added if the country is its group's default, if its group has no default,
            // or if it has its own cost; a non-default country with no cost in a group that has a
            // default is left out.
            if (shippingCountry.isGroupDefaultCountry()
                    || !shippingCountry.getShippingGroup().hasGroupDefaultCountry()
                    || cost != null) {
                mBinding.containerShipping.addView(binding.getRoot());
            }
        }
    }

    /**
     * Pushes the photo pager below the toolbar and the remark banner, minus the banner's shadow
     * height, so the images do not sit under them.
     */
    private void fixMargins() {
        // The cast requires the pager's parent to be a FrameLayout.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBinding.pagerLotimages.getLayoutParams();
        // Without an action bar the margin is 0; otherwise, for example, a 56 px bar, a 40 px
        // banner and a 4 px shadow give a top margin of 92 px.
        layoutParams.topMargin = getSupportActionBar() == null ? 0 : (getSupportActionBar().getHeight() + getResources().getDimensionPixelSize(R.dimen.message_height) - getResources().getDimensionPixelSize(R.dimen.message_shadow_height));
        mBinding.pagerLotimages.setLayoutParams(layoutParams);
        // The background view gets the same LayoutParams object, so both views move together.
        mBinding.pagerLotimagesBg.setLayoutParams(layoutParams);
    }

    /**
     * Shows a 1-based position capped at the photo count; page 2 of 5 reads "3 / 5", and an empty
     * adapter reads "0 / 0".
     */
    private void setPagerCountText(int position) {
        mBinding.pagerCount.setText(String.format(
                Locale.getDefault(),
                "%d / %d",
                Math.min(position + 1, mAdapter.getCount()),
                mAdapter.getCount()));
    }

    @Override
    public void goToLotPhotos(final int photoPosition, final View sharedView, final long lotId) {
        // Opens the full-screen photo pager at the chosen position and passes the tapped view
        // along with it.
        LotPhotosPagerActivity.start(this, lotId, photoPosition, false, sharedView);
    }

    @Override
    public void onImageClicked(View view) {
        // Gives the presenter the index of the photo currently shown together with the tapped
        // view.
        mUserActions.onPhotoClick(mBinding.pagerLotimages.getCurrentItem(), view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean value;

        // The toolbar's home arrow closes the screen; every other menu item is handled by the base
        // class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            value = true;
        } else {
            value = super.onOptionsItemSelected(item);
        }

        return value;
    }

    @Nullable
    @Override
    protected BaseContract.UserActions getUserActions() {
        // Hands the presenter to BaseActivity.
        return mUserActions;
    }

}
