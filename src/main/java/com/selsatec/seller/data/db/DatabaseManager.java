/*
 * Process-wide holder of the database helper, one ORMLite DAO per table, and a background handler
 * thread for database work. init must run once with a Context before getInstance is used; until
 * then getInstance returns null. The constructor builds the helper and caches all DAOs up front,
 * so the getters just return stored references. The clear methods delegate to DatabaseHelper, and
 * callInTransaction runs a callable inside a single transaction on the helper's connection source.
 */
package com.selsatec.seller.data.db;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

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
import com.selsatec.seller.model.Draft;
import com.selsatec.seller.model.LotBid;
import com.selsatec.seller.model.LotHome;
import com.selsatec.seller.model.LotListRelation;
import com.selsatec.seller.model.LotPhoto;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public class DatabaseManager {

    /**
     * Assigned only by init; each call replaces it with a new manager, helper and thread.
     */
    private static DatabaseManager INSTANCE;
    private DatabaseHelper mDatabaseHelper;

    /**
     * A RuntimeExceptionDao rethrows ORMLite's checked SQLException as a RuntimeException, so
     * callers of these DAOs need no try/catch.
     */
    private RuntimeExceptionDao<Draft, Long> mDraftDao;
    private RuntimeExceptionDao<LotPhoto, Long> mLotPhotoDao;

    private RuntimeExceptionDao<AuctionCategory, Long> mAuctionDao;
    private RuntimeExceptionDao<LotBid, Long> mLotBidDao;
    private RuntimeExceptionDao<LotHome, Long> mLotHomeDao;
    private RuntimeExceptionDao<LotListRelation, Long> mLotListRelationDao;

    /**
     * The shipping and country tables are keyed by String ids; the other tables use Long ids.
     */
    private RuntimeExceptionDao<Country, String> mCountriesDao;
    private RuntimeExceptionDao<ShippingGroup, String> mShippingGroupDao;
    private RuntimeExceptionDao<ShippingCountry, String> mShippingCountryDao;
    private RuntimeExceptionDao<LotShippingCountry, String> mLotShippingCountryDao;

    private RuntimeExceptionDao<MessageAuthor, Long> mMessageAuthorDao;
    private RuntimeExceptionDao<UserInfo, Long> mUserInfoDao;
    private RuntimeExceptionDao<Address, Long> mAddressDao;

    private RuntimeExceptionDao<HelpCategory, Long> mHelpCategoryDao;
    private RuntimeExceptionDao<HelpSubCategory, Long> mHelpSubCategoryDao;

    private RuntimeExceptionDao<Settings, Long> mSettingsDao;

    /**
     * Bound to the looper of a single background thread, so Runnables posted to it run one at a
     * time, in the order they were posted.
     */
    private final Handler mDbHandler;

    /**
     * The DAOs are built before the thread starts. Nothing in this class quits the thread, so it
     * keeps running after the manager is replaced.
     */
    private DatabaseManager(Context context) {
        initDb(context);
        HandlerThread statsThread = new HandlerThread("SelsatecDb", Process.THREAD_PRIORITY_BACKGROUND);
        statsThread.start();
        mDbHandler = new Handler(statsThread.getLooper());
    }

    /**
     * synchronized makes concurrent init calls run one after another, but each call still builds a
     * fresh manager.
     */
    public static synchronized void init(Context context) {
        INSTANCE = new DatabaseManager(context);
    }

    /**
     * Returns null until init has run.
     */
    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public Handler getDbHandler() {
        return mDbHandler;
    }

    /**
     * All DAOs come from the one helper, so they share its connection source and the same database
     * file.
     */
    private void initDb(Context context) {
        mDatabaseHelper = new DatabaseHelper(context);
        mDraftDao = mDatabaseHelper.getRuntimeExceptionDao(Draft.class);
        mLotPhotoDao = mDatabaseHelper.getRuntimeExceptionDao(LotPhoto.class);

        mAuctionDao = mDatabaseHelper.getRuntimeExceptionDao(AuctionCategory.class);
        mLotBidDao = mDatabaseHelper.getRuntimeExceptionDao(LotBid.class);
        mLotHomeDao = mDatabaseHelper.getRuntimeExceptionDao(LotHome.class);
        mLotListRelationDao = mDatabaseHelper.getRuntimeExceptionDao(LotListRelation.class);

        mCountriesDao = mDatabaseHelper.getRuntimeExceptionDao(Country.class);
        mShippingGroupDao = mDatabaseHelper.getRuntimeExceptionDao(ShippingGroup.class);
        mShippingCountryDao = mDatabaseHelper.getRuntimeExceptionDao(ShippingCountry.class);
        mLotShippingCountryDao = mDatabaseHelper.getRuntimeExceptionDao(LotShippingCountry.class);

        mMessageAuthorDao = mDatabaseHelper.getRuntimeExceptionDao(MessageAuthor.class);
        mUserInfoDao = mDatabaseHelper.getRuntimeExceptionDao(UserInfo.class);
        mAddressDao = mDatabaseHelper.getRuntimeExceptionDao(Address.class);

        mHelpCategoryDao = mDatabaseHelper.getRuntimeExceptionDao(HelpCategory.class);
        mHelpSubCategoryDao = mDatabaseHelper.getRuntimeExceptionDao(HelpSubCategory.class);

        mSettingsDao = mDatabaseHelper.getRuntimeExceptionDao(Settings.class);
    }

    public RuntimeExceptionDao<Draft, Long> getDraftDao() {
        return mDraftDao;
    }

    public RuntimeExceptionDao<AuctionCategory, Long> getAuctionDao() {
        return mAuctionDao;
    }

    public RuntimeExceptionDao<LotPhoto, Long> getLotPhotoDao() {
        return mLotPhotoDao;
    }

    public RuntimeExceptionDao<LotBid, Long> getLotBidDao() {
        return mLotBidDao;
    }

    public RuntimeExceptionDao<LotHome, Long> getLotHomeDao() {
        return mLotHomeDao;
    }
    public RuntimeExceptionDao<LotListRelation, Long> getLotListRelationDao() {
        return mLotListRelationDao;
    }
    public RuntimeExceptionDao<Country, String> getCountriesDao() {
        return mCountriesDao;
    }
    public RuntimeExceptionDao<ShippingGroup, String> getShippingGroupDao() {
        return mShippingGroupDao;
    }
    public RuntimeExceptionDao<ShippingCountry, String> getShippingCountryDao() {
        return mShippingCountryDao;
    }
    public RuntimeExceptionDao<LotShippingCountry, String> getLotShippingCountryDao() {
        return mLotShippingCountryDao;
    }

    public RuntimeExceptionDao<MessageAuthor, Long> getMessageAuthorDao() {
        return mMessageAuthorDao;
    }
    public RuntimeExceptionDao<UserInfo, Long> getUserInfoDao() {
        return mUserInfoDao;
    }
    public RuntimeExceptionDao<Address, Long> getAddressDao() {
        return mAddressDao;
    }

    public RuntimeExceptionDao<HelpCategory, Long> getHelpCategoryDao() {
        return mHelpCategoryDao;
    }

    public RuntimeExceptionDao<HelpSubCategory, Long> getHelpSubCategoryDao() {
        return mHelpSubCategoryDao;
    }

    public RuntimeExceptionDao<Settings, Long> getSettingsDao() {
        return mSettingsDao;
    }

    /**
     * Delegates to the helper, which prints SQL failures instead of throwing them.
     */
    public void clearData() {
        mDatabaseHelper.clearData();
    }

    public void clearShippingCountries() {
        mDatabaseHelper.clearShippingCountries();
    }

    public void clearAddresses() {
        mDatabaseHelper.clearAddresses();
    }

    /**
     * Commits if the callable returns normally and rolls back if it throws. ORMLite passes
     * SQLExceptions through and wraps other exceptions in an SQLException; on success the
     * callable's value is returned.
     */
    public <T> T callInTransaction(Callable<T> callable) throws SQLException {
        return TransactionManager.callInTransaction(mDatabaseHelper.getConnectionSource(), callable);
    }

}
