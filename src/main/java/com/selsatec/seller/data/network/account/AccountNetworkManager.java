/*
 * Wraps the seller account endpoints. Each public method builds a Retrofit call from the shared
 * NetworkManager, enqueues it asynchronously, and on success copies the returned data into the
 * locally stored UserInfo row before the base callback's onSuccess hands the payload to the
 * caller. Login and registration also save the user token to PrefsManager and call App.login. All
 * store helpers read, change and write back the one row returned by
 * UserInfoDatabaseManager.getUserInfo(). Only storeUserInfo creates that row when it is missing,
 * so it must have run (through getUserInfo, registration or updateAccountDetails) before the
 * narrower helpers persist anything.
 */
package com.selsatec.seller.data.network.account;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.seller.App;
import com.selsatec.seller.data.db.tables.Address;
import com.selsatec.seller.data.db.tables.Country;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.managers.UserInfoDatabaseManager;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.model.ApiResult;
import com.selsatec.seller.model.LoginStatus;
import com.selsatec.seller.utils.prefs.PrefsManager;

import retrofit2.Call;
import retrofit2.Response;

@SuppressWarnings("WeakerAccess")
public class AccountNetworkManager {

    /**
     * Application context, kept for the lifetime of this manager; it is cast to App during login,
     * so the application object must be an App.
     */
    private final Context mAppContext;
    /**
     * Shared singleton that supplies both the unauthorized API (login, registration) and the
     * regular API used for every userId-based call.
     */
    private final NetworkManager mNetworkManager;

    public AccountNetworkManager(@NonNull Context context) {
        mAppContext = context.getApplicationContext();
        mNetworkManager = NetworkManager.getInstance();
    }

    /**
     * Unlike the other methods, this one overrides onResponse itself so it can check the outer API
     * status and the inner login result as two separate levels.
     */
    public void performLogin(String userName, String password, NetworkManager.NetworkCallback networkCallback) {
        Call<ApiResult<LoginStatus>> apiCall = mNetworkManager.getUnauthorizedSelsatecApi().doUserLogin(userName, password);
        apiCall.enqueue(new NetworkManager.BaseCallback<LoginStatus>(networkCallback) {
            @Override
            public void onResponse(Call<ApiResult<LoginStatus>> call, Response<ApiResult<LoginStatus>> response) {
                // A null body (for example an HTTP error with no parsable ApiResult) or a non-OK
                // status both fall through to the failure branch below.
                if (response.body() != null && response.body().isOKStatus()) {
                    // The request itself succeeded, but the login result can still say no; that
                    // rejection is reported with the result's own message.
                    if (response.body().getResult().isSuccess()) {
                        onSuccess(response.body().getResult(), response.body().getNextFetchOffset());
                    } else {
                        networkCallback.onFailure(response.code(), response.body().getResult().getMessage());
                    }
                } else {
                    // The error message is read only when a body exists; otherwise the caller gets
                    // the HTTP code and a null message.
                    networkCallback.onFailure(response.code(), response.body() != null ? response.body().getErrorMessage() : null);
                }
            }

            @Override
            protected void onSuccess(LoginStatus payload, Integer nextFetchOffset) {
                // The token is stored and the App is logged in before super.onSuccess, so the
                // caller's success handler already sees a logged-in state.
                PrefsManager.setUserToken(payload.getUser_token());
                ((App) mAppContext).login(payload.getUser_token(), payload.getUser_info().getUser_id(), payload.getUser_info().getUserName());
                super.onSuccess(payload, nextFetchOffset);
            }
        });
    }

    /**
     * Fetches the profile and, for seller accounts only, mirrors it into the local database.
     */
    public void getUserInfo(long userId, @Nullable final NetworkManager.NetworkCallback networkCallback) {
        Call<UserInfoResult> apiCall = mNetworkManager.getSelsatecApi().getUserInfo(userId);
        apiCall.enqueue(new NetworkManager.BaseNetworkCallback<UserInfoResult>(networkCallback) {

            @Override
            protected void onSuccess(UserInfoResult payload, Integer nextFetchOffset) {
                UserInfoResult.User userInfoResult = payload.getUser();
                if (userInfoResult == null) {
                    // A response without a user object is turned into a failure with null code and
                    // message instead of a success with an empty payload.
                    super.onFailure(null, null);
                } else {
                    // Literal-first equals also handles a null type; non-seller accounts are not
                    // stored but still reach the caller's onSuccess.
                    if ("seller".equals(userInfoResult.getType())) {
                        storeUserInfo(userInfoResult);
                    }
                    super.onSuccess(payload, nextFetchOffset);
                }
            }
        });
    }

