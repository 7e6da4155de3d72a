/*
 * ButterKnife binder for AddressViewHolder: bind finds the three address text views by id and
 * stores them in the holder's fields, and unbind clears those fields.
 */
package com.selsatec.seller.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatec.seller.R;

public class AddressViewHolder$$ViewBinder<T extends AddressViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and its error names the quoted
    // field.
    view = finder.findRequiredView(source, R.id.txtAddressName, "field 'mTxtAddressName'");
    target.mTxtAddressName = finder.castView(view, R.id.txtAddressName, "field 'mTxtAddressName'");
    view = finder.findRequiredView(source, R.id.txtAddress, "field 'mTxtAddress'");
    target.mTxtAddress = finder.castView(view, R.id.txtAddress, "field 'mTxtAddress'");
    view = finder.findRequiredView(source, R.id.txtDefault, "field 'mTxtDefault'");
    target.mTxtDefault = finder.castView(view, R.id.txtDefault, "field 'mTxtDefault'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the holder stop holding the views after unbinding.
    target.mTxtAddressName = null;
    target.mTxtAddress = null;
    target.mTxtDefault = null;
  }
}
