// Stand-in for the app's REST server: the seed data set (times are relative to when it runs).
package com.selsatec.stub;


import java.util.Arrays;

import static com.selsatec.stub.Backend.DAY;
import static com.selsatec.stub.Backend.HOUR;
import static com.selsatec.stub.Backend.at;

/**
 * Fills a Backend with a fixed data set: countries, one seller and one bidder, a category tree
 * whose leaves have auctioneers and themes, lots in several statuses, orders, conversations,
 * shipping groups, preferences, couriers, FAQ and help entries and experiments. Every seeded order
 * has the seller as seller and the bidder as buyer. Times are given as millisecond offsets from
 * now and turned into dates by at. Parent categories must be added before their children, because
 * a child copies its parent's auctionTypeId from b.categories.
 */
final class BackendSeed {
    private BackendSeed() {
    }

    static void seed(Backend b) {
        country(b, "nl", "Netherlands", "31", true, true, true);
        country(b, "be", "Belgium", "32", true, true, true);
        country(b, "de", "Germany", "49", true, true, false);
        country(b, "fr", "France", "33", false, true, false);
        country(b, "gb", "United Kingdom", "44", false, true, false);
        country(b, "us", "United States", "1", false, false, false);

        Backend.User seller = user(b, Backend.SELLER_ID, "seller", "seller@example.com", "Sanne", "Bakker");
        seller.date_of_birth = "1985-04-12";
        seller.auction_pickup_possible = true;
        seller.phone = new Backend.Phone("+31612345678", true);
        seller.company = new Backend.Company();
        seller.company.organisation_name = "Bakker Antiek";
        seller.company.vat_number = "NL123456789B01";
        seller.company.coc = "12345678";
        seller.company.country_code = "nl";
        address(b, seller, 3001, "default_shipping", "Prinsengracht 263", "1016 GV", "Amsterdam", "nl");
        address(b, seller, 3002, "invoice", "Keizersgracht 100", "1015 CV", "Amsterdam", "nl");
        seller.bank_details = new Backend.BankDetails("S. Bakker", "NL91ABNA0417164300");
        seller.identity_document_status = new Backend.IdentityDocumentStatus("approved", "Your identity has been verified");

        Backend.User bidder = user(b, Backend.BIDDER_ID, "bidder", "bidder@example.com", "Emma", "Janssen");
        bidder.date_of_birth = "1990-09-03";
        bidder.phone = new Backend.Phone("+32470123456", true);
        address(b, bidder, 3003, "default_shipping", "Meir 50", "2000", "Antwerpen", "be");

        Backend.Auctioneer claire = auctioneer(401, "Claire", "Dubois");
        Backend.Auctioneer pieter = auctioneer(402, "Pieter", "van Dam");
        Backend.Auctioneer thomas = auctioneer(403, "Thomas", "Weber");
        category(b, 1, 0, "Art", null);
        category(b, 2, 0, "Design & Interiors", null);
        category(b, 3, 0, "Jewellery & Watches", null);
        category(b, 11, 1, "Sculpture", claire).themes.add(theme(911, "Weekly Sculpture Auction"));
        category(b, 12, 1, "Prints & Posters", claire).themes.add(theme(912, "Vintage Posters"));
        category(b, 21, 2, "Art Deco & Art Nouveau", null);
        Backend.Category glass = category(b, 211, 21, "Art Deco Glass", pieter);
        glass.themes.add(theme(901, "Art Deco Glass Weekly"));
        glass.themes.add(theme(902, "Daum & Gallé Specials"));
        category(b, 212, 21, "Art Nouveau Objects", pieter).themes.add(theme(903, "Art Nouveau Weekly"));
        category(b, 22, 2, "Lighting", pieter).themes.add(theme(921, "Design Lighting"));
        category(b, 23, 2, "Ceramics & Porcelain", pieter).themes.add(theme(923, "Dutch Ceramics"));
        category(b, 31, 3, "Watches", thomas).themes.add(theme(931, "Vintage Watches"));
        category(b, 32, 3, "Jewellery", thomas).themes.add(theme(932, "Silver Jewellery"));

        Backend.Lot vase = lot(b, 5001, "planned", "Art Deco vase", "Daum Nancy, France, ca. 1925", 211, 901, 450f, 300f, -2 * HOUR);
        vase.description = "Acid-etched glass vase with a floral decor, signed Daum Nancy. Height 24 cm.";
        vase.biddingStartTime = at(DAY);
        vase.biddingEndTime = at(8 * DAY);
        images(vase, 2);
        lotMessage(b, vase, pieter.id, "auctioneer", "Your lot has been approved and planned in the Art Deco Glass Weekly auction.", "planned", -2 * HOUR);

        Backend.Lot dancer = lot(b, 5002, "planned", "Bronze sculpture of a dancer", "After Demétre Chiparus, 20th century", 11, 911, 600f, 300f, -1 * HOUR);
        dancer.description = "Patinated bronze on a marble base. Height 38 cm.";
        dancer.biddingStartTime = at(-2 * DAY);
        dancer.biddingEndTime = at(3 * HOUR);
        dancer.reservePriceAdjustable = true;
        images(dancer, 3);
        bid(dancer, 6001, "Bidder 3121", 180f, -40 * HOUR);
        bid(dancer, 6002, "Bidder 5930", 210f, -20 * HOUR);
        bid(dancer, 6003, "Bidder 3121", 240f, -1 * HOUR);

        Backend.Lot watch = lot(b, 5003, "closed", "Omega Seamaster wristwatch", "Automatic, 1968", 31, 931, 900f, 700f, -2 * HOUR);
        watch.description = "Steel case, calibre 565, running well. Diameter 35 mm.";
        watch.biddingStartTime = at(-7 * DAY);
        watch.biddingEndTime = at(-2 * HOUR);
        images(watch, 2);
        bid(watch, 6004, "Bidder 7714", 650f, -3 * DAY);
        bid(watch, 6005, "Bidder 5930", 820f, -3 * HOUR);

        Backend.Lot lamp = lot(b, 5004, "draft", "Tiffany style table lamp", "Leaded glass shade", 22, 0, null, null, -30 * 60 * 1000L);
        images(lamp, 1);

        Backend.Lot tiles = lot(b, 5005, "submitted", "Delft blue tile tableau", "Twelve hand-painted tiles, 19th century", 23, 923, 350f, null, -5 * HOUR);
        tiles.description = "Windmill landscape in twelve tiles, framed. 52 x 39 cm.";
        images(tiles, 2);

        Backend.Lot brooch = lot(b, 5006, "adjustments_required", "Art Nouveau silver brooch", "Enamel, ca. 1905", 32, 932, 250f, null, -3 * HOUR);
        brooch.description = "Silver brooch with plique-à-jour enamel. Width 4 cm.";
        images(brooch, 1);
        brooch.auctioneerRemark = new Backend.Remark();
        brooch.auctioneerRemark.id = 7501;
        brooch.auctioneerRemark.auctioneerId = thomas.id;
        brooch.auctioneerRemark.remark = "Please add a photo of the hallmark on the back.";
        brooch.auctioneerRemark.createdAt = at(-3 * HOUR);
        lotMessage(b, brooch, thomas.id, "auctioneer", "Please add a photo of the hallmark on the back.", "adjustments_required", -3 * HOUR);

        Backend.Order paid = order(b, 7001, "paid", -1 * HOUR, new Backend.OrderLot(5003, "Omega Seamaster wristwatch", 820f));
        paid.shippingCost = 12.5f;
        Backend.Order shipped = order(b, 7002, "shipped", -4 * DAY, new Backend.OrderLot(4101, "Pair of Murano glass candlesticks", 150f));
        shipped.shippingCost = 14.5f;
        shipped.shippedAt = at(-2 * DAY);
        Backend.Shipment shipment = new Backend.Shipment();
        shipment.reference = "SHP-7002-1";
        shipment.state_key = "in_transit";
        shipment.type_key = "tracked";
        shipment.courier_name = "PostNL";
        shipment.tracking_code = "3SABCD1234567";
        shipment.events.add(new Backend.ShipmentEvent("Amsterdam", "Shipment received by PostNL", "info_received", at(-2 * DAY)));
        shipment.events.add(new Backend.ShipmentEvent("Utrecht", "Shipment sorted", "in_transit", at(-1 * DAY)));
        shipped.shipments.add(shipment);
        Backend.Order pickedUp = order(b, 7003, "picked_up", -10 * DAY, new Backend.OrderLot(4102, "Oak writing desk", 300f));
        pickedUp.pickedUpAt = at(-8 * DAY);
        Backend.Order inProgress = order(b, 7004, "in_progress", -2 * DAY,
                new Backend.OrderLot(4103, "Silver cutlery set, 24 pieces", 95f), new Backend.OrderLot(4104, "Crystal decanter", 60f));
        inProgress.shippingCost = 14.5f;
        inProgress.packagingFees = 2.5f;

        Backend.Conversation watchTalk = conversation(b, 8001, paid, -50 * 60 * 1000L);
        message(watchTalk, 9001, Backend.BIDDER_ID, "Hello, could you ship the watch with insurance?", -50 * 60 * 1000L);
        message(watchTalk, 9002, Backend.SELLER_ID, "Of course, I will send it insured with PostNL tomorrow.", -30 * 60 * 1000L);
        watchTalk.readBySender = false;
        watchTalk.readByRecipient = true;
        Backend.Conversation candlesticksTalk = conversation(b, 8002, shipped, -3 * HOUR);
        message(candlesticksTalk, 9003, Backend.BIDDER_ID, "Thank you, the candlesticks arrived safely!", -3 * HOUR);

        shippingGroup(b, "local", null, "nl");
        shippingGroup(b, "eur1", "Europe", "be", "de", "fr", "gb");
        shippingGroup(b, "world", "Rest of the world", "us");
        preference(b, 301, "Standard parcel", "nl", 6.95f, "eur1", 14.5f, "gb", 19.5f, "world", 29f);
        preference(b, 302, "Large items", "nl", 25f, "eur1", 60f, "world", 120f);
        b.couriers.add(new Backend.Courier("postnl", "PostNL", "3S[A-Z0-9]{8,}", "nl", "be"));
        b.couriers.add(new Backend.Courier("dhl", "DHL Express", "\\d{10}|JVGL\\d{8,}", "nl", "be", "de", "fr", "gb", "us"));
        b.couriers.add(new Backend.Courier("dpd", "DPD", "\\d{14}", "nl", "be", "de", "fr"));
        b.couriers.add(new Backend.Courier("ups", "UPS", "1Z[A-Z0-9]{16}", "nl", "be", "de", "fr", "gb", "us"));
        b.couriers.add(new Backend.Courier("bpost", "bpost", "[A-Z]{2}\\d{9}BE", "be"));
        b.couriers.add(new Backend.Courier("royal-mail", "Royal Mail", "[A-Z]{2}\\d{9}GB", "gb"));
        b.couriers.add(new Backend.Courier("colissimo", "Colissimo", "\\d[A-Z]\\d{11}", "fr"));
        b.couriers.add(new Backend.Courier("usps", "USPS", "9\\d{21}", "us"));

        Backend.FaqHead selling = faqHead(b, 1, "Selling", "default");
        faqSub(selling, 11, "Submitting a lot",
                new Backend.FaqItem(101, "How do I submit a lot?", "Open the lot wizard, add photos and a description, choose a category and tap Submit."),
                new Backend.FaqItem(102, "What is a reserve price?", "The reserve price is the lowest price for which you are willing to sell your lot."));
        faqSub(selling, 12, "Shipping",
                new Backend.FaqItem(103, "How do I ship a sold lot?", "Pack the lot carefully, send it with a tracked service and add the tracking code to the order."),
                new Backend.FaqItem(104, "Which couriers can I use?", "You can use any courier that offers tracking, such as PostNL, DHL or UPS."));
        Backend.FaqHead payments = faqHead(b, 2, "Payments", "billing");
        faqSub(payments, 21, "Getting paid",
                new Backend.FaqItem(105, "When do I get paid?", "You are paid within five working days after the buyer has received the lot."));
        b.mostAskedFaqIds.addAll(Arrays.asList(101L, 103L, 105L));

        Backend.HelpCategory myLot = help(b, 1, "my_lot", "My lot");
        myLot.children = Arrays.asList(new Backend.HelpCategory(11, "photos", "Photos"),
                new Backend.HelpCategory(12, "estimate", "Estimate and reserve price"),
                new Backend.HelpCategory(13, "description", "Description"));
        help(b, 2, "shipping", "Shipping").children = Arrays.asList(new Backend.HelpCategory(21, "shipping_costs", "Shipping costs"),
                new Backend.HelpCategory(22, "pickup", "Pickup"));
        help(b, 3, "payments", "Payments").children = Arrays.asList(new Backend.HelpCategory(31, "payout", "Payout"));

        experiment(b, 1, "seller_lot_wizard_hints", null);
        experiment(b, 2, "seller_home_intro", "B");
    }

