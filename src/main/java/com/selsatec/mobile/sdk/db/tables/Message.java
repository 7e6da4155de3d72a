/*
 * Stores one conversation message as a row, with its conversation, author, text, time and send
 * status; a message written locally before the server knows it gets a temporary id.
 */
package com.selsatec.mobile.sdk.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A message of a conversation. Status 0 = being sent, 1 = sent (every server copy), 2 = sending
 * failed.
 */
@DatabaseTable
public class Message {

    @DatabaseField(id = true)
    private long id;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Conversation conversation;

    /**
     * Not auto-refreshed, unlike conversation: a queried message's author carries only its id.
     */
    @DatabaseField(foreign = true)
    private MessageAuthor author;

    @DatabaseField
    private String body;

    @DatabaseField
    private Date createdAt;

    /**
     * Holds one of the three codes in the class comment; a new Message starts at 0.
     */
    @DatabaseField
    private int status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Local messages get a negative id, which never clashes with the positive server ids.
     */
    public void generateTemporaryId() {
        // The id is the current epoch milliseconds negated; at 5000 ms it becomes -5000, so later
        // calls give lower ids.
        id = -System.currentTimeMillis();
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public MessageAuthor getAuthor() {
        return author;
    }

    public void setAuthor(MessageAuthor author) {
        this.author = author;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
