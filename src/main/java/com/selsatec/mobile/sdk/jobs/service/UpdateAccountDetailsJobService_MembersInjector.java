/*
 * Dagger members injector that fills UpdateAccountDetailsJobService's package-private repository
 * field from a provider. It sets the field either through injectMembers on an instance or through
 * the static injectMProfileRepository helper.
 */
package com.selsatec.mobile.sdk.jobs.service;

import com.selsatec.mobile.sdk.repositories.ProfileRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateAccountDetailsJobService_MembersInjector implements MembersInjector<UpdateAccountDetailsJobService> {
  private final Provider<ProfileRepository> mProfileRepositoryProvider;

  public UpdateAccountDetailsJobService_MembersInjector(Provider<ProfileRepository> mProfileRepositoryProvider) {  
    // The assert checks only when Java assertions are enabled.
    assert mProfileRepositoryProvider != null;
    this.mProfileRepositoryProvider = mProfileRepositoryProvider;
  }

  public static MembersInjector<UpdateAccountDetailsJobService> create(Provider<ProfileRepository> mProfileRepositoryProvider) {  
      return new UpdateAccountDetailsJobService_MembersInjector(mProfileRepositoryProvider);
  }

  @Override
  public void injectMembers(UpdateAccountDetailsJobService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls the provider on every injection; whether that yields a shared instance depends on the
    // provider's binding.
    instance.mProfileRepository = mProfileRepositoryProvider.get();
  }

  /**
   * Unlike injectMembers, this performs no null check on the instance.
   */
  public static void injectMProfileRepository(UpdateAccountDetailsJobService instance, Provider<ProfileRepository> mProfileRepositoryProvider) {  
    instance.mProfileRepository = mProfileRepositoryProvider.get();
  }
}