    private static void country(Backend b, String code, String name, String phoneCode, boolean prioritize, boolean vat, boolean coc) {
        b.countries.put(code, new Backend.Country(code, name, phoneCode, prioritize, vat, coc));
    }

    private static Backend.User user(Backend b, long id, String type, String email, String firstName, String lastName) {
        Backend.User user = new Backend.User();
        user.id = id;
        user.type = type;
        user.user_name = email;
        user.password = "secret123";
        user.first_name = firstName;
        user.last_name = lastName;
        user.email = new Backend.Email(email, true);
        user.notificationSettings = BackendAccounts.defaultNotificationSettings();
        b.users.put(id, user);
        return user;
    }

    private static void address(Backend b, Backend.User user, long id, String type, String line1, String zip, String city, String country) {
        Backend.Address address = new Backend.Address();
        address.id = id;
        address.type = type;
        address.first_name = user.first_name;
        address.last_name = user.last_name;
        address.line1 = line1;
        address.zip_code = zip;
        address.city = city;
        address.country_code = country;
        address.print_text = BackendAccounts.printAddress(b, address);
        user.addresses.add(address);
    }

    private static Backend.Auctioneer auctioneer(long id, String firstName, String lastName) {
        Backend.Auctioneer auctioneer = new Backend.Auctioneer();
        auctioneer.id = id;
        auctioneer.first_name = firstName;
        auctioneer.last_name = lastName;
        auctioneer.name = firstName + " " + lastName;
        auctioneer.email = firstName.toLowerCase() + "@auctioneers.example";
        auctioneer.small_image_round = "https://assets.example/auctioneers/" + id + ".jpg";
        return auctioneer;
    }

