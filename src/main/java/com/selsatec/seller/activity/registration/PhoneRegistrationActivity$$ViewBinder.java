/*
 * Binds the phone step's country spinner, country-code label and phone-number field from a layout
 * source into a PhoneRegistrationActivity, failing with the field description when an id is
 * missing.
 */
package com.selsatec.seller.activity.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatec.seller.R;

public class PhoneRegistrationActivity$$ViewBinder<T extends com.selsatec.seller.activity.registration.PhoneRegistrationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.spinnerCountries, "field 'mSpinnerCountries'");
    target.mSpinnerCountries = (Spinner) finder.castView(view, R.id.spinnerCountries, "field 'mSpinnerCountries'");
    view = (View) finder.findRequiredView(source, R.id.txtCountryCode, "field 'mTxtCountryCode'");
    target.mTxtCountryCode = (TextView) finder.castView(view, R.id.txtCountryCode, "field 'mTxtCountryCode'");
    view = (View) finder.findRequiredView(source, R.id.etPhoneNumber, "field 'mEtPhoneNumber'");
    target.mEtPhoneNumber = (EditText) finder.castView(view, R.id.etPhoneNumber, "field 'mEtPhoneNumber'");
  }

  /**
   * Clears only the three fields set in bind, so they read null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mSpinnerCountries = null;
    target.mTxtCountryCode = null;
    target.mEtPhoneNumber = null;
  }
}
