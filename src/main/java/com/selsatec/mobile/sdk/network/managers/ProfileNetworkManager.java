/*
 * Wraps the profile endpoints of the Selsatec API: user and legacy user info, account details,
 * business details, addresses, phone numbers and confirmation, email confirmation, notification
 * settings and identity documents. Observable methods filter out responses whose payload is null
 * and map the response objects into table objects; some also wrap the value in an RxResult and
 * turn errors into values. Callback methods enqueue a SelsatecAsyncCall and, on success, write the
 * response into ProfileDatabaseManager before passing it on to the caller's callback. The parse
 * helpers build UserInfo, LegacyUserInfo and Settings objects. The store helpers read the stored
 * UserInfo for a user id, change some fields and save it back, and do nothing when no stored row
 * exists.
 */
package com.selsatec.mobile.sdk.network.managers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.db.managers.ProfileDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Address;
import com.selsatec.mobile.sdk.db.tables.Country;
import com.selsatec.mobile.sdk.db.tables.LegacyUserInfo;
import com.selsatec.mobile.sdk.db.tables.Settings;
import com.selsatec.mobile.sdk.db.tables.Settings.NotificationSettingsField;
import com.selsatec.mobile.sdk.db.tables.UserInfo;
import com.selsatec.mobile.sdk.network.SelsatecAsyncCall;
import com.selsatec.mobile.sdk.network.INetworkManagerRx;
import com.selsatec.mobile.sdk.network.NetworkManager.BaseAsyncNetworkCallback;
import com.selsatec.mobile.sdk.network.NetworkManager.NetworkCallback;
import com.selsatec.mobile.sdk.network.profile.AccountDetailsBody;
import com.selsatec.mobile.sdk.network.profile.AddressDetailsBody;
import com.selsatec.mobile.sdk.network.profile.AddressDetailsResult;
import com.selsatec.mobile.sdk.network.profile.BusinessDetailsBody;
import com.selsatec.mobile.sdk.network.profile.BusinessDetailsResult;
import com.selsatec.mobile.sdk.network.profile.ConfirmationCodesResult.CodeResult;
import com.selsatec.mobile.sdk.network.profile.IdReferenceBody;
import com.selsatec.mobile.sdk.network.profile.IdReferenceResult;
import com.selsatec.mobile.sdk.network.profile.LegacyUserInfoResult.LegacyUserInfoBody;
import com.selsatec.mobile.sdk.network.profile.NotificationSettingsBody;
import com.selsatec.mobile.sdk.network.profile.NotificationSettingsResult;
import com.selsatec.mobile.sdk.network.profile.NotificationSettingsResult.FieldResult;
import com.selsatec.mobile.sdk.network.profile.NotificationSettingsResult.SettingsResult;
import com.selsatec.mobile.sdk.network.profile.PhoneDetailsBody;
import com.selsatec.mobile.sdk.network.profile.PhoneDetailsResult;
import com.selsatec.mobile.sdk.network.profile.UserInfoResult;
import com.selsatec.mobile.sdk.network.profile.UserInfoResult.UserResult;
import com.selsatec.mobile.sdk.repositories.result.RxResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * getNetworkManager() and getContext(), which every method here uses, come from
 * BaseNetworkManagerRx; the constructor only hands both arguments to it.
 */
public class ProfileNetworkManager extends BaseNetworkManagerRx {

	public ProfileNetworkManager(@NonNull Context context, @NonNull INetworkManagerRx networkManagerRx) {
		super(context, networkManagerRx);
	}

	/**
	 * A response whose user result is null is dropped by the filter, so the Observable completes
	 * without emitting rather than failing. Unlike the callback overload below, nothing is written
	 * to the database.
	 */
	public Observable<UserInfo> getUserInfo(long userId) {
		return getNetworkManager().getSelsatecApi().getUserInfoObservable(userId)
				.filter((userInfoResult) -> (userInfoResult.getUserResult() != null))
				.map((userInfoResult) -> userInfoResult.getUserResult())
				.map((userResult) -> parseUserInfoResult(userResult));
	}

