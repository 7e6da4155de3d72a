package com.selsatec.mobile.sdk.network.managers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selsatec.mobile.sdk.db.managers.MessageDatabaseManager;
import com.selsatec.mobile.sdk.db.managers.OrderDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Conversation;
import com.selsatec.mobile.sdk.db.tables.MessageAuthor;
import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.mobile.sdk.db.tables.OrderStatusCount;
import com.selsatec.mobile.sdk.network.SelsatecAsyncCall;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.messages.ConversationBody;
import com.selsatec.mobile.sdk.network.messages.ConversationResult;
import com.selsatec.mobile.sdk.network.orders.OrderListResult;
import com.selsatec.mobile.sdk.network.orders.OrderResult;
import com.selsatec.mobile.sdk.network.orders.OrderStatusesResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Manager for the orders network calls.
 */
public class OrderNetworkManager extends BaseNetworkManager {

    /**
     * Single shared instance, created lazily by getInstance. Only the context of the first call is
     * kept.
     */
    private static OrderNetworkManager sOrderNetworkManager;

    /**
     * Gets the instance of this class
     * @param context the {@link Context} in which will be used
     * @return an instance of the manager
     */
    public static OrderNetworkManager getInstance(@NonNull Context context) {
        if (sOrderNetworkManager == null) {
            sOrderNetworkManager = new OrderNetworkManager(context);
        }
        return sOrderNetworkManager;
    }

    private OrderNetworkManager(@NonNull Context context) {
        super(context);
    }

    //-----------------------
    // Public network methods
    //-----------------------
    /**
     * Gets the available order statuses and their counters.
     * @param callback the callback to execute after the data has been received
     * @return the call that is being executed. you can save this object and cancel it later
     * if the action does not apply anymore.
     */
    public Call<?> getOrderStatuses(@NonNull NetworkManager.NetworkCallback<OrderStatusesResult> callback) {
        Call<OrderStatusesResult> call = new SelsatecAsyncCall<>(getNetworkManager().getSelsatecApi()
                .getOrderStatuses());
        call.enqueue(new NetworkManager.BaseAsyncNetworkCallback<OrderStatusesResult>(callback) {
            @Override
            public void onSuccess(OrderStatusesResult serverData, Integer pageNumber) {
                if (serverData.getStatuses() != null) {
                    // Clearing first means a status missing from the new response does not keep an
                    // old count. An empty map leaves no counts stored.
                    OrderDatabaseManager.getInstance(getContext()).clearOrderStatusCounts(); // First clear, then store
                    storeOrderStatuses(getContext(), serverData.getStatuses());
                }
                super.onSuccess(serverData, pageNumber);
            }
        });
        return call;
    }

    /**
     * Gets the orders for a given status. Pass {@link Order.OrderStatus#UNDEFINED} as status to get
     * all orders.
     * @param status the status for which to get orders
     * @param page the page to request
     * @param callback the callback to execute after the data has been received
     * @return the call that is being executed. you can save this object and cancel it later if the
     * action does not apply anymore.
     */
    public Call<?> getOrders(@NonNull Order.OrderStatus status, final int page,
                             @NonNull NetworkManager.NetworkCallback<OrderListResult> callback) {
        // UNDEFINED is sent as null instead of its name, which the method doc says returns orders
        // of all statuses.
        Call<OrderListResult> call = new SelsatecAsyncCall<>(getNetworkManager().getSelsatecApi()
                .getOrders(status == Order.OrderStatus.UNDEFINED ? null : status.getName(),
                        page, 15)); // For orders: we always want chunks of 15.
        call.enqueue(new NetworkManager.BaseAsyncNetworkCallback<OrderListResult>(callback) {
            @Override
            public void onSuccess(OrderListResult serverData, Integer pageNumber) {
                if (serverData.getOrders() != null) {
                    // clearOrders takes no status, so page 1 of any status empties the stored
                    // orders of every status before this page is stored.
                    if (page == 1) {
                        // When page == 1 we request all new orders. This means that we
                        // should get rid of the current orders and store the new ones
                        OrderDatabaseManager.getInstance(getContext()).clearOrders();
                    }
                    // Orders are stored under the requested status, including UNDEFINED for the
                    // unfiltered list.
                    storeOrders(getContext(), status, serverData.getOrders());
                }
                super.onSuccess(serverData, pageNumber);
            }
        });
        return call;
    }

