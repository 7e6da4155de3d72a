/*
 * Pairs an ApiMeta with a list of conversations whose element type is the inner
 * ConversationResult.ConversationBody, not the same-package request class ConversationBody.
 */
package com.selsatec.mobile.sdk.network.messages;

import com.selsatec.mobile.sdk.network.ApiMeta;

import java.util.List;

public class ConversationListResult {

  private ApiMeta meta;
  private List<ConversationResult.ConversationBody> conversations;

  public ApiMeta getMeta() {

    return meta;
  }

  public List<ConversationResult.ConversationBody> getConversations() {

    return conversations;
  }
}