    /**
     * Registration is a two-step chain: register, then log in with the one-time token from the
     * response. The caller's callback is attached to both steps, so it gets a failure from either
     * step but a success only with the LoginStatus from the second.
     */
    public void registerUser(@NonNull UserRegistrationBody userRegistrationBody,
                             @Nullable final NetworkManager.NetworkCallback<LoginStatus> callback) {
        Call<UserInfoResult> apiCall = mNetworkManager.getUnauthorizedSelsatecApi().registerUser(userRegistrationBody);
        apiCall.enqueue(new NetworkManager.BaseNetworkCallback<UserInfoResult>(callback) {
            @Override
            protected void onSuccess(UserInfoResult payload, Integer nextFetchOffset) {
                // Assumes the registration response always carries a user; the user object is
                // passed on so it can be stored only once the login succeeds.
                registerLoginWithTemporaryCode(payload.getUser().getOne_time_access_token(), payload.getUser(), callback);
            }
        });
    }

    /**
     * Logs in with the one-time access token and, on success, stores the user data captured from
     * the registration response.
     */
    private void registerLoginWithTemporaryCode(@NonNull String tempCode, @NonNull UserInfoResult.User userInfoResult,
                                                @Nullable final NetworkManager.NetworkCallback<LoginStatus> callback) {
        Call<ApiResult<LoginStatus>> apiCall = mNetworkManager.getUnauthorizedSelsatecApi().loginWithTemporaryCode(tempCode);
        apiCall.enqueue(new NetworkManager.BaseCallback<LoginStatus>(callback) {
            @Override
            protected void onSuccess(LoginStatus payload, Integer nextFetchOffset) {
                // Order matters: token to prefs, user row to the database, then App.login, then
                // the caller. App.login gets the id and user name from the registration user, not
                // from the login payload.
                PrefsManager.setUserToken(payload.getUser_token());
                storeUserInfo(userInfoResult);
                ((App) mAppContext).login(payload.getUser_token(), userInfoResult.getId(), userInfoResult.getUser_name());
                super.onSuccess(payload, nextFetchOffset);
            }
        });
    }

    /**
     * Stores the full returned user regardless of its type, unlike getUserInfo, which keeps only
     * sellers.
     */
    public void updateAccountDetails(long userId, @NonNull AccountDetailsBody accountDetailsBody, @Nullable final NetworkManager.NetworkCallback callback) {
        Call<UserInfoResult> apiCall = mNetworkManager.getSelsatecApi().updateAccountDetails(userId, accountDetailsBody);
        apiCall.enqueue(new NetworkManager.BaseNetworkCallback<UserInfoResult>(callback) {
            @Override
            protected void onSuccess(UserInfoResult payload, Integer nextFetchOffset) {
                storeUserInfo(payload.getUser());
                super.onSuccess(payload, nextFetchOffset);
            }
        });
    }

    /**
     * The returned company overwrites the four company fields only if a local user row already
     * exists.
     */
    public void createBusinessDetails(long userId, @NonNull BusinessDetailsBody businessDetailsBody, @Nullable final NetworkManager.NetworkCallback callback) {
        Call<BusinessDetailsResult> apiCall = mNetworkManager.getSelsatecApi().createBusinessDetails(userId, businessDetailsBody);
        apiCall.enqueue(new NetworkManager.BaseNetworkCallback<BusinessDetailsResult>(callback) {
            @Override
            protected void onSuccess(BusinessDetailsResult payload, Integer nextFetchOffset) {
                storeCompanyInfo(payload.getCompany());
                super.onSuccess(payload, nextFetchOffset);
            }
        });
    }

    /**
     * Created and updated addresses both go through storeAddress, which links the address to the
     * existing user row.
     */
    public void createAddressDetails(long userId, @NonNull AddressDetailsBody addressDetailsBody, @Nullable final NetworkManager.NetworkCallback callback) {
        Call<AddressDetailsResult> apiCall = mNetworkManager.getSelsatecApi().createAddressDetails(userId, addressDetailsBody);
        apiCall.enqueue(new NetworkManager.BaseNetworkCallback<AddressDetailsResult>(callback) {
            @Override
            protected void onSuccess(AddressDetailsResult payload, Integer nextFetchOffset) {
                storeAddress(payload.getAddress());
                super.onSuccess(payload, nextFetchOffset);
            }
        });
    }

