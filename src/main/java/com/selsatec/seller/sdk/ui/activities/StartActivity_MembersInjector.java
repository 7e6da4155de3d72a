/*
 * Fills StartActivity's two repository fields for Dagger. Each field gets a fresh get() from its
 * own Provider, either both at once through injectMembers or one at a time through the static
 * helpers. The providers are fixed at construction and reused for every instance injected.
 */
package com.selsatec.seller.sdk.ui.activities;

import com.selsatec.mobile.sdk.repositories.CountriesRepository;
import com.selsatec.mobile.sdk.repositories.ProfileRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartActivity_MembersInjector implements MembersInjector<StartActivity> {
  private final Provider<ProfileRepository> mProfileRepositoryProvider;
  private final Provider<CountriesRepository> mCountriesRepositoryProvider;

  public StartActivity_MembersInjector(
      Provider<ProfileRepository> mProfileRepositoryProvider,
      Provider<CountriesRepository> mCountriesRepositoryProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider is stored and
    // fails later at get().
    assert mProfileRepositoryProvider != null;
    this.mProfileRepositoryProvider = mProfileRepositoryProvider;
    assert mCountriesRepositoryProvider != null;
    this.mCountriesRepositoryProvider = mCountriesRepositoryProvider;
  }

  public static MembersInjector<StartActivity> create(
      Provider<ProfileRepository> mProfileRepositoryProvider,
      Provider<CountriesRepository> mCountriesRepositoryProvider) {
    return new StartActivity_MembersInjector(
        mProfileRepositoryProvider, mCountriesRepositoryProvider);
  }

  @Override
  public void injectMembers(StartActivity instance) {
    // A null target is rejected with an explicit message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mProfileRepository = mProfileRepositoryProvider.get();
    instance.mCountriesRepository = mCountriesRepositoryProvider.get();
  }

  /**
   * The static helpers skip the null check, so a null instance fails on the field write instead.
   */
  public static void injectMProfileRepository(
      StartActivity instance, Provider<ProfileRepository> mProfileRepositoryProvider) {
    instance.mProfileRepository = mProfileRepositoryProvider.get();
  }

  public static void injectMCountriesRepository(
      StartActivity instance, Provider<CountriesRepository> mCountriesRepositoryProvider) {
    instance.mCountriesRepository = mCountriesRepositoryProvider.get();
  }
}
