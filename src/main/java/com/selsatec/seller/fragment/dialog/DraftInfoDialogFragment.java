/*
 * Shows an info dialog with a string-resource title, an optional multi-line description rendered
 * as HTML, and a close button that dismisses it. create packs both values into the arguments, and
 * onCreateDialog reads them back and builds an AlertDialog over a transparent window.
 */
package com.selsatec.seller.fragment.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.selsatec.seller.R;

public class DraftInfoDialogFragment extends DialogFragment {

    public DraftInfoDialogFragment() {
    }

    @NonNull
    public static DraftInfoDialogFragment create(@StringRes int titleRes, String description) {
        DraftInfoDialogFragment fragment = new DraftInfoDialogFragment();

        Bundle args = new Bundle();
        // These keys must match the ones read in onCreateDialog.
        args.putInt("titleRes", titleRes);
        args.putString("description", description);
        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogContent = View.inflate(getActivity(), R.layout.view_dialog_info, null);
        ((TextView)dialogContent.findViewById(R.id.title)).setText(getArguments().getInt("titleRes"));
        String description = getArguments().getString("description");

        // With a null description the description view keeps whatever its layout sets.
        if (description != null) {
            // Html.fromHtml treats raw newlines as plain whitespace, so each becomes a break tag:
            // "a\nb" turns into "a<br/>b" and shows on two lines.
            description = description.replaceAll("\n", "<br/>");
            ((TextView)dialogContent.findViewById(R.id.description)).setText(Html.fromHtml(description));
        }

        dialogContent.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity())
                .setView(dialogContent, 0, 0, 0, 0);

        AlertDialog alertDialog = alertBuilder.create();
        // A transparent window background leaves only the inflated layout's own drawing visible
        // around the content.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return alertDialog;
    }
}
