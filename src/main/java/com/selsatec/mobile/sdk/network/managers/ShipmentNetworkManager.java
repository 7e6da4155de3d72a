/*
 * Fetches an order's shipments and the list of shipping carriers from the API, and writes the
 * results to the shipment database before the caller's callback runs. Each public method wraps the
 * API call in SelsatecAsyncCall, enqueues it, and returns the Call so the caller can cancel it. On
 * success the store step runs first and then super.onSuccess hands the result on. Shipments
 * without a tracking code and carriers without a slug are dropped before storing.
 */
package com.selsatec.mobile.sdk.network.managers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selsatec.mobile.sdk.db.managers.ShipmentDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.mobile.sdk.db.tables.Shipment;
import com.selsatec.mobile.sdk.db.tables.ShippingCarrier;
import com.selsatec.mobile.sdk.network.SelsatecAsyncCall;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.orders.OrderShipmentsResult;
import com.selsatec.mobile.sdk.network.orders.ShippingCouriersResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ShipmentNetworkManager extends BaseNetworkManager {

    private static ShipmentNetworkManager sShipmentNetworkManager;

    /**
     * Created lazily on first use; later calls ignore the context and return the same instance.
     */
    public static ShipmentNetworkManager getInstance(@NonNull Context context) {
        if (sShipmentNetworkManager == null) {
            sShipmentNetworkManager = new ShipmentNetworkManager(context);
        }
        return sShipmentNetworkManager;
    }

    private ShipmentNetworkManager(@NonNull Context context) {
        super(context);
    }

    public Call<?> getOrderShipments(final long orderId, @NonNull NetworkManager.NetworkCallback<OrderShipmentsResult> callback) {
        Call<OrderShipmentsResult> call = new SelsatecAsyncCall<>(getNetworkManager().getSelsatecApi().getOrderShipments(orderId));
        call.enqueue(new NetworkManager.BaseAsyncNetworkCallback<OrderShipmentsResult>(callback) {

            @Override
            public void onSuccess(OrderShipmentsResult result, Integer nextFetchOffset) {
                // When the shipments list is null nothing is stored, but the callback still
                // receives the result.
                if (result.getShipments() != null) {
                    storeShipments(getContext(), orderId, result.getShipments());
                }
                super.onSuccess(result, nextFetchOffset);
            }
        });
        return call;
    }

    public Call<?> getShippingCarriers(
            @Nullable final String trackingCode,
            @Nullable final String originCountry,
            @NonNull NetworkManager.NetworkCallback<ShippingCouriersResult> callback) {
        Call<ShippingCouriersResult> call = new SelsatecAsyncCall<>(getNetworkManager().getSelsatecApi()
                .getShippingCouriers(trackingCode, originCountry));

        call.enqueue(new NetworkManager.BaseAsyncNetworkCallback<ShippingCouriersResult>(callback) {
            @Override
            public void onSuccess(ShippingCouriersResult result, Integer nextFetchOffset) {
                if (result.getCouriers() != null) {
                    // TextUtils.isEmpty treats both null and "" as no tracking code. Then the
                    // carriers go to the general list; otherwise they are stored as suggestions
                    // for that code.
                    if (TextUtils.isEmpty(trackingCode)) {
                        storeShippingCarriers(getContext(), result.getCouriers());
                    } else {
                        storeSuggestedShippingCarriers(getContext(), result.getCouriers());
                    }
                }
                // Runs after storing, so the callback can read the freshly stored carriers.
                super.onSuccess(result, nextFetchOffset);
            }
        });
        return call;
    }

    private void storeShipments(
            @NonNull Context context,
            final long orderId,
            @NonNull List<OrderShipmentsResult.ShipmentBody> shipmentBodyList) {
        List<Shipment> shipments = new ArrayList<>();

        for (OrderShipmentsResult.ShipmentBody shipmentBody : shipmentBodyList) {
            // A shipment without a tracking code is skipped together with all of its events.
            if (shipmentBody.getTracking_code() != null) {
                List<Shipment.Event> events = new ArrayList<>();

                // Each event body is copied field by field into a Shipment.Event, keeping the
                // order the API returned.
                for (OrderShipmentsResult.ShipmentBody.EventBody eventBody : shipmentBody.getEvents()) {
                    Shipment.Event event = new Shipment.Event();
                    event.setLocation(eventBody.getLocation());
                    event.setMessage(eventBody.getMessage());
                    event.setState(eventBody.getState_key());
                    event.setTimestamp(eventBody.getTimestamp());
                    events.add(event);
                }

                Shipment shipment = new Shipment();
                shipment.setEvents(events);
                shipment.setState(shipmentBody.getState_key());
                shipment.setCourierName(shipmentBody.getCourier_name());
                shipment.setReference(shipmentBody.getReference());
                shipment.setTrackingCode(shipmentBody.getTracking_code());
                shipment.setType(shipmentBody.getType_key());

                // The shipment is linked to its order through a new Order built from the id alone.
                Order order = new Order(orderId);
                shipment.setOrder(order);

                shipments.add(shipment);
            }
        }
        // The list is stored even when it is empty, for example when no shipment had a tracking
        // code.
        ShipmentDatabaseManager.getInstance(context).storeShipments(orderId, shipments);
    }

    private void storeShippingCarriers(
            @NonNull Context context,
            @NonNull List<ShippingCouriersResult.CourierResult> courierResults) {
        List<ShippingCarrier> shippingCarriers = new ArrayList<>();

        for (ShippingCouriersResult.CourierResult courier : courierResults) {
            if (courier.getSlug() != null) {
                // The third argument is false here and true in storeSuggestedShippingCarriers,
                // which is the only difference between the two methods.
                ShippingCarrier shippingCarrier = new ShippingCarrier(courier.getSlug(), courier.getName(), false);
                shippingCarriers.add(shippingCarrier);
            }
        }
        ShipmentDatabaseManager.getInstance(context).storeShippingCarriers(shippingCarriers);
    }

    private void storeSuggestedShippingCarriers(
            @NonNull Context context,
            @NonNull List<ShippingCouriersResult.CourierResult> courierResults) {
        List<ShippingCarrier> shippingCarriers = new ArrayList<>();

        for (ShippingCouriersResult.CourierResult courier : courierResults) {
            if (courier.getSlug() != null) {
                ShippingCarrier shippingCarrier = new ShippingCarrier(courier.getSlug(), courier.getName(), true);
                shippingCarriers.add(shippingCarrier);
            }
        }
        // Suggested carriers go through a separate store method on the database manager.
        ShipmentDatabaseManager.getInstance(context).storeSuggestedShippingCarriers(shippingCarriers);
    }
}