	/**
	 * Same filter-and-map shape as getUserInfo. The parsed LegacyUserInfo carries a fresh local
	 * timestamp and is not stored here.
	 */
	public Observable<LegacyUserInfo> getLegacyUserInfo() {
		return getNetworkManager().getSelsatecApi().getLegacyUserInfoObservable()
				.filter((userInfoResult) -> (userInfoResult.getResult() != null))
				.map((legacyUserInfoResult) -> legacyUserInfoResult.getResult())
				.map((legacyUserInfoBody) -> parseLegacyUserInfoResult(legacyUserInfoBody));
	}

	/**
	 * Network errors reach the subscriber unchanged because there is no onErrorReturn. The updated
	 * user is parsed but not stored locally.
	 */
	public Observable<UserInfo> updateAccountDetailsObservable(long userId, @NonNull AccountDetailsBody accountDetailsBody) {
		return getNetworkManager().getSelsatecApi().updateAccountDetailsObservable(userId, accountDetailsBody)
				.filter((userInfoResult) -> (userInfoResult.getUserResult() != null))
				.map((userInfoResult) -> userInfoResult.getUserResult())
				.map((userResult) -> parseUserInfoResult(userResult));
	}

	/**
	 * Returns the wrapped Call so the caller keeps a handle on the enqueued request.
	 */
	public Call getUserInfo(long userId, NetworkCallback<UserInfoResult> callback) {
		final Call<UserInfoResult> call = new SelsatecAsyncCall<>(getNetworkManager().getSelsatecApi().getUserInfo(userId));
		call.enqueue(new BaseAsyncNetworkCallback<UserInfoResult>(callback) {
			@Override
			protected void onSuccess(UserInfoResult response, Integer totalCount) {
				final UserInfoResult.UserResult userResult = response.getUserResult();
				if (userResult == null) {
					// A successful response that carries no user result is reported to the caller
					// as a failure with null arguments, and nothing is stored.
					super.onFailure(null, null);
				} else {
					// The API didn't fail explicitly
					final UserInfo userInfo = parseUserInfoResult(userResult);
					// Storing happens before super.onSuccess, so when the caller's callback runs,
					// the database already holds the new user row and its addresses.
					storeUserInfo(userInfo);
					super.onSuccess(response, totalCount);
				}
			}
		});
		return call;
	}

	public Call updateAccountDetails(long userId, @NonNull AccountDetailsBody accountDetailsBody,
	                                 @Nullable NetworkCallback<UserInfoResult> callback) {
		final Call<UserInfoResult> call = new SelsatecAsyncCall<>(
				getNetworkManager().getSelsatecApi().updateAccountDetails(userId, accountDetailsBody));
		call.enqueue(new BaseAsyncNetworkCallback<UserInfoResult>(callback) {
			@Override
			protected void onSuccess(UserInfoResult response, Integer totalCount) {
				final UserInfoResult.UserResult userResult = response.getUserResult();
				if (userResult == null) {
					// Reports a missing user result as a failure to the caller.
					super.onFailure(null, null);
					// The early return keeps parseUserInfoResult from being called with a null
					// result.
					return;
				}
				final UserInfo userInfo = parseUserInfoResult(userResult);
				storeUserInfo(userInfo);
				super.onSuccess(response, totalCount);
			}
		});
		return call;
	}

	/**
	 * Unlike the user info calls, this returns no Call, so the caller gets no handle on the
	 * request.
	 */
	public void createBusinessDetails(long userId, @NonNull BusinessDetailsBody businessDetailsBody,
	                                  @Nullable NetworkCallback<BusinessDetailsResult> callback) {
		final Call<BusinessDetailsResult> call = new SelsatecAsyncCall<>(
				getNetworkManager().getSelsatecApi().createBusinessDetails(userId, businessDetailsBody));
		call.enqueue(new BaseAsyncNetworkCallback<BusinessDetailsResult>(callback) {
			@Override
			protected void onSuccess(BusinessDetailsResult response, Integer totalCount) {
				// Only the company fields of the already stored user row are updated. If no row
				// exists for userId, nothing is written, but the caller is still told the call
				// succeeded.
				storeCompanyInfo(userId, response.getCompanyResult());
				super.onSuccess(response, totalCount);
			}
		});
	}