    /**
     * Gets the details for a specific order
     * @param orderId the ID of the order for which to get the details
     * @param callback the callback to execute after the data has been received
     * @return the call that is being executed. you can save this object and cancel it later if the
     * action does not apply anymore.
     */
    public Call<?> getOrderDetails(final long orderId,
                                   @NonNull NetworkManager.NetworkCallback<OrderResult> callback) {
        Call<OrderResult> call = new SelsatecAsyncCall<>(getNetworkManager().getSelsatecApi()
                .getOrderDetails(orderId));
        call.enqueue(new NetworkManager.BaseAsyncNetworkCallback<OrderResult>(callback) {
            @Override
            public void onSuccess(OrderResult serverData, Integer pageNumber) {
                // storeOrder merges into any order already stored with this ID instead of
                // replacing it.
                if (serverData.getOrder() != null) {
                    storeOrder(getContext(), serverData.getOrder());
                }
                super.onSuccess(serverData, pageNumber);
            }
        });
        return call;
    }

    /**
     * Creates a conversation on a specific order
     * @param orderId the ID of the order to which to add the conversation
     * @param conversationBody the body of the conversation to create
     * @param callback the callback to execute after the data has been received
     * @return the call that is being executed. you can save this object and cancel it later if the
     * action does not apply anymore.
     */
    public Call<?> createOrderConversation(final long orderId,
                                           @NonNull ConversationBody conversationBody,
                                           final @NonNull NetworkManager.NetworkCallback<ConversationResult> callback) {
        Call<ConversationResult> call = new SelsatecAsyncCall<>(getNetworkManager().getSelsatecApi()
                .createOrderConversation(orderId, conversationBody));
        call.enqueue(new NetworkManager.BaseAsyncNetworkCallback<ConversationResult>(callback) {
            @Override
            public void onSuccess(ConversationResult serverData, Integer pageNumber) {
                if (serverData.getConversation() != null) {
                    // The orderId of the request, not anything in the response, links the new
                    // conversation to its order.
                    storeConversation(getContext(), orderId, serverData.getConversation());
                }

                super.onSuccess(serverData, pageNumber);
            }
        });
        return call;
    }

    /**
     * Update the status of a specific order.
     * @param orderId the ID of the order to update
     * @param newStatus the status you want to set on the order
     * @param trackingCode any available tracking code (optional)
     * @param courierName any available courier name (optional)
     * @param noteToBuyer any note to the buyer (optional)
     * @param callback the callback to execute after the data has been received
     * @return the call that is being executed. you can save this object and cancel it later if the
     * action does not apply anymore.
     */
    public Call<?> updateOrderStatus(final long orderId,
                                     @NonNull Order.OrderStatus newStatus,
                                     @Nullable String trackingCode, @Nullable String courierName,
                                     @Nullable String noteToBuyer,
                                     @NonNull NetworkManager.NetworkCallback<OrderResult> callback) {
        // TextUtils.isEmpty is true for both null and "", so an optional field is only put in the
        // map when it has text. The status is always sent.
        Map<String, Object> fieldMap = new HashMap<>();
        fieldMap.put("status", newStatus.getName());
        if (!TextUtils.isEmpty(trackingCode)) {
            fieldMap.put("track_and_trace_code", trackingCode);
        }
        if (!TextUtils.isEmpty(courierName)) {
            fieldMap.put("courier", courierName);
        }
        if (!TextUtils.isEmpty(noteToBuyer)) {
            fieldMap.put("status_message", noteToBuyer);
        }

        Call<OrderResult> call = new SelsatecAsyncCall<>(getNetworkManager().getSelsatecApi()
                .updateOrder(orderId, fieldMap));
        call.enqueue(new NetworkManager.BaseAsyncNetworkCallback<OrderResult>(callback) {
            @Override
            public void onSuccess(OrderResult serverData, Integer pageNumber) {
                if (serverData.getOrder() != null) {
                    // Same merge as getOrderDetails, so the stored order reflects the server's
                    // answer rather than the requested status.
                    storeOrder(getContext(), serverData.getOrder());
                }
                super.onSuccess(serverData, pageNumber);
            }
        });
        return call;
    }

