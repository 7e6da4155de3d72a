/*
 * Wraps one message with id, text, creation date and an author holding id and names; every nested
 * type is an inner class reached through getters.
 */
package com.selsatec.mobile.sdk.network.messages;

import java.util.Date;

public class MessageResult {

  private MessageBody message;

  public MessageBody getMessage() {

    return message;
  }

  public class MessageBody {

    private long id;
    private String message;
    private Date created_at;
    private MessageAuthorBody author;

    public long getId() {

      return id;
    }

    /**
     * Returns the field named message, so the text is stored under message but read as body.
     */
    public String getBody() {

      return message;
    }

    public Date getCreated_at() {

      return created_at;
    }

    public MessageAuthorBody getAuthor() {

      return author;
    }

    public class MessageAuthorBody {

      private long id;
      private String first_name;
      private String last_name;

      /**
       * Sets only id; the names remain null.
       */
      public MessageAuthorBody(long id) {

        this.id = id;
      }

      public long getId() {

        return id;
      }

      public String getFirstName() {

        return first_name;
      }

      public String getLastName() {

        return last_name;
      }
    }
  }
}
