/*
 * Builds and changes the SDK's local SQLite schema through ORMLite, and empties its tables on
 * request. A fresh install gets all twenty-eight tables from onCreate at version 13. An older
 * install instead runs onUpgrade, which applies each numbered schema step above its stored
 * version, in order. The clear methods remove rows but keep the tables, and DatabaseManager in the
 * same package forwards its clear calls here. SQL errors are printed and swallowed throughout, so
 * no caller learns that a step failed.
 */
package com.selsatec.mobile.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.selsatec.mobile.sdk.ab.db.tables.Experiment;
import com.selsatec.mobile.sdk.ab.db.tables.ExperimentVariation;
import com.selsatec.mobile.sdk.ab.db.tables.Variation;
import com.selsatec.mobile.sdk.db.tables.Address;
import com.selsatec.mobile.sdk.db.tables.Auction;
import com.selsatec.mobile.sdk.db.tables.AuctionTheme;
import com.selsatec.mobile.sdk.db.tables.AuctionsCategory;
import com.selsatec.mobile.sdk.db.tables.Conversation;
import com.selsatec.mobile.sdk.db.tables.Country;
import com.selsatec.mobile.sdk.db.tables.LegacyUserInfo;
import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.db.tables.LotBid;
import com.selsatec.mobile.sdk.db.tables.LotMessage;
import com.selsatec.mobile.sdk.db.tables.LotPhoto;
import com.selsatec.mobile.sdk.db.tables.LotShippingCountryCost;
import com.selsatec.mobile.sdk.db.tables.Message;
import com.selsatec.mobile.sdk.db.tables.MessageAuthor;
import com.selsatec.mobile.sdk.db.tables.NetworkConfiguration;
import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.mobile.sdk.db.tables.OrderStatusCount;
import com.selsatec.mobile.sdk.db.tables.Settings;
import com.selsatec.mobile.sdk.db.tables.Shipment;
import com.selsatec.mobile.sdk.db.tables.ShippingCarrier;
import com.selsatec.mobile.sdk.db.tables.ShippingCountry;
import com.selsatec.mobile.sdk.db.tables.ShippingGroup;
import com.selsatec.mobile.sdk.db.tables.ShippingPreference;
import com.selsatec.mobile.sdk.db.tables.ShippingPreferenceRate;
import com.selsatec.mobile.sdk.db.tables.UserInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

  /**
   * Raising this makes Android call onUpgrade with the stored version as oldVersion, so each new
   * schema change needs both a matching oldVersion < N block and an entry in onCreate.
   */
  public static final int DB_VERSION = 13;

  /**
   * File name of the database; changing it opens a new empty database rather than upgrading the
   * existing one.
   */
  public static final String DB_NAME = "SelsatecSellerSDK_DB";

  /**
   * Package-private, so only code in this package, such as DatabaseManager, builds helpers; the
   * null argument selects the default cursor factory.
   */
  DatabaseHelper(Context context) {
    super(context, DB_NAME, null, DB_VERSION);
  }

  /**
   * Runs only when no database file exists yet, so it must build the full current schema itself;
   * the upgrade steps are not replayed here. One try wraps every call, so if any createTable
   * throws, the tables after it in the list are not created and the error is only printed.
   */
  @Override public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    try {
      TableUtils.createTable(connectionSource, Lot.class);
      TableUtils.createTable(connectionSource, Order.class);
      TableUtils.createTable(connectionSource, LotBid.class);
      TableUtils.createTable(connectionSource, Message.class);
      TableUtils.createTable(connectionSource, Shipment.class);
      TableUtils.createTable(connectionSource, LotPhoto.class);
      TableUtils.createTable(connectionSource, Address.class);
      TableUtils.createTable(connectionSource, Country.class);
      TableUtils.createTable(connectionSource, Auction.class);
      TableUtils.createTable(connectionSource, UserInfo.class);
      TableUtils.createTable(connectionSource, Settings.class);
      TableUtils.createTable(connectionSource, LotMessage.class);
      TableUtils.createTable(connectionSource, Conversation.class);
      TableUtils.createTable(connectionSource, AuctionTheme.class);
      TableUtils.createTable(connectionSource, MessageAuthor.class);
      TableUtils.createTable(connectionSource, ShippingGroup.class);
      TableUtils.createTable(connectionSource, ShippingCountry.class);
      TableUtils.createTable(connectionSource, ShippingCarrier.class);
      TableUtils.createTable(connectionSource, AuctionsCategory.class);
      TableUtils.createTable(connectionSource, OrderStatusCount.class);
      TableUtils.createTable(connectionSource, ShippingPreference.class);
      TableUtils.createTable(connectionSource, NetworkConfiguration.class);
      TableUtils.createTable(connectionSource, ShippingPreferenceRate.class);
      TableUtils.createTable(connectionSource, LotShippingCountryCost.class);
      TableUtils.createTable(connectionSource, Experiment.class);
      TableUtils.createTable(connectionSource, Variation.class);
      TableUtils.createTable(connectionSource, ExperimentVariation.class);
      TableUtils.createTable(connectionSource, LegacyUserInfo.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Steps are cumulative. Each block runs when the stored version is below its number, so an
   * upgrade from 9 to 13 runs the <10, <11, <12 and <13 blocks in that order, and one from 1 runs
   * all twelve. Each block catches its own errors, so a failing step does not stop the steps after
   * it.
   */
  @Override public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
      int oldVersion, int newVersion) {
    if (oldVersion < 2) {
      try {
        // With ignoreErrors set to true, a missing table does not throw; any rows are lost and the
        // table is rebuilt from the current class.
        TableUtils.dropTable(connectionSource, NetworkConfiguration.class, true);
        TableUtils.createTable(connectionSource, NetworkConfiguration.class);
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }

    if (oldVersion < 3) {
      // One try covers all three tables, so a failure on Experiment also skips Variation and
      // ExperimentVariation.
      try {
        TableUtils.createTable(connectionSource, Experiment.class);
        TableUtils.createTable(connectionSource, Variation.class);
        TableUtils.createTable(connectionSource, ExperimentVariation.class);
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }

    if (oldVersion < 4) {
      // Six tables share one try; a failure skips the rest of this block but not the later version
      // steps.
      try {
        TableUtils.createTable(connectionSource, Conversation.class);
        TableUtils.createTable(connectionSource, Message.class);
        TableUtils.createTable(connectionSource, Order.class);
        TableUtils.createTable(connectionSource, Shipment.class);
        TableUtils.createTable(connectionSource, ShippingCarrier.class);
        TableUtils.createTable(connectionSource, OrderStatusCount.class);
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }

    if (oldVersion < 5) {
      try {
        // The table name is written as the lowercased class name, which has to equal the name
        // ORMLite gave that entity's table. Any error, such as a column that already exists, is
        // ignored.
        database.execSQL(
            "ALTER table " + "Experiment".toLowerCase() + " ADD COLUMN "
                + "key_for_coinflip"
                + " TEXT");
      } catch (Exception e) {
        // do nothing
      }
    }

    if (oldVersion < 6) {
      try {
        database.execSQL(
            "ALTER table " + "Lot".toLowerCase() + " ADD COLUMN " + "serverHashCode"
                + " INTEGER");
      } catch (Exception e) {
        // do nothing
      }
    }

    if (oldVersion < 7) {
      // Both statements share one try, so if the lot column fails, the userinfo column is not
      // added either.
      try {
        database.execSQL(
            "ALTER table " + "Lot".toLowerCase() + " ADD COLUMN " + "lastServerUpdateTimestamp"
                + " INTEGER");
        database.execSQL(
            "ALTER table " + "UserInfo".toLowerCase() + " ADD COLUMN " + "lastServerUpdateTimestamp"
                + " INTEGER");
      } catch (Exception e) {
        // do nothing
      }

    }

    if (oldVersion < 8) {
      try {
        TableUtils.createTable(connectionSource, LegacyUserInfo.class);
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }

    if (oldVersion < 9) {
      try {
        // Rebuilds the bid table from scratch, so stored bids are discarded on this upgrade.
        TableUtils.dropTable(connectionSource, LotBid.class, true);
        TableUtils.createTable(connectionSource, LotBid.class);
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }

    if (oldVersion < 10) {
      try {
        TableUtils.createTable(connectionSource, Settings.class);
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }

    if (oldVersion < 11) {
      try {
        // The ALTER adds the column to an existing userinfo table. If the table is missing, the
        // ALTER fails silently and the createTableIfNotExists below builds it with the column; if
        // the table exists, that call does nothing.
        database.execSQL("ALTER table " + "UserInfo".toLowerCase() + " ADD COLUMN " + "lastServerHashCode"
                + " INTEGER");
      } catch (Exception e) {
        // do nothing
      }
      try {
        TableUtils.createTableIfNotExists(connectionSource, UserInfo.class);
      } catch (Exception e) {
        // do nothing
      }
    }

    if (oldVersion < 12) {
      try {
        // Same pattern as the userinfo column, for the settings table.
        database.execSQL("ALTER table " + "Settings".toLowerCase() + " ADD COLUMN " + "lastServerHashCode"
                + " INTEGER");
      } catch (Exception e) {
        // do nothing
      }
    }

    if (oldVersion < 13) {
      try {
        // SQLite gives a BIGINT column integer affinity, so it holds 64-bit ids.
        database.execSQL("ALTER table " + "Auction".toLowerCase() + " ADD COLUMN " + "auctionTypeId"
                + " BIGINT");
      } catch (Exception e) {
        // do nothing
      }
    }

  }

  /**
   * Removes rows while keeping the schema. The direct clearTable calls share one try, so a failure
   * there skips every call after it, including the helper calls. Each helper catches its own
   * errors and so cannot stop the next helper. Country rows are not cleared by this method.
   */
  void clearData() {
    try {
      ConnectionSource connectionSource = getConnectionSource();
      TableUtils.clearTable(connectionSource, LotBid.class);
      TableUtils.clearTable(connectionSource, Auction.class);
      TableUtils.clearTable(connectionSource, UserInfo.class);
      TableUtils.clearTable(connectionSource, Settings.class);
      TableUtils.clearTable(connectionSource, LotPhoto.class);
      TableUtils.clearTable(connectionSource, LotMessage.class);
      TableUtils.clearTable(connectionSource, MessageAuthor.class);
      TableUtils.clearTable(connectionSource, NetworkConfiguration.class);
      TableUtils.clearTable(connectionSource, LotShippingCountryCost.class);
      TableUtils.clearTable(connectionSource, ExperimentVariation.class);
      TableUtils.clearTable(connectionSource, LegacyUserInfo.class);
      // These helpers each clear a group of related tables; DatabaseManager also calls them one at
      // a time.
      clearLots();
      clearAuctions();
      clearAuctionsCategories();
      clearAddresses();
      clearShippingCountries();
      clearShippingPreferences();
      clearExperiments();
      clearOrders();
      clearOrderStatusCounts();
      clearShipments();
      clearMessages();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Clears only the category table; auctions themselves are left alone.
   */
  void clearAuctionsCategories() {
    try {
      ConnectionSource connectionSource = getConnectionSource();
      TableUtils.clearTable(connectionSource, AuctionsCategory.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }

  }

  /**
   * Themes are cleared before auctions; if the theme clear throws, the auction table is left as it
   * was.
   */
  void clearAuctions() {
    try {
      ConnectionSource connectionSource = getConnectionSource();
      TableUtils.clearTable(connectionSource, AuctionTheme.class);
      TableUtils.clearTable(connectionSource, Auction.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Countries go before groups within one try, so a failure on the first keeps the second.
   */
  void clearShippingCountries() {
    try {
      ConnectionSource connectionSource = getConnectionSource();
      TableUtils.clearTable(connectionSource, ShippingCountry.class);
      TableUtils.clearTable(connectionSource, ShippingGroup.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Rates are cleared first, then the preferences they sit under in this pair.
   */
  void clearShippingPreferences() {
    try {
      ConnectionSource connectionSource = getConnectionSource();
      TableUtils.clearTable(connectionSource, ShippingPreferenceRate.class);
      TableUtils.clearTable(connectionSource, ShippingPreference.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  void clearAddresses() {
    try {
      ConnectionSource connectionSource = getConnectionSource();
      TableUtils.clearTable(connectionSource, Address.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Only the lot table; photos, bids and lot messages are removed only by clearData.
   */
  void clearLots() {
    try {
      ConnectionSource connectionSource = getConnectionSource();
      TableUtils.clearTable(connectionSource, Lot.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Variation and Experiment rows go together; ExperimentVariation rows are cleared only in
   * clearData.
   */
  void clearExperiments() {
    try {
      ConnectionSource connectionSource = getConnectionSource();
      TableUtils.clearTable(connectionSource, Variation.class);
      TableUtils.clearTable(connectionSource, Experiment.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  void clearOrders() {
    try {
      ConnectionSource connectionSource = getConnectionSource();
      TableUtils.clearTable(connectionSource, Order.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  void clearOrderStatusCounts() {
    try {
      ConnectionSource connectionSource = getConnectionSource();
      TableUtils.clearTable(connectionSource, OrderStatusCount.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Shipping carriers are emptied together with shipments, not on their own.
   */
  void clearShipments() {
    try {
      ConnectionSource connectionSource = getConnectionSource();
      TableUtils.clearTable(connectionSource, Shipment.class);
      TableUtils.clearTable(connectionSource, ShippingCarrier.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Conversations are emptied after their messages, in the same try.
   */
  void clearMessages() {
    try {
      ConnectionSource connectionSource = getConnectionSource();
      TableUtils.clearTable(connectionSource, Message.class);
      TableUtils.clearTable(connectionSource, Conversation.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

}