	public void createAddressDetails(long userId, @NonNull AddressDetailsBody addressDetailsBody,
	                                 @Nullable NetworkCallback<AddressDetailsResult> callback) {
		final Call<AddressDetailsResult> call = new SelsatecAsyncCall<>(
				getNetworkManager().getSelsatecApi().createAddressDetails(userId, addressDetailsBody));
		call.enqueue(new BaseAsyncNetworkCallback<AddressDetailsResult>(callback) {
			@Override
			protected void onSuccess(AddressDetailsResult response, Integer totalCount) {
				// Saves just the one address from the response, linked to the stored user row. The
				// user's other stored addresses are left as they are.
				storeAddress(userId, response.getAddressResult());
				super.onSuccess(response, totalCount);
			}
		});
	}

	public void updateAddressDetails(long userId, long addressId, @NonNull AddressDetailsBody addressDetailsBody,
	                                 @Nullable NetworkCallback<AddressDetailsResult> callback) {
		final Call<AddressDetailsResult> call = new SelsatecAsyncCall<>(
				getNetworkManager().getSelsatecApi().updateAddressDetails(userId, addressId, addressDetailsBody));
		call.enqueue(new BaseAsyncNetworkCallback<AddressDetailsResult>(callback) {
			@Override
			protected void onSuccess(AddressDetailsResult response, Integer totalCount) {
				// addressId only selects the address on the server; the saved local address takes
				// its id from the response.
				storeAddress(userId, response.getAddressResult());
				super.onSuccess(response, totalCount);
			}
		});
	}

	public void createPhoneNumber(long userId, @NonNull PhoneDetailsBody phoneNumberBody,
	                              @Nullable NetworkCallback<PhoneDetailsResult> callback) {
		final Call<PhoneDetailsResult> call = new SelsatecAsyncCall<>(
				getNetworkManager().getSelsatecApi().createPhoneNumber(userId, phoneNumberBody));
		call.enqueue(new BaseAsyncNetworkCallback<PhoneDetailsResult>(callback) {
			@Override
			protected void onSuccess(PhoneDetailsResult response, Integer totalCount) {
				// Only the number is written locally; the stored phone-confirmed flag keeps its
				// previous value.
				storePhoneNumber(userId, response.getPhoneResult().getNumber());
				super.onSuccess(response, totalCount);
			}
		});
	}

	/**
	 * Errors are turned into RxResult error values through parseError, so subscribers see a normal
	 * emission instead of onError. A response without a phone result emits nothing, and nothing is
	 * stored locally.
	 */
	public Observable<RxResult<String>> updatePhoneNumberObservable(long userId, @NonNull PhoneDetailsBody phoneNumberBody) {
		return getNetworkManager().getSelsatecApi().updatePhoneNumberObservable(userId, phoneNumberBody)
				.filter((phoneDetailsResult) -> (phoneDetailsResult.getPhoneResult() != null))
				.map((phoneDetailsResult) -> phoneDetailsResult.getPhoneResult().getNumber())
				.map((number) -> RxResult.withData(number))
				.onErrorReturn((throwable) -> RxResult.withError(getNetworkManager().parseError(throwable)));
	}

	public void requestConfirmationSMS(long userId, @Nullable NetworkCallback<PhoneDetailsResult> callback) {
		final Call<PhoneDetailsResult> call = new SelsatecAsyncCall<>(
				getNetworkManager().getSelsatecApi().requestConfirmationSMS(userId));
		// The plain BaseAsyncNetworkCallback passes the response through untouched, with no
		// database write.
		call.enqueue(new BaseAsyncNetworkCallback<>(callback));
	}

	public void sendConfirmationCode(long userId, @NonNull String confirmationCode,
	                                 @Nullable NetworkCallback<PhoneDetailsResult> callback) {
		final Call<PhoneDetailsResult> call = new SelsatecAsyncCall<>(
				getNetworkManager().getSelsatecApi().sendConfirmationCode(userId, confirmationCode));
		call.enqueue(new BaseAsyncNetworkCallback<PhoneDetailsResult>(callback) {
			@Override
			protected void onSuccess(PhoneDetailsResult response, Integer totalCount) {
				// Only the confirmed flag from the response is written, so the stored number stays
				// as it was.
				storePhoneConfirmed(userId, response.getPhoneResult().isConfirmed());
				super.onSuccess(response, totalCount);
			}
		});
	}

