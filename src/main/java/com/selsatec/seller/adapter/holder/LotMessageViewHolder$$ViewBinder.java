/*
 * ButterKnife binder for LotMessageViewHolder: it finds the message's photo, name, time and text
 * views by id, stores them in the holder, and clears all four fields on unbind.
 */
package com.selsatec.seller.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatec.seller.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class LotMessageViewHolder$$ViewBinder<T extends LotMessageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The photo is looked up as optional, so layouts without it are accepted and the photo field
    // may be left null, while the name, time and message views are required.
    view = finder.findOptionalView(source, R.id.message_auctioneer_photo, null);
    target.mAuctioneerPhotoView = finder.castView(view, R.id.message_auctioneer_photo, "field 'mAuctioneerPhotoView'");
    view = finder.findRequiredView(source, R.id.txt_message_name, "field 'mTxtName'");
    target.mTxtName = finder.castView(view, R.id.txt_message_name, "field 'mTxtName'");
    view = finder.findRequiredView(source, R.id.txt_message_time, "field 'mTxtTime'");
    target.mTxtTime = finder.castView(view, R.id.txt_message_time, "field 'mTxtTime'");
    view = finder.findRequiredView(source, R.id.txt_message, "field 'mTxtMessage'");
    target.mTxtMessage = finder.castView(view, R.id.txt_message, "field 'mTxtMessage'");
  }

  @Override
  public void unbind(T target) {
    target.mAuctioneerPhotoView = null;
    target.mTxtName = null;
    target.mTxtTime = null;
    target.mTxtMessage = null;
  }
}
