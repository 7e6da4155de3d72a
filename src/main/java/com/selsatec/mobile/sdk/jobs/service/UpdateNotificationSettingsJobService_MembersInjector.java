/*
 * Fills the injected mProfileRepository field of UpdateNotificationSettingsJobService from a
 * Dagger Provider, fetching a value from the provider on each injectMembers call.
 */
package com.selsatec.mobile.sdk.jobs.service;

import com.selsatec.mobile.sdk.repositories.ProfileRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateNotificationSettingsJobService_MembersInjector
    implements MembersInjector<UpdateNotificationSettingsJobService> {
  private final Provider<ProfileRepository> mProfileRepositoryProvider;

  public UpdateNotificationSettingsJobService_MembersInjector(
      Provider<ProfileRepository> mProfileRepositoryProvider) {
    assert mProfileRepositoryProvider != null;
    this.mProfileRepositoryProvider = mProfileRepositoryProvider;
  }

  public static MembersInjector<UpdateNotificationSettingsJobService> create(
      Provider<ProfileRepository> mProfileRepositoryProvider) {
    return new UpdateNotificationSettingsJobService_MembersInjector(mProfileRepositoryProvider);
  }

  @Override
  public void injectMembers(UpdateNotificationSettingsJobService instance) {
    // A null instance fails with NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mProfileRepository = mProfileRepositoryProvider.get();
  }

  /**
   * Static form for callers that pass the provider per call instead of holding an injector
   * instance.
   */
  public static void injectMProfileRepository(
      UpdateNotificationSettingsJobService instance,
      Provider<ProfileRepository> mProfileRepositoryProvider) {
    instance.mProfileRepository = mProfileRepositoryProvider.get();
  }
}