	/**
	 * Only the first code of the array is emitted: a response with three codes yields codes[0]. A
	 * null or empty array emits nothing.
	 */
	public Observable<CodeResult> getConfirmationCodesObservable(long userId) {
		return getNetworkManager().getSelsatecApi().getConfirmationCodesObservable(userId)
				.filter((confirmationCodesResult) -> (confirmationCodesResult.getCodesResult() != null
						&& confirmationCodesResult.getCodesResult().length > 0))
				.map((confirmationCodesResult) -> confirmationCodesResult.getCodesResult())
				.map((codeResults) -> codeResults[0]);
	}

	/**
	 * Follows the same RxResult pattern as updatePhoneNumberObservable. A response with no email
	 * emits nothing, and errors become error values.
	 */
	public Observable<RxResult<String>> getSendConfirmationEmailObservable(long userId) {
		return getNetworkManager().getSelsatecApi().getSendConfirmationEmailObservable(userId)
				.filter((emailResult) -> (emailResult.getEmail() != null))
				.map((emailResult) -> emailResult.getEmail().getAddress())
				.map((address) -> RxResult.withData(address))
				.onErrorReturn((throwable) -> RxResult.withError(getNetworkManager().parseError(throwable)));
	}

	/**
	 * The parsed Settings is returned to the subscriber and is not stored here.
	 */
	public Observable<Settings> getNotificationSettingsObservable(long userId) {
		return getNetworkManager().getSelsatecApi().getNotificationSettingsObservable(userId)
				.filter((notificationSettingsResult) -> (notificationSettingsResult.getSettings() != null))
				.map((notificationSettingsResult) -> notificationSettingsResult.getSettings())
				.map((settingsResult) -> parseNotificationSettingsResult(userId, settingsResult));
	}

	public Observable<NotificationSettingsResult> updateNotificationSettingsObservable(long userId,
	                                                                                   @NonNull NotificationSettingsBody body) {
		// The raw result is passed through without filtering or parsing.
		return getNetworkManager().getSelsatecApi().updateNotificationSettingsObservable(userId, body);
	}

	/**
	 * Each of the app, email and web maps is optional. A null map leaves that channel's list unset
	 * on the Settings, while an empty map gives an empty list.
	 */
	private Settings parseNotificationSettingsResult(long userId, @NonNull SettingsResult settingsResult) {
		final Settings settings = new Settings();
		settings.setUserId(userId);

		final Map<String, FieldResult> appSettings = settingsResult.getApp();
		if (appSettings != null) {
			settings.setAppNotificationSettings(parseFieldResults(appSettings));
		}

		final Map<String, FieldResult> emailSettings = settingsResult.getEmail();
		if (emailSettings != null) {
			settings.setEmailNotificationSettings(parseFieldResults(emailSettings));
		}

		final Map<String, FieldResult> webSettings = settingsResult.getWeb();
		if (webSettings != null) {
			settings.setWebNotificationSettings(parseFieldResults(webSettings));
		}

		// Computed last, after all three lists are set, so the recorded value covers every channel
		// parsed from this response.
		settings.setLastServerHashCode(settings.hashCode());
		return settings;
	}

	/**
	 * Used for all three channels despite the parameter name. It builds one field per map entry,
	 * in the map's iteration order, and uses the entry key as the field name.
	 */
	private List<NotificationSettingsField> parseFieldResults(@NonNull Map<String, FieldResult> appSettings) {
		final List<NotificationSettingsField> settingsFields = new ArrayList<>();
		for (Map.Entry<String, FieldResult> fieldResultEntry : appSettings.entrySet()) {
			final FieldResult fieldResult = fieldResultEntry.getValue();
			final NotificationSettingsField field = new NotificationSettingsField();
			field.setEnabled(fieldResult.isEnabled());
			field.setTitle(fieldResult.getTitle());
			// The fieldResultEntry key contains the field "name"
			field.setName(fieldResultEntry.getKey());
			settingsFields.add(field);
		}
		return settingsFields;
	}

