/*
 * Sets AccountActivity's mRecyclerView field from the view with id rvAddresses, failing with a
 * message naming the field if the layout lacks it; unbind sets the field back to null.
 */
package com.selsatec.seller.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.selsatec.seller.R;

public class AddressListActivity$$ViewBinder<T extends com.selsatec.seller.activity.AddressListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvAddresses, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rvAddresses, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
