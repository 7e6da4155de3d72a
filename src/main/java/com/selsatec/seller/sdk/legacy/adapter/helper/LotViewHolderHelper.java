/*
 * Fills a LotViewHolder row from a Lot and runs the flow for editing a lot's reserve price.
 * bindLotViewHolder sets the title, reserve price, the status-dependent visibility of price,
 * closed, state, date and extraState views, the row background and the thumbnail. A tap on an
 * adjustable reserve price goes to OnEditReservePriceClickListener. A fragment can answer by
 * calling onEditReservePriceClick, which shows or reuses a tagged yes/no dialog, parses the number
 * typed, shows a progress dialog and calls LotManager.updateReservePrice. The callback hides the
 * progress dialog, then notifies the fragment through OnReservePriceChangedListener or shows the
 * error. The tags "editReservePriceDialog" and "ProgressDialog" tie the dialog helpers together.
 */
package com.selsatec.seller.sdk.legacy.adapter.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selsatec.mobile.sdk.AnalyticsManager;
import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.utils.GlideApp;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.legacy.data.network.LotManager;
import com.selsatec.seller.sdk.legacy.data.network.lot.ReservePriceResult;
import com.selsatec.seller.sdk.legacy.helper.InfoViewHelper;
import com.selsatec.seller.sdk.legacy.utils.CurrencyUtils;
import com.selsatec.seller.sdk.ui.adapters.viewholders.LotViewHolder;
import com.selsatec.seller.sdk.ui.dialogs.SelsatecYesNoDialog;
import com.selsatec.seller.sdk.ui.dialogs.ProgressDialog;
import com.selsatec.seller.sdk.ui.utils.UIUtils;

import java.util.Date;
import java.util.Locale;

public class LotViewHolderHelper {

