/*
 * Adds a countdown, refreshed once a second, to lot lists. Bound LotViewHolder rows register their
 * state TextView by position. A Runnable posted on a Handler then rewrites the remaining time of
 * each planned lot that has an end time and lies in the visible range the caller reports through
 * setVisibleItemPositions. For five seconds after a prolongation message is received, that message
 * is appended to the time. resumeCountdown starts the loop, and pauseCountdown is the only call
 * that stops it.
 */
package com.selsatec.seller.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.widget.TextView;

import com.selsatec.seller.model.Draft;
import com.selsatec.seller.model.LotState;
import com.selsatec.seller.model.ProlongatedMessage;
import com.selsatec.seller.sdk.ui.adapters.viewholders.LotViewHolder;
import com.selsatec.seller.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BaseLotsAdapter<VH extends RecyclerView.ViewHolder> extends
        BaseAdapter<VH> {

    /**
     * new Handler() attaches to the Looper of the thread that constructs the adapter, so the timer
     * runs on that thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * Maps an adapter position to the timer TextView last bound there. It is cleared in setItems,
     * because positions then refer to other lots.
     */
    private final SparseArray<TextView> mTimerViews = new SparseArray<>();

    protected Context mContext;

    @Nullable
    protected List<Draft> mItems = new ArrayList<>();
    protected LongSparseArray<ProlongatedMessage> mProlongatedMessagesArray = new LongSparseArray<>();

    private int mFirstVisibleItem;
    private int mLastVisibleItem;

    private boolean mTimerEnabled;

    @Override
    public void onBindViewHolder(VH holder, int position) {
        super.onBindViewHolder(holder, position);
        // Views are collected only while the timer is enabled, so setTimerEnabled(true) must come
        // before binding for rows to get a countdown.
        if (mTimerEnabled && (holder instanceof LotViewHolder)) {
            mTimerViews.put(position, ((LotViewHolder)holder).state);
        }
    }

    protected Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // The visible range includes its last position, hence the + 1.
            for (int i = mFirstVisibleItem; i < mLastVisibleItem + 1; i++) {
                TextView timerTv = mTimerViews.get(i);
                if (timerTv != null
                        && mItems != null
                        && mItems.size() > 0
                        && mItems.get(i).getState() == LotState.planned
                        && mItems.get(i).getBiddingEndTime() != null) {
                    ProlongatedMessage prolongation = mProlongatedMessagesArray.get(mItems.get(i).getId());
                    // A message stamped at time t is appended at t + 4000 ms and is no longer
                    // shown from t + 5001 ms on.
                    if (prolongation != null
                            && System.currentTimeMillis() - prolongation.getTimestamp()
                            <= 5000) {
                        timerTv.setText(Utils.getRemainingLotTime(mContext,
                                mItems.get(i).getBiddingEndTime().getTime())
                                + " " + prolongation.getMessage());
                    } else {
                        timerTv.setText(Utils.getRemainingLotTime(mContext,
                                mItems.get(i).getBiddingEndTime().getTime()));
                    }
                }
            }
            // Reposts itself every second, whatever the row contents, until pauseCountdown removes
            // it.
            mHandler.postDelayed(this, 1000);
        }
    };

    public void setVisibleItemPositions(int firstItem, int lastItem) {
        mFirstVisibleItem = firstItem;
        mLastVisibleItem = lastItem;
    }

    public void resumeCountdown() {
        if (mTimerEnabled) {
            // Removing any pending run first ensures that calling resume twice still leaves only
            // one loop running.
            mHandler.removeCallbacks(mTimerRunnable);
            mHandler.post(mTimerRunnable);
        }
    }

    public void pauseCountdown() {
        mHandler.removeCallbacks(mTimerRunnable);
    }

    public void setItems(List<Draft> items) {
        mTimerViews.clear();
        mItems = items;
        notifyDataSetChanged();
    }

    public void setTimerEnabled(boolean timerEnabled) {
        mTimerEnabled = timerEnabled;
    }

    public void updateProlongatedMessage(long draftId, ProlongatedMessage message) {
        // A Draft with only the id set serves as the lookup key for contains. The message is
        // stored under the lot id, so it stays with its lot when the list is reordered.
        Draft draft = new Draft();
        draft.setId(draftId);
        if (mItems != null && mItems.contains(draft)) {
            mProlongatedMessagesArray.put(draftId, message);
        }
    }
}
