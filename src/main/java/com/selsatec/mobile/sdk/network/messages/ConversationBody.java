/*
 * Holds a recipient id and a title, fixed at construction and exposed by no getter.
 */
package com.selsatec.mobile.sdk.network.messages;

public class ConversationBody {

  private long recipient_id;
  private String title;

  public ConversationBody(long recipient_id, String title) {

    this.recipient_id = recipient_id;
    this.title = title;
  }
}
