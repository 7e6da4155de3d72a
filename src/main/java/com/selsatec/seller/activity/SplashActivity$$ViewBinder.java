/*
 * Copies the four splash-screen views into SplashActivity's fields and routes taps on the retry
 * button to its onRetry method; unbind clears the fields again.
 */
package com.selsatec.seller.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selsatec.seller.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so the layout
    // must contain every id used here.
    view = finder.findRequiredView(source, R.id.nonetwork, "field 'mNoNetworkView'");
    // Kept as a plain View, so no cast is needed.
    target.mNoNetworkView = view;
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressView'");
    target.mProgressView = view;
    // The one lookup serves both the mRetryButton field and the click listener, which is why the
    // description names both.
    view = finder.findRequiredView(source, R.id.retry, "field 'mRetryButton' and method 'onRetry'");
    target.mRetryButton = finder.castView(view, R.id.retry, "field 'mRetryButton'");
    // ButterKnife's debouncing listener drops taps that come too quickly after the previous one
    // before passing the tap to onRetry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        target.onRetry(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.message, "field 'mMessageTextView'");
    target.mMessageTextView = finder.castView(view, R.id.message, "field 'mMessageTextView'");
  }

  @Override
  public void unbind(final T target) {
    // Unbind clears the fields only.
    target.mNoNetworkView = null;
    target.mProgressView = null;
    target.mRetryButton = null;
    target.mMessageTextView = null;
  }
}
