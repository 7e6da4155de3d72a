/*
 * Attaches the profile screen's views to a MyProfileActivity. The five required ids are found and
 * cast into their fields, and the four profile rows also get a DebouncingOnClickListener that
 * forwards the click to target.onClick. unbind sets all five fields back to null.
 */
package com.selsatec.seller.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selsatec.seller.R;
import com.selsatec.seller.widget.ProfileItemView;

public class MyProfileActivity$$ViewBinder<T extends MyProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.username, "field 'mTxtUsername'");
    target.mTxtUsername = finder.castView(view, R.id.username, "field 'mTxtUsername'");
    // The view found once here serves both the field and the click listener attached below, and
    // the description names both uses for the error a missing view would raise.
    view = finder.findRequiredView(source, R.id.account_details, "field 'mAccountDetailsView' and method 'onClick'");
    target.mAccountDetailsView = finder.castView(view, R.id.account_details, "field 'mAccountDetailsView'");
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so a double tap
    // opens one screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.addresses, "field 'mAddressesView' and method 'onClick'");
    target.mAddressesView = finder.castView(view, R.id.addresses, "field 'mAddressesView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.password, "field 'mChangePasswordView' and method 'onClick'");
    target.mChangePasswordView = finder.castView(view, R.id.password, "field 'mChangePasswordView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bank_account, "field 'mBankAccountView' and method 'onClick'");
    target.mBankAccountView = finder.castView(view, R.id.bank_account, "field 'mBankAccountView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mTxtUsername = null;
    target.mAccountDetailsView = null;
    target.mAddressesView = null;
    target.mChangePasswordView = null;
    target.mBankAccountView = null;
  }
}
