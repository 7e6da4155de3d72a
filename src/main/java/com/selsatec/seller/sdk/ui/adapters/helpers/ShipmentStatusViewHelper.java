/*
 * Turns a shipment status into the text, color and icon resources used to show it. Three
 * independent static switches share no state, so callers can fetch any of the three for the same
 * status in any order. Each switch lists the same nine statuses and has its own fallback for
 * anything else: in-transit text, info-received color and transit icon. A null status makes each
 * switch throw NullPointerException, since switching on a null enum does that.
 */
package com.selsatec.seller.sdk.ui.adapters.helpers;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.selsatec.mobile.sdk.db.tables.Shipment;
import com.selsatec.seller.sdk.R;

public class ShipmentStatusViewHelper {

    /**
     * Returns one distinct label for each of the nine listed statuses. The text is the only one of
     * the three resources that tells every listed status apart, because several statuses share an
     * icon.
     */
    @StringRes
    public static int getTextResourceId(@NonNull Shipment.ShipmentStatus shipmentStatus) {
        int textRes;
        switch (shipmentStatus) {
            case WAITING_FOR_SHIPMENT:
                textRes = R.string.cw_seller_shipment_status_waiting_for_shipment;
                break;
            case IN_TRANSIT:
                textRes = R.string.cw_seller_shipment_status_in_transit;
                break;
            case DELIVERED:
                textRes = R.string.cw_seller_shipment_status_delivered;
                break;
            case CANCELLED:
                textRes = R.string.cw_seller_shipment_status_cancelled;
                break;
            case INFO_RECEIVED:
                textRes = R.string.cw_seller_shipment_status_info_received;
                break;
            case OUT_FOR_DELIVERY:
                textRes = R.string.cw_seller_shipment_status_out_for_delivery;
                break;
            case FAILED_ATTEMPT:
                textRes = R.string.cw_seller_shipment_status_failed_attempt;
                break;
            case EXCEPTION:
                textRes = R.string.cw_seller_shipment_status_exception;
                break;
            case WAITING_FOR_PICKUP:
                textRes = R.string.cw_seller_shipment_status_waiting_for_pickup;
                break;
            // A status outside the nine cases is shown with the in-transit text, so a new status
            // still gets a readable label.
            default:
                textRes = R.string.cw_seller_shipment_status_in_transit;
                break;
        }
        return textRes;
    }

    /**
     * Picks the color for a status. Each of the nine listed statuses has its own color resource,
     * so colors stay distinct just as the labels do.
     */
    @ColorRes
    public static int getColorResourceId(@NonNull Shipment.ShipmentStatus shipmentStatus) {
        int colorRes;
        switch (shipmentStatus) {
            case WAITING_FOR_SHIPMENT:
                colorRes = R.color.SelsatecSellerSDK_shipment_status_waiting_for_shipment;
                break;
            case IN_TRANSIT:
                colorRes = R.color.SelsatecSellerSDK_shipment_status_in_transit;
                break;
            case DELIVERED:
                colorRes = R.color.SelsatecSellerSDK_shipment_status_delivered;
                break;
            case CANCELLED:
                colorRes = R.color.SelsatecSellerSDK_shipment_status_cancelled;
                break;
            case INFO_RECEIVED:
                colorRes = R.color.SelsatecSellerSDK_shipment_status_info_received;
                break;
            case OUT_FOR_DELIVERY:
                colorRes = R.color.SelsatecSellerSDK_shipment_status_out_for_delivery;
                break;
            // The failed-attempt status uses the color named with the _failed suffix, not a
            // _failed_attempt suffix like its text resource.
            case FAILED_ATTEMPT:
                colorRes = R.color.SelsatecSellerSDK_shipment_status_failed;
                break;
            case EXCEPTION:
                colorRes = R.color.SelsatecSellerSDK_shipment_status_exception;
                break;
            case WAITING_FOR_PICKUP:
                colorRes = R.color.SelsatecSellerSDK_shipment_status_waiting_for_pickup;
                break;
            // Unlisted statuses fall back to the info-received color. That differs from the text
            // fallback, which is in-transit.
            default:
                colorRes = R.color.SelsatecSellerSDK_shipment_status_info_received;
                break;
        }
        return colorRes;
    }

    /**
     * Picks the status icon. Unlike text and color, icons are shared: WAITING_FOR_SHIPMENT and
     * WAITING_FOR_PICKUP both use the receved icon, CANCELLED and EXCEPTION both use the exeption
     * icon, and IN_TRANSIT, INFO_RECEIVED and the default all use the transit icon. Show the text
     * alongside the icon when these statuses must be told apart.
     */
    @DrawableRes
    public static int getIconResourceId(@NonNull Shipment.ShipmentStatus shipmentStatus) {
        int iconRes;
        switch (shipmentStatus) {
            case WAITING_FOR_SHIPMENT:
                iconRes = R.drawable.cw_seller_ic_status_receved;
                break;
            case IN_TRANSIT:
                iconRes = R.drawable.cw_seller_ic_status_transit;
                break;
            case DELIVERED:
                iconRes = R.drawable.cw_seller_ic_status_delivered;
                break;
            // Cancelled shipments share the icon used for EXCEPTION below.
            case CANCELLED:
                iconRes = R.drawable.cw_seller_ic_status_exeption;
                break;
            case INFO_RECEIVED:
                // Info-received shares the in-transit icon, so only its text and color differ from
                // IN_TRANSIT.
                iconRes = R.drawable.cw_seller_ic_status_transit;
                break;
            case OUT_FOR_DELIVERY:
                iconRes = R.drawable.cw_seller_ic_status_out_for_delivery;
                break;
            case FAILED_ATTEMPT:
                iconRes = R.drawable.cw_seller_ic_status_attempt_failed;
                break;
            case EXCEPTION:
                iconRes = R.drawable.cw_seller_ic_status_exeption;
                break;
            case WAITING_FOR_PICKUP:
                // Waiting for pickup reuses the icon of WAITING_FOR_SHIPMENT.
                iconRes = R.drawable.cw_seller_ic_status_receved;
                break;
            // Unlisted statuses get the transit icon, matching the text fallback but not the color
            // fallback.
            default:
                iconRes = R.drawable.cw_seller_ic_status_transit;
                break;
        }
        return iconRes;
    }
}
