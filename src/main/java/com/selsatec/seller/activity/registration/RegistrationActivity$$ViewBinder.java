/*
 * Binds the registration screen's views and clicks. bind stores the terms text, the username,
 * email and password fields and the two icon views on the target. It also attaches click handlers
 * for the username info icon, the password eye icon and the register button. The icons are kept as
 * plain View with no cast, and the register button gets only a listener, no field. unbind clears
 * the six stored fields.
 */
package com.selsatec.seller.activity.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selsatec.seller.R;

public class RegistrationActivity$$ViewBinder<T extends RegistrationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txTermsConditions, "field 'mTxtTermsConditions'");
    target.mTxtTermsConditions = finder.castView(view, R.id.txTermsConditions, "field 'mTxtTermsConditions'");
    view = finder.findRequiredView(source, R.id.etUsername, "field 'mEtUsername'");
    target.mEtUsername = finder.castView(view, R.id.etUsername, "field 'mEtUsername'");
    view = finder.findRequiredView(source, R.id.imgUserNameInfo, "field 'mImgUserNameInfo' and method 'onUserNameInfoClicked'");
    target.mImgUserNameInfo = view;
    // Wrapping the handler in DebouncingOnClickListener keeps rapid repeated taps from calling it
    // more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUserNameInfoClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.etEmail, "field 'mEtEmail'");
    target.mEtEmail = finder.castView(view, R.id.etEmail, "field 'mEtEmail'");
    view = finder.findRequiredView(source, R.id.etPassword, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.etPassword, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.imgPasswordEye, "field 'mImgPasswordEye' and method 'onPasswordPreviewClicked'");
    target.mImgPasswordEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPasswordPreviewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btnRegister, "method 'onRegisterClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRegisterClicked();
      }
    });
  }

  /**
   * Click listeners set in bind stay on the views; only the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.mTxtTermsConditions = null;
    target.mEtUsername = null;
    target.mImgUserNameInfo = null;
    target.mEtEmail = null;
    target.mEtPassword = null;
    target.mImgPasswordEye = null;
  }
}
