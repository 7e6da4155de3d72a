/*
 * Binds FaqDetailFragment's recycler and the platform empty view from required views in source,
 * and sets both to null on unbind so the fragment drops its view references.
 */
package com.selsatec.seller.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.selsatec.seller.R;

public class FaqDetailFragment$$ViewBinder<T extends FaqDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
    // The empty view uses the platform android.R.id.empty id and is kept as a plain View, with no
    // cast.
    view = finder.findRequiredView(source, android.R.id.empty, "field 'empty'");
    target.empty = view;
  }

  @Override
  public void unbind(T target) {
    target.recycler = null;
    target.empty = null;
  }
}
