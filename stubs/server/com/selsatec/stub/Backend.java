// Stand-in for the app's REST server: the in-memory state behind every route of the app's Retrofit
// interfaces (routes in Backend*.java by area), a seed data set, and main() to run it by hand.
package com.selsatec.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class Backend {
    static final long HOUR = 3600 * 1000L;
    static final long DAY = 24 * HOUR;

    /** JSON as the server writes it: snake_case field names as declared, nulls kept, dates in UTC. */
    public static final Gson JSON = new GsonBuilder()
            .serializeNulls()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(formatDate(date)))
            .create();

    public static final long SELLER_ID = 1001;
    public static final long BIDDER_ID = 1002;

    public final StubServer server;
    /** Where the live-bid channel is served: the PubNub origin, a host of its own beside the API's. */
    public final StubServer live;

    /** api token -> device session; user token -> user id. */
    public final Map<String, Session> apiTokens = new LinkedHashMap<>();
    public final Map<String, Long> userTokens = new LinkedHashMap<>();
    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Country> countries = new LinkedHashMap<>();

    public final Map<Long, Category> categories = new LinkedHashMap<>();
    public final Map<Long, Lot> lots = new LinkedHashMap<>();
    public final List<String> uploadedPhotos = new ArrayList<>();

    public final Map<Long, Order> orders = new LinkedHashMap<>();
    public final Map<Long, Conversation> conversations = new LinkedHashMap<>();
    public final List<ShippingGroup> shippingGroups = new ArrayList<>();
    public final Map<Long, ShippingPreference> shippingPreferences = new LinkedHashMap<>();
    public final List<Courier> couriers = new ArrayList<>();

    public final List<FaqHead> faqCategories = new ArrayList<>();
    public final List<Long> mostAskedFaqIds = new ArrayList<>();
    public final List<HelpCategory> helpCategories = new ArrayList<>();
    public final Map<String, Experiment> experiments = new LinkedHashMap<>();

    /** What the app sent that has no other effect: feedback, mails asked for, contact forms, A/B tracking. */
    public final List<String> feedback = new ArrayList<>();
    public final List<String> passwordResetEmails = new ArrayList<>();
    public final List<String> confirmationEmails = new ArrayList<>();
    public final List<Map<String, String>> helpMessages = new ArrayList<>();
    public final List<String> supportContacts = new ArrayList<>();
    public final List<JsonObject> experimentTracking = new ArrayList<>();

    /** The live-bid channels' messages, as the PubNub subscribe poll answers them. */
    public final List<JsonObject> published = new ArrayList<>();
    long timetoken;

    private long mNextId = 20000;

    /** Serves the API and the live-bid channel on one server. */
    public Backend(StubServer server) {
        this(server, server);
    }

    public Backend(StubServer server, StubServer live) {
        this.server = server;
        this.live = live;
        BackendAccounts.routes(this);
        BackendLots.routes(this);
        BackendOrders.routes(this);
        BackendContent.routes(this);
        BackendLive.routes(this);
    }

    /** A buyer's bid on a running lot, published on the lot's live-bid channel. */
    public Bid placeBid(long lotId, String bidderName, float amount) {
        return BackendLive.bid(this, lotId, bidderName, amount);
    }

    /** Runs the server with the seed data on the port given as argument (default 8080). */
    public static void main(String[] args) throws Exception {
        Backend backend = new Backend(new StubServer()).seed();
        backend.server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(backend.server.url());
    }

    // ---------------------------------------------------------------------------------------------
    // State

    public static class Session {
        public final String deviceId;
        public String userToken;

        Session(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    public static class User {
        public long id;
        public String type;
        public String user_name;
        public String first_name;
        public String last_name;
        public String date_of_birth;
        public boolean auction_pickup_possible;
        public Email email;
        public Phone phone;
        public Company company;
        public List<Address> addresses = new ArrayList<>();
        public BankDetails bank_details;
        public IdentityDocumentStatus identity_document_status;
        public transient String password;
        public transient String oneTimeAccessToken;
        public transient String smsCode;
        public transient List<String> smsMessages = new ArrayList<>();
        public transient int outstandingPayments;
        /** "app", "email", "web" -> notification name -> setting. */
        public transient Map<String, Map<String, Setting>> notificationSettings = new LinkedHashMap<>();

        public String fullName() {
            return first_name + " " + last_name;
        }
    }

    public static class Email {
        public String address;
        public boolean confirmed;

        Email(String address, boolean confirmed) {
            this.address = address;
            this.confirmed = confirmed;
        }
    }

    public static class Phone {
        public String number;
        public boolean confirmed;

        Phone(String number, boolean confirmed) {
            this.number = number;
            this.confirmed = confirmed;
        }
    }

    public static class Company {
        public String organisation_name;
        public String vat_number;
        public String coc;
        public String ssn;
        public String country_code;
    }

    public static class Address {
        public long id;
        public String type;
        public String first_name;
        public String last_name;
        public String line1;
        public String line2;
        public String line3;
        public String city;
        public String state;
        public String zip_code;
        public String country_code;
        public String print_text;
    }

    public static class BankDetails {
        public String account_holder_name;
        public String iban;

        BankDetails(String holder, String iban) {
            account_holder_name = holder;
            this.iban = iban;
        }
    }

    public static class IdentityDocumentStatus {
        public String status;
        public String message;

        IdentityDocumentStatus(String status, String message) {
            this.status = status;
            this.message = message;
        }
    }

    public static class Setting {
        public boolean enabled;
        public String title;

        Setting(boolean enabled, String title) {
            this.enabled = enabled;
            this.title = title;
        }
    }

    public static class Country {
        public String iso2_code;
        public boolean prioritize;
        public String name;
        public boolean vat;
        public boolean coc;
        public String phone_code;

        Country(String code, String name, String phoneCode, boolean prioritize, boolean vat, boolean coc) {
            iso2_code = code;
            this.name = name;
            phone_code = phoneCode;
            this.prioritize = prioritize;
            this.vat = vat;
            this.coc = coc;
        }
    }

    /** A node of the auction tree: root categories, their auctions and sub-auctions. */
    public static class Category {
        public long id;
        public long parentId;
        public String name;
        public boolean shippingRequired = true;
        public boolean pickupOnlyEnabled;
        public long auctionTypeId;
        public List<String> allowedLocales = Arrays.asList("en", "nl", "de", "fr");
        public Float minEstimateForReservePrice;
        public Hints lotCreationHints;
        public List<Theme> themes = new ArrayList<>();
        public List<Auctioneer> auctioneers = new ArrayList<>();
    }

    public static class Hints {
        public String title;
        public String sub_title;
        public String description;
    }

    public static class Theme {
        public long id;
        public String name;
        public Date next_auction_starts;
        public Date next_auction_closes;
    }

    public static class Auctioneer {
        public long id;
        public String name;
        public String first_name;
        public String last_name;
        public String email;
        public String small_image_round;
    }

    public static class Lot {
        public long id;
        public long sellerId;
        public String status;
        public String title;
        public String subTitle;
        public String description;
        public String authorLocale = "en";
        public long categoryId;
        public long preferredThemeId;
        public Date updatedAt;
        public Date biddingStartTime;
        public Date biddingEndTime;
        public Float estimatedValue;
        public Float reservePrice;
        public boolean reservePriceAdjustable;
        public Boolean usedGood;
        public boolean pickupOnly;
        public String userComments;
        /** Shipping cost in euros per shipping country or group code ("nl", "eur1", "world"). */
        public Map<String, Float> shippingRates = new LinkedHashMap<>();
        /** Image objects as the photo upload returned them: {"file": {"original_path": ...}}. */
        public List<JsonObject> images = new ArrayList<>();
        public List<Bid> bids = new ArrayList<>();
        public Remark auctioneerRemark;
        public List<LotMessage> messages = new ArrayList<>();

        public Float currentBid() {
            return bids.isEmpty() ? null : bids.get(bids.size() - 1).amount;
        }

        public boolean isRunning(long now) {
            return "planned".equals(status) && biddingStartTime != null && biddingStartTime.getTime() <= now;
        }
    }

    public static class Bid {
        public long id;
        public String bidderName;
        public String bidderToken;
        public float amount;
        public Date placedAt;
    }

    public static class Remark {
        public long id;
        public long auctioneerId;
        public String remark;
        public Date createdAt;
    }

    public static class LotMessage {
        public long id;
        public String body;
        public Date createdAt;
        public String lotStatus;
        public long authorId;
        public String authorType;
    }

    public static class Order {
        public long id;
        public long sellerId;
        public long buyerId;
        public String status;
        public Date createdAt;
        public Date shippedAt;
        public Date pickedUpAt;
        public boolean archived;
        public List<OrderLot> lots = new ArrayList<>();
        public float discount;
        public float packagingFees;
        public float shippingCost;
        public boolean hasManualShipments;
        public String statusMessage;
        public List<Shipment> shipments = new ArrayList<>();

        public float itemsSubtotal() {
            float sum = 0;
            for (OrderLot lot : lots) {
                sum += lot.amount;
            }
            return sum;
        }

        public float total() {
            return itemsSubtotal() - discount + packagingFees + shippingCost;
        }
    }

    public static class OrderLot {
        public long id;
        public String title;
        public String thumbnail;
        public float amount;

        OrderLot(long id, String title, float amount) {
            this.id = id;
            this.title = title;
            this.amount = amount;
            thumbnail = "http://assets.lots.example/lots/" + id + "/thumb.jpg";
        }
    }

    public static class Shipment {
        public String reference;
        public String state_key;
        public String type_key;
        public String courier_name;
        public String tracking_code;
        public List<ShipmentEvent> events = new ArrayList<>();
    }

    public static class ShipmentEvent {
        public String location;
        public String message;
        public String state_key;
        public Date timestamp;

        ShipmentEvent(String location, String message, String state, Date timestamp) {
            this.location = location;
            this.message = message;
            state_key = state;
            this.timestamp = timestamp;
        }
    }

    public static class Conversation {
        public long id;
        public String title;
        public long senderId;
        public long recipientId;
        public Long orderId;
        public Date createdAt;
        public boolean readBySender = true;
        public boolean readByRecipient;
        public boolean readOnly;
        public List<Message> messages = new ArrayList<>();
    }

    public static class Message {
        public long id;
        public long authorId;
        public String subject;
        public String body;
        public Date createdAt;
    }

    public static class ShippingGroup {
        public String code;
        public String name;
        public List<ShippingCountry> shipping_countries = new ArrayList<>();
    }

    public static class ShippingCountry {
        public String iso2_code;
        public String name;

        ShippingCountry(String code, String name) {
            iso2_code = code;
            this.name = name;
        }
    }

    public static class ShippingPreference {
        public long id;
        public String name;
        public List<Rate> rates = new ArrayList<>();
    }

    public static class Rate {
        public String key;
        public Float rate;

        Rate(String key, Float rate) {
            this.key = key;
            this.rate = rate;
        }
    }

    public static class Courier {
        public String slug;
        public String name;
        public transient String trackingPattern;
        public transient List<String> countries;

        Courier(String slug, String name, String trackingPattern, String... countries) {
            this.slug = slug;
            this.name = name;
            this.trackingPattern = trackingPattern;
            this.countries = Arrays.asList(countries);
        }
    }

    public static class FaqHead {
        public long id;
        public String name;
        public String form_type;
        public List<FaqSub> faq_sub_categories = new ArrayList<>();
    }

    public static class FaqSub {
        public long id;
        public String name;
        public String form_type;
        public List<FaqItem> faqs = new ArrayList<>();
    }

    public static class FaqItem {
        public long id;
        public String question;
        public String answer;

        FaqItem(long id, String question, String answer) {
            this.id = id;
            this.question = question;
            this.answer = answer;
        }
    }

    public static class HelpCategory {
        public long id;
        public String tag;
        public String name;
        public List<HelpCategory> children;

        HelpCategory(long id, String tag, String name) {
            this.id = id;
            this.tag = tag;
            this.name = name;
        }
    }

    public static class Experiment {
        public int id;
        public String key;
        public String key_for_coinflip;
        public int distribution_percentage;
        public String winning_variation;
        public String forced_variation;
        public String seed_source;
        public int traffic_percentage;
        public int tag;
        public List<Variation> variations = new ArrayList<>();
    }

    public static class Variation {
        public String name;
        public int distribution_percentage;

        Variation(String name, int percentage) {
            this.name = name;
            distribution_percentage = percentage;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Tokens and users

    public long nextId() {
        return mNextId++;
    }

    public String newApiToken(String deviceId) {
        String token = "api-" + UUID.randomUUID();
        apiTokens.put(token, new Session(deviceId));
        return token;
    }

    public String newUserToken(long userId) {
        String token = "user-" + UUID.randomUUID();
        userTokens.put(token, userId);
        return token;
    }

    /** By user name or email address, ignoring case. */
    public User findUser(String name) {
        for (User user : users.values()) {
            if (user.user_name.equalsIgnoreCase(name) || (user.email != null && user.email.address.equalsIgnoreCase(name))) {
                return user;
            }
        }
        return null;
    }

    public String countryName(String code) {
        Country country = code == null ? null : countries.get(code.toLowerCase(Locale.US));
        return country == null ? null : country.name;
    }

    /**
     * The user of an authorised request: the Authorization header holds a known api token (a
     * scheme word before it is allowed) and the user_token query parameter a known user token.
     */
    User authenticate(StubServer.Request request) {
        String authorization = request.header("Authorization");
        if (authorization == null) {
            return null;
        }
        Session session = apiTokens.get(authorization.substring(authorization.lastIndexOf(' ') + 1));
        String userToken = request.query.get("user_token");
        Long userId = userToken == null ? null : userTokens.get(userToken);
        if (session == null || userId == null) {
            return null;
        }
        session.userToken = userToken;
        return users.get(userId);
    }

    // ---------------------------------------------------------------------------------------------
    // Routes

    interface Handler {
        Object handle(StubServer.Request request, User user) throws Exception;
    }

    /** An answer other than 200, or a failed check inside a handler. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static Fail fail(int status, String message) {
        return new Fail(status, message);
    }

    /** Open route: needs no tokens. */
    void open(String method, String pathRegex, Handler handler) {
        route(method, pathRegex, false, handler);
    }

    /** Authorised route: answers 401 without a known api token and user token. */
    void authed(String method, String pathRegex, Handler handler) {
        route(method, pathRegex, true, handler);
    }

    private void route(String method, String pathRegex, boolean authorised, Handler handler) {
        server.on(method, pathRegex, request -> {
            try {
                User user = authorised ? authenticate(request) : null;
                if (authorised && user == null) {
                    throw fail(401, "Invalid or missing token");
                }
                Object body = handler.handle(request, user);
                return body instanceof StubServer.Reply ? (StubServer.Reply) body : new StubServer.Reply(200, JSON.toJson(body));
            } catch (Fail f) {
                return new StubServer.Reply(f.status, JSON.toJson(error(f.getMessage())));
            }
        });
    }

    /** The user of a route under accounts/api/v1/users/{user_id}: only the token's own user. */
    static User self(StubServer.Request request, User user) {
        if (request.id(1) != user.id) {
            throw fail(403, "You are not allowed to access this user");
        }
        return user;
    }

    /** The ApiResult envelope of the api/v1 routes. */
    static JsonObject ok(Object result) {
        return ok(result, null);
    }

    static JsonObject ok(Object result, Integer nextFetchOffset) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", "ok");
        envelope.add("result", result instanceof JsonElement ? (JsonElement) result : JSON.toJsonTree(result));
        envelope.add("error_message", JsonNull.INSTANCE);
        envelope.addProperty("next_fetch_offset", nextFetchOffset);
        return envelope;
    }

    static JsonObject error(String message) {
        JsonObject envelope = StubServer.error(message);
        envelope.add("result", JsonNull.INSTANCE);
        return envelope;
    }

    /** One object under one key, as the accounts and seller routes answer. */
    static JsonObject wrap(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, value instanceof JsonElement ? (JsonElement) value : JSON.toJsonTree(value));
        return o;
    }

    static JsonObject meta(int total, String order, int perPage, int page) {
        JsonObject meta = new JsonObject();
        meta.addProperty("total", total);
        meta.addProperty("order", order);
        meta.addProperty("per_page", perPage);
        meta.addProperty("page", page);
        return meta;
    }

    static <T> List<T> slice(List<T> all, int offset, int count) {
        int from = Math.max(0, Math.min(offset, all.size()));
        return new ArrayList<>(all.subList(from, Math.max(from, Math.min(all.size(), from + Math.max(0, count)))));
    }

    static int intParam(Map<String, String> params, String name, int fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Float num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsFloat();
    }

    static Boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsBoolean();
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Amounts in euros, with GBP and USD at fixed rates, as the app's LocalizedAmount. */
    static JsonObject money(Float eur) {
        if (eur == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("EUR", eur);
        o.addProperty("GBP", Math.round(eur * 86f) / 100f);
        o.addProperty("USD", Math.round(eur * 108f) / 100f);
        return o;
    }

    static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    static Date at(long offsetMillis) {
        return new Date(System.currentTimeMillis() + offsetMillis);
    }

    // ---------------------------------------------------------------------------------------------
    // Seed

    /** A small data set around one fully registered seller; see BackendSeed. */
    public Backend seed() {
        BackendSeed.seed(this);
        return this;
    }

    static <T> List<T> reversed(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }
}
