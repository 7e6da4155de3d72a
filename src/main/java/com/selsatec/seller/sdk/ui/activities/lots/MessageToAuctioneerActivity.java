/*
 * Lets the user write a message about a lot to its auctioneer, shows the auctioneer's name and
 * logo and a heading naming the lot, and sends the text through the presenter. The caller opens it
 * for a result with start, passing user, lot, category and sub-category ids that go straight to
 * the presenter. The send menu item is enabled and drawn at full opacity only while the message
 * has text, and that state is kept both when text changes and when the menu is first created,
 * since either can happen first.
 */
package com.selsatec.seller.sdk.ui.activities.lots;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.selsatec.mobile.sdk.BaseActivity;
import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.utils.GlideApp;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.presenters.lots.MessageToAuctioneerActivityContract;
import com.selsatec.seller.sdk.presenters.lots.MessageToAuctioneerActivityPresenter;
import com.selsatec.seller.sdk.ui.utils.UIUtils;
import com.selsatec.seller.sdk.ui.widgets.CustomTypefaceSpan;
import com.selsatec.seller.sdk.ui.widgets.RoundedImageView;

public class MessageToAuctioneerActivity
    extends BaseActivity implements MessageToAuctioneerActivityContract.View {

  private static final String ARG_CATEGORY_ID = "ARG_CATEGORY_ID";
  private static final String ARG_SUB_CATEGORY_ID = "ARG_SUB_CATEGORY_ID";
  private static final String ARG_USER_ID = "ARG_USER_ID";

  private MessageToAuctioneerActivityContract.UserActions mUserActions;
  private MenuItem mMenuItemSend;
  private EditText mTxtMessage;
  private RoundedImageView ivAuctioneerLogo;
  private TextView txtAuctioneerName, txtQuestionAbout;

  /**
   * Request code the caller receives in onActivityResult for this screen.
   */
  public static final int REQUEST_CODE = 100;

  public static void start(
      @NonNull final Activity activity,
      final long userId,
      final long lotId,
      @NonNull final String categoryId,
      @NonNull final String subCategoryId
  ) {
    Intent intent = new Intent(activity, MessageToAuctioneerActivity.class);
    intent.putExtra(ARG_USER_ID, userId);
    intent.putExtra("ARG_LOT_ID", lotId);
    intent.putExtra(ARG_CATEGORY_ID, categoryId);
    intent.putExtra(ARG_SUB_CATEGORY_ID, subCategoryId);
    // Started for a result so the caller learns through closeView's RESULT_OK that the message
    // went out.
    activity.startActivityForResult(intent, REQUEST_CODE);
  }

  private void bindViews() {
    mTxtMessage = (EditText) findViewById(R.id.et_message);
    ivAuctioneerLogo = (RoundedImageView) findViewById(R.id.auctioneer_logo);
    txtAuctioneerName = (TextView) findViewById(R.id.auctioneer_name);
    txtQuestionAbout = (TextView) findViewById(R.id.question_about);
  }

  @Override
  public void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_question_to_auctioneer);
    bindViews();
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    setTitle(R.string.title_message);
    mTxtMessage.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(final CharSequence charSequence, final int start,
          final int count, final int after) {

      }

      @Override
      public void onTextChanged(final CharSequence charSequence, final int start,
          final int before, final int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // The menu may not be created yet when text first changes; onCreateOptionsMenu applies the
        // same rule once it is.
        if (mMenuItemSend != null) {
          mMenuItemSend.setEnabled(editable.length() > 0);
          // Drawable alpha runs from 0 to 255, so an empty message shows a dimmed icon at 130 and
          // any text restores it to full 255.
          mMenuItemSend.getIcon().setAlpha(editable.length() > 0 ? 255 : 130);
        }
      }
    });
    // The activity is passed twice: first as the context, last as the contract's view.
    mUserActions = new MessageToAuctioneerActivityPresenter(
        this,
        getIntent().getLongExtra(ARG_USER_ID, -1),
        getIntent().getLongExtra("ARG_LOT_ID", -1),
        getIntent().getStringExtra(ARG_CATEGORY_ID),
        getIntent().getStringExtra(ARG_SUB_CATEGORY_ID),
        this
    );
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    getMenuInflater().inflate(R.menu.menu_question_auctioneer, menu);
    mMenuItemSend = menu.findItem(R.id.menu_send_question);
    // Reapplies the text-based enabled state in case the user typed before the menu existed.
    if (mTxtMessage != null) {
      String message = mTxtMessage.getText().toString();
      mMenuItemSend.setEnabled(message.length() > 0);
      mMenuItemSend.getIcon().setAlpha(message.length() > 0 ? 255 : 130);
    } else {
      mMenuItemSend.setEnabled(false);
      mMenuItemSend.getIcon().setAlpha(130);
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    if (item.getItemId() == R.id.menu_send_question) {
      // An empty message is never sent, even if the item was somehow enabled.
      if (mTxtMessage.getText().toString().length() > 0) {
        mUserActions.clickSend(mTxtMessage.getText().toString());
      }

    } else if (item.getItemId() == android.R.id.home) {
      // The home arrow behaves like the back button.
      onBackPressed();
    } else {
      return super.onOptionsItemSelected(item);
    }

    return true;
  }

  @Override
  public void showAuctioneerDetails(
      @NonNull final Lot.Auctioneer auctioneer) {
    txtAuctioneerName.setText(auctioneer.getAuctioneerName());
    GlideApp.with(this).load(auctioneer.getAuctioneerImageCentered())
        .into(ivAuctioneerLogo);
  }

  @Override
  public void showMessageTitle(@NonNull final String lotName) {
    String about = getString(R.string.question_about, lotName);
    SpannableStringBuilder ssp = new SpannableStringBuilder(about);
    // Styles only the trailing lotName.length() characters, so the formatted string must end with
    // the lot name; a 20-character heading for a 6-character name is styled from index 14 to 20.
    ssp.setSpan(new CustomTypefaceSpan(
        "", Typeface.createFromAsset(getAssets(), getString(R.string.font_semibold))),
        about.length() - lotName.length(), about.length(),
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    txtQuestionAbout.setText(ssp);
    // Adds 4 dp of extra line spacing, converted to pixels, with the multiplier left at 1.
    txtQuestionAbout.setLineSpacing(UIUtils.dpToPx(this, 4), 1);
  }

  /**
   * The presenter closes this screen only once the message is sent; the caller sees RESULT_OK.
   */
  @Override
  public void closeView() {
    setResult(RESULT_OK);
    super.closeView();
  }

  @Override
  public void enableMenuButton() {
    // Assumes onCreateOptionsMenu has already set mMenuItemSend; before that this would
    // dereference null.
    mMenuItemSend.setEnabled(true);
  }

  @Override
  public void disableMenuButton() {
    mMenuItemSend.setEnabled(false);
  }

  @Nullable
  @Override
  protected BaseContract.UserActions getUserActions() {
    return mUserActions;
  }
}
