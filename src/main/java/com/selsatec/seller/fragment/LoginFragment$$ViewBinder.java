/*
 * Binds the login layout to a LoginFragment. bind looks up the username and password inputs and
 * stores them in the fragment's fields. It also attaches debounced click handlers that forward
 * taps on the login button, the password eye and the forgot-password text to the matching fragment
 * methods. unbind clears only the two field references, and the click listeners stay on their
 * views.
 */
package com.selsatec.seller.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selsatec.seller.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted description
    // names the member in that error.
    view = finder.findRequiredView(source, R.id.etPassword, "field 'password'");
    target.password = finder.castView(view, R.id.etPassword, "field 'password'");
    view = finder.findRequiredView(source, R.id.etUsername, "field 'username'");
    target.username = finder.castView(view, R.id.etUsername, "field 'username'");
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onLoginClicked'");
    // ButterKnife's debouncing listener drops repeated taps that arrive in quick succession, so
    // one burst of taps starts a single login request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.passwordEye, "method 'onPasswordPreviewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordPreviewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tvForgotPassword, "method 'onForgotClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotClicked();
      }
    });
  }

  /**
   * Only the stored fields are nulled here, because the handlers reach the fragment through the
   * captured target and not through a field.
   */
  @Override
  public void unbind(T target) {
    target.password = null;
    target.username = null;
  }
}
