/*
 * ButterKnife binder for FaqDetailViewHolder: it finds the required title, description and arrow
 * views by id, stores each in the matching field, and clears all three fields on unbind.
 */
package com.selsatec.seller.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatec.seller.R;

public class FaqDetailViewHolder$$ViewBinder<T extends FaqDetailViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    // The arrow is cast to the ImageView type that the field declares.
    view = finder.findRequiredView(source, R.id.arrow, "field 'arrow'");
    target.arrow = finder.castView(view, R.id.arrow, "field 'arrow'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.description = null;
    target.arrow = null;
  }
}
