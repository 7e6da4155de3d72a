package com.selsatec.seller.sdk.presenters.lots;

import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.LotMessage;

import java.util.Collection;

/**
 * Contract used by the LotMessageActivity class.
 */
public class LotMessageActivityContract {

  /**
   * View for a lot's message history plus the text being written.
   */
  public interface View extends BaseContract.View {

    /**
     * The EditText of the view should request the focus.
     */
    void requestFocus();

    /**
     * Sets the list of messages to the view.
     *
     * @param messages The list of <code>LotMessage</code>
     */
    void showMessages(@NonNull Collection<LotMessage> messages);

    /**
     * Shows the specified message text in the view.
     *
     * @param messageText The text to show
     */
    void showMessageText(@NonNull String messageText);
  }

  /**
   * onBackPressed gets the current text so it can be stored before the screen closes.
   */
  public interface UserActions extends BaseContract.UserActions {

    /**
     * This method is called when the Back button is clicked.
     *
     * @param messageText The message text
     */
    void onBackPressed(@NonNull String messageText);
  }
}
