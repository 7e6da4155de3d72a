/*
 * Shows a full-screen dialog with a title and message taken from its arguments, a button that
 * opens lot editing for the stored user, and a button that only closes it. getInstance stores the
 * two strings under TXT1 and TXT2. onCreateDialog inflates the content through getContentView,
 * which binds the fields with ButterKnife and reads those keys back, so the arguments must be set
 * before the dialog is created. onStart then stretches the window to fill the screen.
 */
package com.selsatec.seller.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selsatec.seller.R;
import com.selsatec.seller.data.analytics.annotation.TrackScreen;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.managers.UserInfoDatabaseManager;
import com.selsatec.seller.sdk.ui.activities.lots.EditLotActivity;

@SuppressWarnings("WeakerAccess")
public class IntroDialogFragment extends DialogFragment {

    private static final String TAG = IntroDialogFragment.class.getSimpleName();

    @Bind(R.id.dialog_title)
    TextView mTxtTitle;
    @Bind(R.id.dialog_message)
    TextView mTxtMessage;
    @Bind(R.id.dialog_btn_1)
    TextView mTxtBtn1;
    @Bind(R.id.dialog_btn_2)
    TextView mTxtBtn2;

    /**
     * The strings go into the arguments bundle rather than fields so they survive the fragment
     * being recreated. The keys must match the ones read in getContentView.
     */
    public static IntroDialogFragment getInstance(@NonNull String title, @NonNull String message) {
        Bundle args = new Bundle();
        args.putString("TXT1", title);
        args.putString("TXT2", message);
        IntroDialogFragment introDialogFragment = new IntroDialogFragment();
        introDialogFragment.setArguments(args);
        return introDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Zero spacing on all four sides lets the inflated layout fill the dialog window, with the
        // cerulean background set below showing behind it.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity())
                .setView(getContentView(), 0, 0, 0, 0);

        AlertDialog alertDialog = alertBuilder.create();

        alertDialog.getWindow().setBackgroundDrawableResource(R.color.cerulean);

        return alertDialog;
    }

    @TrackScreen(value = "Welcome")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can be null when the fragment is not shown as a dialog, hence the check. This
        // runs on every start, so the full-size layout is applied again whenever the fragment
        // returns.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Dismisses first, then loads the stored user. If no user is stored, nothing else happens;
     * otherwise the lot editor starts for that user id, with -1L as the second argument.
     */
    @OnClick(R.id.dialog_btn_1)
    protected void onOkClickBtn1() {
        dismiss();
        UserInfo userInfo = UserInfoDatabaseManager.getInstance(getContext()).getUserInfo();
        if (userInfo != null) {
            EditLotActivity.start(getActivity(), userInfo.getUser_id(), -1L);
        }
    }

    @OnClick(R.id.dialog_btn_2)
    protected void onOkClickBtn2() {
        dismiss();
    }

    /**
     * The tag is the class's simple name.
     */
    public void show(FragmentManager fm) {
        super.show(fm, TAG);
    }

    /**
     * getArguments() is dereferenced directly, so this must run only on an instance built through
     * getInstance. ButterKnife.bind fills the four fields from the inflated view before they are
     * written. The button labels come from fixed string resources, not from the arguments.
     */
    private View getContentView() {
        View contentView = View.inflate(getContext(), R.layout.view_dialog_intro, null);
        ButterKnife.bind(this, contentView);
        mTxtTitle.setText(getArguments().getString("TXT1"));
        mTxtMessage.setText(getArguments().getString("TXT2"));
        mTxtBtn1.setText(R.string.title_createlot);
        mTxtBtn2.setText(R.string.button_go_to_home);
        return contentView;
    }
}
