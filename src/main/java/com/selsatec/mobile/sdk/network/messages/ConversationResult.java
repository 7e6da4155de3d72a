/*
 * Response model for one conversation: the outer object holds an ApiMeta and a ConversationBody,
 * which nests its sender and recipient and an optional order, which in turn nests its last lot.
 * Each nested type is a non-static inner class, so creating one with new needs an instance of the
 * class around it. Only getters are exposed, and fields nothing assigns keep Java defaults: null
 * for objects, 0 for counts, false for flags.
 */
package com.selsatec.mobile.sdk.network.messages;

import com.selsatec.mobile.sdk.network.ApiMeta;

import java.util.Date;

public class ConversationResult {

  private ConversationBody conversation;
  private ApiMeta meta;


  public ApiMeta getMeta() {

    return meta;
  }

  public ConversationBody getConversation() {

    return conversation;
  }

  /**
   * Inner class, so its instances are tied to a ConversationResult; the qualified name
   * ConversationResult.ConversationBody keeps it apart from the top-level ConversationBody request
   * in this package.
   */
  public class ConversationBody {

    private long id;
    private String title;
    private String snippet;
    private Date created_at;
    private Date received_at;
    private MessageAuthorBody sender;
    private MessageAuthorBody recipient;
    private OrderBody order;
    private boolean read_by_sender;
    private boolean read_by_recipient;
    private int messages_count;
    private boolean read_only;

    public long getId() {

      return id;
    }

    public String getTitle() {

      return title;
    }

    public String getSnippet() {

      return snippet;
    }

    public Date getCreated_at() {

      return created_at;
    }

    public Date getReceived_at() {

      return received_at;
    }

    public MessageAuthorBody getRecipient() {

      return recipient;
    }

    public MessageAuthorBody getSender() {

      return sender;
    }

    public OrderBody getOrder() {

      return order;
    }

    public boolean isRead_by_sender() {

      return read_by_sender;
    }

    public boolean isRead_by_recipient() {

      return read_by_recipient;
    }

    public int getMessages_count() {

      return messages_count;
    }

    public boolean isRead_only() {

      return read_only;
    }

    /**
     * Order attached to the conversation; getOrder returns null when none was set.
     */
    public class OrderBody {

      private long id;
      private int total_lots_count;
      private String status;
      private Date created_at;
      private OrderLotBody last_lot;

      public long getId() {

        return id;
      }

      public int getTotal_lots_count() {

        return total_lots_count;
      }

      public String getStatus() {

        return status;
      }

      public Date getCreated_at() {

        return created_at;
      }

      public OrderLotBody getLast_lot() {

        return last_lot;
      }

      public class OrderLotBody {

        private String title;
        private String thumbnail;

        public String getTitle() {

          return title;
        }

        public String getThumbnail() {

          return thumbnail;
        }
      }
    }

    public class MessageAuthorBody {

      private long id;
      private String first_name;
      private String last_name;

      /**
       * Only id is set here, so first_name and last_name stay null unless filled some other way,
       * and the call needs an enclosing ConversationBody, as in conversation.new
       * MessageAuthorBody(5).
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
