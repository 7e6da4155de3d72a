/*
 * Lists what the account component can inject: the login fragment, the account activity and twelve
 * presenters from the splash, registration and profile packages. The argument's static type picks
 * the overload, so an object passed through a reference typed as a listed class gets that class's
 * members injected. @Singleton scope is needed because both of AccountModule's bindings are
 * @Singleton.
 */
package com.selsatec.seller.di.registration;

import com.selsatec.seller.activity.AccountActivity;
import com.selsatec.seller.fragment.LoginFragment;
import com.selsatec.seller.presenters.profile.AddressListActivityPresenter;
import com.selsatec.seller.presenters.profile.MyProfileActivityPresenter;
import com.selsatec.seller.presenters.profile.ProfileAccountDetailsActivityPresenter;
import com.selsatec.seller.presenters.profile.ProfileAddressDetailsActivityPresenter;
import com.selsatec.seller.presenters.profile.ProfileBankAccountActivityPresenter;
import com.selsatec.seller.presenters.profile.ProfilePhoneActivityPresenter;
import com.selsatec.seller.presenters.registration.AccountDetailsActivityPresenter;
import com.selsatec.seller.presenters.registration.AddressDetailsActivityPresenter;
import com.selsatec.seller.presenters.registration.PhoneRegistrationActivityPresenter;
import com.selsatec.seller.presenters.registration.PhoneVerificationActivityPresenter;
import com.selsatec.seller.presenters.registration.RegistrationActivityPresenter;
import com.selsatec.seller.presenters.splash.SplashActivityPresenter;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = AccountModule.class)
public interface AccountComponent {
    /**
     * The fragment and activity are created by the framework, not by this component, so they take
     * member injection rather than constructor injection.
     */
    void inject(LoginFragment fragment);
    void inject(AccountActivity activity);
    void inject(SplashActivityPresenter splashActivityPresenter);
    void inject(RegistrationActivityPresenter presenter);
    void inject(AccountDetailsActivityPresenter presenter);
    void inject(AddressDetailsActivityPresenter presenter);
    void inject(PhoneRegistrationActivityPresenter presenter);
    void inject(PhoneVerificationActivityPresenter presenter);
    void inject(MyProfileActivityPresenter presenter);
    void inject(ProfileAccountDetailsActivityPresenter presenter);
    void inject(ProfilePhoneActivityPresenter presenter);
    void inject(AddressListActivityPresenter presenter);
    void inject(ProfileAddressDetailsActivityPresenter presenter);
    void inject(ProfileBankAccountActivityPresenter presenter);
}
