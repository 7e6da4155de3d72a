/*
 * Implements the account component. From a required AccountModule it builds one
 * AccountNetworkManager provider and one TelephonyManager provider, creates a members injector for
 * each target type and routes each inject overload to its injector. Control runs through
 * builder(), accountModule(...), build(), the private constructor and initialize, which fills
 * every field once; the inject methods only read those fields. Both providers are wrapped in
 * DoubleCheck, so all targets injected through one component share a single network manager. The
 * address details presenter, the only target given both providers, also shares one telephony
 * manager, and building a second component creates separate instances.
 */
package com.selsatec.seller.di.registration;

import android.telephony.TelephonyManager;

import com.selsatec.seller.activity.AccountActivity;
import com.selsatec.seller.activity.AccountActivity_MembersInjector;
import com.selsatec.seller.data.network.account.AccountNetworkManager;
import com.selsatec.seller.fragment.LoginFragment;
import com.selsatec.seller.fragment.LoginFragment_MembersInjector;
import com.selsatec.seller.presenters.profile.AddressListActivityPresenter;
import com.selsatec.seller.presenters.profile.AddressListActivityPresenter_MembersInjector;
import com.selsatec.seller.presenters.profile.MyProfileActivityPresenter;
import com.selsatec.seller.presenters.profile.MyProfileActivityPresenter_MembersInjector;
import com.selsatec.seller.presenters.profile.ProfileAccountDetailsActivityPresenter;
import com.selsatec.seller.presenters.profile.ProfileAccountDetailsActivityPresenter_MembersInjector;
import com.selsatec.seller.presenters.profile.ProfileAddressDetailsActivityPresenter;
import com.selsatec.seller.presenters.profile.ProfileAddressDetailsActivityPresenter_MembersInjector;
import com.selsatec.seller.presenters.profile.ProfileBankAccountActivityPresenter;
import com.selsatec.seller.presenters.profile.ProfileBankAccountActivityPresenter_MembersInjector;
import com.selsatec.seller.presenters.profile.ProfilePhoneActivityPresenter;
import com.selsatec.seller.presenters.profile.ProfilePhoneActivityPresenter_MembersInjector;
import com.selsatec.seller.presenters.registration.AccountDetailsActivityPresenter;
import com.selsatec.seller.presenters.registration.AccountDetailsActivityPresenter_MembersInjector;
import com.selsatec.seller.presenters.registration.AddressDetailsActivityPresenter;
import com.selsatec.seller.presenters.registration.AddressDetailsActivityPresenter_MembersInjector;
import com.selsatec.seller.presenters.registration.PhoneRegistrationActivityPresenter;
import com.selsatec.seller.presenters.registration.PhoneRegistrationActivityPresenter_MembersInjector;
import com.selsatec.seller.presenters.registration.PhoneVerificationActivityPresenter;
import com.selsatec.seller.presenters.registration.PhoneVerificationActivityPresenter_MembersInjector;
import com.selsatec.seller.presenters.registration.RegistrationActivityPresenter;
import com.selsatec.seller.presenters.registration.RegistrationActivityPresenter_MembersInjector;
import com.selsatec.seller.presenters.splash.SplashActivityPresenter;
import com.selsatec.seller.presenters.splash.SplashActivityPresenter_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerAccountComponent implements AccountComponent {
  /**
   * There is one injector per inject overload. All are assigned only in initialize and never
   * reassigned, so after construction they are only read.
   */
  private MembersInjector<LoginFragment> loginFragmentMembersInjector;

  private MembersInjector<AccountActivity> accountActivityMembersInjector;

  private MembersInjector<SplashActivityPresenter> splashActivityPresenterMembersInjector;

  private MembersInjector<RegistrationActivityPresenter> registrationActivityPresenterMembersInjector;

  private MembersInjector<AccountDetailsActivityPresenter> accountDetailsActivityPresenterMembersInjector;

  private MembersInjector<AddressDetailsActivityPresenter> addressDetailsActivityPresenterMembersInjector;

  private MembersInjector<PhoneRegistrationActivityPresenter> phoneRegistrationActivityPresenterMembersInjector;

  private MembersInjector<PhoneVerificationActivityPresenter> phoneVerificationActivityPresenterMembersInjector;

  private MembersInjector<MyProfileActivityPresenter> myProfileActivityPresenterMembersInjector;

  private MembersInjector<ProfileAccountDetailsActivityPresenter>
      profileAccountDetailsActivityPresenterMembersInjector;

  private MembersInjector<ProfilePhoneActivityPresenter> profilePhoneActivityPresenterMembersInjector;

  private MembersInjector<AddressListActivityPresenter> addressListActivityPresenterMembersInjector;

  private MembersInjector<ProfileAddressDetailsActivityPresenter>
      profileAddressDetailsActivityPresenterMembersInjector;

  private MembersInjector<ProfileBankAccountActivityPresenter>
      profileBankAccountActivityPresenterMembersInjector;

  /**
   * This memoizing provider is shared by all fourteen injectors: its first get calls the module
   * method, and later gets return that same instance.
   */
  private Provider<AccountNetworkManager> providesAccountNetworkManagerProvider;

  /**
   * Only the address details presenter's injector uses this provider; a successful lookup is kept
   * and reused for the life of the component.
   */
  private Provider<TelephonyManager> providesTelephonyManagerProvider;

  private DaggerAccountComponent(Builder builder) {
    // Java checks this only when assertions are enabled; build already rejects a missing module.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // This is assigned first because every injector below captures it when created. Moving it
    // after any injector's creation would hand that injector null.
    this.providesAccountNetworkManagerProvider =
        DoubleCheck.provider(
            AccountModule_ProvidesAccountNetworkManagerFactory.create(builder.accountModule));

    // The fragment and activity injectors are built the same way as the presenter ones and receive
    // only the network manager provider.
    this.loginFragmentMembersInjector =
        LoginFragment_MembersInjector.create(
            providesAccountNetworkManagerProvider);

    this.accountActivityMembersInjector =
        AccountActivity_MembersInjector.create(
            providesAccountNetworkManagerProvider);

    this.splashActivityPresenterMembersInjector =
        SplashActivityPresenter_MembersInjector.create(
            providesAccountNetworkManagerProvider);

    this.registrationActivityPresenterMembersInjector =
        RegistrationActivityPresenter_MembersInjector.create(
            providesAccountNetworkManagerProvider);

    this.accountDetailsActivityPresenterMembersInjector =
        AccountDetailsActivityPresenter_MembersInjector.create(
            providesAccountNetworkManagerProvider);

    // This must be assigned before the address details injector in the next statement, the first
    // to take it. The earlier injectors do not use it, which is why it can sit after five of them.
    this.providesTelephonyManagerProvider =
        DoubleCheck.provider(AccountModule_ProvidesTelephonyManagerFactory.create(builder.accountModule));

    // This is the one target that receives two providers: the shared network manager and the
    // telephony service.
    this.addressDetailsActivityPresenterMembersInjector =
        AddressDetailsActivityPresenter_MembersInjector.create(
            providesAccountNetworkManagerProvider,
            providesTelephonyManagerProvider);

    this.phoneRegistrationActivityPresenterMembersInjector =
        PhoneRegistrationActivityPresenter_MembersInjector.create(
            providesAccountNetworkManagerProvider);

    this.phoneVerificationActivityPresenterMembersInjector =
        PhoneVerificationActivityPresenter_MembersInjector.create(
            providesAccountNetworkManagerProvider);

    this.myProfileActivityPresenterMembersInjector =
        MyProfileActivityPresenter_MembersInjector.create(
            providesAccountNetworkManagerProvider);

    this.profileAccountDetailsActivityPresenterMembersInjector =
        ProfileAccountDetailsActivityPresenter_MembersInjector.create(
            providesAccountNetworkManagerProvider);

    this.profilePhoneActivityPresenterMembersInjector =
        ProfilePhoneActivityPresenter_MembersInjector.create(
            providesAccountNetworkManagerProvider);

    this.addressListActivityPresenterMembersInjector =
        AddressListActivityPresenter_MembersInjector.create(
            providesAccountNetworkManagerProvider);

    this.profileAddressDetailsActivityPresenterMembersInjector =
        ProfileAddressDetailsActivityPresenter_MembersInjector.create(
            providesAccountNetworkManagerProvider);

    this.profileBankAccountActivityPresenterMembersInjector =
        ProfileBankAccountActivityPresenter_MembersInjector.create(
            providesAccountNetworkManagerProvider);
  }

  /**
   * Every inject overload below follows this shape: the argument's static type selects the
   * overload, which hands the object to the injector built for exactly that class.
   */
  @Override
  public void inject(LoginFragment fragment) {
    loginFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(AccountActivity activity) {
    accountActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SplashActivityPresenter splashActivityPresenter) {
    splashActivityPresenterMembersInjector.injectMembers(splashActivityPresenter);
  }

  @Override
  public void inject(RegistrationActivityPresenter presenter) {
    registrationActivityPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(AccountDetailsActivityPresenter presenter) {
    accountDetailsActivityPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(AddressDetailsActivityPresenter presenter) {
    // This is the only overload whose injector can reach the telephony provider.
    addressDetailsActivityPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(PhoneRegistrationActivityPresenter presenter) {
    phoneRegistrationActivityPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(PhoneVerificationActivityPresenter presenter) {
    phoneVerificationActivityPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(MyProfileActivityPresenter presenter) {
    myProfileActivityPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(ProfileAccountDetailsActivityPresenter presenter) {
    profileAccountDetailsActivityPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(ProfilePhoneActivityPresenter presenter) {
    profilePhoneActivityPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(AddressListActivityPresenter presenter) {
    addressListActivityPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(ProfileAddressDetailsActivityPresenter presenter) {
    profileAddressDetailsActivityPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(ProfileBankAccountActivityPresenter presenter) {
    // To add a target, add an overload, a field, and a line in initialize placed after the
    // providers that injector needs.
    profileBankAccountActivityPresenterMembersInjector.injectMembers(presenter);
  }

  /**
   * Collects the single required module. A builder can be obtained only through
   * DaggerAccountComponent.builder(), since its constructor is private.
   */
  public static final class Builder {
    private AccountModule accountModule;

    private Builder() {}

    public AccountComponent build() {
      // Fails fast with an IllegalStateException naming AccountModule when no module was given.
      if (accountModule == null) {
        throw new IllegalStateException(AccountModule.class.getCanonicalName() + " must be set");
      }
      // Each build creates a new component with its own providers, so components built earlier
      // keep their own network manager.
      return new DaggerAccountComponent(this);
    }

    public Builder accountModule(AccountModule accountModule) {
      // Null fails immediately with a NullPointerException. A second call replaces the stored
      // module, and build uses whichever was set last.
      this.accountModule = Preconditions.checkNotNull(accountModule);
      return this;
    }
  }
}
