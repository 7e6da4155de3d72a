/*
 * Shows lots in a list and refreshes a countdown label on the visible rows once per second.
 * Binding a row stores its state TextView, keyed by adapter position, and the timer runnable walks
 * the range given by setVisibleItemPositions and rewrites those labels. After
 * updateProlongedMessage is called, the lot's message is appended to its countdown for five
 * seconds. resumeCountdown starts the loop and pauseCountdown stops it. The Handler is created
 * without a Looper argument, so it posts to the looper of the thread that constructs the adapter.
 */
package com.selsatec.seller.sdk.ui.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.legacy.adapter.helper.LotViewHolderHelper;
import com.selsatec.seller.sdk.ui.adapters.viewholders.LotViewHolder;
import com.selsatec.seller.sdk.ui.utils.UIUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LotsAdapter extends BaseAdapter<LotViewHolder> {

    private final Handler mHandler = new Handler();
    /**
     * Countdown labels keyed by adapter position, filled in as rows are bound.
     */
    private final SparseArray<TextView> mTimerViews = new SparseArray<>();
    private final LayoutInflater mInflater;
    private Context mAppContext;

    @Nullable
    private List<Lot> mItems = new ArrayList<>();

    private LotViewHolderHelper.OnEditReservePriceClickListener mOnEditReservePriceClickListener;
    /**
     * Together with mLastVisibleItem, marks an inclusive range of positions that the timer
     * updates.
     */
    private int mFirstVisibleItem;
    private int mLastVisibleItem;
    /**
     * Prolonged-time messages keyed by lot id, not by position.
     */
    private LongSparseArray<ProlongedMessage> mProlongedMessagesArray = new LongSparseArray<>();

    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            Date now = new Date();
            // The upper bound is last + 1 because the visible range is inclusive.
            for (int i = mFirstVisibleItem; i < mLastVisibleItem + 1; i++) {
                TextView timerTv = mTimerViews.get(i);
                // Positions with no bound label are skipped.
                if (timerTv != null && mItems != null && mItems.size() > 0) {
                    Lot lot = mItems.get(i);
                    // The countdown is hidden unless the lot is planned, has both times set, and
                    // now lies strictly after the start and before the end.
                    if (lot.getStatus() != Lot.LotState.planned || lot.getBiddingStartTime() == null || lot.getBiddingEndTime() == null
                            || !now.after(lot.getBiddingStartTime()) || !now.before(lot.getBiddingEndTime())) {
                        timerTv.setVisibility(View.GONE);
                        continue;
                    }
                    String time = UIUtils.formatRemainingTime(mAppContext, lot.getBiddingEndTime().getTime());
                    if (!TextUtils.isEmpty(time)) {
                        timerTv.setVisibility(View.VISIBLE);
                        //prolonged times
                        ProlongedMessage prolongedMessage = mProlongedMessagesArray.get(lot.getId());
                        // The message is appended only within 5000 ms of its creation. A message
                        // created at time t shows at t+3000 but not at t+6000.
                        if (prolongedMessage == null || System.currentTimeMillis() - prolongedMessage.getTimestamp() > 5000) {
                            timerTv.setText(time);
                        } else {
                            timerTv.setText(time + " " + prolongedMessage.getMessage());
                        }
                    } else {
                        timerTv.setVisibility(View.GONE);
                    }
                }
            }
            // The runnable reposts itself, so the loop keeps running until pauseCountdown removes
            // it.
            mHandler.postDelayed(this, 1000);
        }
    };

    public LotsAdapter(@NonNull Context context) {
        // Only the application context is kept, for binding and time formatting; the inflater uses
        // the context that was passed in.
        mAppContext = context.getApplicationContext();
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public LotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LotViewHolder(mInflater.inflate(R.layout.holder_lot_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LotViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        mTimerViews.put(position, holder.state);
        Lot item = (Lot) getObject(position);
        LotViewHolderHelper.bindLotViewHolder(mAppContext, holder, item, mOnEditReservePriceClickListener);
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getObject(int position) {
        return mItems != null ? mItems.get(position) : super.getObject(position);
    }

    public void setVisibleItemPositions(int firstVisibleItem, int lastVisibleItem) {
        mFirstVisibleItem = firstVisibleItem;
        mLastVisibleItem = lastVisibleItem;
    }

    public void pauseCountdown() {
        mHandler.removeCallbacks(mTimerRunnable);
    }

    public void resumeCountdown() {
        // Removing the callback before posting means repeated resume calls still leave only one
        // loop running.
        mHandler.removeCallbacks(mTimerRunnable);
        mHandler.post(mTimerRunnable);
    }

    public void setItems(List<Lot> items) {
        // Both maps are cleared, because their position keys and lot ids may not match the new
        // list.
        mTimerViews.clear();
        mProlongedMessagesArray.clear();
        mItems = items;
        notifyDataSetChanged();
    }

    public void updateProlongedMessage(long lotId, @NonNull ProlongedMessage prolongedMessage) {
        // Does not notify; the next timer tick picks up the message.
        mProlongedMessagesArray.put(lotId, prolongedMessage);
    }

    public void setOnEditReservePriceClickListener(@Nullable LotViewHolderHelper.OnEditReservePriceClickListener prolongReservePriceClickListener) {
        mOnEditReservePriceClickListener = prolongReservePriceClickListener;
    }

    /**
     * Pairs a message with the time it was created, which the timer uses for its five-second
     * window.
     */
    public static class ProlongedMessage {
        private String message;
        private long timestamp;

        public ProlongedMessage(String message) {
            this.message = message;
            this.timestamp = System.currentTimeMillis();
        }

        public String getMessage() {
            return message;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
