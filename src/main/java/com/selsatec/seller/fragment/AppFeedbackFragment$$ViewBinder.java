/*
 * Binds AppFeedbackFragment's feedback EditText from the required view with id feedback, and
 * clears it on unbind so the fragment holds no view reference afterwards.
 */
package com.selsatec.seller.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.selsatec.seller.R;

public class AppFeedbackFragment$$ViewBinder<T extends AppFeedbackFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedback, "field 'feedback'");
    target.feedback = finder.castView(view, R.id.feedback, "field 'feedback'");
  }

  @Override
  public void unbind(T target) {
    target.feedback = null;
  }
}
