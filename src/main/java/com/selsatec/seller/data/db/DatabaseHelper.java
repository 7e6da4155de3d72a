/*
 * Defines the app's SQLite schema through ORMLite. On a fresh install it creates one table per
 * persisted class; on an older install it moves the schema forward according to the stored
 * version. Each upgrade block is guarded by oldVersion < N, so a device several versions behind
 * runs every later block in order. The clear methods empty tables without dropping them, and
 * DatabaseManager forwards to them. SQL failures are printed and swallowed rather than thrown, so
 * a failed create or upgrade leaves the app running with whichever tables succeeded.
 */
package com.selsatec.seller.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.selsatec.seller.data.db.tables.Address;
import com.selsatec.seller.data.db.tables.Country;
import com.selsatec.seller.data.db.tables.HelpCategory;
import com.selsatec.seller.data.db.tables.HelpSubCategory;
import com.selsatec.seller.data.db.tables.LotShippingCountry;
import com.selsatec.seller.data.db.tables.MessageAuthor;
import com.selsatec.seller.data.db.tables.Settings;
import com.selsatec.seller.data.db.tables.ShippingCountry;
import com.selsatec.seller.data.db.tables.ShippingGroup;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.model.AuctionCategory;
import com.selsatec.seller.model.AuctionTheme;
import com.selsatec.seller.model.Draft;
import com.selsatec.seller.model.LotBid;
import com.selsatec.seller.model.LotHome;
import com.selsatec.seller.model.LotListRelation;
import com.selsatec.seller.model.LotPhoto;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Package-private, so only code in this package, such as DatabaseManager, can construct it.
 */
