/*
 * ButterKnife binder for ListingViewHolder: it finds the required title and count text views and
 * stores them in the holder, then clears both fields on unbind.
 */
package com.selsatec.seller.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatec.seller.R;

public class ListingViewHolder$$ViewBinder<T extends ListingViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = finder.castView(view, R.id.count, "field 'count'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.count = null;
  }
}
