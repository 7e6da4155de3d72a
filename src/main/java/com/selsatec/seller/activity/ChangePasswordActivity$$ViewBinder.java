/*
 * Binds the three password EditText fields of ChangePasswordActivity by view ID, and clears them
 * again on unbind.
 */
package com.selsatec.seller.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.selsatec.seller.R;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, quoting the given field description, if the ID is absent from the
    // source, so a layout missing a field fails at bind time; castView then casts the view to
    // EditText.
    view = finder.findRequiredView(source, R.id.mEtPasswordOld, "field 'mEtPasswordOld'");
    target.mEtPasswordOld = finder.castView(view, R.id.mEtPasswordOld, "field 'mEtPasswordOld'");
    view = finder.findRequiredView(source, R.id.mEtPasswordNew, "field 'mEtPasswordNew'");
    target.mEtPasswordNew = finder.castView(view, R.id.mEtPasswordNew, "field 'mEtPasswordNew'");
    view = finder.findRequiredView(source, R.id.mEtPasswordNewConfirm, "field 'mEtPasswordNewConfirm'");
    target.mEtPasswordNewConfirm = finder.castView(view, R.id.mEtPasswordNewConfirm, "field 'mEtPasswordNewConfirm'");
  }

  /**
   * Nulls each reference so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mEtPasswordOld = null;
    target.mEtPasswordNew = null;
    target.mEtPasswordNewConfirm = null;
  }
}
