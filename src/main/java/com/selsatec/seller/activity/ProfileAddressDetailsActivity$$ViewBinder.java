/*
 * Copies each widget of the address form into the matching field of a
 * ProfileAddressDetailsActivity, and clears those fields again on unbind. bind looks up each view
 * by its resource id in the source with a Finder and casts it to the field's type. ButterKnife's
 * findRequiredView fails with an exception that names the field when the id is absent, so the
 * layout must contain every one of these ten views. unbind nulls the same ten fields so the target
 * no longer keeps references to the views.
 */
package com.selsatec.seller.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.selsatec.seller.R;

public class ProfileAddressDetailsActivity$$ViewBinder<T extends ProfileAddressDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how ids are resolved against source; the activity passes itself as both
   * target and source. The order of lookups does not matter, because each field is set on its own.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in the exception message if the lookup or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.etFirstName, "field 'mEtFirstName'");
    target.mEtFirstName = finder.castView(view, R.id.etFirstName, "field 'mEtFirstName'");
    view = finder.findRequiredView(source, R.id.etLastName, "field 'mEtLastName'");
    target.mEtLastName = finder.castView(view, R.id.etLastName, "field 'mEtLastName'");
    view = finder.findRequiredView(source, R.id.containerAddressFields, "field 'mContainerFields'");
    target.mContainerFields = finder.castView(view, R.id.containerAddressFields, "field 'mContainerFields'");
    view = finder.findRequiredView(source, R.id.spinnerCountries, "field 'mSpinnerCountries'");
    target.mSpinnerCountries = finder.castView(view, R.id.spinnerCountries, "field 'mSpinnerCountries'");
    view = finder.findRequiredView(source, R.id.etStreet, "field 'mEtStreet'");
    target.mEtStreet = finder.castView(view, R.id.etStreet, "field 'mEtStreet'");
    view = finder.findRequiredView(source, R.id.etHouseNumber, "field 'mEtHouseNumber'");
    target.mEtHouseNumber = finder.castView(view, R.id.etHouseNumber, "field 'mEtHouseNumber'");
    view = finder.findRequiredView(source, R.id.etAptSuiteBuilding, "field 'mEtAptSuiteBuilding'");
    target.mEtAptSuiteBuilding = finder.castView(view, R.id.etAptSuiteBuilding, "field 'mEtAptSuiteBuilding'");
    view = finder.findRequiredView(source, R.id.etCity, "field 'mEtCity'");
    target.mEtCity = finder.castView(view, R.id.etCity, "field 'mEtCity'");
    view = finder.findRequiredView(source, R.id.etStateProvinceRegion, "field 'mEtStateProvinceRegion'");
    target.mEtStateProvinceRegion = finder.castView(view, R.id.etStateProvinceRegion, "field 'mEtStateProvinceRegion'");
    view = finder.findRequiredView(source, R.id.etZipPostalCode, "field 'mEtZipPostalCode'");
    target.mEtZipPostalCode = finder.castView(view, R.id.etZipPostalCode, "field 'mEtZipPostalCode'");
  }

  /**
   * Call only after the views are no longer needed: any later access through these fields throws a
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mEtFirstName = null;
    target.mEtLastName = null;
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
