package com.selsatec.mobile.sdk;

/**
 * Common constants.
 */

@SuppressWarnings("SameParameterValue")
public class C {

    /** Min bid in any currency (EUR/USD etc). */
    public static final float MIN_BID = 1.f;

    /** Min estimate reserve price in Euros. */
    public static final float MIN_ESTIMATE_RESERVE_PRICE_EUR = 200.f;

    /** Duration of a prolonged message, in milliseconds. */
    public static final long DURATION_PROLONGATED_MESSAGE = 5000;

    /** Request codes used when starting activities for a result. */
    public static class RequestCode {
        /** Request code to resolve Google Play Services. */
        public static final int FIX_GOOGLE_PLAY_SERVICES = 500;

    }

    /** Actions used for general requests or receive broadcasts. */
    public static class IntentAction {
        /** Action sent for requesting a refresh. */
        public static final String REFRESH = "com.selsatec.seller.sdk.REFRESH";
    }

    /** Authority of the file provider. */
    public static final String FILE_PROVIDER_AUTHORITY = "com.selsatec.seller.fileprovider";

    /** Base URL for assets links. */
    public static final String BASE_URL_ASSETS = "http://assets.selsatec.nl/";


    /** For the Analytics events. */
    public static final class Analytics {

        /** For screen active. */
        public static final class Screen {

            /** Orders list. */
            public static final String ORDER_LIST = "Order List";

            /** Order Details. */
            public static final String ORDER_DETAILS = "Order details";

            /**
             * On the lots list.
             */
            public static final String LOTS_LIST = "Lots List";

            /**
             * Just for uploading and modifying a lot.
             */
            public static final String EDIT_LOT = "Seller Lot Wizard";

            /**
             * Specific for choosing a category for uploading a lot.
             */
            public static final String EDIT_LOT_AUCTION_CATEGORIES = "Seller Lot Wizard: Auction Categories";

            /**
             * Specific for choosing a sub-category for uploading a lot.
             */
            public static final String EDIT_LOT_AUCTION_SUB_CATEGORIES = "Seller Lot Wizard: Auction Sub-Categories";

            /**
             * Specific for choosing a theme for uploading a lot.
             */
            public static final String EDIT_LOT_AUCTION_THEMES = "Seller Lot Wizard: Auction Category Themes";

            /**
             * Specific for choosing a photo for uploading a lot.
             */
            public static final String EDIT_LOT_AUCTION_LOT_PHOTOS = "Seller Lot Wizard: Lot Photos";

            /**
             * Specific for messaging an auction for uploading a lot.
             */
            public static final String EDIT_LOT_AUCTION_LOT_MESSAGES = "Seller Lot Wizard: Auctioneer Messaging";

            /**
             * Specific for choosing the shipping for uploading a lot.
             */
            public static final String EDIT_LOT_AUCTION_LOT_SHIPPING = "Seller Lot Wizard: Shipping";

            /**
             * Conversation list.
             */
            public static final String MESSAGES_LIST = "Messages: List";

            /**
             * Conversation detail.
             */
            public static final String MESSAGES_CONVERSATION = "Messages: Conversation";

            /** The lot that's being seen. */
            public static final String LOT_DETAIL = "Lot Detail";

            /**
             * Specific for for viewing photos for a lot.
             */
            public static final String LOT_DETAIL_IMAGES = "Lot Detail: Images";
        }

        /** For the categories of the Analytics events. */
        public static final class Category {
            /** Lot management related events. */
            public static final String LOT_MANAGEMENT = "Lot management";

            /** Order management related events. */
            public static final String ORDER_MANAGEMENT = "Order management";

            /** Messaging related events. */
            public static final String MESSAGING = "Messaging";

            /** Lot creation related events. */
            public static final String LOT_CREATION = "Lot creation";

        }

        /** Analytics actions. */
        public static final class Action {

            /** Tapped the "Scan" button. */
            public static final String TAP_SCAN_BARCODE = "Tap on scan barcode";
            /** If the user made any confirmation. */
            public static final String TAP_CONFIRM_ORDER_STATUS_CHANGE = "Confirm order status change";
            /** Modify lot filter. */
            public static final String LOTS_LIST_FILTER = "Lots List: change filter";
            /** Tried to adjust the reserve price. */
            public static final String LOTS_LIST_ADJUST_RP = "Lots List: adjust reserve price";
            /** User tries to close a lot. */
            public static final String LOTS_LIST_CLOSE = "Lots List: close";
            /** When clicked on a cell. */
            public static final String LOTS_LIST_OPEN_LOT = "Lots List: open lot";

            /** When a new draft is started. */
            public static final String EDIT_LOT_NEW_DRAFT = "Seller Lot Wizard: new draft";
            /** When creating a lot that has never been saved. */
            public static final String EDIT_LOT_DRAFT_CREATED = "Seller Lot Wizard: draft created";
            /** When a lot that has already been save. */
            public static final String EDIT_LOT_DRAFT_UPDATED = "Seller Lot Wizard: draft updated";
            /** Resubmit a lot. */
            public static final String EDIT_LOT_RESUBMIT = "Seller Lot Wizard: lot resubmitted";
            /** Submit a lot. */
            public static final String EDIT_LOT_SUBMIT = "Seller Lot Wizard: lot submitted";
            /** When put a lot to draft. */
            public static final String EDIT_LOT_BACK_TO_DRAFT = "Seller Lot Wizard: lot back to draft";
            /** When preview a lot. */
            public static final String EDIT_LOT_PREVIEW = "Seller Lot Wizard: tap preview";

            /** When it's tapped on a message for opening the conversation. */
            public static final String OPEN_CONVERSATION = "Open conversation";
            /** Tap the "Send Message" button. */
            public static final String MESSAGE_SENT = "Message sent";
            /** When opening a message from an auctioneer while editing a lot. */
            public static final String EDIT_LOT_OPEN_MESSAGE = "Seller Lot Wizard: open message from auctioneer";

            /** When a shipment status is selected. */
            public static final String SHIPMENT_STATUS_SELECTED = "Shipment status selected";
            /** When set a status. */
            public static final String SHIPMENT_STATUS_SET = "Shipment status set";
            /** When failed because there wasn't a carrier specified. */
            public static final String SHIPMENT_STATUS_FAILED_NO_CARRIER = "Shipment status failed - no carrier";
            /** If failed because there wasn't any tracking number. */
            public static final String SHIPMENT_STATUS_FAILED_NO_TRACKING_NUMBER = "Shipment status failed - no T&T";

            /** When opened an order from a list. */
            public static final String OPEN_ORDER = "Open order";
            /** When tapped to open lot from order details. */
            public static final String OPEN_LOT_FROM_ORDER = "Open lot from order";
            /** When opened an order from a conversation. */
            public static final String TAP_ORDER_DETAILS_FROM_MESSAGE = "Tap order details header from message";
            /** When modified a status for an order. */
            public static final String ORDER_STATUS_CHANGED = "Order status changed";
            /** Tapped the "Send Message" buttons to open a conversation to a user. */
            public static final String TAP_SEND_MESSAGE_FROM_ORDER_DETAILS = "Tap send a message button from order details";
            /** When a shipping preference is created. */
            public static final String EDIT_LOT_SHIPPING_CREATED = "Seller Lot Wizard: shipping preference created";
            /** When a shipping preference is updated. */
            public static final String EDIT_LOT_SHIPPING_UPDATED = "Seller Lot Wizard: shipping preference updated";
            /** When a shipping preference is selected. */
            public static final String EDIT_LOT_SHIPPING_SELECTED = "Seller Lot Wizard: shipping preference selected";
        }
    }
}
