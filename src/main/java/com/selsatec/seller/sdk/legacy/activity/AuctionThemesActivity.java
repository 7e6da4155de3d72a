/*
 * Lets the seller pick a theme of one auction for a lot, then saves the auction, theme and
 * auctioneer onto that lot and opens the lot editor. start() puts the lot id and the auction id
 * into the intent. onCreate loads the auction and its themes from the local database, finishes at
 * once if either is missing or empty, and otherwise lists the themes in a RecyclerView. A tapped
 * theme, or the adapter's Integer -1 item, reaches validateAndProceed, which reads the lot id back
 * from the intent and writes the choice.
 */
package com.selsatec.seller.sdk.legacy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.selsatec.mobile.sdk.AnalyticsManager;
import com.selsatec.mobile.sdk.BaseActivity;
import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.managers.AuctionsDatabaseManager;
import com.selsatec.mobile.sdk.db.managers.LotDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Auction;
import com.selsatec.mobile.sdk.db.tables.AuctionTheme;
import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.ui.activities.lots.EditLotActivity;
import com.selsatec.seller.sdk.ui.adapters.AuctionThemesAdapter;
import com.selsatec.seller.sdk.ui.adapters.BaseAdapter;

import java.util.List;

public class AuctionThemesActivity extends BaseActivity {

    public static final String ARG_AUCTION_ID = "ARG_AUCTION_ID";

    private Auction mAuction;

    /**
     * The lot id goes under the literal key "ARG_LOT_ID" instead of a constant, and
     * validateAndProceed reads the same literal, so both strings must change together.
     */
    public static void start(@NonNull Activity parentActivity, long conceptId, long auctionId) {
        Intent intent = new Intent(parentActivity, AuctionThemesActivity.class);
        intent.putExtra("ARG_LOT_ID", conceptId);
        intent.putExtra(ARG_AUCTION_ID, auctionId);
        parentActivity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsManager.getInstance().sendScreen("Seller Lot Wizard: Auction Category Themes");

        // A missing extra becomes -1; if getAuction yields null for the id, the activity finishes
        // below without inflating a layout.
        long mAuctionId = getIntent().getLongExtra(ARG_AUCTION_ID, -1);
        mAuction = AuctionsDatabaseManager.getInstance(this).getAuction(mAuctionId);

        if (mAuction == null) {
            finish();
        } else {
            List<AuctionTheme> auctionThemes = AuctionsDatabaseManager.getInstance(this).getAuctionThemes(mAuction);
            // An auction with no themes leaves nothing to pick, so the screen closes instead of
            // showing an empty list.
            if (auctionThemes.size() == 0) {
                finish();
            } else {
                setContentView(R.layout.activity_auction_themes);

                Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                toolbar.setTitle(getString(R.string.title_ourauctions));

                AuctionThemesAdapter asAdapter = new AuctionThemesAdapter(this);
                asAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, Object item) {
                        if (item != null) {
                            if (item instanceof AuctionTheme) {
                                validateAndProceed((AuctionTheme) item);
                            } else if (item instanceof Integer && (int) item == -1) {
                                validateAndProceed(null);
                            }
                        }
                    }
                });
                asAdapter.setAuction(mAuction.getName(), auctionThemes);

                ((RecyclerView) findViewById(R.id.recycler)).setLayoutManager(new LinearLayoutManager(this));
                ((RecyclerView) findViewById(R.id.recycler)).setAdapter(asAdapter);
            }
        }
    }

    /**
     * Only reachable from the list listener, which exists only when mAuction was non-null, so
     * mAuction needs no check here. The auction's auctioneer fields are copied into a
     * Lot.Auctioneer; the lot gets a null auctioneer when the auction has none.
     */
    private void validateAndProceed(@Nullable AuctionTheme pickedAuctionSubsection) {
        Lot.Auctioneer auctioneer = null;
        if (mAuction.getAuctioneer() != null) {
            auctioneer = new Lot.Auctioneer();
            auctioneer.setId(mAuction.getAuctioneer().getId());
            auctioneer.setFirst_name(mAuction.getAuctioneer().getFirst_name());
            auctioneer.setLast_name(mAuction.getAuctioneer().getLast_name());
            auctioneer.setSmall_image_round(mAuction.getAuctioneer().getSmall_image_round());
        }
        LotDatabaseManager.getInstance(this).updateLotAuctionAndTheme(
                getIntent().getLongExtra("ARG_LOT_ID", -1),
                mAuction,
                pickedAuctionSubsection,
                auctioneer);
        // Opens the editor after the database update call has returned.
        EditLotActivity.startClearingTop(this);
    }

    @Nullable
    @Override
    protected BaseContract.UserActions getUserActions() {
        // This screen supplies no user-actions contract to BaseActivity.
        return null;
    }
}
