/*
 * Nests one auction pickup flag under a user object, set once from the constructor argument.
 */
package com.selsatec.seller.data.network.body;

public class UserInfoUpdateBody {
    private User user = new User();

    public UserInfoUpdateBody(boolean didAuctionPickup) {
        user.auctionPickupPossible = didAuctionPickup;
    }

    @SuppressWarnings("unused")
    class User {
        boolean auctionPickupPossible;
    }
}
