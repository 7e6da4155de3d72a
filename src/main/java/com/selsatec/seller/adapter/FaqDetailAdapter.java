/*
 * Expandable FAQ list in which each row shows a question and tapping it reveals the HTML answer
 * with clickable links. mSelectedPosition holds the single expanded row, so at most one answer is
 * open at a time. The click handler updates mSelectedPosition and asks for the old and new rows to
 * be rebound, and binding reads it to set the arrow and the answer's visibility.
 */
package com.selsatec.seller.adapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatec.seller.R;
import com.selsatec.seller.adapter.holder.FaqDetailViewHolder;
import com.selsatec.seller.model.FaqItem;

import java.util.List;

public class FaqDetailAdapter extends BaseAdapter<FaqDetailViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<FaqItem> mItems;
    /**
     * -1 means that no row is expanded.
     */
    private int mSelectedPosition = -1;

    public FaqDetailAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public FaqDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FaqDetailViewHolder(mInflater.inflate(R.layout.holder_faq_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(final FaqDetailViewHolder holder, final int position) {
        final FaqItem item = mItems.get(position);
        holder.title.setText(item.getQuestion());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with row 2 open, tapping row 5 rebinds row 2, now collapsed, and then
                // row 5, now expanded. Tapping row 2 again instead rebinds it and clears the
                // selection.
                if (mSelectedPosition != -1) {
                    notifyItemChanged(mSelectedPosition);
                    if (mSelectedPosition == position) {
                        mSelectedPosition = -1;
                    } else {
                        mSelectedPosition = position;
                    }
                } else {
                    mSelectedPosition = position;
                }

                notifyItemChanged(mSelectedPosition);
            }
        });
        holder.arrow.setImageResource(mSelectedPosition == position ? R.drawable.arrow_up : R.drawable.arrow_down);
        // Html.fromHtml turns the answer's markup into styled text, and LinkMovementMethod makes
        // the links in it respond to taps.
        holder.description.setText(Html.fromHtml(item.getAnswer()));
        holder.description.setVisibility(mSelectedPosition == position ? View.VISIBLE : View.GONE);
        holder.description.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public void setItems(List<FaqItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }
}