    public void updateAddressDetails(long userId, long addressId, @NonNull AddressDetailsBody addressDetailsBody, @Nullable final NetworkManager.NetworkCallback callback) {
        Call<AddressDetailsResult> apiCall = mNetworkManager.getSelsatecApi().updateAddressDetails(userId, addressId, addressDetailsBody);
        apiCall.enqueue(new NetworkManager.BaseNetworkCallback<AddressDetailsResult>(callback) {
            @Override
            protected void onSuccess(AddressDetailsResult payload, Integer nextFetchOffset) {
                storeAddress(payload.getAddress());
                super.onSuccess(payload, nextFetchOffset);
            }
        });
    }

    /**
     * Both the new address and the server's confirmed flag are stored, so an address change picks
     * up whatever confirmation state the server returns.
     */
    public void updateEmail(long userId, @NonNull EmailBody emailBody, @Nullable final NetworkManager.NetworkCallback callback) {
        Call<EmailResult> apiCall = mNetworkManager.getSelsatecApi().updateEmail(userId, emailBody);
        apiCall.enqueue(new NetworkManager.BaseNetworkCallback<EmailResult>(callback) {
            @Override
            protected void onSuccess(EmailResult payload, Integer nextFetchOffset) {
                storeEmail(payload.getEmail());
                super.onSuccess(payload, nextFetchOffset);
            }
        });
    }

    /**
     * Nothing is stored locally; the default callback simply forwards the result.
     */
    public void sendConfirmationEmail(long userId, @Nullable final NetworkManager.NetworkCallback callback) {
        Call<EmailResult> apiCall = mNetworkManager.getSelsatecApi().sendConfirmationEmail(userId);
        apiCall.enqueue(new NetworkManager.BaseNetworkCallback<>(callback));
    }

    /**
     * Only the phone number is stored; the local phone-confirmed flag is left as it was.
     */
    public void createPhoneNumber(long userId, @NonNull PhoneDetailsBody phoneNumberBody, @Nullable final NetworkManager.NetworkCallback callback) {
        Call<PhoneDetailsResult> apiCall = mNetworkManager.getSelsatecApi().createPhoneNumber(userId, phoneNumberBody);
        apiCall.enqueue(new NetworkManager.BaseNetworkCallback<PhoneDetailsResult>(callback) {
            @Override
            protected void onSuccess(PhoneDetailsResult payload, Integer nextFetchOffset) {
                storePhoneNumber(payload.getPhone().getNumber());
                super.onSuccess(payload, nextFetchOffset);
            }
        });
    }

    public void updatePhoneNumber(long userId, @NonNull PhoneDetailsBody phoneNumberBody, @Nullable final NetworkManager.NetworkCallback callback) {
        Call<PhoneDetailsResult> apiCall = mNetworkManager.getSelsatecApi().updatePhoneNumber(userId, phoneNumberBody);
        apiCall.enqueue(new NetworkManager.BaseNetworkCallback<PhoneDetailsResult>(callback) {
            @Override
            protected void onSuccess(PhoneDetailsResult payload, Integer nextFetchOffset) {
                storePhoneNumber(payload.getPhone().getNumber());
                super.onSuccess(payload, nextFetchOffset);
            }
        });
    }

    /**
     * Triggers the SMS only; local state changes later, when sendConfirmationCode succeeds.
     */
    public void requestConfirmationSMS(long userId, @Nullable final NetworkManager.NetworkCallback callback) {
        Call<PhoneDetailsResult> apiCall = mNetworkManager.getSelsatecApi().requestConfirmationSMS(userId);
        apiCall.enqueue(new NetworkManager.BaseNetworkCallback<>(callback));
    }

    public void getConfirmationCodes(long userId, @Nullable final NetworkManager.NetworkCallback callback) {
        Call<ConfirmationCodesResult> apiCall = mNetworkManager.getSelsatecApi().getConfirmationCodes(userId);
        // The codes are not persisted; this override only forwards the payload unchanged.
        apiCall.enqueue(new NetworkManager.BaseNetworkCallback<ConfirmationCodesResult>(callback) {
            @Override
            protected void onSuccess(ConfirmationCodesResult payload, Integer nextFetchOffset) {
                super.onSuccess(payload, nextFetchOffset);
            }
        });
    }

    /**
     * Sends the code the user entered; only the confirmed flag from the returned phone is written
     * locally.
     */
    public void sendConfirmationCode(long userId, @NonNull String tanCode, @Nullable final NetworkManager.NetworkCallback callback) {
        Call<PhoneDetailsResult> apiCall = mNetworkManager.getSelsatecApi().sendConfirmationCode(userId, tanCode);
        apiCall.enqueue(new NetworkManager.BaseNetworkCallback<PhoneDetailsResult>(callback) {
            @Override
            protected void onSuccess(PhoneDetailsResult payload, Integer nextFetchOffset) {
                storePhoneConfirmed(payload.getPhone().isConfirmed());
                super.onSuccess(payload, nextFetchOffset);
            }
        });
    }

