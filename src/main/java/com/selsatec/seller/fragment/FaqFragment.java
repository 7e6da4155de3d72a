/*
 * Shows a two-level FAQ list with search. With no arguments it is the top page: it fetches the
 * head categories from FaqManager and offers a search menu. With a head category argument, carried
 * as JSON made by App.sGson, it lists that category's subcategories and does no fetch. Tapping a
 * head category pushes a new instance of this fragment onto the back stack, and tapping a
 * subcategory or getting a search result pushes FaqDetailFragment. An adapter observer shows the
 * empty view whenever the item count is zero, and onDestroyView unregisters it.
 */
package com.selsatec.seller.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.selsatec.seller.App;
import com.selsatec.seller.R;
import com.selsatec.seller.adapter.BaseAdapter;
import com.selsatec.seller.adapter.FaqAdapter;
import com.selsatec.seller.data.analytics.annotation.TrackScreen;
import com.selsatec.seller.data.network.FaqManager;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.model.Faq;
import com.selsatec.seller.model.FaqHeadCategory;
import com.selsatec.seller.model.FaqSubCategory;
import com.selsatec.seller.utils.Utils;
import com.selsatec.seller.widget.SimpleListDividerDecorator;

public class FaqFragment extends BaseFragment implements BaseAdapter.OnItemClickListener {

  private FaqAdapter mAdapter;

  private SearchView mSearchView;
  /**
   * Null on the top page and set from the arguments on a subcategory page; it picks the adapter
   * mode and the data source.
   */
  private FaqHeadCategory mHeadCategory;

  /**
   * Kept so onDestroyView can unregister the same observer instance it registered.
   */
  private RecyclerView.AdapterDataObserver mAdapterObserver;

  @Bind(R.id.recycler)
  RecyclerView recycler;
  @Bind(android.R.id.empty)
  View empty;
  @Bind(R.id.progressbar)
  ProgressBar progressbar;

  public static FaqFragment create() {
    return new FaqFragment();
  }

  /**
   * The category travels as a JSON string in the arguments Bundle, which is kept when the fragment
   * is recreated; the "category" key must match the one read in onCreate.
   */
  public static FaqFragment create(FaqHeadCategory headCat) {
    FaqFragment faqFragment = new FaqFragment();
    Bundle args = new Bundle();
    args.putString("category", App.sGson.toJson(headCat));
    faqFragment.setArguments(args);
    return faqFragment;
  }

  @TrackScreen("Help")
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only create(headCat) sets arguments, so only a fragment built by create() turns on the
    // options menu.
    if (getArguments() != null) {
      mHeadCategory = App.sGson.fromJson(getArguments().getString("category"),
          FaqHeadCategory.class);
    } else {
      // Only the main page is used for menu
      setHasOptionsMenu(true);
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
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The second argument is true on a subcategory page and false on the top page.
    mAdapter = new FaqAdapter(getContext(), mHeadCategory != null);
    mAdapter.setOnItemClickListener(this);
    mAdapter.registerAdapterDataObserver(mAdapterObserver = new RecyclerView.AdapterDataObserver() {
      @Override
      public void onChanged() {
        super.onChanged();
        // Only onChanged is overridden, so the empty view reacts only to whole-dataset
        // notifications and not to range notifications.
        empty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
      }
    });
    recycler.setLayoutManager(new LinearLayoutManager(getContext()));
    recycler.addItemDecoration(new SimpleListDividerDecorator(
        ContextCompat.getDrawable(getContext(), R.drawable.lot_divider), null, true, true));
    recycler.setAdapter(mAdapter);
    // The top page loads asynchronously and hides the progress bar on both outcomes; after a
    // failure the list stays empty.
    if (mHeadCategory == null) {
      FaqManager.getInstance().getCategories(new NetworkManager.NetworkCallback<Faq>() {
        @Override
        public void onSuccess(Faq result, Integer nextFetchOffset) {
          mAdapter.setItems(result.getCategories());
          progressbar.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(int statusCode, String message) {
          progressbar.setVisibility(View.GONE);
        }
      });
    } else {
      mAdapter.setSubItems(mHeadCategory.getSubCategories());
    }
  }

  @Override
  public void onDestroyView() {
    // Detaches the observer and click listener so the adapter holds no callbacks into this
    // fragment's old views.
    mAdapter.unregisterAdapterDataObserver(mAdapterObserver);
    mAdapter.setOnItemClickListener(null);
    super.onDestroyView();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_search, menu);
    mSearchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
    mSearchView.setQueryHint(getString(R.string.hint_search));
    Utils.setSearchViewTextColors(getActivity(), mSearchView);
    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextChange(String newText) {
        // Returning true consumes typing, so nothing filters or searches until submit.
        return true;
      }

      @Override
      public boolean onQueryTextSubmit(String query) {
        // Only queries longer than two characters search: "ab" is ignored and "abc" is sent. Both
        // cases still return true, so the SearchView treats the submit as handled.
        if (query.length() > 2) {
          FaqManager.getInstance().search(query, new NetworkManager.NetworkCallback<FaqSubCategory>() {
            @Override
            public void onSuccess(FaqSubCategory result, Integer nextFetchOffset) {
              // The search answers asynchronously, so the fragment may already be detached; a null
              // activity skips navigation. commitAllowingStateLoss lets the transaction run even
              // after the host state has been saved.
              final FragmentActivity activity = getActivity();
              if (activity != null) {
                activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_content, FaqDetailFragment.create(result, true))
                    .addToBackStack("third")
                    .commitAllowingStateLoss();
              }
            }

            @Override
            public void onFailure(int statusCode, String message) {

            }
          });
        }
        return true;
      }
    };
    mSearchView.setOnQueryTextListener(queryTextListener);
  }

  @Override
  public void onItemClick(View view, int position, Object item) {
    // Head categories open another level of this fragment ("second"). Any other item is treated as
    // a FaqSubCategory and opens its detail with false, where search results pass true.
    if (item instanceof FaqHeadCategory) {
      getActivity().getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.main_content, create((FaqHeadCategory) item))
          .addToBackStack("second")
          .commit();
    } else {
      getActivity().getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.main_content, FaqDetailFragment.create((FaqSubCategory) item, false))
          .addToBackStack("third")
          .commit();
    }
  }

}
