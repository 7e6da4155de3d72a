/*
 * Pairs an ApiMeta with a page of messages typed as MessageResult.MessageBody, the inner response
 * class, not the top-level MessageBody request.
 */
package com.selsatec.mobile.sdk.network.messages;

import com.selsatec.mobile.sdk.network.ApiMeta;

import java.util.List;

public class MessageListResult {

  private ApiMeta meta;
  private List<MessageResult.MessageBody> messages;

  public ApiMeta getMeta() {

    return meta;
  }

  public List<MessageResult.MessageBody> getMessages() {

    return messages;
  }
}