    /** Nodes with an auctioneer are auctions that lots can be placed in. */
    private static Backend.Category category(Backend b, long id, long parentId, String name, Backend.Auctioneer auctioneer) {
        Backend.Category category = new Backend.Category();
        category.id = id;
        category.parentId = parentId;
        category.name = name;
        // A root category and its tree are one auction type.
        category.auctionTypeId = parentId == 0 ? 100 + id : b.categories.get(parentId).auctionTypeId;
        if (auctioneer != null) {
            category.auctioneers.add(auctioneer);
            category.minEstimateForReservePrice = 200f;
            category.lotCreationHints = new Backend.Hints();
            category.lotCreationHints.title = "Name the object, e.g. \"Art Deco vase\"";
            category.lotCreationHints.sub_title = "Maker, origin and period";
            category.lotCreationHints.description = "Describe the material, size and condition";
        }
        b.categories.put(id, category);
        return category;
    }

    private static Backend.Theme theme(long id, String name) {
        Backend.Theme theme = new Backend.Theme();
        theme.id = id;
        theme.name = name;
        theme.next_auction_starts = at(DAY);
        theme.next_auction_closes = at(8 * DAY);
        return theme;
    }

    private static Backend.Lot lot(Backend b, long id, String status, String title, String subTitle, long categoryId, long themeId,
                                   Float estimate, Float reserve, long updated) {
        Backend.Lot lot = new Backend.Lot();
        lot.id = id;
        lot.sellerId = Backend.SELLER_ID;
        lot.status = status;
        lot.title = title;
        lot.subTitle = subTitle;
        lot.categoryId = categoryId;
        lot.preferredThemeId = themeId;
        lot.estimatedValue = estimate;
        lot.reservePrice = reserve;
        lot.updatedAt = at(updated);
        lot.usedGood = true;
        lot.shippingRates.put("nl", 12.5f);
        lot.shippingRates.put("eur1", 25f);
        lot.shippingRates.put("world", 45f);
        b.lots.put(id, lot);
        return lot;
    }