    //------------------
    // Private methods
    //------------------
    /**
     * Stores the order status counts in the database
     * @param context the {@link Context} in which this method is called
     * @param statuses it contains the available statuses and their count
     */
    private void storeOrderStatuses(@NonNull Context context, @NonNull Map<String, Integer> statuses) {
        List<OrderStatusCount> orderStatusCountList = new ArrayList<>();
        // The map's iteration order does not matter, because each count gets an explicit sort
        // order below.
        for (Map.Entry<String, Integer> statusEntry: statuses.entrySet()) {
            OrderStatusCount orderStatusCount = new OrderStatusCount();
            orderStatusCount.setStatus(statusEntry.getKey());
            orderStatusCount.setCount(statusEntry.getValue());
            // getForName returns null for a name the enum does not know, which the next step
            // handles.
            Order.OrderStatus orderStatus = Order.OrderStatus.getForName(statusEntry.getKey());
            // Unknown statuses are sorted last
            orderStatusCount.setSortOrder(orderStatus == null ? Order.OrderStatus.values().length : orderStatus.ordinal());
            orderStatusCountList.add(orderStatusCount);
        }

        OrderDatabaseManager.getInstance(context).storeOrderStatusCounts(orderStatusCountList);
    }

    /**
     * Stores orders in the local database
     * @param context the {@link Context} in which this method is called
     * @param status the status in which the order was stored
     * @param orderBodyList list of {@link OrderListResult.OrderBody} to store
     */
    private void storeOrders(@NonNull Context context, @NonNull Order.OrderStatus status,
                             @NonNull ArrayList<OrderListResult.OrderBody> orderBodyList) {
        // The list entities are built from scratch, so fields that only storeOrder fills (summary,
        // buyer, lots, shipping address) are not set here.
        ArrayList<Order> orderList = new ArrayList<>();
        for (OrderListResult.OrderBody orderBody: orderBodyList) {
            Order order = new Order();
            order.setId(orderBody.getId());
            order.setAmount(orderBody.getAmount());
            order.setCreated_at(orderBody.getCreated_at());

            // Order last lot
            if (orderBody.getLast_lot() != null) {
                Order.OrderLot orderLot = new Order.OrderLot();
                orderLot.setTitle(orderBody.getLast_lot().getTitle());
                orderLot.setThumbnail(orderBody.getLast_lot().getThumbnail());
                order.setLast_lot(orderLot);
            }

            order.setStatus(orderBody.getStatus());
            order.setTotal_lots_count(orderBody.getTotal_lots_count());
            order.setThumbnail(orderBody.getThumbnail());
            order.setThumbnail_square(orderBody.getThumbnail_square_url());
            orderList.add(order);
        }

        // Now store the orders and the status
        OrderDatabaseManager.getInstance(context).storeOrders(status, orderList);
    }

