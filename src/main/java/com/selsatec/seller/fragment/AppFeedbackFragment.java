/*
 * Lets the user type and send app feedback. The text watcher and the options menu keep the send
 * item enabled and fully opaque only while the text is non-empty. Choosing send closes the
 * keyboard, disables the item, shows a cancelable progress dialog and sends the text through
 * AccountManager. The pending call is kept in mSendMessageCall so that cancelling the dialog can
 * cancel it. On success the host activity finishes; on failure the item is re-enabled, the dialog
 * is removed and a generic error is shown, and both callbacks do nothing once the fragment is
 * detached.
 */
package com.selsatec.seller.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;

import com.selsatec.seller.R;
import com.selsatec.seller.data.analytics.annotation.TrackScreen;
import com.selsatec.seller.data.network.AccountManager;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.fragment.dialog.ProgressDialog;
import com.selsatec.seller.helper.InfoViewHelper;

import retrofit2.Call;

public class AppFeedbackFragment extends BaseFragment {

  @Bind(R.id.feedback)
  EditText feedback;

  /**
   * Set in onCreateOptionsMenu and null before that, which is why the text watcher checks it.
   */
  private MenuItem  mMenuItemSend;
  /**
   * The pending send request; cancelling the dialog cancels it and sets this to null.
   */
  private Call<?> mSendMessageCall;

  public static AppFeedbackFragment create() {
    return new AppFeedbackFragment();
  }

  @TrackScreen("Feedback")
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Required so that onCreateOptionsMenu is called and the send item exists.
    setHasOptionsMenu(true);
    setKeyboardBehavior();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateWithLayout(inflater, container, R.layout.fragment_feedback);
    // The menu may be created before or after the text changes, so the send state is updated both
    // here and in onCreateOptionsMenu.
    feedback.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}

      @Override
      public void afterTextChanged(Editable s) {
          if (mMenuItemSend != null) {
              mMenuItemSend.setEnabled(s.length() > 0);
              // Alpha 255 is fully opaque; 130 of 255 dims the icon to about half to mark it
              // disabled.
              mMenuItemSend.getIcon().setAlpha(s.length() > 0 ? 255 : 130);
          }
      }
    });
    return view;
  }


  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setTitle(R.string.label_feedback);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_feedback, menu);
    mMenuItemSend = menu.findItem(R.id.menu_send);

    // If feedback is not bound yet when the menu is built, the send item starts disabled and
    // dimmed.
    if (feedback != null) {
        String message = feedback.getText().toString();
        mMenuItemSend.setEnabled(message.length() > 0);
        mMenuItemSend.getIcon().setAlpha(message.length() > 0 ? 255 : 130);
    } else {
        mMenuItemSend.setEnabled(false);
        mMenuItemSend.getIcon().setAlpha(130);
    }
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    if (item.getItemId() == R.id.menu_send) {
      String message = feedback.getText().toString();
      // Empty text sends nothing, but the event is still consumed by the return below.
      if (message.length() > 0) {
        closeKeyboard();
        // Disabling the item blocks a second send while one is pending.
        item.setEnabled(false);
        showSendMessageProgressDialog();
        mSendMessageCall = AccountManager.getInstance().sendFeedback(message, new NetworkManager.NetworkCallback<String>() {
          @Override
          public void onSuccess(String object, Integer nextFetchOffset) {
            // getActivity returns null once the fragment is detached, so these callbacks skip all
            // UI work in that case.
            Activity activity = getActivity();
            if (activity != null) {
              activity.finish();
            }
          }

          @Override
          public void onFailure(int errorCode, String status) {
            Activity activity = getActivity();
            if (activity != null) {
              // Re-enables send so the user can retry after an error.
              item.setEnabled(true);
              hideSendMessageProgressDialog();
              InfoViewHelper.showErrorMessage(activity, getString(R.string.error_generic));
            }
          }
        });
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void showSendMessageProgressDialog() {
    ProgressDialog progressDialog = ProgressDialog.create(getString(R.string.label_sending_message));
    progressDialog.show(getFragmentManager(), "ProgressDialog");
    // Cancelling the dialog cancels the network call and drops the reference, so a second cancel
    // does nothing.
    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        if (mSendMessageCall != null) {
          mSendMessageCall.cancel();
          mSendMessageCall = null;
        }
      }
    });
  }

  private void hideSendMessageProgressDialog() {
    Fragment progressDialog = getFragmentManager().findFragmentByTag("ProgressDialog");
    // Looked up by the same tag used in show. dismissAllowingStateLoss avoids an exception if the
    // activity state has already been saved.
    if (progressDialog != null && progressDialog instanceof ProgressDialog) {
      ((ProgressDialog)progressDialog).dismissAllowingStateLoss();
    }
  }
}
