/*
 * Binds the phone-verification screen's views to the activity's fields. bind looks up each of the
 * seven view ids under the given source, casts the view to the field's declared type and stores it
 * on the target. unbind clears the same seven fields. bind must run before the activity touches
 * these fields, and findRequiredView fails on a missing id, quoting the field name in its message.
 */
package com.selsatec.seller.activity.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatec.seller.R;

public class PhoneVerificationActivity$$ViewBinder<T extends PhoneVerificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtEnterCode, "field 'mTxtEnterCode'");
    target.mTxtEnterCode = finder.castView(view, R.id.txtEnterCode, "field 'mTxtEnterCode'");
    view = finder.findRequiredView(source, R.id.etCode1, "field 'mEtCode1'");
    target.mEtCode1 = finder.castView(view, R.id.etCode1, "field 'mEtCode1'");
    view = finder.findRequiredView(source, R.id.etCode2, "field 'mEtCode2'");
    target.mEtCode2 = finder.castView(view, R.id.etCode2, "field 'mEtCode2'");
    view = finder.findRequiredView(source, R.id.etCode3, "field 'mEtCode3'");
    target.mEtCode3 = finder.castView(view, R.id.etCode3, "field 'mEtCode3'");
    view = finder.findRequiredView(source, R.id.etCode4, "field 'mEtCode4'");
    target.mEtCode4 = finder.castView(view, R.id.etCode4, "field 'mEtCode4'");
    view = finder.findRequiredView(source, R.id.txtResendCode, "field 'mTxtResendCode'");
    target.mTxtResendCode = finder.castView(view, R.id.txtResendCode, "field 'mTxtResendCode'");
    view = finder.findRequiredView(source, R.id.txtResendCodeIn, "field 'mTxtResendCodeIn'");
    target.mTxtResendCodeIn = finder.castView(view, R.id.txtResendCodeIn, "field 'mTxtResendCodeIn'");
  }

  /**
   * Only the field references are dropped; any listeners the activity attached to these views stay
   * on them.
   */
  @Override public void unbind(T target) {
    target.mTxtEnterCode = null;
    target.mEtCode1 = null;
    target.mEtCode2 = null;
    target.mEtCode3 = null;
    target.mEtCode4 = null;
    target.mTxtResendCode = null;
    target.mTxtResendCodeIn = null;
  }
}
