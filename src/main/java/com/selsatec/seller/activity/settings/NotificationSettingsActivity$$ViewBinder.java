/*
 * Binds the four container views of the notification settings screen to the activity's fields, and
 * clears them again on unbind. bind looks up each id with ButterKnife's findRequiredView, which
 * throws when the layout lacks the view, and then casts the view to the field type. unbind sets
 * the same four fields to null so the views can be released.
 */
package com.selsatec.seller.activity.settings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selsatec.seller.R;

public class NotificationSettingsActivity$$ViewBinder<T extends NotificationSettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description only labels the error raised when the view is missing or has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.containerSettings, "field 'mContainerSettings'");
    target.mContainerSettings = (LinearLayout) finder.castView(view, R.id.containerSettings, "field 'mContainerSettings'");
    view = finder.findRequiredView(source, R.id.containerLotRelated, "field 'mContainerLotRelated'");
    target.mContainerLotRelated = (LinearLayout) finder.castView(view, R.id.containerLotRelated, "field 'mContainerLotRelated'");
    view = finder.findRequiredView(source, R.id.containerMessages, "field 'mContainerMessages'");
    target.mContainerMessages = (LinearLayout) finder.castView(view, R.id.containerMessages, "field 'mContainerMessages'");
    view = finder.findRequiredView(source, R.id.containerProgress, "field 'mContainerProgress'");
    target.mContainerProgress = (FrameLayout) finder.castView(view, R.id.containerProgress, "field 'mContainerProgress'");
  }

  @Override public void unbind(T target) {
    target.mContainerSettings = null;
    target.mContainerLotRelated = null;
    target.mContainerMessages = null;
    target.mContainerProgress = null;
  }
}
