/*
 * Gives the rest of the SDK one process-wide way into the local database. A lazily built singleton
 * owns one DatabaseHelper and hands out ORMLite DAOs for each entity, along with forwarding calls
 * that empty tables. getInstance has to be called before any DAO or clear method. release drops
 * the stored instance, so the next getInstance builds a fresh manager and helper. The DAOs throw
 * unchecked RuntimeException in place of SQLException, while the clear methods print and swallow
 * errors inside the helper.
 */
package com.selsatec.mobile.sdk.db;

import android.content.Context;
import android.support.annotation.NonNull;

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
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class DatabaseManager {

  /**
   * Null until the first getInstance and again after release.
   */
  private static DatabaseManager sDatabaseManager;

  /**
   * Built once, in the constructor; every DAO and clear call in this class goes through it.
   */
  private final DatabaseHelper mDatabaseHelper;

  /**
   * Synchronized, so two threads calling at once cannot build two managers. The application
   * context is kept instead of the one passed in, so an Activity given here is not held alive by
   * the singleton.
   */
  public static synchronized DatabaseManager getInstance(@NonNull Context context) {
    if (sDatabaseManager == null) {
      sDatabaseManager = new DatabaseManager(context.getApplicationContext());
    }
    return sDatabaseManager;
  }

  /**
   * Only clears the static reference, without synchronization; code still holding the old manager
   * keeps using its helper.
   */
  public static void release() {
    sDatabaseManager = null;
  }

  private DatabaseManager(Context context) {
    mDatabaseHelper = new DatabaseHelper(context);
  }

  /**
   * Each getter asks the helper for the DAO of one entity. The second type argument is the type of
   * that entity's id field, which must match it, such as Long here.
   */
  public RuntimeExceptionDao<Lot, Long> getLotsDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(Lot.class);
  }

  public RuntimeExceptionDao<LotPhoto, Long> getLotPhotoDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(LotPhoto.class);
  }

  public RuntimeExceptionDao<LotBid, Long> getLotBidDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(LotBid.class);
  }

  public RuntimeExceptionDao<Auction, Long> getAuctionsDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(Auction.class);
  }

  public RuntimeExceptionDao<AuctionsCategory, Long> getAuctionsCategoriesDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(AuctionsCategory.class);
  }

  /**
   * Keyed by String, unlike most entities here; none of the clear methods below empties this
   * table.
   */
  public RuntimeExceptionDao<Country, String> getCountriesDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(Country.class);
  }

  public RuntimeExceptionDao<UserInfo, Long> getUserInfoDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(UserInfo.class);
  }

  public RuntimeExceptionDao<Settings, Long> getSettingsDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(Settings.class);
  }

  public RuntimeExceptionDao<Address, Long> getAddressDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(Address.class);
  }

  public RuntimeExceptionDao<NetworkConfiguration, Long> getNetworkConfigurationDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(NetworkConfiguration.class);
  }

  public RuntimeExceptionDao<ShippingGroup, String> getShippingGroupDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(ShippingGroup.class);
  }

  public RuntimeExceptionDao<ShippingCountry, String> getShippingCountryDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(ShippingCountry.class);
  }

  public RuntimeExceptionDao<LotShippingCountryCost, String> getLotShippingCountryCostDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(LotShippingCountryCost.class);
  }

  public RuntimeExceptionDao<ShippingPreference, Long> getShippingPreferenceDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(ShippingPreference.class);
  }

  public RuntimeExceptionDao<ShippingPreferenceRate, String> getShippingPreferenceRateDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(ShippingPreferenceRate.class);
  }

  public RuntimeExceptionDao<LotMessage, Long> getLotMessageDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(LotMessage.class);
  }

  public RuntimeExceptionDao<AuctionTheme, Long> getAuctionThemesDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(AuctionTheme.class);
  }

  public RuntimeExceptionDao<MessageAuthor, Long> getMessageAuthorDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(MessageAuthor.class);
  }

  /**
   * Experiments use an Integer id, while Variation uses Long.
   */
  public RuntimeExceptionDao<Experiment, Integer> getExperimentDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(Experiment.class);
  }

  public RuntimeExceptionDao<Variation, Long> getVariationDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(Variation.class);
  }

  public RuntimeExceptionDao<ExperimentVariation, String> getExperimentVariationDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(ExperimentVariation.class);
  }

  public RuntimeExceptionDao<Order, Long> getOrderDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(Order.class);
  }

  public RuntimeExceptionDao<Message, Long> getMessageDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(Message.class);
  }

  public RuntimeExceptionDao<Shipment, String> getShipmentDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(Shipment.class);
  }

  public RuntimeExceptionDao<Conversation, Long> getConversationDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(Conversation.class);
  }

  public RuntimeExceptionDao<ShippingCarrier, Long> getShippingCarrierDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(ShippingCarrier.class);
  }

  public RuntimeExceptionDao<OrderStatusCount, String> getOrderStatusCountDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(OrderStatusCount.class);
  }

  public RuntimeExceptionDao<LegacyUserInfo, Long> getLegacyUserInfoDao() {
    return mDatabaseHelper.getRuntimeExceptionDao(LegacyUserInfo.class);
  }

  /**
   * The clear methods only delegate. The helper empties the tables and only prints failures, so a
   * caller cannot tell whether rows were removed.
   */
  public void clearAuctionsCategories() {
    mDatabaseHelper.clearAuctionsCategories();
  }

  public void clearShippingCountries() {
    mDatabaseHelper.clearShippingCountries();
  }

  public void clearShippingPreferences() {
    mDatabaseHelper.clearShippingPreferences();
  }

  /**
   * Wider than the single-group clears here, all of which it also runs; Country is the one table
   * it keeps.
   */
  public void clearData() {
    mDatabaseHelper.clearData();
  }

  public void clearAddresses() {
    mDatabaseHelper.clearAddresses();
  }

  /**
   * Leaves photos, bids and messages of lots in place; only clearData removes those.
   */
  public void clearLots() {
    mDatabaseHelper.clearLots();
  }

  /**
   * Removes variations and experiments but keeps ExperimentVariation rows.
   */
  public void clearExperiments() {
    mDatabaseHelper.clearExperiments();
  }

  public void clearOrders() {
    mDatabaseHelper.clearOrders();
  }

  public void clearOrderStatusCounts() {
    mDatabaseHelper.clearOrderStatusCounts();
  }

  /**
   * Also empties shipping carriers, not only shipments.
   */
  public void clearShipments() {
    mDatabaseHelper.clearShipments();
  }

  /**
   * Also empties conversations along with their messages.
   */
  public void clearMessages() {
    mDatabaseHelper.clearMessages();
  }
}