    /**
     * A null lot leaves the holder untouched. The background is reset first so each bind starts
     * from the default before the active, sold or unsold branches override it.
     */
    public static void bindLotViewHolder(Context context, final LotViewHolder holder,
                                         final Lot lot, final OnEditReservePriceClickListener onEditReservePriceClickListener) {
        if (lot != null) {
            holder.itemView.setBackgroundResource(R.drawable.bg_holder_lot);

            if (lot.getTitle() == null || lot.getTitle().length() == 0) {
                // A null or empty title falls back to hint_concept formatted with the lot id.
                holder.title.setText(context.getString(R.string.hint_concept, lot.getId()));
            } else {
                holder.title.setText(lot.getTitle());
            }

            //Show the reserve price when given
            holder.reservePriceContainer.setOnClickListener(null);
            // The listener and clickable flag are cleared on every bind so a recycled holder does
            // not keep the previous lot's reserve-price click.
            holder.reservePriceContainer.setClickable(false);

            if (lot.getReservePrice() != null) {
                holder.reservePrice.setText(context.getString(R.string.reserver_price_format,
                        CurrencyUtils.getCurrencySymbol(), lot.getReservePrice()));
                holder.reservePriceContainer.setVisibility(View.VISIBLE);

                if (lot.isReservePriceAdjustable()) {
                    holder.reservePriceEditText.setVisibility(View.VISIBLE);
                    holder.reservePriceContainer.setClickable(true);

                    // The listener captures this lot; with a null callback the container stays
                    // clickable but a tap does nothing.
                    holder.reservePriceContainer.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            if (onEditReservePriceClickListener != null) {
                                onEditReservePriceClickListener.onEditReservePriceClick(lot);
                            }
                        }
                    });
                } else {
                    holder.reservePriceEditText.setVisibility(View.GONE);
                }
            } else {
                holder.reservePriceContainer.setVisibility(View.GONE);
            }

            //Set background and show users relevant information depending on the state of the lot
            if (lot.getStatus() == Lot.LotState.draft
                    || lot.getStatus() == Lot.LotState.adjustmentsRequired
                    || lot.getStatus() == Lot.LotState.submitted
                    || lot.getStatus() == Lot.LotState.underReview
                    || lot.getStatus() == Lot.LotState.resubmitted
                    || lot.getStatus() == Lot.LotState.not_approved) {
                // Pre-approval states show only extraState, which receives the localized status at
                // the end of this method.
                holder.extraState.setVisibility(View.VISIBLE);
                holder.price.setVisibility(View.GONE);
                holder.closed.setVisibility(View.GONE);
                holder.state.setVisibility(View.GONE);
                holder.date.setVisibility(View.GONE);
            } else if (lot.getStatus() == Lot.LotState.approved || lot.getStatus() == Lot.LotState.planned) {
                // An approved lot always shows its schedule. A planned lot shows it only while
                // bidding has no start time or has not started yet. Otherwise it is running and
                // shows the highest bid. That branch hides the remaining time when getBiddingEndTime()
                // is null.
                if (lot.getStatus() == Lot.LotState.approved || lot.getBiddingStartTime() == null || lot.getBiddingStartTime().after(new Date())) {
                    holder.extraState.setVisibility(View.VISIBLE);
                    holder.closed.setVisibility(View.GONE);
                    holder.state.setVisibility(View.GONE);
                    holder.price.setVisibility(View.GONE);
                    if (lot.getBiddingStartTime() != null && lot.getBiddingEndTime() != null) {
                        // Each date is passed twice because every specifier consumes one argument:
                        // %te is the day of month without padding and %tb the abbreviated month,
                        // so in an English locale a run from 5 to 12 March reads "5 Mar - 12 Mar".
                        String date = String.format(Locale.getDefault(), "%te %tb - %te %tb",
                                lot.getBiddingStartTime(), lot.getBiddingStartTime(),
                                lot.getBiddingEndTime(), lot.getBiddingEndTime());
                        holder.date.setText(date);
                        holder.date.setVisibility(View.VISIBLE);
                    } else {
                        holder.date.setVisibility(View.GONE);
                    }
                } else {
                    holder.closed.setVisibility(View.VISIBLE);
                    holder.closed.setText(R.string.label_highest_bid);

                    String lotRemainingTime = lot.getBiddingEndTime() == null ? ""
                            : UIUtils.formatRemainingTime(context, lot.getBiddingEndTime().getTime());
                    holder.state.setText(lotRemainingTime);
                    holder.state.setVisibility(TextUtils.isEmpty(lotRemainingTime) ? View.GONE : View.VISIBLE);

                    holder.price.setTextColor(ContextCompat.getColor(context, R.color.SelsatecSellerSDK_mine_shaft));
                    holder.price.setVisibility(View.VISIBLE);
                    holder.itemView.setBackgroundResource(R.drawable.bg_holder_lot_active);
                    holder.extraState.setVisibility(View.GONE);
                    holder.date.setVisibility(View.GONE);
                }
            } else if (lot.getStatus() == Lot.LotState.closed || lot.getStatus() == Lot.LotState.paidByBuyer
                    || lot.getStatus() == Lot.LotState.advancePaidToSeller || lot.getStatus() == Lot.LotState.paidToSeller
                    || lot.getStatus() == Lot.LotState.notSold || lot.getStatus() == Lot.LotState.cancelled) {

                // Finished states colour the price with the state's own colour and show the
                // localized status in the closed view. isSold() returns a nullable Boolean: null
                // keeps the active background, true picks sold, false picks unsold. A status
                // outside all three groups changes none of these views.
                holder.price.setTextColor(ContextCompat.getColor(context, lot.getStatus().getStateColor()));
                holder.price.setVisibility(View.VISIBLE);
                holder.closed.setText(lot.getLocalizedStatus());
                holder.closed.setVisibility(View.VISIBLE);
                holder.state.setVisibility(View.GONE);
                holder.extraState.setVisibility(View.GONE);
                if (lot.getStatus().isSold() == null) {
                    holder.itemView.setBackgroundResource(R.drawable.bg_holder_lot_active);
                } else {
                    holder.itemView.setBackgroundResource(lot.getStatus().isSold() ? R.drawable.bg_holder_lot_sold : R.drawable.bg_holder_lot_unsold);
                }
                holder.date.setVisibility(View.GONE);
            }

            // The price text is set for every status, even where the price view is hidden; a null
            // bid is shown as 0.0.
            holder.price.setText(context.getString(R.string.bid_amount,
                    CurrencyUtils.getCurrencySymbol(),
                    lot.getCurrentBidAmount() == null ? 0.0f : lot.getCurrentBidAmount()));

            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.image.setBackgroundColor(ContextCompat.getColor(context, R.color.SelsatecSellerSDK_bg_image));
            // A null thumbnail is swapped for the literal model "empty", and ic_insert_photo
            // serves as both placeholder and error image. The listener keeps that icon
            // CENTER_INSIDE and switches to CENTER_CROP only once a real image arrives. Both
            // callbacks return false so Glide still sets the drawable itself.
            GlideApp.with(context).load(lot.getThumbnail() == null ? "empty" : lot.getThumbnail())
                    .placeholder(R.drawable.ic_insert_photo)
                    .error(R.drawable.ic_insert_photo)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }


                    })
                    .into(holder.image);
            holder.extraState.setText(lot.getLocalizedStatus());
            // The status label is orange only for adjustmentsRequired and silver for every other
            // status.
            holder.extraState.setTextColor((ContextCompat.getColor(context, lot.getStatus()
                    == Lot.LotState.adjustmentsRequired ? R.color.SelsatecSellerSDK_cw_orange
                    : R.color.SelsatecSellerSDK_silver_chalice)));
        }
    }

    /**
     * The lower bound shown in the message is one more than the current bid, or 1 when there is no
     * bid; a bid of 250 gives 251. The bound only appears in the text and is not checked against
     * the entered value here.
     */
    public static void onEditReservePriceClick(@NonNull final Fragment fragment, @NonNull final Lot lot) {
        float selectionLowBound = 1.0f;
        Float minIncrement = lot.getCurrentBidAmount();
        if (minIncrement != null) {
            selectionLowBound = 1.0f + minIncrement;
        }

        // An existing dialog found by tag, for example one restored after a configuration change,
        // is reused instead of stacking a second one. On both paths the click listener is attached
        // afterwards, so a restored dialog gets a listener bound to this lot.
        SelsatecYesNoDialog editReservePriceDialog = (SelsatecYesNoDialog) fragment.getFragmentManager().findFragmentByTag("editReservePriceDialog");
        if (editReservePriceDialog == null) {
            editReservePriceDialog = SelsatecYesNoDialog.builder()
                    .setTitle(fragment.getString(R.string.edit_reserve_price_dialog_title))
                    .setMessage(fragment.getString(R.string.edit_reserve_price_dialog_text,
                            selectionLowBound, lot.getReservePrice()))
                    .setNegativeText(fragment.getString(R.string.action_cancel))
                    .setPositiveText(fragment.getString(R.string.action_save))
                    .addEditText(InputType.TYPE_CLASS_NUMBER)
                    .build();
            // show() throws IllegalStateException once the fragment manager has saved its state;
            // the exception is swallowed and the listener is still attached below.
            try {
                editReservePriceDialog.show(fragment.getFragmentManager(), "editReservePriceDialog");
            } catch (IllegalStateException ignore) {
            }
        }

        editReservePriceDialog.setSelsatecYesNoDialogOnClickListener(new SelsatecYesNoDialog.SelsatecYesNoDialogOnClickListener() {
            @Override
            public void onClickYes(SelsatecYesNoDialog dialog) {
                try {
                    // The number-only input can still be empty, and parseFloat then throws
                    // NumberFormatException, caught below before any progress dialog appears.
                    float newReservePriceFloat = Float.parseFloat(dialog.getEditTextText());

                    showProgressDialog(fragment);

                    // Both callbacks check fragment.getActivity() so no dialog or error view is
                    // touched while the fragment is detached.
                    LotManager.getInstance(fragment.getContext()).updateReservePrice(lot, newReservePriceFloat, new NetworkManager.NetworkCallback<ReservePriceResult>() {
                        @Override
                        public void onSuccess(ReservePriceResult data, Integer fetchOffset) {
                            // The analytics event is sent on every success, attached or not.
                            AnalyticsManager.getInstance().sendEvent(
                                    "Lot management",
                                    "Lots List: adjust reserve price",
                                    null);
                            if (fragment.getActivity() != null) {
                                // The fragment is notified only if it implements
                                // OnReservePriceChangedListener itself.
                                if (fragment instanceof OnReservePriceChangedListener) {
                                    ((OnReservePriceChangedListener) fragment).onReservePriceChanged(lot);
                                }
                                hideProgressDialog(fragment);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String errorMessage) {
                            if (fragment.getActivity() != null) {
                                hideProgressDialog(fragment);
                                InfoViewHelper.showErrorMessage(fragment.getActivity(), errorMessage);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClickNo(SelsatecYesNoDialog dialog) {

            }
        });
    }

    /**
     * True while the tagged dialog sits in the fragment manager. A caller can then call
     * onEditReservePriceClick again, which reuses the dialog and reattaches the listener.
     */
    public static boolean isEditReservePriceDialogShown(@NonNull Fragment fragment) {
        return fragment.getFragmentManager().findFragmentByTag("editReservePriceDialog") != null;
    }

    private static void showProgressDialog(@NonNull Fragment fragment) {
        // Not cancelable, so the user cannot dismiss it while the update runs; the tag
        // "ProgressDialog" is what hideProgressDialog looks up.
        ProgressDialog progressDialog = ProgressDialog.create(fragment.getString(R.string.label_uploading));
        progressDialog.setCancelable(false);
        progressDialog.show(fragment.getFragmentManager(), "ProgressDialog");
    }

    private static void hideProgressDialog(@NonNull Fragment fragment) {
        Fragment fragmentByTag = fragment.getFragmentManager().findFragmentByTag("ProgressDialog");
        if (fragmentByTag != null && fragmentByTag instanceof ProgressDialog) {
            ProgressDialog progressDialog = (ProgressDialog) fragmentByTag;
            // dismissAllowingStateLoss is used because network callbacks can arrive after the
            // fragment manager has saved its state, when a plain dismiss would throw.
            progressDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Detected by an instanceof check on the fragment passed to onEditReservePriceClick, not
     * registered separately.
     */
    public interface OnReservePriceChangedListener {

        void onReservePriceChanged(Lot lot);
    }

    /**
     * Called from the reserve-price container's click only when the lot's reserve price is set and
     * adjustable.
     */
    public interface OnEditReservePriceClickListener {

        void onEditReservePriceClick(Lot lot);
    }
}
