/*
 * Binds the email field and toolbar of ForgotPasswordActivity, and wires the send button to
 * onSendClicked.
 */
package com.selsatec.seller.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selsatec.seller.R;

public class ForgotPasswordActivity$$ViewBinder<T extends ForgotPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_email, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.et_email, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The button is looked up only to attach the click handler; ButterKnife's debouncing listener
    // filters rapid repeat taps before it calls onSendClicked.
    view = finder.findRequiredView(source, R.id.btn_send, "method 'onSendClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSendClicked();
      }
    });
  }

  /**
   * Clears the two field references bound above.
   */
  @Override public void unbind(T target) {
    target.etEmail = null;
    target.toolbar = null;
  }
}
