/*
 * Binder that finds the required title text view and stores it in EmptyLotViewHolder, then clears
 * that field on unbind.
 */
package com.selsatec.seller.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatec.seller.R;

public class EmptyLotViewHolder$$ViewBinder<T extends EmptyLotViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
  }
}
