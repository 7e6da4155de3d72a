/*
 * Reads and rewrites the auction tables through the shared DatabaseManager's DAOs: categories,
 * auctions and their themes. Auctions form a parent/child tree in one table. Top-level rows have
 * auctionParentId 0 and child rows carry their parent's id. Every auction delete and update
 * filters on both category and parent id, so it touches one level only. Each store method deletes
 * the old rows and then calls createOrUpdate for the new ones inside a single callBatchTasks call;
 * all of them except storeAuction then notify a loader URI so observing loaders reload. The query,
 * clear and update methods catch SQLException and return an empty list or 0.
 */
package com.selsatec.mobile.sdk.db.managers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.db.tables.Auction;
import com.selsatec.mobile.sdk.db.tables.AuctionTheme;
import com.selsatec.mobile.sdk.db.tables.AuctionsCategory;
import com.selsatec.mobile.sdk.loaders.AuctionsCategoriesLoader;
import com.selsatec.mobile.sdk.loaders.AuctionsLoader;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class AuctionsDatabaseManager extends BaseDatabaseManager {
    /**
     * Created lazily by getInstance and reused afterwards; it keeps only the application context
     * through BaseDatabaseManager, so passing an Activity does not pin it.
     */
    private static AuctionsDatabaseManager sAuctionsDatabaseManager;

    public static AuctionsDatabaseManager getInstance(@NonNull Context context) {
        if (sAuctionsDatabaseManager == null) {
            sAuctionsDatabaseManager = new AuctionsDatabaseManager(context);
        }
        return sAuctionsDatabaseManager;
    }

    private AuctionsDatabaseManager(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns every category sorted by name ascending; on SQLException the trace is printed and an
     * immutable empty list is returned, so callers must not add to the result.
     */
    public List<AuctionsCategory> getAuctionsCategories() {
        List<AuctionsCategory> auctionsCategories;
        try {
            QueryBuilder<AuctionsCategory, Long> auctionsCategoryLongQueryBuilder = getDatabaseManager().getAuctionsCategoriesDao().queryBuilder();
            auctionsCategoryLongQueryBuilder.orderBy("name", true);
            auctionsCategories = auctionsCategoryLongQueryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            auctionsCategories = Collections.emptyList();
        }
        return auctionsCategories;
    }

    /**
     * Looks up by primary key with no error handling here; ORMLite's queryForId yields null when
     * no row has this id.
     */
    public Auction getAuction(long id) {
        return getDatabaseManager().getAuctionsDao().queryForId(id);
    }

    @NonNull
    public List<Auction> getAuctions(long auctionsCategoryId) {
        List<Auction> auctions;
        try {
            QueryBuilder<Auction, Long> auctionLongQueryBuilder = getDatabaseManager().getAuctionsDao().queryBuilder();
            // Only rows with visible true come back, so children hidden by the visibility updates
            // below drop out of this list.
            auctionLongQueryBuilder.where().eq("auctionsCategory_id", auctionsCategoryId).and().eq("visible", true);
            // Sorting by auctionParentId first puts top-level rows (parent 0) ahead of children,
            // and names then sort within each parent group: top-level B and A plus a child C of
            // auction 7 come back as A, B, C.
            auctionLongQueryBuilder.orderBy("auctionParentId", true).orderBy("name", true);
            auctions = auctionLongQueryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            auctions = Collections.emptyList();
        }
        return auctions;
    }

    @NonNull
    public List<AuctionTheme> getAuctionThemes(@NonNull Auction auction) {
        List<AuctionTheme> auctionThemes;
        try {
            QueryBuilder<AuctionTheme, Long> auctionThemeLongQueryBuilder = getDatabaseManager().getAuctionThemesDao().queryBuilder();
            // Themes link to their auction only through auctionParentId; the category is not
            // checked and no order is set.
            auctionThemeLongQueryBuilder.where().eq("auctionParentId", auction.getId());
            auctionThemes = auctionThemeLongQueryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            auctionThemes = Collections.emptyList();
        }
        return auctionThemes;
    }

    public void storeAuctionsCategories(@NonNull final AuctionsCategory[] auctionsCategories) {
        getDatabaseManager().getAuctionsCategoriesDao().callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The whole category table is cleared first, so categories missing from the new
                // array are gone afterwards; an empty array leaves the table empty.
                getDatabaseManager().clearAuctionsCategories();
                for (AuctionsCategory auctionsCategory : auctionsCategories) {
                    getDatabaseManager().getAuctionsCategoriesDao().createOrUpdate(auctionsCategory);
                }
                // Notifying the all-categories URI inside the batch lets loaders watching it
                // reload the stored list.
                getContext().getContentResolver().notifyChange(AuctionsCategoriesLoader.getUriAll(), null);
                return null;
            }
        });
    }

    public void storeAuction(@NonNull final Auction auction, @Nullable final AuctionTheme[] auctionThemes) {
        getDatabaseManager().getAuctionsDao().callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Old themes of this auction are removed before the new ones are written, so a
                // theme absent from the new set does not linger; a null array just leaves the
                // auction with no themes.
                deleteAuctionThemes(auction);

                if (auctionThemes != null) {
                    for (AuctionTheme auctionTheme : auctionThemes) {
                        getDatabaseManager().getAuctionThemesDao().createOrUpdate(auctionTheme);
                    }
                }

                // Unlike the other store methods, no change is notified here.
                getDatabaseManager().getAuctionsDao().createOrUpdate(auction);
                return null;
            }
        });
    }

    public void storeAuctions(final long auctionsCategoryId, @NonNull final Auction[] auctions) {
        getDatabaseManager().getAuctionsDao().callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Only top-level rows of the category are deleted, so stored children (non-zero
                // parent) survive a refresh of the top level.
                deleteAuctions(auctionsCategoryId);
                for (Auction auction : auctions) {
                    getDatabaseManager().getAuctionsDao().createOrUpdate(auction);
                }
                getContext().getContentResolver().notifyChange(AuctionsLoader.getUri(auctionsCategoryId), null);
                return null;
            }
        });
    }

    public void storeAuctionChildren(@NonNull final Auction auction, @NonNull final Auction[] auctionChildren) {
        getDatabaseManager().getAuctionsDao().callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Removes this auction's current children in its category before writing the new
                // ones; auction.getAuctionsCategory() must be non-null here and again for the
                // notify below.
                deleteAuctionChildren(auction);
                for (Auction auctionChild : auctionChildren) {
                    getDatabaseManager().getAuctionsDao().createOrUpdate(auctionChild);
                }
                getContext().getContentResolver().notifyChange(AuctionsLoader.getUri(auction.getAuctionsCategory().getId()), null);
                return null;
            }
        });
    }

    // Deletes only the top-level auctions (parent id 0) of the category
    public int clearAuctions(long auctionsCategoryId) {
        // Returns the deleted row count, or 0 when the delete throws; no loader is notified.
        int rowsDeleted = 0;
        try {
            rowsDeleted = deleteAuctions(auctionsCategoryId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rowsDeleted;
    }

    private int deleteAuctions(long auctionsCategoryId) throws SQLException {
        DeleteBuilder<Auction, Long> deleteBuilder = getDatabaseManager().getAuctionsDao().deleteBuilder();
        // Shared by clearAuctions and storeAuctions; inside storeAuctions a SQLException
        // propagates out of the batch callable instead of being swallowed.
        deleteBuilder.where()
                     .eq("auctionsCategory_id", auctionsCategoryId)
                     .and()
                     .eq("auctionParentId", 0);
        return deleteBuilder.delete();
    }

    /**
     * Same pattern as clearAuctions, but for the children of one auction: row count on success, 0
     * on SQLException, no notification.
     */
    public int clearAuctionChildren(@NonNull Auction auction) {
        int rowsDeleted = 0;
        try {
            rowsDeleted = deleteAuctionChildren(auction);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rowsDeleted;
    }

    private int deleteAuctionChildren(@NonNull Auction auction) throws SQLException {
        DeleteBuilder<Auction, Long> deleteBuilder = getDatabaseManager().getAuctionsDao().deleteBuilder();
        // Both category and parent id must match, so rows with this parent id stored under another
        // category are kept.
        deleteBuilder.where()
                     .eq("auctionsCategory_id", auction.getAuctionsCategory().getId())
                     .and()
                     .eq("auctionParentId", auction.getId());
        return deleteBuilder.delete();
    }

    public int clearAuctionThemes(@NonNull Auction auction) {
        int rowsDeleted = 0;
        try {
            rowsDeleted = deleteAuctionThemes(auction);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rowsDeleted;
    }

    private int deleteAuctionThemes(@NonNull Auction auction) throws SQLException {
        DeleteBuilder<AuctionTheme, Long> deleteBuilder = getDatabaseManager().getAuctionThemesDao().deleteBuilder();
        // Filters on the parent id alone, the same key that getAuctionThemes reads.
        deleteBuilder.where().eq("auctionParentId", auction.getId());
        return deleteBuilder.delete();
    }

    /**
     * Sets visible on every child of the auction; because getAuctions keeps only visible rows,
     * false hides the children from listings and true shows them again. Three matching children
     * give 3 and one notification; no match gives 0 and no notification.
     */
    public int updateAuctionChildrenVisibility(@NonNull Auction auction, boolean visible) {
        try {
            UpdateBuilder<Auction, Long> updateBuilder = getDatabaseManager().getAuctionsDao().updateBuilder();
            updateBuilder.where()
                         .eq("auctionsCategory_id", auction.getAuctionsCategory().getId())
                         .and()
                         .eq("auctionParentId", auction.getId());
            updateBuilder.updateColumnValue("visible", visible);
            int rowsUpdated = updateBuilder.update();
            // Loaders are notified only when a row changed; 0 is returned both when nothing
            // matches and on SQLException.
            if (rowsUpdated > 0) {
                getContext().getContentResolver().notifyChange(AuctionsLoader.getUri(auction.getAuctionsCategory().getId()), null);
                return rowsUpdated;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same as updateAuctionChildrenVisibility but covers all children in the category: ne on
     * auctionParentId 0 selects every non-top-level row and leaves the visibility of top-level
     * auctions untouched.
     */
    public int updateAuctionsChildrenVisibility(long auctionsCategoryId, boolean visible) {
        try {
            UpdateBuilder<Auction, Long> updateBuilder = getDatabaseManager().getAuctionsDao().updateBuilder();
            updateBuilder.where()
                         .eq("auctionsCategory_id", auctionsCategoryId)
                         .and()
                         .ne("auctionParentId", 0);
            updateBuilder.updateColumnValue("visible", visible);
            int rowsUpdated = updateBuilder.update();
            if (rowsUpdated > 0) {
                getContext().getContentResolver().notifyChange(AuctionsLoader.getUri(auctionsCategoryId), null);
                return rowsUpdated;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
