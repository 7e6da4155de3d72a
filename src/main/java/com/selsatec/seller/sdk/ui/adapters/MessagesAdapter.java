/*
 * Flattens a collection of messages into a single list that mixes Date header entries and Message
 * entries, and draws each entry according to its runtime type. A message counts as outgoing when
 * its author id equals the user id given to the constructor. When the order is closed, one extra
 * order-status row follows the list. Neither setItems nor setOrderClosed notifies the
 * RecyclerView, so the display changes only once a notify call or rebind happens.
 */
package com.selsatec.seller.sdk.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatec.mobile.sdk.db.tables.Message;
import com.selsatec.mobile.sdk.utils.DateUtils;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.ui.adapters.viewholders.HeaderViewHolder;
import com.selsatec.seller.sdk.ui.adapters.viewholders.MessageViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

/**
 * This is the adapter responsible for populating the message list view.
 * <p>
 * Important to note that this adapter uses message grouping when it comes to the date of the sent message,
 * meaning that one message header will describe multiple messages based on the date created
 */

public class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_INCOMING_MESSAGE = 0;
    private static final int VIEW_TYPE_OUTGOING_MESSAGE = 1;
    private static final int VIEW_TYPE_DATE_HEADER = 2;
    private static final int VIEW_TYPE_ORDER_STATUS = 3;

    private final LayoutInflater mLayoutInflater;
    private final int mPaddingMain;
    private final long mUserId;
    /**
     * Holds Date headers and Message objects in display order; the order-status row has no entry
     * here.
     */
    private final ArrayList<Object> mItems = new ArrayList<>();

    /**
     * Adds one row past the end of mItems when true.
     */
    private boolean mIsOrderClosed;
    // Variable that listens to the specific message click.
    private OnMessageClickListener mOnMessageClickListener;

    public MessagesAdapter(@NonNull Context context, long userId, @NonNull OnMessageClickListener onMessageClickListener) {
        mLayoutInflater = LayoutInflater.from(context.getApplicationContext());
        mPaddingMain = context.getResources().getDimensionPixelSize(R.dimen.main_padding);
        mUserId = userId;
        mOnMessageClickListener = onMessageClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case VIEW_TYPE_INCOMING_MESSAGE: {
                View view = mLayoutInflater.inflate(R.layout.cw_seller_holder_message_incoming, parent, false);
                viewHolder = new MessageViewHolder(view);
                break;
            }
            case VIEW_TYPE_OUTGOING_MESSAGE: {
                View view = mLayoutInflater.inflate(R.layout.cw_seller_holder_message_outgoing, parent, false);
                viewHolder = new MessageViewHolder(view);
                break;
            }
            case VIEW_TYPE_DATE_HEADER: {
                View view = mLayoutInflater.inflate(R.layout.cw_seller_holder_message_header, parent, false);
                viewHolder = new HeaderViewHolder(view);
                break;
            }
            // The order-status row reuses HeaderViewHolder, and onBindViewHolder leaves it as
            // inflated.
            default: {
                View view = mLayoutInflater.inflate(R.layout.cw_seller_holder_message_order_status, parent, false);
                viewHolder = new HeaderViewHolder(view);
            }
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_INCOMING_MESSAGE:
            case VIEW_TYPE_OUTGOING_MESSAGE: {
                //messages
                final Message message = (Message) mItems.get(position);
                MessageViewHolder messageViewHolder = (MessageViewHolder) viewHolder;
                messageViewHolder.getTxtMessage().setText(message.getBody());
                // Only the first row gets top padding; every row keeps its side and bottom
                // padding.
                messageViewHolder.getItemView().setPadding(mPaddingMain, position == 0 ? mPaddingMain : 0, mPaddingMain, mPaddingMain);
                // The listener is set again on every bind, so a recycled view reports the message
                // it currently shows.
                messageViewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnMessageClickListener != null) {
                            mOnMessageClickListener.onMessageClick(message);
                        }
                    }
                });
                if (getItemViewType(position) == VIEW_TYPE_OUTGOING_MESSAGE) {
                    //outgoing messages having lower alpha to indicate messages has not been sent yet
                    messageViewHolder.getItemView().setAlpha(message.getStatus() == 0 ? 0.5f : 1f);

                    // The error views are optional in the layout; they are visible only when the
                    // status equals 2.
                    if (messageViewHolder.getImgError() != null && messageViewHolder.getTxtNotSent() != null) {
                        messageViewHolder.getImgError().setVisibility(message.getStatus() == 2 ? View.VISIBLE : View.GONE);
                        messageViewHolder.getTxtNotSent().setVisibility(message.getStatus() == 2 ? View.VISIBLE : View.GONE);
                    }
                }
                break;
            }
            case VIEW_TYPE_DATE_HEADER: {
                //message headers
                Date date = (Date) mItems.get(position);
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
                // The header holds the first message's own creation time, not midnight, so its
                // text reflects that message's time.
                headerViewHolder.getTitle().setText(DateUtils.formatDateAndTime(date));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Three messages on one day give four entries; with the order closed, that makes five
        // rows.
        return mItems.size() + (mIsOrderClosed ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Position mItems.size() is reachable only when the extra order-status row is counted.
        if (position == mItems.size()) {
            return VIEW_TYPE_ORDER_STATUS;
        }
        if (mItems.get(position) instanceof Message) {
            Message message = (Message) mItems.get(position);
            return message.getAuthor().getId() == mUserId ? VIEW_TYPE_OUTGOING_MESSAGE : VIEW_TYPE_INCOMING_MESSAGE;
        }
        return VIEW_TYPE_DATE_HEADER;
    }

    public void setOrderClosed(boolean orderClosed) {
        mIsOrderClosed = orderClosed;
    }

    /**
     * Messages are taken in the collection's iteration order, and a header goes before the first
     * message seen for each day. For messages at Mon 09:00, Mon 14:00 and Tue 08:00, the result is
     * [Mon 09:00, m1, m2, Tue 08:00, m3]. Each day gets a header only once, so messages that are
     * not in date order can land under a different day's header.
     */
    public void setItems(Collection<Message> items) {
        mItems.clear();
        HashSet<Date> groups = new HashSet<>();
        for (Message message : items) {
            Date group = getGroupForMessage(message);
            if (!groups.contains(group)) {
                groups.add(group);
                // The stored header is the message's timestamp, while the set key is that day's
                // midnight.
                mItems.add(message.getCreatedAt());
            }
            mItems.add(message);
        }
    }

    public interface OnMessageClickListener {
        void onMessageClick(@NonNull Message message);
    }

    private Date getGroupForMessage(Message message) {
        // Truncates to midnight in the default Calendar time zone, so messages from the same local
        // day share one key.
        Calendar cal = Calendar.getInstance();
        cal.setTime(message.getCreatedAt());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

}
