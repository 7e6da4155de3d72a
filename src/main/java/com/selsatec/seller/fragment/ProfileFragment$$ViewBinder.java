/*
 * Binds the profile layout to a ProfileFragment. Three text views and two ProfileItemViews are
 * stored in the fragment's fields. The two item views and five more buttons get debounced click
 * handlers that call the fragment's handler methods. ButterKnife.bind in
 * ProfileFragment.onCreateView routes to this class, and unbind clears the five stored references.
 */
package com.selsatec.seller.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selsatec.seller.R;
import com.selsatec.seller.widget.ProfileItemView;

public class ProfileFragment$$ViewBinder<T extends ProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, and a layout lacking any of these ids makes bind fail with the
    // quoted description in the error.
    view = finder.findRequiredView(source, R.id.txtName, "field 'mTxtName'");
    target.mTxtName = finder.castView(view, R.id.txtName, "field 'mTxtName'");
    view = finder.findRequiredView(source, R.id.txtEmail, "field 'mTxtEmail'");
    target.mTxtEmail = finder.castView(view, R.id.txtEmail, "field 'mTxtEmail'");
    view = finder.findRequiredView(source, R.id.version, "field 'mTxtVersion'");
    target.mTxtVersion = finder.castView(view, R.id.version, "field 'mTxtVersion'");
    // This view serves as both a field and a click target, so the description names both for the
    // error message and the same view reference is reused for the listener.
    view = finder.findRequiredView(source, R.id.btn_profile, "field 'mBtnMyProfile' and method 'onMyProfileClicked'");
    target.mBtnMyProfile = finder.castView(view, R.id.btn_profile, "field 'mBtnMyProfile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyProfileClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_push_notifications, "field 'mBtnPushNotifications' and method 'onPushNotificationsClicked'");
    target.mBtnPushNotifications = finder.castView(view, R.id.btn_push_notifications, "field 'mBtnPushNotifications'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPushNotificationsClicked();
      }
    });
    // Views bound only for clicks are not stored on the fragment, which is why unbind leaves them
    // alone.
    view = finder.findRequiredView(source, R.id.btn_about, "method 'onAboutClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feedback, "method 'onFeedbackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_faq, "method 'onFAQClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFAQClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_settings, "method 'onSettingsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.logout, "method 'onLogoutClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClicked();
      }
    });
  }

  /**
   * Only the five stored fields are nulled, and the click listeners remain attached to their
   * views.
   */
  @Override
  public void unbind(T target) {
    target.mTxtName = null;
    target.mTxtEmail = null;
    target.mTxtVersion = null;
    target.mBtnMyProfile = null;
    target.mBtnPushNotifications = null;
  }
}
