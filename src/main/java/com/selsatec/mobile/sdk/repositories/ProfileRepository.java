package com.selsatec.mobile.sdk.repositories;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.db.managers.ProfileDatabaseManager;
import com.selsatec.mobile.sdk.db.managers.SettingsDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Address;
import com.selsatec.mobile.sdk.db.tables.LegacyUserInfo;
import com.selsatec.mobile.sdk.db.tables.Settings;
import com.selsatec.mobile.sdk.db.tables.UserInfo;
import com.selsatec.mobile.sdk.jobs.JobManager;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.managers.ProfileNetworkManager;
import com.selsatec.mobile.sdk.network.profile.AccountDetailsBody;
import com.selsatec.mobile.sdk.network.profile.AddressDetailsBody;
import com.selsatec.mobile.sdk.network.profile.AddressDetailsResult;
import com.selsatec.mobile.sdk.network.profile.BusinessDetailsBody;
import com.selsatec.mobile.sdk.network.profile.BusinessDetailsResult;
import com.selsatec.mobile.sdk.network.profile.ConfirmationCodesResult;
import com.selsatec.mobile.sdk.network.profile.IdReferenceBody;
import com.selsatec.mobile.sdk.network.profile.IdReferenceResult;
import com.selsatec.mobile.sdk.network.profile.NotificationSettingsBody;
import com.selsatec.mobile.sdk.network.profile.NotificationSettingsResult;
import com.selsatec.mobile.sdk.network.profile.PhoneDetailsBody;
import com.selsatec.mobile.sdk.network.profile.PhoneDetailsResult;
import com.selsatec.mobile.sdk.network.profile.UserInfoResult;
import com.selsatec.mobile.sdk.repositories.result.RxResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.subjects.PublishSubject;

import retrofit2.Call;

/**
 * Repository for profile data. It combines DB-backed observables with network refreshes that write
 * results back to the DB, and it forwards callback-style network calls to ProfileNetworkManager.
 */
public class ProfileRepository extends BaseRepository {

    /**
     * A PublishSubject does not replay, so a subscriber added after a result was emitted never
     * sees it. This repository never completes these subjects.
     */
    private final PublishSubject<RxResult<String>> mUpdatePhoneNumberPublishSubject = PublishSubject
            .create();
    private final PublishSubject<RxResult<String>> mRefreshConfirmationEmailPublishSubject =
            PublishSubject.create();

    @NonNull
    private final ProfileNetworkManager mProfileNetworkManager;

    public ProfileRepository(@NonNull Context context,
                             @NonNull ProfileNetworkManager profileNetworkManager) {
        super(context);

        mProfileNetworkManager = profileNetworkManager;
    }

    // region Public methods

    /**
     * Method that returns an observable for user info that is stored in DB and optionally
     * makes a request to the network in order to update it.
     *
     * @param accountId     Account identifier
     * @param shouldRefresh Boolean for whether should refresh data.
     * @return Observable representing user info.
     */
    public Observable<UserInfo> getUserInfoObservable(final long accountId,
                                                      final boolean shouldRefresh) {
        // The refresh runs without waiting and its Disposable is dropped. The caller sees new data
        // only through the DB observable returned below.
        if (shouldRefresh) {
            refreshUserInfoFromNetwork(accountId);
        }

        // The DB observable is returned whether or not a refresh was started.
        return getUserInfoDBObservable(accountId);
    }

    /**
     * Method that returns an observable for user info that is stored in DB and optionally
     * makes a request to the network in order to update it.
     *
     * @param accountId     Account identifier
     * @param shouldRefresh Boolean for whether should refresh data.
     * @return Observable representing user info.
     */
    public Observable<LegacyUserInfo> getLegacyUserInfoObservable(final long accountId,
                                                                  final boolean shouldRefresh) {
        if (shouldRefresh) {
            // The legacy refresh takes no account id. accountId is used only to pick which row the
            // DB observable reads.
            refreshLegacyUserInfoFromNetwork();
        }

        return getLegacyUserInfoDBObservable(accountId);
    }

