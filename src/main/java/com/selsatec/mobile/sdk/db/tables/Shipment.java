/*
 * Keeps a shipment as a row linked to its order, with courier, state and tracking events. The
 * events list goes through Gson to and from one text column on each get and set, and
 * ShipmentStatus turns the server's state text into a constant.
 */
package com.selsatec.mobile.sdk.db.tables;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.network.NetworkManager;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A tracked shipment of an order, keyed by its tracking code. The events are kept as a JSON text
 * column through NetworkManager's Gson.
 */
@DatabaseTable
public class Shipment {

    @DatabaseField(id = true)
    private String trackingCode;

    /**
     * Only the order's id is stored; a queried Shipment holds an Order with just that id set.
     */
    @DatabaseField(foreign = true)
    private Order order;

    @DatabaseField
    private String state;

    @DatabaseField
    private String courierName;

    @DatabaseField
    private String reference;

    @DatabaseField
    private String type;

    /**
     * A JSON array of Event objects, or null when none were set.
     */
    @DatabaseField
    private String events;

    public String getTrackingCode() {
        return trackingCode;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCourierName() {
        return courierName;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setType(String type) {
        this.type = type;
    }

    @NonNull
    public List<Event> getEvents() {
        // Parses the column anew on each call, so changes to the returned list are not kept until
        // the list is passed to setEvents; a null column yields a fresh empty list.
        return events == null ? new ArrayList<>()
                : NetworkManager.getGson().fromJson(events, new TypeToken<ArrayList<Event>>(){}.getType());
    }

    public void setEvents(List<Event> events) {
        // Null clears the column, while an empty list is written as "[]"; both read back as an
        // empty list.
        this.events = events == null ? null : NetworkManager.getGson().toJson(events);
    }

    /**
     * A plain holder that NetworkManager's Gson reads and writes field by field, the timestamp
     * included.
     */
    public static class Event {
        private String location;
        private String message;
        private String state;
        private Date timestamp;

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setState(String state) {
            this.state = state;
        }

        public Date getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(Date timestamp) {
            this.timestamp = timestamp;
        }
    }

    public enum ShipmentStatus {
        WAITING_FOR_SHIPMENT,
        IN_TRANSIT,
        DELIVERED,
        CANCELLED,
        INFO_RECEIVED,
        OUT_FOR_DELIVERY,
        FAILED_ATTEMPT,
        EXCEPTION,
        WAITING_FOR_PICKUP;

        /**
         * Matches the server's state key, e.g. "in_transit", ignoring case. Null when nothing
         * matches.
         */
        @Nullable
        public static ShipmentStatus getForName(@Nullable String name) {
            // Scans the constants in declaration order; "in_transit" matches IN_TRANSIT, while "in
            // transit" or null matches none and falls through.
            for (ShipmentStatus shipmentStatus : values()) {
                if (shipmentStatus.name().equalsIgnoreCase(name)) {
                    return shipmentStatus;
                }
            }
            return null;
        }
    }
}
