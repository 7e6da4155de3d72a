// Stand-in for the PubNub network at the origin that selsatec.pubnub.origin names (Backend.live): the
// subscribe long poll, leave and heartbeat that the lot lists' client (pubnub-gson) sends, and the lots'
// live-bid channels, on which a buyer's bid (Backend.placeBid) publishes the realtime update.
package com.selsatec.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class BackendLive {
    /** A subscribe poll with nothing to deliver answers empty after this long. */
    static final long POLL_MS = 10000;
    /** A bid closer than this to the end extends the auction to this long after the bid. */
    static final long PROLONGATION_MS = 3 * 60 * 1000L;

    private BackendLive() {
    }

    static void routes(Backend b) {
        b.live.on("GET", "v2/subscribe/([^/]+)/([^/]+)/0", r -> new StubServer.Reply(200, subscribe(b, r)));
        b.live.on("GET", "v2/presence/sub-key/([^/]+)/channel/([^/]+)/(leave|heartbeat)", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", 200);
            o.addProperty("message", "OK");
            o.addProperty("service", "Presence");
            return new StubServer.Reply(200, o);
        });
    }

    /**
     * Timetoken 0 gets the current timetoken at once; a later one waits until something is published
     * after it on one of the channels, or answers empty after POLL_MS. The wait releases the live
     * server's lock, so other requests and publishes go on meanwhile.
     */
    private static JsonObject subscribe(Backend b, StubServer.Request r) throws InterruptedException {
        List<String> channels = Arrays.asList(r.group(2).split(","));
        long since = Long.parseLong(r.query.getOrDefault("tt", "0"));
        long deadline = System.currentTimeMillis() + POLL_MS;
        JsonArray found = new JsonArray();
        while (since != 0 && found.size() == 0 && System.currentTimeMillis() < deadline) {
            for (JsonObject message : b.published) {
                if (channels.contains(message.get("c").getAsString()) && token(message) > since) {
                    found.add(message);
                }
            }
            if (found.size() == 0) {
                b.live.wait(Math.max(1, deadline - System.currentTimeMillis()));
            }
        }
        long next = since == 0 ? now(b) : since;
        for (int i = 0; i < found.size(); i++) {
            next = Math.max(next, token(found.get(i).getAsJsonObject()));
        }
        JsonObject t = new JsonObject();
        t.addProperty("t", String.valueOf(next));
        t.addProperty("r", 1);
        JsonObject envelope = new JsonObject();
        envelope.add("t", t);
        envelope.add("m", found);
        return envelope;
    }

    /**
     * The bid becomes the lot's current bid, may extend the auction, and goes out on the lot's channel;
     * under both servers' locks, as the API's routes read the lot under the one and polls wait on the other.
     */
    static Backend.Bid bid(Backend b, long lotId, String bidderName, float amount) {
        synchronized (b.server) {
            synchronized (b.live) {
                Backend.Lot lot = b.lots.get(lotId);
                long nowMs = System.currentTimeMillis();
                if (lot == null || !lot.isRunning(nowMs) || lot.biddingEndTime.getTime() <= nowMs) {
                    throw new IllegalStateException("Lot " + lotId + " takes no bids");
                }
                Backend.Bid lost = lot.bids.isEmpty() ? null : lot.bids.get(lot.bids.size() - 1);
                if (lost != null && amount <= lost.amount) {
                    throw new IllegalArgumentException("A bid must be higher than " + lost.amount);
                }
                Backend.Bid bid = BackendSeed.bid(lot, b.nextId(), bidderName, amount, 0);
                boolean prolongated = lot.biddingEndTime.getTime() - nowMs < PROLONGATION_MS;
                if (prolongated) {
                    lot.biddingEndTime = new Date(nowMs + PROLONGATION_MS);
                }

                JsonObject update = new JsonObject();
                update.addProperty("action", "new_bid");
                update.addProperty("lot_id", lot.id);
                update.addProperty("bid_id", bid.id);
                update.addProperty("new_bid_clean", Math.round(amount));
                update.add("new_bid_clean_local", Backend.money(amount));
                update.addProperty("buyer", bidderName);
                update.addProperty("buyer_token", bid.bidderToken);
                update.addProperty("bid_time", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(bid.placedAt));
                if (lost != null) {
                    update.addProperty("lost_bid_id", lost.id);
                    update.addProperty("lost_bid_clean", Math.round(lost.amount));
                    update.add("lost_bid_clean_local", Backend.money(lost.amount));
                    update.addProperty("lost_bid_buyer", lost.bidderName);
                }
                update.addProperty("prolongated", prolongated);
                update.addProperty("prolongation_message", prolongated ? "The auction was extended" : null);
                update.addProperty("bidding_end_time", String.valueOf(lot.biddingEndTime.getTime() / 1000));
                publish(b, "lot_" + lot.id, update);
                return bid;
            }
        }
    }

    /** Stores the message as the subscribe poll answers it and wakes the waiting polls. */
    private static void publish(Backend b, String channel, JsonObject payload) {
        JsonObject p = new JsonObject();
        p.addProperty("t", String.valueOf(now(b)));
        p.addProperty("r", 1);
        JsonObject message = new JsonObject();
        message.addProperty("a", "1");
        message.addProperty("f", 0);
        message.addProperty("i", "server");
        message.addProperty("k", "sub-key");
        message.addProperty("c", channel);
        message.addProperty("b", channel);
        message.add("d", payload);
        message.add("p", p);
        b.published.add(message);
        b.live.notifyAll();
    }

    /** Timetokens count 100 ns steps; each is later than any given before. */
    private static long now(Backend b) {
        b.timetoken = Math.max(System.currentTimeMillis() * 10000, b.timetoken + 1);
        return b.timetoken;
    }

    private static long token(JsonObject message) {
        return message.getAsJsonObject("p").get("t").getAsLong();
    }
}
