/*
 * Shows FAQ names in one of two modes fixed at construction: top-level categories when isCategory
 * is false, and subcategories when it is true. getItemCount, getObject and onBindViewHolder all
 * pick the list by that flag, so only the matching setter changes what is shown and the other list
 * is ignored. Both lists start as null and count as empty.
 */
package com.selsatec.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selsatec.seller.R;
import com.selsatec.seller.adapter.holder.FaqViewHolder;
import com.selsatec.seller.model.FaqHeadCategory;
import com.selsatec.seller.model.FaqSubCategory;

import java.util.List;

public class FaqAdapter extends BaseAdapter<FaqViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<FaqHeadCategory> mHeadItems;
    private List<FaqSubCategory> mSubItems;
    private boolean mIsCategory;

    public FaqAdapter(Context context, boolean isCategory) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mIsCategory = isCategory;
    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FaqViewHolder(mInflater.inflate(R.layout.holder_faq_category, parent, false));
    }

    @Override
    public void onBindViewHolder(FaqViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Object object = getObject(position);
        if (mIsCategory) {
            FaqSubCategory subCategory = (FaqSubCategory) object;
            holder.title.setText(subCategory.getName());
        } else {
            FaqHeadCategory headCategory = (FaqHeadCategory) object;
            holder.title.setText(headCategory.getName());
        }
    }

    @Override
    public Object getObject(int position) {
        // The casts in onBindViewHolder rely on this returning an element of the list that matches
        // mIsCategory.
        return mIsCategory ? mSubItems.get(position) : mHeadItems.get(position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // A null list counts as 0 items, so nothing is bound before the matching setter is called.
        if (!mIsCategory) {
            if (mHeadItems != null) {
                count = mHeadItems.size();
            }
        } else {
            if (mSubItems != null) {
                count = mSubItems.size();
            }
        }
        return count;
    }

    public void setItems(List<FaqHeadCategory> items) {
        mHeadItems = items;
        notifyDataSetChanged();
    }

    public void setSubItems (List<FaqSubCategory> subItems) {
        mSubItems = subItems;
        notifyDataSetChanged();
    }
}
