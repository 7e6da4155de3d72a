/*
 * Copies the three phone-form views of ProfilePhoneActivity from the inflated layout into the
 * activity's package-visible fields, and clears those fields again on unbind.
 */
package com.selsatec.seller.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatec.seller.R;

public class ProfilePhoneActivity$$ViewBinder<T extends ProfilePhoneActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the layout lacks this id, so every
        // id here must exist in the layout passed as source.
        view = finder.findRequiredView(source, R.id.spinnerCountries, "field 'mSpinnerCountries'");
        // castView converts the found View to the field's declared widget type.
        target.mSpinnerCountries = finder.castView(view, R.id.spinnerCountries, "field 'mSpinnerCountries'");
        view = finder.findRequiredView(source, R.id.txtCountryCode, "field 'mTxtCountryCode'");
        target.mTxtCountryCode = finder.castView(view, R.id.txtCountryCode, "field 'mTxtCountryCode'");
        view = finder.findRequiredView(source, R.id.etPhoneNumber, "field 'mEtPhoneNumber'");
        target.mEtPhoneNumber = finder.castView(view, R.id.etPhoneNumber, "field 'mEtPhoneNumber'");
    }

    @Override
    public void unbind(final T target) {
        // Nulling the fields drops the activity's references to the views of the old layout.
        target.mSpinnerCountries = null;
        target.mTxtCountryCode = null;
        target.mEtPhoneNumber = null;
    }
}
