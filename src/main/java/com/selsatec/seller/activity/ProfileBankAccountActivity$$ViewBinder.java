package com.selsatec.seller.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatec.seller.R;

/**
 * Binds the four fields by id. A missing id makes binding fail.
 */
public class ProfileBankAccountActivity$$ViewBinder<T extends ProfileBankAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtAlert, "field 'mTxtAlert'");
    target.mTxtAlert = finder.castView(view, R.id.txtAlert, "field 'mTxtAlert'");
    view = finder.findRequiredView(source, R.id.etName, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.etName, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.etIBANCode, "field 'mEtIBANCode'");
    target.mEtIBANCode = finder.castView(view, R.id.etIBANCode, "field 'mEtIBANCode'");
    view = finder.findRequiredView(source, R.id.spinnerCurrencies, "field 'mSpinnerCurrencies'");
    target.mSpinnerCurrencies = finder.castView(view, R.id.spinnerCurrencies, "field 'mSpinnerCurrencies'");
  }

  /**
   * Clears the bound fields; they read null afterwards.
   */
  @Override public void unbind(T target) {
    target.mTxtAlert = null;
    target.mEtName = null;
    target.mEtIBANCode = null;
    target.mSpinnerCurrencies = null;
  }
}
