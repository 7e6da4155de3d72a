/*
 * Shows a user's conversations as rows with the other participant's name, order details, a time
 * and a one-line message snippet. mUserId decides which participant is "other" and whether the
 * conversation counts as read, and read state drives the title font and the order status color.
 * Only the application context is kept, and it is used for inflation, resources and Glide loads.
 * Tapping a row passes that row's Conversation to the listener supplied at construction.
 */
package com.selsatec.seller.sdk.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatec.mobile.sdk.db.tables.Conversation;
import com.selsatec.mobile.sdk.db.tables.MessageAuthor;
import com.selsatec.mobile.sdk.utils.DateUtils;
import com.selsatec.mobile.sdk.utils.GlideApp;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.ui.adapters.helpers.OrderStatusViewHelper;
import com.selsatec.seller.sdk.ui.adapters.viewholders.ConversationViewHolder;
import com.selsatec.seller.sdk.ui.widgets.TypeFaceCache;

import java.util.ArrayList;
import java.util.List;

public class ConversationsAdapter extends RecyclerView.Adapter<ConversationViewHolder> {

    public interface OnConversationClickListener {

        void onConversationClick(@NonNull Conversation conversation);
    }

    private final Context mAppContext;

    private final OnConversationClickListener mOnConversationClickListener;

    private final ArrayList<Conversation> mItems = new ArrayList<>();

    private final long mUserId;

    public ConversationsAdapter(@NonNull Context context, OnConversationClickListener onConversationClickListener, long userId) {
        mAppContext = context.getApplicationContext();
        mOnConversationClickListener = onConversationClickListener;
        mUserId = userId;
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(mAppContext).inflate(R.layout.cw_seller_holder_conversation, parent, false);

        return new ConversationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ConversationViewHolder viewHolder, int position) {
        final Conversation conversation = mItems.get(position);
        // When this is null, the title is cleared.
        final MessageAuthor otherUser = conversation.getOtherUser(mUserId);

        viewHolder.getTxtTitle().setText(otherUser == null ? null : otherUser.getFullName());

        final int titleTextColor;
        // Read conversations get the regular typeface and the silver chalice color, while unread
        // ones get the bold typeface and the christi color.
        final boolean isRead = conversation.isReadByUser(mUserId);
        if (isRead) {
            titleTextColor = mAppContext.getResources().getColor(R.color.SelsatecSellerSDK_silver_chalice);
        } else {
            titleTextColor = mAppContext.getResources().getColor(R.color.SelsatecSellerSDK_christi);
        }

        viewHolder.getTxtTitle().setTypeface(isRead ? TypeFaceCache.getProximaNovaRegularType(mAppContext) : TypeFaceCache.getProximaNovaBoldType(mAppContext));

        // The read-state color goes to the order status text, not to the title.
        viewHolder.getTxtOrderStatus().setTextColor(titleTextColor);

        if (conversation.getOrder() != null) {
            viewHolder.getTxtOrderTitle().setText(mAppContext.getString(R.string.order_number, conversation.getOrder().getId()));
            viewHolder.getTxtOrderStatus().setText(OrderStatusViewHelper.getTextResourceId(conversation.getOrder().getStatus()));

            // The count line appears only for orders with more than one lot, although its text is
            // set in every case.
            viewHolder.getTxtLotsCount().setVisibility(conversation.getOrder().getTotal_lots_count() > 1 ? View.VISIBLE : View.GONE);
            viewHolder.getTxtLotsCount().setText(mAppContext.getString(R.string.lots_count, conversation.getOrder().getTotal_lots_count()));

            // Assumes every order has a last lot. A null thumbnail shows the default
            // conversation icon.
            if (conversation.getOrder().getLast_lot().getThumbnail() != null) {
                GlideApp
                        .with(mAppContext)
                        .load(conversation.getOrder().getLast_lot().getThumbnail())
                        .centerCrop()
                        .into(viewHolder.getImageLastLot());
            } else {
                // Clearing first cancels any image load still pending from this holder's previous
                // binding, so it cannot overwrite the default icon.
                GlideApp.with(mAppContext).clear(viewHolder.getImageLastLot());
                viewHolder.getImageLastLot().setImageResource(R.drawable.cw_seller_ic_conversation);
            }
        } else {
            viewHolder.getTxtOrderTitle().setText(null);
            viewHolder.getTxtOrderStatus().setText(null);
            viewHolder.getTxtLotsCount().setVisibility(View.GONE);

            viewHolder.getImageLastLot().setImageResource(R.drawable.cw_seller_ic_conversation);
        }

        viewHolder.getTxtTime().setText(conversation.getReceivedAt() == null ? null : DateUtils.formatTimeHoursMinutes(conversation.getReceivedAt().getTime()));
        // Turns line breaks into spaces, drops carriage returns, then shrinks runs of four, three
        // and two spaces in that order; for example "a\r\nb" becomes "a b", and five spaces become
        // two after the first step and then one.
        viewHolder.getTxtSnippet().setText(
                conversation.getSnippet() == null ? null :
                        conversation.getSnippet()
                                .replace("\n", " ")
                                .replace("\r", "")
                                .replace("    ", " ")
                                .replace("   ", " ")
                                .replace("  ", " ")
        );

        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnConversationClickListener != null) {
                    // Sends the conversation captured at bind time, not a position looked up again
                    // at click time.
                    mOnConversationClickListener.onConversationClick(conversation);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not show up here.
     */
    public void setItems(@NonNull List<Conversation> items) {
        mItems.clear();
        mItems.addAll(items);
    }
}
