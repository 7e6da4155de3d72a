/*
 * Loads the auctions of one category and orders them as a two-level tree, where each top-level
 * auction (parent id 0) is followed straight away by its children in query order. The first pass
 * groups the children by parent id in a LongSparseArray. The second pass walks the top-level list
 * and splices in each group.
 */
package com.selsatec.mobile.sdk.loaders;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.util.LongSparseArray;

import com.selsatec.mobile.sdk.db.managers.AuctionsDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Auction;

import java.util.ArrayList;
import java.util.List;

public class AuctionsLoader extends AsyncLoader<List<Auction>> {

    /**
     * getUri replaces # with the category id.
     */
    private static final String PATH = "auctionCategories/#/auctions";

    private final AuctionsDatabaseManager mAuctionsDatabaseManager;
    private final long mAuctionsCategoryId;

    public AuctionsLoader(@NonNull Context context, long auctionsCategoryId) {
        super(context.getApplicationContext(), getUri(auctionsCategoryId));

        mAuctionsCategoryId = auctionsCategoryId;
        mAuctionsDatabaseManager = AuctionsDatabaseManager.getInstance(context);
    }

    @Override
    public List<Auction> loadInBackground() {
        final List<Auction> resultAuctions;

        if (isAbandoned()) {
            resultAuctions = null;
        } else {
            List<Auction> parentAuctions = new ArrayList<>();
            LongSparseArray<List<Auction>> mapAuctions = new LongSparseArray<>();

            List<Auction> auctions = mAuctionsDatabaseManager.getAuctions(mAuctionsCategoryId);
            // Example: rows A (parent 0), B (parent A), C (parent 0), D (parent A) come out as A,
            // B, D, C.
            for (Auction auction : auctions) {
                long auctionParentID = auction.getAuctionParentId();
                if (auctionParentID == 0) {
                    parentAuctions.add(auction);
                } else {
                    List<Auction> auctionsWithParent = mapAuctions.get(auctionParentID);
                    if (auctionsWithParent == null) {
                        auctionsWithParent = new ArrayList<>();
                        mapAuctions.put(auctionParentID, auctionsWithParent);
                    }
                    auctionsWithParent.add(auction);
                }
            }

            // Put the list togheter...
            resultAuctions = new ArrayList<>();
            // A child whose parent is not a top-level auction in this result, such as a
            // grandchild, is never reached here and is left out.
            for (Auction auction : parentAuctions) {
                long auctionID = auction.getId();
                resultAuctions.add(auction);
                List<Auction> childrenAuctions = mapAuctions.get(auctionID);
                if (childrenAuctions != null) {
                    resultAuctions.addAll(childrenAuctions);
                }
            }
        }

        return resultAuctions;
    }

    public static Uri getUri(long auctionsCategoryId) {
        // Category 12 gives BASE_URI/auctionCategories/12/auctions.
        return Uri.withAppendedPath(BASE_URI, PATH.replaceAll("#", Long.toString(auctionsCategoryId)));
    }
}