    public void createBankDetails(long userId, @NonNull BankDetailsBody bankDetailsBody, @Nullable final NetworkManager.NetworkCallback callback) {
        Call<BankDetailsResult> apiCall = mNetworkManager.getSelsatecApi().createBankDetails(userId, bankDetailsBody);
        apiCall.enqueue(new NetworkManager.BaseNetworkCallback<BankDetailsResult>(callback) {
            @Override
            protected void onSuccess(BankDetailsResult payload, Integer nextFetchOffset) {
                storeBankAccount(payload.getBank_details());
                super.onSuccess(payload, nextFetchOffset);
            }
        });
    }

    /**
     * The verification status in the response is not read; the local row is marked as uploaded,
     * unverified, with no status message.
     */
    public void createIdReference(long userId, @NonNull IdReferenceBody idReferenceBody, @Nullable final NetworkManager.NetworkCallback callback) {
        Call<IdReferenceResult> apiCall = mNetworkManager.getSelsatecApi().createIdReference(userId, idReferenceBody);
        apiCall.enqueue(new NetworkManager.BaseNetworkCallback<IdReferenceResult>(callback) {
            @Override
            protected void onSuccess(IdReferenceResult payload, Integer nextFetchOffset) {
                storeIdentityDocument();
                super.onSuccess(payload, nextFetchOffset);
            }
        });
    }

    /**
     * Copies a full server user into the single local UserInfo row and its addresses. It runs for
     * login-time and profile responses, so it has to cope with sections the server left out.
     */
    private void storeUserInfo(@NonNull UserInfoResult.User userInfoResult) {
        UserInfoDatabaseManager userInfoDatabaseManager = UserInfoDatabaseManager.getInstance(mAppContext);
        UserInfo userInfo = userInfoDatabaseManager.getUserInfo();
        // The first sync has no row yet, so a fresh UserInfo is filled; later syncs update the
        // existing row in place.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }

        userInfo.setUser_id(userInfoResult.getId());
        userInfo.setType(userInfoResult.getType());
        userInfo.setUserName(userInfoResult.getUser_name());
        userInfo.setFirstName(userInfoResult.getFirstName());
        userInfo.setLastName(userInfoResult.getLastName());
        userInfo.setAuctionPickupPossible(userInfoResult.isAuction_pickup_possible());
        userInfo.setDateOfBirth(userInfoResult.getDate_of_birth());

        // Email, phone, company and bank sections are optional: when absent, the previously stored
        // values stay untouched rather than being cleared.
        if (userInfoResult.getEmail() != null) {
            userInfo.setEmail(userInfoResult.getEmail().getAddress());
            userInfo.setEmailConfirmed(userInfoResult.getEmail().isConfirmed());
        }
        if (userInfoResult.getPhone() != null) {
            userInfo.setPhoneNumber(userInfoResult.getPhone().getNumber());
            userInfo.setPhoneConfirmed(userInfoResult.getPhone().isConfirmed());
        }
        if (userInfoResult.getCompany() != null) {
            userInfo.setCompanyName(userInfoResult.getCompany().getOrganisation_name());
            userInfo.setCompanyVat(userInfoResult.getCompany().getVat_number());
            userInfo.setCompanyCoc(userInfoResult.getCompany().getCoc());
            userInfo.setCompanySsn(userInfoResult.getCompany().getSsn());
        }
        // Example: addresses [A, B] store A and B, each given a Country built from its code and
        // linked to this user. A null or empty list clears all stored addresses instead.
        if (userInfoResult.getAddresses() != null && userInfoResult.getAddresses().length > 0) {
            for (Address address : userInfoResult.getAddresses()) {
                if (address.getCountry_code() != null) {
                    address.setCountry(new Country(address.getCountry_code()));
                }
                address.setUserInfo(userInfo);
                userInfoDatabaseManager.storeAddress(address);
            }
        } else {
            userInfoDatabaseManager.clearAddresses();
        }
        if (userInfoResult.getBank_account() != null) {
            userInfo.setBackAccountAccountHolderName(userInfoResult.getBank_account().getAccount_holder_name());
            userInfo.setBackAccountIban(userInfoResult.getBank_account().getIban());
        }
        // Unlike the other sections, a missing identity document status actively resets the row to
        // not uploaded, not verified, with a null message.
        if (userInfoResult.getIdentity_document_status() != null) {
            userInfo.setIdDocumentUploaded(true);
            userInfo.setIdDocumentVerified(userInfoResult.getIdentity_document_status().isVerified());
            userInfo.setIdDocumentStatus(userInfoResult.getIdentity_document_status().getMessage());
        } else {
            userInfo.setIdDocumentUploaded(false);
            userInfo.setIdDocumentVerified(false);
            userInfo.setIdDocumentStatus(null);
        }

        // The user row is written only after the addresses, so every field set above is persisted
        // in this single call.
        userInfoDatabaseManager.storeUserInfo(userInfo);
    }

