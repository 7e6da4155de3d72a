/*
 * Wires the account-details activity's layout views into its fields and routes click and focus
 * events to its handler methods. `bind` looks up each view by id in `source`, casts it to the
 * field's type and stores it on `target`. For the birthday, phone number and business-info views
 * it also attaches listeners that call the matching target method. `unbind` sets the same fourteen
 * fields back to null. `bind` needs a `source` whose view hierarchy already holds every id used
 * here.
 */
package com.selsatec.seller.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selsatec.seller.R;

/**
 * The type parameter lets any subclass of the activity reuse this binder; the fields are
 * package-private, so they are assigned directly rather than through setters.
 */
public class ProfileAccountDetailsActivity$$ViewBinder<T extends ProfileAccountDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One `View` variable is reused for every lookup; each view is found, cast into its field and,
    // where needed, given listeners before the variable is overwritten.
    View view;
    // `findRequiredView` fails when the id is missing from `source`, and the quoted text names the
    // field so the failure says which binding broke.
    view = finder.findRequiredView(source, R.id.etFirstName, "field 'mEtFirstName'");
    target.mEtFirstName = finder.castView(view, R.id.etFirstName, "field 'mEtFirstName'");
    view = finder.findRequiredView(source, R.id.etLastName, "field 'mEtLastName'");
    target.mEtLastName = finder.castView(view, R.id.etLastName, "field 'mEtLastName'");
    // A single lookup serves the field and both listeners, which is why its description lists the
    // field and two methods together.
    view = finder.findRequiredView(source, R.id.txtBirthday, "field 'mTxtBirthday', method 'onTxtBirthdayClick', and method 'onTxtBirthdayFocusChanged'");
    target.mTxtBirthday = finder.castView(view, R.id.txtBirthday, "field 'mTxtBirthday'");
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so a double tap does not open two birthday pickers.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onTxtBirthdayClick();
        }
      });
    // Only the new focus state is passed on; the activity decides whether gaining or losing focus
    // matters.
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View p0, boolean p1) {
          target.onTxtBirthdayFocusChanged(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.txtPhoneNumber, "field 'mTxtPhoneNumber' and method 'onPhoneNumberClick'");
    target.mTxtPhoneNumber = finder.castView(view, R.id.txtPhoneNumber, "field 'mTxtPhoneNumber'");
    // Forwards taps on the phone number so the activity can open the separate phone screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPhoneNumberClick();
        }
      });
    view = finder.findRequiredView(source, R.id.etEmail, "field 'mEtEmail'");
    target.mEtEmail = finder.castView(view, R.id.etEmail, "field 'mEtEmail'");
    view = finder.findRequiredView(source, R.id.txtEmailAlert, "field 'mTxtEmailAlert'");
    target.mTxtEmailAlert = finder.castView(view, R.id.txtEmailAlert, "field 'mTxtEmailAlert'");
    view = finder.findRequiredView(source, R.id.businessContainer, "field 'mLayoutBusiness'");
    target.mLayoutBusiness = finder.castView(view, R.id.businessContainer, "field 'mLayoutBusiness'");
    view = finder.findRequiredView(source, R.id.imgBusinessInfo, "field 'mImgBusinessInfo' and method 'onBusinessInfoClicked'");
    target.mImgBusinessInfo = finder.castView(view, R.id.imgBusinessInfo, "field 'mImgBusinessInfo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBusinessInfoClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.switchBusiness, "field 'mSwitchBusiness'");
    target.mSwitchBusiness = finder.castView(view, R.id.switchBusiness, "field 'mSwitchBusiness'");
    view = finder.findRequiredView(source, R.id.etOrganisation, "field 'mEtOrganisation'");
    target.mEtOrganisation = finder.castView(view, R.id.etOrganisation, "field 'mEtOrganisation'");
    view = finder.findRequiredView(source, R.id.spinnerCountries, "field 'mSpinnerCountries'");
    target.mSpinnerCountries = finder.castView(view, R.id.spinnerCountries, "field 'mSpinnerCountries'");
    view = finder.findRequiredView(source, R.id.etVat, "field 'mEtVat'");
    target.mEtVat = finder.castView(view, R.id.etVat, "field 'mEtVat'");
    view = finder.findRequiredView(source, R.id.etSSN, "field 'mEtSSN'");
    target.mEtSSN = finder.castView(view, R.id.etSSN, "field 'mEtSSN'");
    view = finder.findRequiredView(source, R.id.etCoC, "field 'mEtCoC'");
    target.mEtCoC = finder.castView(view, R.id.etCoC, "field 'mEtCoC'");
  }

  /**
   * Clears only the view fields set in `bind`; the listeners attached there stay on the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.mEtFirstName = null;
    target.mEtLastName = null;
    target.mTxtBirthday = null;
    target.mTxtPhoneNumber = null;
    target.mEtEmail = null;
    target.mTxtEmailAlert = null;
    target.mLayoutBusiness = null;
    target.mImgBusinessInfo = null;
    target.mSwitchBusiness = null;
    target.mEtOrganisation = null;
    target.mSpinnerCountries = null;
    target.mEtVat = null;
    target.mEtSSN = null;
    target.mEtCoC = null;
  }
}