    /**
     * Method that returns an observable for notification settings info that is stored in DB and
     * optionally makes a request to the network in order to update it.
     *
     * @param accountId     Account identifier
     * @param shouldRefresh Boolean for whether should refresh data.
     * @return Observable representing notification settings info.
     */
    public Observable<Settings> getNotificationSettingsObservable(
            final long accountId,
            final boolean shouldRefresh) {
        if (shouldRefresh) {
            refreshNotificationSettingsFromNetwork(accountId);
        }

        return getNotificationSettingsDbObservable(accountId);
    }

    /**
     * Method that returns user info that is stored in the DB as an Observable
     *
     * @param accountId Account identifier
     * @return Observable representing user info
     */
    public Observable<UserInfo> getUserInfoDBObservable(final long accountId) {
        return ProfileDatabaseManager.getInstance(getContext()).getUserInfoObservable(accountId);
    }

    /**
     * Method that returns user info that is stored in the DB as an Observable
     *
     * @param accountId Account identifier
     * @return Observable representing user info
     */
    public Observable<LegacyUserInfo> getLegacyUserInfoDBObservable(final long accountId) {
        return ProfileDatabaseManager.getInstance(getContext())
                .getLegacyUserInfoObservable(accountId);
    }

    /**
     * Method that returns notification settings info that is stored in the DB as an Observable
     *
     * @param accountId Account identifier
     * @return Observable representing notification settings info
     */
    public Observable<Settings> getNotificationSettingsDbObservable(final long accountId) {
        return SettingsDatabaseManager.getInstance(getContext()).getSettingsObservable(accountId);
    }