class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * File name of the database on the device; changing it makes the app open a new, empty
     * database instead of the existing one.
     */
    private static final String DB_NAME = "SelsatecDB";
    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DB_VERSION = 12;
    /**
     * The null cursor factory selects the default. The base helper compares DB_VERSION with the
     * version stored in the file and calls onCreate for a missing database or onUpgrade for an
     * older one.
     */
    DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Runs only when no database file exists. It creates every table the current code uses, so a
     * new install starts at version 12 and never passes through onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Draft.class);
            TableUtils.createTable(connectionSource, LotPhoto.class);

            TableUtils.createTable(connectionSource, AuctionCategory.class);
            TableUtils.createTable(connectionSource, AuctionTheme.class);
            TableUtils.createTable(connectionSource, LotBid.class);
            TableUtils.createTable(connectionSource, LotHome.class);
            TableUtils.createTable(connectionSource, LotListRelation.class);

            TableUtils.createTable(connectionSource, Country.class);
            TableUtils.createTable(connectionSource, ShippingGroup.class);
            TableUtils.createTable(connectionSource, ShippingCountry.class);
            TableUtils.createTable(connectionSource, LotShippingCountry.class);

            TableUtils.createTable(connectionSource, MessageAuthor.class);
            TableUtils.createTable(connectionSource, Address.class);
            TableUtils.createTable(connectionSource, UserInfo.class);

            TableUtils.createTable(connectionSource, HelpCategory.class);
            TableUtils.createTable(connectionSource, HelpSubCategory.class);

            TableUtils.createTable(connectionSource, Settings.class);
        } catch (SQLException e) {
            // A failure stops the remaining creates in this block. The exception does not
            // propagate, so the database is still recorded as created at version 12 and onUpgrade
            // will not retry the missing tables.
            e.printStackTrace();
        }
    }

    /**
     * The blocks are separate ifs, not else-ifs. For example, oldVersion 8 skips the first four
     * blocks and runs the <9, <10 and <12 blocks. There is no <8 or <11 block, so starting from 7
     * runs the same blocks as starting from 8.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if(oldVersion < 4) {
            try {
                // Country is dropped (errors ignored) and recreated, which discards its rows. The
                // other tables here are only created, so if one already exists createTable throws
                // and the creates after it in this block are skipped.
                TableUtils.dropTable(connectionSource, Country.class, true);
                TableUtils.createTable(connectionSource, Country.class);
                TableUtils.createTable(connectionSource, MessageAuthor.class);
                TableUtils.createTable(connectionSource, Address.class);
                TableUtils.createTable(connectionSource, UserInfo.class);
                TableUtils.createTable(connectionSource, HelpCategory.class);
                TableUtils.createTable(connectionSource, HelpSubCategory.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if(oldVersion < 5) {
            try {
                // Dropping and recreating Draft discards every saved draft row.
                TableUtils.dropTable(connectionSource, Draft.class, true);
                TableUtils.createTable(connectionSource, Draft.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if(oldVersion < 6) {
            try {
                // try to drop no longer used tables
                try {
                    // ORMLite's default table name is the lower-cased class name, hence
                    // toLowerCase. Both drops share one try, so if the first table is missing, the
                    // second drop is skipped too; the creates below still run either way.
                    database.execSQL("DROP table " + "DraftShippingRegionCost".toLowerCase());
                    database.execSQL("DROP table " + "ShippingRegion".toLowerCase());
                } catch (Exception ignored) { }

                TableUtils.createTable(connectionSource, ShippingGroup.class);
                TableUtils.createTable(connectionSource, ShippingCountry.class);
                TableUtils.createTable(connectionSource, LotShippingCountry.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if(oldVersion < 7) {
            try {
                // try to drop no longer used tables
                try {
                    database.execSQL("DROP table " + "Image".toLowerCase());
                } catch (Exception ignored) { }
                // Created after dropping "image". If this throws, for example because the table
                // already exists, the outer catch logs it.
                TableUtils.createTable(connectionSource, LotPhoto.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if(oldVersion < 9) {
            try {
                // try to drop no longer used tables
                try {
                    database.execSQL("DROP table " + "LotMessage".toLowerCase());
                } catch (Exception ignored) { }
                // Each drop here has its own try, so a missing table does not stop the drops after
                // it.
                try {
                    database.execSQL("DROP table " + "ShippingPreference".toLowerCase());
                } catch (Exception ignored) { }
                try {
                    database.execSQL("DROP table " + "ShippingPreferenceRate".toLowerCase());
                } catch (Exception ignored) { }
                // A database older than version 5 reaches this point after already resetting Draft
                // above, so Draft is dropped and recreated twice; its rows are lost either way.
                TableUtils.dropTable(connectionSource, Draft.class, true);
                TableUtils.createTable(connectionSource, Draft.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if(oldVersion < 10) {
            try {
                TableUtils.createTable(connectionSource, Settings.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // No outer catch is needed because SQLiteDatabase.execSQL throws unchecked exceptions, and
        // each statement catches its own.
        if(oldVersion < 12) {
            // try to drop no longer used tables
            try {
                // "order" is an SQL keyword, so this name must be quoted; the other names are
                // plain identifiers.
                database.execSQL("DROP table \"" + "Order".toLowerCase() + "\"");
            } catch (Exception ignored) { }
            try {
                database.execSQL("DROP table " + "Shipment".toLowerCase());
            } catch (Exception ignored) { }
            try {
                database.execSQL("DROP table " + "Message".toLowerCase());
            } catch (Exception ignored) { }
            try {
                database.execSQL("DROP table " + "Conversation".toLowerCase());
            } catch (Exception ignored) { }
            try {
                database.execSQL("DROP table " + "ShippingCarrier".toLowerCase());
            } catch (Exception ignored) { }
        }
    }

    /**
     * Deletes all rows but keeps the tables. Country is not cleared here or in either helper
     * below. A failure in any clearTable skips the remaining ones, including the two helper calls,
     * which each catch their own errors.
     */
    void clearData() {
        try {
            ConnectionSource connectionSource = getConnectionSource();
            TableUtils.clearTable(connectionSource, Draft.class);
            TableUtils.clearTable(connectionSource, LotPhoto.class);

            TableUtils.clearTable(connectionSource, AuctionCategory.class);
            TableUtils.clearTable(connectionSource, AuctionTheme.class);
            TableUtils.clearTable(connectionSource, LotBid.class);
            TableUtils.clearTable(connectionSource, LotHome.class);
            TableUtils.clearTable(connectionSource, LotListRelation.class);

            TableUtils.clearTable(connectionSource, MessageAuthor.class);
            TableUtils.clearTable(connectionSource, HelpCategory.class);
            TableUtils.clearTable(connectionSource, HelpSubCategory.class);
            TableUtils.clearTable(connectionSource, UserInfo.class);

            TableUtils.clearTable(connectionSource, Settings.class);

            clearShippingCountries();
            clearAddresses();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the three shipping tables in this fixed order; if one clearTable fails, the tables
     * after it keep their rows.
     */
    void clearShippingCountries() {
        try {
            ConnectionSource connectionSource = getConnectionSource();
            TableUtils.clearTable(connectionSource, LotShippingCountry.class);
            TableUtils.clearTable(connectionSource, ShippingCountry.class);
            TableUtils.clearTable(connectionSource, ShippingGroup.class);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Separate from clearData so callers can empty only the Address table.
     */
    void clearAddresses() {
        try {
            ConnectionSource connectionSource = getConnectionSource();
            TableUtils.clearTable(connectionSource, Address.class);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
