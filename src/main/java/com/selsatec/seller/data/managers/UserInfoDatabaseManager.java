/*
 * Stores the seller's profile and addresses in the app database and mirrors each change into the
 * SDK's profile database through ProfileDatabaseManager. Mirroring copies the app table objects
 * field by field into new SDK table objects. Reading returns the first UserInfo row found. The two
 * store methods notify the UserInfoLoader URI so views reload, while clearing addresses sends no
 * notification. One lazily created instance keeps the application context and passes it on to the
 * SDK manager.
 */
package com.selsatec.seller.data.managers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.db.managers.ProfileDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Country;
import com.selsatec.seller.data.db.DatabaseManager;
import com.selsatec.seller.data.db.tables.Address;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.loaders.UserInfoLoader;

import java.sql.SQLException;

public class UserInfoDatabaseManager {
    //
    // singleton definitions
    //
    private static UserInfoDatabaseManager sUserInfoDatabaseManager = null;

    /**
     * The context from the first call is kept, and every later caller shares that instance.
     */
    public static UserInfoDatabaseManager getInstance(@NonNull Context context) {
        if (sUserInfoDatabaseManager == null) {
            sUserInfoDatabaseManager = new UserInfoDatabaseManager(context);
        }
        return sUserInfoDatabaseManager;
    }

    //
    // private definitions
    //
    private final DatabaseManager mDatabaseManager;
    private final Context mAppContext;

    private UserInfoDatabaseManager(@NonNull Context context) {
        mDatabaseManager = DatabaseManager.getInstance();
        mAppContext = context.getApplicationContext();
    }

    //
    // USER info section
    //
    @Nullable
    public UserInfo getUserInfo() {
        UserInfo userInfo = null;
        // return the first user info there is in db
        try {
            // Takes whichever row the query yields first, with no filter or ordering, so the table
            // is expected to hold a single user.
            userInfo = mDatabaseManager.getUserInfoDao().queryBuilder().queryForFirst();
        } catch (SQLException e) {
            // A query failure is only logged, so the method returns null, exactly as it does for
            // an empty table.
            e.printStackTrace();
        }

        return userInfo;
    }

    public void storeUserInfo(@NonNull UserInfo userInfo) {
        // createOrUpdate inserts a new row or replaces the existing row with the same id, so
        // storing the same user twice leaves one row.
        mDatabaseManager.getUserInfoDao().createOrUpdate(userInfo);
        mAppContext.getContentResolver().notifyChange(UserInfoLoader.getUri(), null);

        // mirror into the SDK database
        storeUserInfoSDK(userInfo);
    }

    //
    // ADDRESSES section
    //
    public void storeAddress(@NonNull Address address) {
        mDatabaseManager.getAddressDao().createOrUpdate(address);
        // Address changes notify the UserInfoLoader URI rather than a separate one, so any view
        // watching user info also reloads on address edits.
        mAppContext.getContentResolver().notifyChange(UserInfoLoader.getUri(), null);

        // mirror into the SDK database
        storeAddressSDK(address);
    }

    public void clearAddresses(){
        // Unlike the store methods, clearing sends no content change notification; it still runs
        // the SDK mirror step afterwards.
        mDatabaseManager.clearAddresses();
        // mirror into the SDK database
        clearAddressesSDK();
    }

    /**
     * Builds a fresh SDK UserInfo and copies fields one by one, with the app's user_id becoming
     * the SDK id. A field added to either table has to be copied here as well, or the SDK copy
     * silently lacks it.
     */
    private void storeUserInfoSDK(@NonNull UserInfo oldUserInfo) {

        ProfileDatabaseManager profileDatabaseManager = ProfileDatabaseManager.getInstance(mAppContext);

        com.selsatec.mobile.sdk.db.tables.UserInfo userInfo = new com.selsatec.mobile.sdk.db.tables.UserInfo();

        userInfo.setId(oldUserInfo.getUser_id());
        userInfo.setType(oldUserInfo.getType());

        userInfo.setUserName(oldUserInfo.getUserName());
        userInfo.setFirstName(oldUserInfo.getFirstName());
        userInfo.setLastName(oldUserInfo.getLastName());
        userInfo.setAuctionPickupPossible(oldUserInfo.isAuctionPickupPossible());
        userInfo.setDateOfBirth(oldUserInfo.getDateOfBirth());

        userInfo.setEmail(oldUserInfo.getEmail());
        userInfo.setEmailConfirmed(oldUserInfo.isEmailConfirmed());

        userInfo.setPhoneNumber(oldUserInfo.getPhoneNumber());
        userInfo.setPhoneConfirmed(oldUserInfo.isPhoneConfirmed());

        userInfo.setCompanyName(oldUserInfo.getCompanyName());
        userInfo.setCompanyVat(oldUserInfo.getCompanyVat());
        userInfo.setCompanyCoc(oldUserInfo.getCompanyCoc());
        userInfo.setCompanySsn(oldUserInfo.getCompanySsn());

        userInfo.setBackAccountAccountHolderName(oldUserInfo.getBackAccountAccountHolderName());
        userInfo.setBackAccountIban(oldUserInfo.getBackAccountIban());

        userInfo.setIdDocumentUploaded(oldUserInfo.isIdDocumentUploaded());
        userInfo.setIdDocumentVerified(oldUserInfo.isIdDocumentVerified());
        userInfo.setIdDocumentStatus(oldUserInfo.getIdDocumentStatus());

        profileDatabaseManager.storeUserInfo(userInfo);
    }

    private void storeAddressSDK(@NonNull Address addressResult) {
        ProfileDatabaseManager profileDatabaseManager = ProfileDatabaseManager.getInstance(mAppContext);

        com.selsatec.mobile.sdk.db.tables.Address address = new com.selsatec.mobile.sdk.db.tables.Address();

        address.setId(addressResult.getId());
        address.setFirst_name(addressResult.getFirst_name());
        address.setLast_name(addressResult.getLast_name());
        address.setLine1(addressResult.getLine1());
        address.setLine2(addressResult.getLine2());
        address.setLine3(addressResult.getLine3());
        address.setPrint_text(addressResult.getPrint_text());
        address.setType(addressResult.getType());
        address.setState(addressResult.getState());
        address.setCity(addressResult.getCity());
        address.setZip_code(addressResult.getZip_code());
        // Links the address to its owner by id only, through a stub SDK UserInfo. The app address
        // must therefore carry a non-null user, or this line throws NullPointerException.
        address.setUserInfo(new com.selsatec.mobile.sdk.db.tables.UserInfo(addressResult.getUserInfo().getUser_id()));

        // Country is optional: when it is absent, the SDK address is stored without one. When
        // present, only the ISO2 code is carried across.
        if (addressResult.getCountry() != null) {
            address.setCountry(new Country(addressResult.getCountry().getIso2_code()));
        }

        profileDatabaseManager.storeAddress(address);


    }

    private void clearAddressesSDK() {
        ProfileDatabaseManager profileDatabaseManager = ProfileDatabaseManager.getInstance(mAppContext);
        profileDatabaseManager.clearAddresses();
    }
}
