/*
 * Shows a two-button bottom sheet for picking between taking a photo and choosing one from the
 * gallery. onCreateView sets both labels and click handlers on the dialog_lot_photo layout, and
 * each click notifies the listener set via setOnClickListener before dismissing.
 */
package com.selsatec.seller.sdk.ui.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsatec.seller.sdk.R;

public class LotPhotoBottomSheetDialog extends BottomSheetDialogFragment {

    public static final int REQUEST_CODE_PHOTO = 1337;
    public static final int REQUEST_CODE_GALLERY = 1338;

    private OnClickListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogContent = inflater.inflate(R.layout.dialog_lot_photo, container, false);

        TextView buttonOne = (TextView) dialogContent.findViewById(R.id.dialog_btn_1);
        buttonOne.setText(R.string.action_take_photo);
        buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here the listener is called before dismiss(), the reverse of the order used by
                // the other sheets; with a null listener the tap only closes the sheet.
                if (mListener != null) {
                    mListener.onCameraButtonClick();
                }
                dismiss();
            }
        });

        final TextView buttonTwo = (TextView) dialogContent.findViewById(R.id.dialog_btn_2);
        // The second button is made visible explicitly, overriding whatever visibility the layout
        // gives it.
        buttonTwo.setVisibility(View.VISIBLE);
        buttonTwo.setText(R.string.action_choose_from_gallery);
        buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onGalleryButtonClick();
                }
                dismiss();
            }
        });

        return dialogContent;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mListener = onClickListener;
    }

    public interface OnClickListener {
        void onCameraButtonClick();

        void onGalleryButtonClick();
    }
}