    /**
     * Method that returns an observable used for publishing if update phone number request was
     * successful or not.
     *
     * @return Observable used for publishing if update phone number request was successful or not.
     */
    public Observable<RxResult<String>> getUpdatePhoneNumberObservable() {
        // Exposed as Observable so callers can subscribe but cannot push results into the subject.
        return mUpdatePhoneNumberPublishSubject.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Method that returns an observable used for receiving events when sending the confirmation
     * e-mail and receiving the response.
     *
     * @return Observable used for receiving events when sending the confirmation email and
     * receiving the response.
     */
    public Observable<RxResult<String>> getSendConfirmationEmailObservable() {
        // This emits the results of refreshConfirmationEmail calls on this repository instance.
        return mRefreshConfirmationEmailPublishSubject;
    }

    /**
     * Method that makes a request to the server in order to update user info stored in the DB.
     *
     * @param accountId Account identifier
     * @return Disposable for observing the result of the request
     */
    public Disposable refreshUserInfoFromNetwork(final long accountId) {
        // The empty consumers make errors from this refresh get handled and dropped. Failures are
        // not reported to the caller.
        return refreshUserInfoFromNetwork(accountId, Functions.emptyConsumer(), Functions.emptyConsumer());
    }

    /**
     * Method that makes a request to the server in order to update user info stored in the DB.
     *
     * @param accountId Account identifier
     * @param onNext    Consumer
     * @param onError   Consumer
     * @return Disposable for observing the result of the request
     */
    public Disposable refreshUserInfoFromNetwork(
            final long accountId,
            @NonNull Consumer<UserInfo> onNext,
            @NonNull Consumer<? super Throwable> onError) {
        return mProfileNetworkManager.getUserInfo(accountId)
                .doOnNext(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        // This DB read runs on the thread where the network observable emits,
                        // before observeOn moves delivery to the main thread.
                        UserInfo savedUserInfo = getUserInfoSync(accountId);

                        // Storing happens only when there is no saved row or the server hash has
                        // changed, so an unchanged response does not rewrite the DB. Before the
                        // fresh server copy is stored, any account-details update scheduled for
                        // this account is cancelled.
                        if (savedUserInfo == null || savedUserInfo.getLastServerHashCode() !=
                                userInfo.getLastServerHashCode()) {
                            JobManager.getInstance(getContext()).cancelUpdateAccountDetails(accountId);
                            storeUserInfo(userInfo);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * Method that makes a request to the server in order to update legacy user info stored in the
     * DB.
     *
     * @return Disposable for observing the result of the request
     */
    public Disposable refreshLegacyUserInfoFromNetwork() {
        // With empty consumers, a failed legacy refresh is silently ignored.
        return refreshLegacyUserInfoFromNetwork(Functions.emptyConsumer(), Functions.emptyConsumer());
    }

    /**
     * Method that makes a request to the server in order to update legacy user info stored in the
     * DB.
     *
     * @param onNext  Consumer
     * @param onError Consumer
     * @return Disposable for observing the result of the request
     */
    public Disposable refreshLegacyUserInfoFromNetwork(
            @NonNull Consumer<LegacyUserInfo> onNext,
            @NonNull Consumer<? super Throwable> onError) {
        return mProfileNetworkManager.getLegacyUserInfo()
                .doOnNext(new Consumer<LegacyUserInfo>() {
                    @Override
                    public void accept(LegacyUserInfo userInfo) throws Exception {
                        // Legacy user info is stored on every response, with no hash comparison.
                        ProfileDatabaseManager.getInstance(getContext())
                                .storeLegacyUserInfo(userInfo);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * Method that makes a request to the server in order to update notification settings info
     * stored in the DB.
     *
     * @param accountId Account identifier
     * @return Disposable for observing the result of the request
     */
    public Disposable refreshNotificationSettingsFromNetwork(final long accountId) {
        // With empty consumers, a failed settings refresh is silently ignored.
        return refreshNotificationSettingsFromNetwork(
                accountId, Functions.emptyConsumer(), Functions.emptyConsumer());
    }

    /**
     * Method that makes a request to the server in order to refresh confirmation email.
     *
     * @param accountId Account identifier
     */
    public void refreshConfirmationEmail(final long accountId) {
        // The returned Disposable is dropped, so this request cannot be cancelled by the caller.
        // Results still reach the confirmation email subject.
        refreshConfirmationEmail(accountId, Functions.emptyConsumer());
    }

    /**
     * Method that makes a request to the server in order to refresh confirmation email.
     *
     * @param accountId Account identifier
     * @param onNext    Consumer
     * @return Disposable for observing the result of the request
     */
    public Disposable refreshConfirmationEmail(
            final long accountId,
            @NonNull Consumer<RxResult<String>> onNext
    ) {
        return mProfileNetworkManager.getSendConfirmationEmailObservable(accountId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<RxResult<String>>() {
                    @Override
                    public void accept(RxResult<String> stringRxResult) throws Exception {
                        // This runs after observeOn, so subscribers of
                        // getSendConfirmationEmailObservable receive results on the main thread.
                        mRefreshConfirmationEmailPublishSubject.onNext(stringRxResult);
                    }
                })
                .subscribe(onNext);
    }

    /**
     * Method that makes a request to the server in order to update notification settings info
     * stored in the DB.
     *
     * @param accountId Account identifier
     * @param onNext    Consumer
     * @param onError   Consumer
     * @return Disposable for observing the result of the request
     */
    public Disposable refreshNotificationSettingsFromNetwork(
            final long accountId,
            @NonNull Consumer<Settings> onNext,
            @NonNull Consumer<? super Throwable> onError) {
        return mProfileNetworkManager.getNotificationSettingsObservable(accountId)
                .doOnNext(new Consumer<Settings>() {
                    @Override
                    public void accept(Settings settings) throws Exception {
                        Settings savedSettings = getSettingsSync(accountId);

                        // Settings follow the same rule as user info: store only when there is no
                        // saved row or the hash differs, and cancel any scheduled settings update
                        // for this account first.
                        if (savedSettings == null || settings.getLastServerHashCode() !=
                                savedSettings.getLastServerHashCode()) {
                            // The cancel comes before the store so the settings update job is
                            // dropped before the server copy replaces the local one.
                            JobManager.getInstance(getContext()).cancelUpdateSettings(accountId);
                            SettingsDatabaseManager.getInstance(getContext()).storeSettings(
                                    settings);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * Confirmation codes are only passed to the callbacks and are never written to the DB.
     */
    public Disposable refreshConfirmationCodes(
            final long accountId,
            @NonNull Consumer<ConfirmationCodesResult.CodeResult> onNext,
            @NonNull Consumer<? super Throwable> onError) {
        return mProfileNetworkManager.getConfirmationCodesObservable(accountId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * Method that sends a request to the backend in order to update the account details for
     * the {@param accountId} and stores the updated object in the DB.
     *
     * @param userInfoToUpload The user info that we want to upload
     * @param onNext           Consumer
     * @param onError          Consumer
     * @return Disposable for observing the result of the request
     */
    @NonNull
    public Disposable updateAccountDetails(
            @NonNull UserInfo userInfoToUpload,
            @NonNull Consumer<UserInfo> onNext,
            @NonNull Consumer<? super Throwable> onError) {
        // The account id comes from the uploaded object itself, so userInfoToUpload must already
        // carry the right id.
        final long accountId = userInfoToUpload.getId();

        return mProfileNetworkManager.updateAccountDetailsObservable(
                accountId,
                new AccountDetailsBody(userInfoToUpload))
                .doOnNext(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) {
                        UserInfo savedUserInfo = getUserInfoSync(accountId);

                        // This uses the same hash check as the refresh path, but no scheduled job
                        // is cancelled here. Callbacks are not moved to the main thread, so onNext
                        // runs on the thread where the network observable emits.
                        if (savedUserInfo == null || savedUserInfo.getLastServerHashCode() !=
                                userInfo.getLastServerHashCode()) {
                            storeUserInfo(userInfo);
                        }
                    }
                })
                .subscribe(onNext, onError);
    }

    /**
     * Method that sends a request to the backend in order to update the notification
     * settings for the {@param accountId}.
     *
     * @param settingsToUpload The settings info that we want to upload
     * @param onNext           Consumer
     * @param onError          Consumer
     * @return Disposable for observing the result of the request
     */
    @NonNull
    public Disposable updateNotificationSettings(
            @NonNull Settings settingsToUpload,
            @NonNull Consumer<NotificationSettingsResult> onNext,
            @NonNull Consumer<? super Throwable> onError) {
        // The account id comes from the settings' user id. The response is passed on without
        // storing anything locally.
        final long accountId = settingsToUpload.getUserId();

        return mProfileNetworkManager.updateNotificationSettingsObservable(
                accountId,
                new NotificationSettingsBody(settingsToUpload))
                .subscribe(onNext, onError);
    }

    /**
     * Method that makes a request to the server in order to update phone number for the user.
     *
     * @param accountId   Account identifier
     * @param phoneNumber New phone number of the user
     * @return Disposable for observing the result of the request
     */
    public Disposable updatePhoneNumber(final long accountId, @NonNull final String phoneNumber) {
        return updatePhoneNumber(accountId, phoneNumber, Functions.emptyConsumer());
    }

    /**
     * Method that makes a request to the server in order to update phone number for the user.
     *
     * @param accountId   Account identifier
     * @param phoneNumber New phone number of the user
     * @param onNext      Consumer
     * @return Disposable for observing the result of the request
     */
    public Disposable updatePhoneNumber(
            final long accountId,
            @NonNull final String phoneNumber,
            @NonNull final Consumer<RxResult<String>> onNext) {
        // The phone number sent to the server is also the value written locally when the result
        // has data.
        return mProfileNetworkManager.updatePhoneNumberObservable(
                accountId,
                new PhoneDetailsBody(phoneNumber)
        )
                .doOnNext(new Consumer<RxResult<String>>() {
                    @Override
                    public void accept(RxResult<String> rxResult) {
                        // The local copy is patched only when the result carries data, and only if
                        // a row already exists. With no saved user info, nothing is written.
                        if (rxResult.getData() != null) {
                            UserInfo savedUserInfo = getUserInfoSync(accountId);

                            if (savedUserInfo != null) {
                                savedUserInfo.setPhoneNumber(phoneNumber);
                                storeUserInfo(savedUserInfo);
                            }
                        }
                        // The subject is fed for every result, including ones with null data, and
                        // it fires before observeOn. Subscribers of getUpdatePhoneNumberObservable
                        // still get it on the main thread, because that observable observes there.
                        mUpdatePhoneNumberPublishSubject.onNext(rxResult);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext);
    }

    /**
     * Method that returns user info as a POJO
     *
     * @param accountId Account identifier
     * @return UserInfo POJO
     */
    @Nullable
    public UserInfo getUserInfoSync(final long accountId) {
        // This is a synchronous DB read. It returns null when no user info is stored for
        // accountId.
        return ProfileDatabaseManager.getInstance(getContext()).getUserInfoSync(accountId);
    }

    /**
     * Method that returns notification settings info as a POJO
     *
     * @param accountId Account identifier
     * @return Settings POJO
     */
    @Nullable
    public Settings getSettingsSync(final long accountId) {
        // This is a synchronous DB read. It returns null when no settings are stored for
        // accountId.
        return SettingsDatabaseManager.getInstance(getContext()).getSettingsSync(accountId);
    }

    /**
     * Method that stores {@param userInfo} in the DB.
     *
     * @param userInfo UserInfo POJO
     */
    public void storeAccountDetails(@NonNull UserInfo userInfo) {
        // This writes the user info directly, without the address handling that storeUserInfo
        // does.
        ProfileDatabaseManager.getInstance(getContext()).storeUserInfo(userInfo);
    }

    // endregion

    // region Private methods

    /**
     * Method that stores {@param userInfo} and its {@link Address}s in the DB;
     *
     * @param userInfo UserInfo POJO
     */
    private void storeUserInfo(@NonNull UserInfo userInfo) {
        ProfileDatabaseManager profileDatabaseManager = ProfileDatabaseManager.getInstance(
                getContext());

        // A null or empty address list calls clearAddresses. A non-empty list is stored one
        // address at a time, and stored addresses missing from that list are not removed here.
        if (userInfo.getAddresses() != null && userInfo.getAddresses().size() > 0) {
            for (Address address : userInfo.getAddresses()) {
                profileDatabaseManager.storeAddress(address);
            }
        } else {
            profileDatabaseManager.clearAddresses();
        }

        // User info is written after its addresses, so both are in the DB by the time this call
        // returns.
        profileDatabaseManager.storeUserInfo(userInfo);
    }

    // endregion

    // region ProfileNetworkManager methods

    public Call getUserInfo(
            long userId,
            @Nullable NetworkManager.NetworkCallback<UserInfoResult> networkCallback) {
        // This is the callback-based variant. It returns the Call, which can be cancelled, and
        // nothing from it is written to the DB here.
        return mProfileNetworkManager.getUserInfo(userId, networkCallback);
    }

    /**
     * Unlike the observable overload, this variant does not store the response locally.
     */
    public Call updateAccountDetails(long userId, @NonNull AccountDetailsBody accountDetailsBody,
                                     @Nullable NetworkManager.NetworkCallback<UserInfoResult> networkCallback) {
        return mProfileNetworkManager.updateAccountDetails(userId, accountDetailsBody, networkCallback);
    }

    /**
     * This and the methods below forward directly to ProfileNetworkManager without touching the
     * DB.
     */
    public void createBusinessDetails(long userId, @NonNull BusinessDetailsBody businessDetailsBody,
                                      @Nullable NetworkManager.NetworkCallback<BusinessDetailsResult> callback) {
        mProfileNetworkManager.createBusinessDetails(userId, businessDetailsBody, callback);
    }

    public void createAddressDetails(long userId, @NonNull AddressDetailsBody addressDetailsBody,
                                     @Nullable NetworkManager.NetworkCallback<AddressDetailsResult> callback) {
        mProfileNetworkManager.createAddressDetails(userId, addressDetailsBody, callback);
    }

    public void updateAddressDetails(long userId, long addressId, @NonNull AddressDetailsBody addressDetailsBody,
                                     @Nullable NetworkManager.NetworkCallback<AddressDetailsResult> callback) {
        mProfileNetworkManager.updateAddressDetails(userId, addressId, addressDetailsBody, callback);
    }

    public void createPhoneNumber(long userId, @NonNull PhoneDetailsBody phoneDetails,
                                  @Nullable NetworkManager.NetworkCallback<PhoneDetailsResult> callback) {
        mProfileNetworkManager.createPhoneNumber(userId, phoneDetails, callback);
    }

    public void requestConfirmationSMS(long userId,
                                       @Nullable NetworkManager.NetworkCallback<PhoneDetailsResult> callback) {
        mProfileNetworkManager.requestConfirmationSMS(userId, callback);
    }

    public void sendConfirmationCode(long userId, @NonNull String code,
                                     @Nullable NetworkManager.NetworkCallback<PhoneDetailsResult> callback) {
        mProfileNetworkManager.sendConfirmationCode(userId, code, callback);
    }

    public void createIdReference(long userId, @NonNull IdReferenceBody idReference,
                                  @Nullable NetworkManager.NetworkCallback<IdReferenceResult> callback) {
        mProfileNetworkManager.createIdReference(userId, idReference, callback);
    }

    // endregion
}