	public void createIdReference(long userId, @NonNull IdReferenceBody idReferenceBody,
	                              @Nullable NetworkCallback<IdReferenceResult> callback) {
		final Call<IdReferenceResult> call = new SelsatecAsyncCall<>(
				getNetworkManager().getSelsatecApi().createIdReference(userId, idReferenceBody));
		call.enqueue(new BaseAsyncNetworkCallback<IdReferenceResult>(callback) {
			@Override
			protected void onSuccess(IdReferenceResult response, Integer totalCount) {
				// Marks the stored user as having an uploaded document that is not verified and
				// has no status message. Nothing is written if the user row was never stored.
				storeIdentityDocument(userId);
				super.onSuccess(response, totalCount);
			}
		});
	}

	/***********************************************************************************************
	 *  Helpers
	 */

	@NonNull
	final UserInfo parseUserInfoResult(@NonNull final UserResult userResult) {
		// Top-level fields are copied directly. Each nested part (email, phone, company,
		// addresses, bank details, identity document) is copied only when the response includes
		// it, so a missing part leaves the UserInfo defaults in place.
		final UserInfo userInfo = new UserInfo();
		userInfo.setId(userResult.getId());
		userInfo.setType(userResult.getType());
		userInfo.setUserName(userResult.getUser_name());
		userInfo.setFirstName(userResult.getFirst_name());
		userInfo.setLastName(userResult.getLast_name());
		userInfo.setAuctionPickupPossible(userResult.isAuction_pickup_possible());
		userInfo.setDateOfBirth(userResult.getDate_of_birth());

		if (userResult.getEmail() != null) {
			userInfo.setEmail(userResult.getEmail().getAddress());
			userInfo.setEmailConfirmed(userResult.getEmail().isConfirmed());
		}

		if (userResult.getPhone() != null) {
			userInfo.setPhoneNumber(userResult.getPhone().getNumber());
			userInfo.setPhoneConfirmed(userResult.getPhone().isConfirmed());
		}

		if (userResult.getCompany() != null) {
			userInfo.setCompanyName(userResult.getCompany().getOrganisation_name());
			userInfo.setCompanyVat(userResult.getCompany().getVat_number());
			userInfo.setCompanyCoc(userResult.getCompany().getCoc());
			userInfo.setCompanySsn(userResult.getCompany().getSsn());
		}

		// A null or empty address array leaves the address list unset. storeUserInfo takes an
		// unset list as the cue to clear stored addresses.
		if (userResult.getAddresses() != null && userResult.getAddresses().length > 0) {
			final List<Address> addresses = new ArrayList<>();
			for (int i = 0; i < userResult.getAddresses().length; i++) {
				final UserResult.Address addressResult = userResult.getAddresses()[i];
				final Address address = new Address();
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
				// Every address points back to the UserInfo being built, so each one is linked to
				// its owner when stored.
				address.setUserInfo(userInfo);

				// The Country is built from the code alone; without a code, the address has no
				// country.
				if (addressResult.getCountry_code() != null) {
					address.setCountry(new Country(addressResult.getCountry_code()));
				}
				addresses.add(address);
			}
			userInfo.setAddresses(addresses);
		}

		if (userResult.getBank_details() != null) {
			userInfo.setBackAccountAccountHolderName(userResult.getBank_details().getAccount_holder_name());
			userInfo.setBackAccountIban(userResult.getBank_details().getIban());
		}

		// User has uploaded a document
		if (userResult.getIdentity_document_status() != null) {
			// The presence of a status object alone marks the document as uploaded. The verified
			// flag and the message are read from that same object.
			userInfo.setIdDocumentUploaded(true);
			userInfo.setIdDocumentVerified(userResult.getIdentity_document_status().isVerified());
			userInfo.setIdDocumentStatus(userResult.getIdentity_document_status().getMessage());
		}

		// The timestamp is the local time of parsing, not a server time.
		userInfo.setLastServerUpdateTimestamp(System.currentTimeMillis());
		// Taken last, after every field and the timestamp are set, so the hash reflects the fully
		// parsed object.
		userInfo.setLastServerHashCode(userInfo.hashCode());

		return userInfo;
	}

	@NonNull
	final LegacyUserInfo parseLegacyUserInfoResult(@NonNull final LegacyUserInfoBody legacyUserInfoBody) {
		// Only the user id and the outstanding payments count are copied. No hash code is
		// recorded, unlike UserInfo.
		final LegacyUserInfo legacyUserInfo = new LegacyUserInfo(legacyUserInfoBody.getUserId());
		legacyUserInfo.setNumberOfOutstandingPayments(legacyUserInfoBody.getNumberOfOutstandingPayments());
		legacyUserInfo.setLastServerUpdateTimestamp(System.currentTimeMillis());
		return legacyUserInfo;
	}

