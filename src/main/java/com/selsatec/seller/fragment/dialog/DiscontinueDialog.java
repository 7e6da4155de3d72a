package com.selsatec.seller.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.selsatec.seller.R;

/**
 * Tells the user this app is discontinued. Its only button closes the app and opens the store page
 * of the new one, as the panel on the home screen does.
 */
public class DiscontinueDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        View dialogContent = View.inflate(getActivity(), R.layout.dialog_discontinue, null);
        dialogContent.findViewById(R.id.dlg_button_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Activity activity = getActivity();
                    if (activity == null) return;
                    activity.finish();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.selsatec2"));
                    startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
            }
        });

        return new AlertDialog.Builder(getActivity())
                .setView(dialogContent)
                .create();
    }
}
