/*
 * Lets the user edit a lot's description text and leaves loading, saving and navigation to
 * LotDescriptionActivityPresenter. The presenter gets the lot id from the intent, or -1 if it is
 * missing, and fills the field through showDescriptionText. On back, the current text goes to the
 * presenter instead of finishing the activity. A Handler delays the keyboard change after filling,
 * and onPause clears it so the change never runs once the activity has paused.
 */
package com.selsatec.seller.sdk.ui.activities.lots;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selsatec.mobile.sdk.BaseActivity;
import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.presenters.lots.LotDescriptionActivityContract;
import com.selsatec.seller.sdk.presenters.lots.LotDescriptionActivityPresenter;

public class LotDescriptionActivity extends BaseActivity implements LotDescriptionActivityContract.View {

  private final Handler mHandler = new Handler();

  private LotDescriptionActivityContract.UserActions mUserActions;

  private EditText mEtNewMessage;

  /**
   * Starts this activity.
   *
   * @param activity  app activity
   * @param lotId   id of the lot
   */
  public static void start(@NonNull final Activity activity, final long lotId) {
    final Intent intent = new Intent(activity, LotDescriptionActivity.class);
    intent.putExtra("ARG_LOT_ID", lotId);
    activity.startActivity(intent);
  }

  /**
   * Init views
   */
  private void bindViews() {
    mEtNewMessage = (EditText) findViewById(R.id.et_new_message);
  }

  @Override
  public void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_lot_description);

    bindViews();

    final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    // The navigation icon calls the overridden onBackPressed, so it also hands the entered text to
    // the presenter instead of closing directly.
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        onBackPressed();
      }
    });
    toolbar.setTitle(getString(R.string.title_description));

    mUserActions = new LotDescriptionActivityPresenter(
        this,
        getIntent().getLongExtra("ARG_LOT_ID", -1),
        this
    );
  }

  @Override
  protected void onPause() {
    mHandler.removeCallbacksAndMessages(null);
    super.onPause();
  }


  @Override
  public void onBackPressed() {
    // Do not call super.onBackPressed()
    // The presenter handles the entered text
    mUserActions.onBackPressed(mEtNewMessage.getText().toString());
  }

  @Override
  public void showDescriptionText(@NonNull final String messageText) {
    // Fills only an empty field on an activity that is not finishing, so text the user has typed
    // is kept; with "abc" entered, the call does nothing.
    if (!isFinishing() && mEtNewMessage.getText().length() == 0) {
      mEtNewMessage.setText(messageText);
      // Puts the cursor after the last character so further typing appends.
      mEtNewMessage.setSelection(mEtNewMessage.getText().length());
      mEtNewMessage.requestFocus();
      // Removes any earlier keyboard change still waiting, so only the latest fill decides the
      // keyboard state.
      mHandler.removeCallbacksAndMessages(null);
      // After 250 ms the keyboard opens for an empty description and closes for a non-empty one,
      // so an empty messageText leaves the field focused with the keyboard up.
      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (TextUtils.isEmpty(messageText)) {
            showKeyboard();
          } else {
            hideKeyboard();
          }
        }
      }, 250);
    }
  }

  @Override
  public void changeTitle(@NonNull final String titleText) {
    // Looks the toolbar up again on each call because no field keeps a reference to it.
    final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitle(titleText);
  }

  @Nullable
  @Override
  protected BaseContract.UserActions getUserActions() {
    return mUserActions;
  }
}
