/*
 * Shows the items of one FAQ subcategory in a vertical list with dividers. create serializes the
 * subcategory to JSON with App.sGson and stores it in the arguments, together with a search flag.
 * onCreate reads both back, onViewCreated decides whether to show the empty state, and
 * onActivityCreated builds the adapter from the items. The empty state appears only when the
 * screen was opened from a search and the subcategory has no items.
 */
package com.selsatec.seller.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.selsatec.seller.App;
import com.selsatec.seller.R;
import com.selsatec.seller.adapter.FaqDetailAdapter;
import com.selsatec.seller.model.FaqSubCategory;
import com.selsatec.seller.utils.Utils;
import com.selsatec.seller.widget.SimpleListDividerDecorator;

public class FaqDetailFragment extends BaseFragment {

  @Bind(R.id.recycler)
  RecyclerView recycler;
  @Bind(android.R.id.empty)
  View empty;

  private FaqDetailAdapter mAdapter;
  private boolean mIsFromSearch;
  private FaqSubCategory mSubCategory;

  public static FaqDetailFragment create(FaqSubCategory item, boolean fromSearch) {
    FaqDetailFragment fragment = new FaqDetailFragment();
    Bundle args = new Bundle();
    // Storing JSON keeps the argument a plain string inside the Bundle, so it survives fragment
    // recreation.
    args.putString("subcategory", App.sGson.toJson(item));
    args.putBoolean("fromSearch", fromSearch);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // mSubCategory is needed by onViewCreated and onActivityCreated, which both call getItems on
    // it.
    if (getArguments() != null) {
      mIsFromSearch = getArguments().getBoolean("fromSearch", false);
      mSubCategory = App.sGson.fromJson(getArguments().getString("subcategory"), FaqSubCategory.class);
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return super.onCreateWithLayout(inflater, container, R.layout.fragment_faq);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setTitle(R.string.label_customer_support);
    // The empty view is hidden first and then shown only for the case of a search with no items.
    empty.setVisibility(View.GONE);
    if (mIsFromSearch && Utils.isEmptyList(mSubCategory.getItems())) {
      empty.setVisibility(View.VISIBLE);
      // In that case the progress bar inside the empty view is hidden and its title is shown, so
      // the view shows no results instead of a loading state.
      empty.findViewById(R.id.progressbar).setVisibility(View.GONE);
      empty.findViewById(R.id.empty_title).setVisibility(View.VISIBLE);
    } else {
      empty.setVisibility(View.GONE);
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The adapter is built here, after the view exists, because it is attached to the bound
    // recycler.
    mAdapter = new FaqDetailAdapter(getContext());
    mAdapter.setItems(mSubCategory.getItems());
    recycler.setLayoutManager(new LinearLayoutManager(getContext()));
    recycler.addItemDecoration(new SimpleListDividerDecorator(ContextCompat.getDrawable(getContext(), R.drawable.lot_divider),
            null, true, true));
    recycler.setAdapter(mAdapter);
  }
}
