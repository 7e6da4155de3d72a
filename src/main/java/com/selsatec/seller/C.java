/*
 * Holds the app's constant values: the app and OS names, the asset and API base URLs, deep-link
 * URI prefixes, Adjust event tokens, and the category, screen and action labels for analytics. It
 * also has one method that picks a terms-and-conditions PDF URL from the device language. Nested
 * static classes group the constants by use. Every field is a static final constant, so nothing
 * here holds state that changes at runtime.
 */
package com.selsatec.seller;

import java.util.Locale;

public class C {

    public static final String APP_NAME = "selsatec-seller-app";
    public static final String OS_NAME = "Android";

    public static final String BASE_URL_ASSETS = "http://assets.auction-site-nl.example/";

    /**
     * Declared as a long (5000L) so callers can pass it to long-typed duration parameters without
     * a cast.
     */
    public static final long DURATION_PROLONGATED_MESSAGE = 5000L;

    /**
     * Reads Locale.getDefault() on every call, so a language change at runtime takes effect on the
     * next call. The method always returns one of seven fixed URLs and never null. For example, a
     * device set to German gives "de" and the de-domain PDF. "en", "pl" or any code not listed
     * falls through to the English default.
     */
    public static String getTermsAndConditions(){
        // getLanguage gives only the language part of the locale, without the country. So "fr_CA"
        // and "fr_FR" both match the "fr" case.
        String locale = Locale.getDefault().getLanguage();
        String termsUrl;
        switch (locale) {
            case "fr":
                termsUrl = "http://www.auction-site-eu.example/conditions/terms-and-conditions-fr.pdf";
                break;
            case "de":
                termsUrl = "http://www.auction-site-de.example/conditions/terms-and-conditions-du.pdf";
                break;
            case "es":
                termsUrl = "http://www.auction-site-es.example/conditions/terms-and-conditions-es.pdf";
                break;
            case "nl":
                termsUrl = "http://www.auction-site-nl.example/conditions/terms-and-conditions-nl.pdf";
                break;
            case "it":
                termsUrl = "http://www.auction-site-eu.example/conditions/terms-and-conditions-it.pdf";
                break;
            case "pt":
                termsUrl = "http://www.auction-site.example/conditions/terms-and-conditions-pt.pdf";
                break;
            default:
                termsUrl = "http://www.auction-site.example/conditions/terms-and-conditions-en.pdf";
                break;
        }
        return termsUrl;
    }

    /**
     * Only ENDPOINT is public. The other endpoint constants are private, so changing which server
     * the app talks to means changing which constant ENDPOINT is assigned from.
     */
    public static final class Url {
        private static final String PRODUCTION_ENDPOINT = "https://www.auction-site-nl.example/";
        private static final String STAGING_ENDPOINT = "https://staging4.auction-site-nl.example/";

        /**
         * This is a compile-time constant, so Java copies its value into every class that
         * references it. Those classes must be recompiled after a change.
         */
        public static final String ENDPOINT = PRODUCTION_ENDPOINT;
    }

    /**
     * Prefixes of the app's custom-scheme deep-link URIs, one per target screen: conversations,
     * lot editing and lot viewing.
     */
    public static final class DeepLink {
        public static final String URI_CONVERSATIONS = "catawikisell://conversations/";
        public static final String URI_EDIT_LOT = "catawikisell://edit_lot/";
        public static final String URI_VIEW_LOT = "catawikisell://view_lot/";
    }

    public static final String ANALYTICS_FB_ID = "YOUR_FACEBOOK_APP_ID";

    /**
     * Opaque tokens that identify events to the Adjust SDK. They must be copied exactly, because a
     * changed character reports a different or unknown event.
     */
    public static final class Adjust {

        public static final String EVENT_LOGIN = "f0t86z";
        public static final String EVENT_LOT_SUBMITTED = "apx9j7";
        public static final String EVENT_REGISTRATION_ACCOUNT_CREATED = "a38vc8";
        public static final String EVENT_REGISTRATION_FLOW_COMPLETED = "32q1e4";

    }

    /**
     * Plain-string labels for analytics, grouped as category, screen and action. Editing any value
     * changes the name under which that event or screen is reported from then on.
     */
    public static final class Analytics {

        public static final class Category {

            public static final String REGISTRATION = "Registration";
            public static final String PROFILE_ACCOUNT = "Profile/Account";
            public static final String LOT_MANAGEMENT = "Lot management";
            public static final String NOTIFICATIONS = "Notifications";

        }

        public static final class Screen {

            public static final String WELCOME = "Welcome";
            public static final String LOGIN = "Login";
            public static final String FORGOT_PASSWORD = "Forgot Password";
            public static final String PROFILE = "Profile";
            public static final String REGISTER = "Register: Main";
            public static final String REGISTER_PHONE_VERIFICATION = "Register: Phone verification";
            public static final String REGISTER_ACCOUNT_DETAILS = "Register: Account details";
            public static final String REGISTER_ADDRESS_DETAILS = "Register: Address details";
            public static final String PROFILE_ADDRESSES = "Profile: Addresses";
            public static final String PROFILE_ADDRESS = "Profile: Address";
            public static final String PROFILE_BANK_ACCOUNT = "Profile: Bank Account";
            public static final String PROFILE_ACCOUNT_DETAILS = "Profile: Account Details";
            public static final String PROFILE_CHANGE_PASSWORD = "Profile: Change Password";
            public static final String MY_PROFILE = "Profile: My Profile";
            public static final String HOME = "Home";
            public static final String SETTINGS_LANGUAGE = "Settings: Language";
            public static final String SETTINGS = "Settings";
            public static final String FEEDBACK = "Feedback";
            public static final String ABOUT_SELSATEC = "About Selsatec";
            public static final String AUCTIONEER_QUESTION = "Auctioneer Question";
            public static final String HELP = "Help";
            public static final String LOT_DETAIL_IMAGES = "Lot Detail: Images";

        }

        public static final class Action {

            public static final String REGISTRATION_ACCOUNT_CREATED = "Reg account created";
            public static final String REGISTRATION_COMPLETED = "Seller reg: completed";
            public static final String REGISTRATION_CANCELLED = "Reg cancelled";

            public static final String BANK_ACCOUNT_CHANGED = "Bank account changed";
            public static final String BANK_ACCOUNT_ADDED = "Bank account added";

            public static final String BUSINESS_ACCOUNT_ADDED = "Business account added";

            public static final String SHIPPING_ADDRESS_CHANGED = "Shipping address changed";

            public static final String RP_ADJUSTED = "RP adjusted";

            public static final String PASSWORD_CHANGED = "Password changed";

            public static final String LOG_IN = "Log in";
            public static final String LOG_OUT = "Log out";

            public static final String OPEN_LOT = "Open lot";
            /**
             * Push notifications
             */
            public static final String PUSH_OPENED_MESSAGE = "Push Notification Message Received";
            public static final String PUSH_OPENED_ADJUSTMENT_REQUIRED = "Push Notification Adjustments Required";
            public static final String PUSH_OPENED_LOT_APPROVED = "Push Notification Approved Lot";

            /**
             * Opt outs
             */
            public static final String OPT_OUT_NEW_MESSAGE = "Opt out from new message notification";
            public static final String OPT_OUT_LOT_APPROVED = "Opt out from lot approved notification";
            public static final String OPT_OUT_ADJUSTMENT_REQUIRED = "Opt out from adjustments required notification";

        }

    }

}