    private static void images(Backend.Lot lot, int count) {
        for (int i = 1; i <= count; i++) {
            lot.images.add(BackendLots.image("lots/" + lot.id + "/" + i + ".jpg"));
        }
    }

    /** Adds the bid, placed the given time from now, to the lot's list. */
    static Backend.Bid bid(Backend.Lot lot, long id, String bidder, float amount, long placed) {
        Backend.Bid bid = new Backend.Bid();
        bid.id = id;
        bid.bidderName = bidder;
        bid.bidderToken = "bidder-" + bidder.substring(bidder.length() - 4);
        bid.amount = amount;
        bid.placedAt = at(placed);
        lot.bids.add(bid);
        return bid;
    }

    private static void lotMessage(Backend b, Backend.Lot lot, long authorId, String authorType, String body, String lotStatus, long created) {
        Backend.LotMessage message = new Backend.LotMessage();
        message.id = b.nextId();
        message.authorId = authorId;
        message.authorType = authorType;
        message.body = body;
        message.lotStatus = lotStatus;
        message.createdAt = at(created);
        lot.messages.add(message);
    }

    private static Backend.Order order(Backend b, long id, String status, long created, Backend.OrderLot... lots) {
        Backend.Order order = new Backend.Order();
        order.id = id;
        order.sellerId = Backend.SELLER_ID;
        order.buyerId = Backend.BIDDER_ID;
        order.status = status;
        order.createdAt = at(created);
        order.lots.addAll(Arrays.asList(lots));
        b.orders.put(id, order);
        return order;
    }

