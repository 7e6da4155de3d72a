/*
 * Binds AboutFragment's video image. bind finds the required view with id ivVideoAbout in source
 * and sends its clicks to onVideoClicked. unbind has nothing to clear because no field is stored.
 */
package com.selsatec.seller.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selsatec.seller.R;

public class AboutFragment$$ViewBinder<T extends AboutFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivVideoAbout, "method 'onVideoClicked'");
    // The debouncing listener drops repeated clicks that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