	/**
	 * Called by both callback paths that receive a full user, getUserInfo and
	 * updateAccountDetails, before the caller is notified.
	 */
	private void storeUserInfo(@NonNull UserInfo userInfo) {
		final ProfileDatabaseManager profileDatabaseManager = ProfileDatabaseManager.getInstance(getContext());

		// Always store the addresses first
		if (userInfo.getAddresses() != null && userInfo.getAddresses().size() > 0) {
			for (Address address : userInfo.getAddresses()) {
				profileDatabaseManager.storeAddress(address);
			}
		} else {
			// No addresses in the response, remove any previously stored addresses
			profileDatabaseManager.clearAddresses();
		}

		// The user row is written after its addresses.
		profileDatabaseManager.storeUserInfo(userInfo);
	}

	/**
	 * Read-modify-write on the stored row. Only the four company fields change; all other stored
	 * fields keep their values.
	 */
	private void storeCompanyInfo(long userId, @NonNull final UserResult.Company companyResult) {
		final ProfileDatabaseManager profileDatabaseManager = ProfileDatabaseManager.getInstance(getContext());
		final UserInfo userInfo = profileDatabaseManager.getUserInfoSync(userId);
		if (userInfo != null) {
			userInfo.setCompanyName(companyResult.getOrganisation_name());
			userInfo.setCompanyVat(companyResult.getVat_number());
			userInfo.setCompanyCoc(companyResult.getCoc());
			userInfo.setCompanySsn(companyResult.getSsn());
			profileDatabaseManager.storeUserInfo(userInfo);
		}
	}

	/**
	 * Repeats the address mapping in parseUserInfoResult, so a field added to one should be added
	 * to the other. Nothing is written when the user row is missing.
	 */
	private void storeAddress(long userId, @NonNull final UserResult.Address addressResult) {
		final ProfileDatabaseManager profileDatabaseManager = ProfileDatabaseManager.getInstance(getContext());
		final UserInfo userInfo = profileDatabaseManager.getUserInfoSync(userId);
		if (userInfo != null) {
			final Address address = new Address();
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
			address.setUserInfo(userInfo);

			if (addressResult.getCountry_code() != null) {
				address.setCountry(new Country(addressResult.getCountry_code()));
			}
			profileDatabaseManager.storeAddress(address);
		}
	}

	/**
	 * Changes only the phone number on the stored row and leaves the confirmed flag alone.
	 */
	private void storePhoneNumber(long userId, @NonNull String phoneNumber) {
		final ProfileDatabaseManager profileDatabaseManager = ProfileDatabaseManager.getInstance(getContext());
		final UserInfo userInfo = profileDatabaseManager.getUserInfoSync(userId);
		if (userInfo != null) {
			userInfo.setPhoneNumber(phoneNumber);
			profileDatabaseManager.storeUserInfo(userInfo);
		}
	}

	/**
	 * Changes only the confirmed flag on the stored row and leaves the number as it was.
	 */
	private void storePhoneConfirmed(long userId, boolean phoneConfirmed) {
		final ProfileDatabaseManager profileDatabaseManager = ProfileDatabaseManager.getInstance(getContext());
		final UserInfo userInfo = profileDatabaseManager.getUserInfoSync(userId);
		if (userInfo != null) {
			userInfo.setPhoneConfirmed(phoneConfirmed);
			profileDatabaseManager.storeUserInfo(userInfo);
		}
	}

	/**
	 * Sets the three document fields to the uploaded, unverified, no-message state before saving
	 * the row back.
	 */
	private void storeIdentityDocument(long userId) {
		final ProfileDatabaseManager profileDatabaseManager = ProfileDatabaseManager.getInstance(getContext());
		final UserInfo userInfo = profileDatabaseManager.getUserInfoSync(userId);
		if (userInfo != null) {
			userInfo.setIdDocumentUploaded(true);
			userInfo.setIdDocumentVerified(false);
			userInfo.setIdDocumentStatus(null);
			profileDatabaseManager.storeUserInfo(userInfo);
		}
	}

}
