/*
 * Looks up the required R.id.tabs view, casts it into the target activity's tabs field on bind,
 * and sets that field back to null on unbind.
 */
package com.selsatec.seller.activity;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.selsatec.seller.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
  }

  @Override public void unbind(T target) {
    target.tabs = null;
  }
}
