/*
 * Binds the address form's views from a layout source into the fields of an
 * AddressDetailsActivity, and clears those fields again. bind looks up each view by its resource
 * id through the ButterKnife Finder and then casts it to the field's type. unbind nulls the same
 * eight fields.
 */
package com.selsatec.seller.activity.registration;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.selsatec.seller.R;

public class AddressDetailsActivity$$ViewBinder<T extends com.selsatec.seller.activity.registration.AddressDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines works the same way. findRequiredView fails, using the quoted field
    // description, when the id is absent from the source. castView then checks the view against
    // the field's declared type.
    view = (View) finder.findRequiredView(source, R.id.containerFields, "field 'mContainerFields'");
    target.mContainerFields = (ViewGroup) finder.castView(view, R.id.containerFields, "field 'mContainerFields'");
    view = (View) finder.findRequiredView(source, R.id.spinnerCountries, "field 'mSpinnerCountries'");
    target.mSpinnerCountries = (Spinner) finder.castView(view, R.id.spinnerCountries, "field 'mSpinnerCountries'");
    view = (View) finder.findRequiredView(source, R.id.etStreet, "field 'mEtStreet'");
    target.mEtStreet = (EditText) finder.castView(view, R.id.etStreet, "field 'mEtStreet'");
    view = (View) finder.findRequiredView(source, R.id.etHouseNumber, "field 'mEtHouseNumber'");
    target.mEtHouseNumber = (EditText) finder.castView(view, R.id.etHouseNumber, "field 'mEtHouseNumber'");
    view = (View) finder.findRequiredView(source, R.id.etAptSuiteBuilding, "field 'mEtAptSuiteBuilding'");
    target.mEtAptSuiteBuilding = (EditText) finder.castView(view, R.id.etAptSuiteBuilding, "field 'mEtAptSuiteBuilding'");
    view = (View) finder.findRequiredView(source, R.id.etCity, "field 'mEtCity'");
    target.mEtCity = (EditText) finder.castView(view, R.id.etCity, "field 'mEtCity'");
    view = (View) finder.findRequiredView(source, R.id.etStateProvinceRegion, "field 'mEtStateProvinceRegion'");
    target.mEtStateProvinceRegion = (EditText) finder.castView(view, R.id.etStateProvinceRegion, "field 'mEtStateProvinceRegion'");
    view = (View) finder.findRequiredView(source, R.id.etZipPostalCode, "field 'mEtZipPostalCode'");
    target.mEtZipPostalCode = (EditText) finder.castView(view, R.id.etZipPostalCode, "field 'mEtZipPostalCode'");
  }

  /**
   * Clears exactly the eight fields that bind set, so they read null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mContainerFields = null;
    target.mSpinnerCountries = null;
    target.mEtStreet = null;
    target.mEtHouseNumber = null;
    target.mEtAptSuiteBuilding = null;
    target.mEtCity = null;
    target.mEtStateProvinceRegion = null;
    target.mEtZipPostalCode = null;
  }
}
