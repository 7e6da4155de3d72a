/*
 * Wraps a list of messages about a lot, each with a body text, creation date and an author
 * carrying name, email, image and type strings.
 */
package com.selsatec.mobile.sdk.network.messages;

import java.util.Date;
import java.util.List;

public class LotMessagesResult {

  private List<LotMessageResult> messages;

  /**
   * The getter name differs from the field: it returns the messages list as stored, or null if
   * none was set.
   */
  public List<LotMessageResult> getMessagesResult() {

    return messages;
  }

  public class LotMessageResult {

    private long id;
    private String body;
    private Date created_at;
    private String lot_status;
    private MessageAuthor author;

    public long getId() {

      return id;
    }

    public String getBody() {

      return body;
    }

    public Date getCreatedAt() {

      return created_at;
    }

    public MessageAuthor getAuthor() {

      return author;
    }

    public class MessageAuthor {

      private long id;
      private String first_name;
      private String last_name;
      private String email;
      private String image;
      private String type;

      /**
       * Sets only id; the other author fields stay null, and as an inner class it needs an
       * enclosing LotMessageResult to be constructed.
       */
      public MessageAuthor(long id) {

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

      public String getEmail() {

        return email;
      }

      public String getImage() {

        return image;
      }

      public String getType() {

        return type;
      }
    }
  }
}
