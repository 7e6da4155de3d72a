/*
 * Connects an IntroDialogFragment's four TextView fields to views found in the given source,
 * routes two button clicks to the fragment's handlers, and clears the fields on unbind. bind must
 * run before the fields are read. Each lookup goes through findRequiredView, so a missing id fails
 * during bind with the quoted field description.
 */
package com.selsatec.seller.fragment.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selsatec.seller.R;

public class IntroDialogFragment$$ViewBinder<T extends com.selsatec.seller.fragment.dialog.IntroDialogFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.dialog_title, "field 'mTxtTitle'");
        target.mTxtTitle = (TextView) finder.castView(view, R.id.dialog_title, "field 'mTxtTitle'");
        view = (View) finder.findRequiredView(source, R.id.dialog_message, "field 'mTxtMessage'");
        target.mTxtMessage = (TextView) finder.castView(view, R.id.dialog_message, "field 'mTxtMessage'");
        // This view fills mTxtBtn1 and also gets the listener, so the same reference is reused
        // below. DebouncingOnClickListener ignores rapid repeat taps, so a double tap calls
        // onOkClickBtn1 only once.
        view = (View) finder.findRequiredView(source, R.id.dialog_btn_1, "field 'mTxtBtn1' and method 'onOkClickBtn1'");
        target.mTxtBtn1 = (TextView) finder.castView(view, R.id.dialog_btn_1, "field 'mTxtBtn1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOkClickBtn1();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.dialog_btn_2, "field 'mTxtBtn2' and method 'onOkClickBtn2'");
        target.mTxtBtn2 = (TextView) finder.castView(view, R.id.dialog_btn_2, "field 'mTxtBtn2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOkClickBtn2();
            }
        });
    }

    /**
     * Nulls the four fields so the fragment no longer holds the views. Any code that reads them
     * after this sees null.
     */
    @Override
    public void unbind(T target) {
        target.mTxtTitle = null;
        target.mTxtMessage = null;
        target.mTxtBtn1 = null;
        target.mTxtBtn2 = null;
    }
}
