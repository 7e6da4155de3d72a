/*
 * Links the four child-view fields of ProfileItemView to views found by id in the view inflated by
 * the target, and sets them back to null on unbind. ProfileItemView.init triggers bind through
 * ButterKnife.bind right after inflating its layout.
 */
package com.selsatec.seller.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.selsatec.seller.R;

// Generated code from Butter Knife. Do not modify!
public class ProfileItemView$$ViewBinder<T extends ProfileItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and the quoted field name identifies which
    // binding broke.
    view = finder.findRequiredView(source, R.id.profile_item_text, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.profile_item_text, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.profile_item_arrow, "field 'mArrowImage'");
    target.mArrowImage = finder.castView(view, R.id.profile_item_arrow, "field 'mArrowImage'");
    view = finder.findRequiredView(source, R.id.profile_item_alert, "field 'mAlertImage'");
    target.mAlertImage = finder.castView(view, R.id.profile_item_alert, "field 'mAlertImage'");
    view = finder.findRequiredView(source, R.id.profile_item_alert_text, "field 'mAlertTextView'");
    target.mAlertTextView = finder.castView(view, R.id.profile_item_alert_text, "field 'mAlertTextView'");
  }

  /**
   * Setting the fields to null releases the view references the target held.
   */
  @Override public void unbind(T target) {
    target.mTextView = null;
    target.mArrowImage = null;
    target.mAlertImage = null;
    target.mAlertTextView = null;
  }
}