    /**
     * Stores an order in the local database
     * @param context the {@link Context} in which this method is called
     * @param orderBody the {@link OrderResult.OrderBody} to store
     */
    private void storeOrder(@NonNull Context context, @NonNull OrderResult.OrderBody orderBody) {
        // The stored order is loaded first so that fields this response does not carry, such as
        // amount and thumbnails from storeOrders, are kept.
        Order order = OrderDatabaseManager.getInstance(context).getOrder(orderBody.getId());
        if (order == null) {
            order = new Order();
            order.setId(orderBody.getId());
        }

        // Summary
        if (orderBody.getSummary() != null) {
            Order.OrderSummary orderSummary = new Order.OrderSummary();
            orderSummary.setDiscount(orderBody.getSummary().getDiscount());
            orderSummary.setItems_subtotal(orderBody.getSummary().getItems_subtotal());
            orderSummary.setPackaging_fees(orderBody.getSummary().getPackaging_fees());
            orderSummary.setShipping_cost(orderBody.getSummary().getShipping_cost());
            orderSummary.setTotal(orderBody.getSummary().getTotal());
            order.setSummary(orderSummary);
        }

        // The buyer
        if (orderBody.getBuyer() != null) {
            Order.OrderBuyer orderBuyer = new Order.OrderBuyer();
            orderBuyer.setId(orderBody.getBuyer().getId());
            orderBuyer.setEmail(orderBody.getBuyer().getEmail());
            orderBuyer.setFirst_name(orderBody.getBuyer().getFirst_name());
            orderBuyer.setLast_name(orderBody.getBuyer().getLast_name());
            order.setBuyer(orderBuyer);
        }

        // Unlike the nested parts, created_at, shipping address, status and lot count are always
        // overwritten, even when the response leaves them null.
        order.setCreated_at(orderBody.getCreated_at());

        // Order last lot
        if (orderBody.getLast_lot() != null) {
            Order.OrderLot orderLot = new Order.OrderLot();
            orderLot.setId(orderBody.getLast_lot().getId());
            orderLot.setTitle(orderBody.getLast_lot().getTitle());
            orderLot.setThumbnail(orderBody.getLast_lot().getThumbnail());
            orderLot.setAmount(orderBody.getLast_lot().getAmount());
            order.setLast_lot(orderLot);
        }

        // The lots
        if (orderBody.getLots() != null) {
            List<Order.OrderLot> orderLotList = new ArrayList<>();
            for (OrderResult.OrderBody.OrderLotBody orderLotBody: orderBody.getLots()) {
                Order.OrderLot orderLot = new Order.OrderLot();
                orderLot.setId(orderLotBody.getId());
                orderLot.setTitle(orderLotBody.getTitle());
                orderLot.setThumbnail(orderLotBody.getThumbnail());
                orderLot.setAmount(orderLotBody.getAmount());
                orderLotList.add(orderLot);
            }
            // The lot list is replaced as a whole, never merged with lots already stored.
            order.setLots(orderLotList);
        }

        order.setShipping_address(orderBody.getShipping_address());
        order.setStatus(orderBody.getStatus());
        order.setTotal_lots_count(orderBody.getTotal_lots_count());

        OrderDatabaseManager.getInstance(context).storeOrder(order);
    }

    /**
     * Stores the given conversation, attached to the given order, into the database
     * @param context the {@link Context} in which this method is called
     * @param orderId the ID of the order to which the conversation is attached
     * @param conversationBody the {@link ConversationResult.ConversationBody} created on the order
     */
    private void storeConversation(@NonNull Context context, long orderId,
                                   @NonNull ConversationResult.ConversationBody conversationBody) {
        // A fresh Conversation is built, and receivedAt and messagesCount are not set here, unlike
        // MessageNetworkManager.storeConversations.
        Conversation conversation = new Conversation();
        conversation.setId(conversationBody.getId());
        conversation.setCreatedAt(conversationBody.getCreated_at());
        conversation.setTitle(conversationBody.getTitle());
        conversation.setSnippet(conversationBody.getSnippet());

        // Recipient
        if (conversationBody.getRecipient() != null) {
            MessageAuthor recipient = new MessageAuthor();
            recipient.setId(conversationBody.getRecipient().getId());
            recipient.setFirstName(conversationBody.getRecipient().getFirstName());
            recipient.setLastName(conversationBody.getRecipient().getLastName());
            conversation.setRecipient(recipient);
        }

        // Sender
        if (conversationBody.getSender() != null) {
            MessageAuthor sender = new MessageAuthor();
            sender.setId(conversationBody.getSender().getId());
            sender.setFirstName(conversationBody.getSender().getFirstName());
            sender.setLastName(conversationBody.getSender().getLastName());
            conversation.setSender(sender);
        }

        conversation.setReadByRecipient(conversationBody.isRead_by_recipient());
        conversation.setReadBySender(conversationBody.isRead_by_sender());
        conversation.setReadOnly(conversationBody.isRead_only());

        // Now attach the conversation to the right order
        conversation.setOrder(new Order(orderId));

        MessageDatabaseManager.getInstance(context).storeConversation(conversation);
    }
}