    private static Backend.Conversation conversation(Backend b, long id, Backend.Order order, long created) {
        Backend.Conversation conversation = new Backend.Conversation();
        conversation.id = id;
        conversation.title = order.lots.get(0).title;
        conversation.senderId = order.buyerId;
        conversation.recipientId = order.sellerId;
        conversation.orderId = order.id;
        conversation.createdAt = at(created);
        b.conversations.put(id, conversation);
        return conversation;
    }

    private static void message(Backend.Conversation conversation, long id, long authorId, String body, long created) {
        Backend.Message message = new Backend.Message();
        message.id = id;
        message.authorId = authorId;
        message.body = body;
        message.createdAt = at(created);
        conversation.messages.add(message);
    }

    private static void shippingGroup(Backend b, String code, String name, String... countryCodes) {
        Backend.ShippingGroup group = new Backend.ShippingGroup();
        group.code = code;
        group.name = name;
        for (String country : countryCodes) {
            group.shipping_countries.add(new Backend.ShippingCountry(country, b.countryName(country)));
        }
        b.shippingGroups.add(group);
    }

    /** keysAndRates: key, rate, key, rate, ... */
    private static void preference(Backend b, long id, String name, Object... keysAndRates) {
        Backend.ShippingPreference preference = new Backend.ShippingPreference();
        preference.id = id;
        preference.name = name;
        for (int i = 0; i < keysAndRates.length; i += 2) {
            preference.rates.add(new Backend.Rate((String) keysAndRates[i], (Float) keysAndRates[i + 1]));
        }
        b.shippingPreferences.put(id, preference);
    }

    private static Backend.FaqHead faqHead(Backend b, long id, String name, String formType) {
        Backend.FaqHead head = new Backend.FaqHead();
        head.id = id;
        head.name = name;
        head.form_type = formType;
        b.faqCategories.add(head);
        return head;
    }

    private static void faqSub(Backend.FaqHead head, long id, String name, Backend.FaqItem... items) {
        Backend.FaqSub sub = new Backend.FaqSub();
        sub.id = id;
        sub.name = name;
        sub.form_type = head.form_type;
        sub.faqs.addAll(Arrays.asList(items));
        head.faq_sub_categories.add(sub);
    }

    private static Backend.HelpCategory help(Backend b, long id, String tag, String name) {
        Backend.HelpCategory category = new Backend.HelpCategory(id, tag, name);
        b.helpCategories.add(category);
        return category;
    }

    private static void experiment(Backend b, int id, String key, String winner) {
        Backend.Experiment experiment = new Backend.Experiment();
        experiment.id = id;
        experiment.key = key;
        experiment.key_for_coinflip = key;
        experiment.distribution_percentage = 50;
        experiment.winning_variation = winner;
        experiment.seed_source = "cw_ab_id";
        experiment.traffic_percentage = 100;
        experiment.tag = id;
        experiment.variations.add(new Backend.Variation("A", 50));
        experiment.variations.add(new Backend.Variation("B", 50));
        b.experiments.put(key, experiment);
    }
}
