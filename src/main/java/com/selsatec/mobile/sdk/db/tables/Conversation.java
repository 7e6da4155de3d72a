/*
 * Maps a message conversation for ORMLite, holding its participants, read flags and the messages
 * that point back to it. Sender and recipient are stored as JSON text and parsed into
 * MessageAuthor with NetworkManager's Gson on every access. getOtherUser, isReadByUser and
 * markAsRead build on those parsers and the two read flags to answer questions relative to one
 * user id.
 */
package com.selsatec.mobile.sdk.db.tables;

import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.network.NetworkManager;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;
import java.util.Date;

@DatabaseTable
public class Conversation {

  @DatabaseField(id = true)
  private long id;
  @DatabaseField
  private String title;
  @DatabaseField
  private String snippet;
  @DatabaseField
  private Date createdAt;
  @DatabaseField
  private String sender;
  @DatabaseField
  private String recipient;
  @DatabaseField(foreign = true, foreignAutoRefresh = true)
  private Order order;
  @DatabaseField
  private boolean readBySender;
  @DatabaseField
  private boolean readByRecipient;
  @DatabaseField
  private int messagesCount;

  /**
   * This attribute defines is it possible to write message in current conversation
   */
  @DatabaseField
  private boolean readOnly;

  /**
   * eager = true loads all Message rows of the conversation whenever it is read, sorted by their
   * createdAt column.
   */
  @ForeignCollectionField(eager = true, orderColumnName = "createdAt")
  private Collection<Message> messages;
  @DatabaseField private Date receivedAt;

  public Conversation() {
  }

  public Conversation(long conversationId) {
    this.id = conversationId;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Returns an empty string instead of null, so callers can use the snippet directly.
   */
  public String getSnippet() {
    return null == snippet ? "" : snippet;
  }

  public void setSnippet(String snippet) {
    this.snippet = snippet;
  }

  public Date getCreatedAt() {
    return createdAt;
  }

  public void setCreatedAt(Date createdAt) {
    this.createdAt = createdAt;
  }

  public Date getReceivedAt() {
    return receivedAt;
  }

  public void setReceivedAt(Date receivedAt) {
    this.receivedAt = receivedAt;
  }

  /**
   * Parses the JSON again on every call and returns a new MessageAuthor; a null column gives null.
   */
  public MessageAuthor getRecipient() {
    return recipient != null ? NetworkManager.getGson().fromJson(recipient, MessageAuthor.class) : null;
  }

  /**
   * Null clears the column; otherwise the author is stored as JSON.
   */
  public void setRecipient(MessageAuthor recipient) {
    if (recipient != null) {
      this.recipient = NetworkManager.getGson().toJson(recipient);
    }else{
      this.recipient = null;
    }

  }

  public MessageAuthor getSender() {
    return sender != null ? NetworkManager.getGson().fromJson(sender, MessageAuthor.class) : null;
  }

  public void setSender(MessageAuthor sender) {
    if (sender != null) {
      this.sender = NetworkManager.getGson().toJson(sender);
    } else {
      this.sender = null;
    }

  }

  public Order getOrder() {
    return order;
  }

  public void setOrder(Order order) {
    this.order = order;
  }

  public boolean isReadBySender() {
    return readBySender;
  }

  public void setReadBySender(boolean readBySender) {
    this.readBySender = readBySender;
  }

  public boolean isReadByRecipient() {
    return readByRecipient;
  }

  public void setReadByRecipient(boolean readByRecipient) {
    this.readByRecipient = readByRecipient;
  }

  public int getMessagesCount() {
    return messagesCount;
  }

  public void setMessagesCount(int messagesCount) {
    this.messagesCount = messagesCount;
  }

  public Collection<Message> getMessages() {
    return messages;
  }

  public void setMessages(Collection<Message> messages) {
    this.messages = messages;
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }

  /**
   * Returns the participant whose id differs from userId, checking the recipient first. Example
   * with recipient 5 and sender 9: userId 9 gives recipient 5, userId 5 gives sender 9, and userId
   * 7 gives recipient 5. Null when both are missing or both have userId.
   */
  @Nullable
  public MessageAuthor getOtherUser(long userId) {
    return getRecipient() != null && getRecipient().getId() != userId ? getRecipient() :
            getSender() != null && getSender().getId() != userId ? getSender() : null;
  }

  /**
   * If the other user is the recipient, userId is taken as the sender and readBySender is
   * returned, and the reverse for the sender. Each getter parses a separate copy, so the match
   * relies on MessageAuthor.equals comparing content. False when there is no other user.
   */
  public boolean isReadByUser(long userId) {
    MessageAuthor otherUser = getOtherUser(userId);
    return null != otherUser && (otherUser.equals(getRecipient()) && isReadBySender() || otherUser.equals(getSender()) && isReadByRecipient());
  }

  /**
   * Sets readByRecipient only when the recipient's id equals userId; every other case, including a
   * null recipient or a user in neither role, sets readBySender. Only this object changes; the row
   * must be saved to persist it.
   */
  public void markAsRead(long userId) {
    if(getRecipient() != null && getRecipient().getId() == userId) {
      setReadByRecipient(true);
    } else {
      setReadBySender(true);
    }
  }
}
