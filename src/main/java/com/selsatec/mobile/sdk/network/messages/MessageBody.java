/*
 * Request payload for sending a message; the constructor stores its userId argument in the to_id
 * recipient field.
 */
package com.selsatec.mobile.sdk.network.messages;

public class MessageBody {

  private long to_id;
  private String subject;
  private String body;

  public MessageBody(long userId, String subject, String body) {

    this.to_id = userId;
    this.subject = subject;
    this.body = body;
  }
}
