/*
 * Lists help categories and subcategories by label in a single RecyclerView. setItems accepts any
 * list of ICategory and copies it into the adapter's own list. A tap is routed by runtime type: a
 * HelpCategory goes to onCategoryClick, and anything else is cast to HelpSubCategory and goes to
 * onSubCategoryClick.
 */
package com.selsatec.seller.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatec.seller.R;
import com.selsatec.seller.adapter.holder.HelpCategoryViewHolder;
import com.selsatec.seller.data.db.tables.HelpCategory;
import com.selsatec.seller.data.db.tables.HelpSubCategory;
import com.selsatec.seller.model.ICategory;

import java.util.ArrayList;
import java.util.List;

public class HelpCategoriesAdapter extends RecyclerView.Adapter<HelpCategoryViewHolder> {

    private final Context mAppContext;
    /**
     * The adapter's own copy of the last list given. setItems clears it before adding, so lists
     * passed earlier leave no items behind.
     */
    private final ArrayList<ICategory> mItems = new ArrayList<>();
    private final OnCategoryClickListener mClickListener;

    public interface OnCategoryClickListener {

        void onCategoryClick(@NonNull HelpCategory category);

        void onSubCategoryClick(@NonNull HelpSubCategory category);
    }

    public HelpCategoriesAdapter(@NonNull Context context, @NonNull OnCategoryClickListener listener) {
        mAppContext = context.getApplicationContext();
        mClickListener = listener;
    }

    @Override
    public HelpCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the application context, so they take the application theme
        // rather than the activity's.
        View itemView = LayoutInflater.from(mAppContext)
                .inflate(R.layout.holder_help_category, parent, false);
        return new HelpCategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HelpCategoryViewHolder holder, int position) {
        final ICategory category =  mItems.get(position);
        holder.getTitleTextView().setText(category.getLabel());
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any ICategory that is not a HelpCategory is cast to HelpSubCategory, so every
                // item must be one of these two types.
                if (category instanceof HelpCategory) {
                    mClickListener.onCategoryClick((HelpCategory)category);
                } else {
                    mClickListener.onSubCategoryClick((HelpSubCategory)category);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setItems(List<? extends ICategory> items) {
        mItems.clear();
        mItems.addAll(items);
    }
}