    /**
     * This helper and the ones below follow the same rule: with no stored user row, the server
     * data is dropped without error.
     */
    private void storeCompanyInfo(@NonNull UserInfoResult.User.Company companyResult) {
        UserInfoDatabaseManager userInfoDatabaseManager = UserInfoDatabaseManager.getInstance(mAppContext);
        UserInfo userInfo = userInfoDatabaseManager.getUserInfo();
        if (userInfo != null) {
            userInfo.setCompanyName(companyResult.getOrganisation_name());
            userInfo.setCompanyVat(companyResult.getVat_number());
            userInfo.setCompanyCoc(companyResult.getCoc());
            userInfo.setCompanySsn(companyResult.getSsn());
            userInfoDatabaseManager.storeUserInfo(userInfo);
        }
    }

    /**
     * Creates the Country from the code and links the address to the existing row, matching what
     * storeUserInfo does for each address.
     */
    private void storeAddress(@NonNull Address address) {
        UserInfoDatabaseManager userInfoDatabaseManager = UserInfoDatabaseManager.getInstance(mAppContext);
        UserInfo userInfo = userInfoDatabaseManager.getUserInfo();
        if (userInfo != null) {
            if (address.getCountry_code() != null) {
                address.setCountry(new Country(address.getCountry_code()));
            }
            address.setUserInfo(userInfo);
            userInfoDatabaseManager.storeAddress(address);
        }
    }

    /**
     * Receives only the number from the returned phone; its confirmed flag is handled separately
     * by storePhoneConfirmed.
     */
    private void storePhoneNumber(@NonNull String phoneNumber) {
        UserInfoDatabaseManager userInfoDatabaseManager = UserInfoDatabaseManager.getInstance(mAppContext);
        UserInfo userInfo = userInfoDatabaseManager.getUserInfo();
        if (userInfo != null) {
            userInfo.setPhoneNumber(phoneNumber);
            userInfoDatabaseManager.storeUserInfo(userInfo);
        }
    }

    private void storePhoneConfirmed(boolean isPhoneConfirmed) {
        UserInfoDatabaseManager userInfoDatabaseManager = UserInfoDatabaseManager.getInstance(mAppContext);
        UserInfo userInfo = userInfoDatabaseManager.getUserInfo();
        if (userInfo != null) {
            userInfo.setPhoneConfirmed(isPhoneConfirmed);
            userInfoDatabaseManager.storeUserInfo(userInfo);
        }
    }

    /**
     * Replaces both address and confirmed flag together, so they always come from the same server
     * response.
     */
    private void storeEmail(@NonNull UserInfoResult.User.Email email) {
        UserInfoDatabaseManager userInfoDatabaseManager = UserInfoDatabaseManager.getInstance(mAppContext);
        UserInfo userInfo = userInfoDatabaseManager.getUserInfo();
        if (userInfo != null) {
            userInfo.setEmail(email.getAddress());
            userInfo.setEmailConfirmed(email.isConfirmed());
            userInfoDatabaseManager.storeUserInfo(userInfo);
        }
    }

    private void storeBankAccount(@NonNull UserInfoResult.User.BankAccount bankAccount) {
        UserInfoDatabaseManager userInfoDatabaseManager = UserInfoDatabaseManager.getInstance(mAppContext);
        UserInfo userInfo = userInfoDatabaseManager.getUserInfo();
        if (userInfo != null) {
            userInfo.setBackAccountAccountHolderName(bankAccount.getAccount_holder_name());
            userInfo.setBackAccountIban(bankAccount.getIban());
            userInfoDatabaseManager.storeUserInfo(userInfo);
        }
    }

    /**
     * Takes no payload: a fresh upload always resets verification to false and clears any old
     * status message.
     */
    private void storeIdentityDocument() {
        UserInfoDatabaseManager userInfoDatabaseManager = UserInfoDatabaseManager.getInstance(mAppContext);
        UserInfo userInfo = userInfoDatabaseManager.getUserInfo();
        if (userInfo != null) {
            userInfo.setIdDocumentUploaded(true);
            userInfo.setIdDocumentVerified(false);
            userInfo.setIdDocumentStatus(null);
            userInfoDatabaseManager.storeUserInfo(userInfo);
        }
    }
}
