/*
 * Fills the presenter's injected network manager field from a provider. create builds the injector
 * around the provider, and injectMembers checks the instance and assigns a value from the
 * provider. The static helper does the same assignment for a given provider, without the null
 * check.
 */
package com.selsatec.seller.presenters.lots;

import com.selsatec.seller.data.network.help.IHelpNetworkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelpCategoriesActivityPresenter_MembersInjector implements MembersInjector<HelpCategoriesActivityPresenter> {
  private final Provider<IHelpNetworkManager> mHelpNetworkManagerProvider;

  /**
   * With assertions enabled, a null provider fails here instead of at the first injection.
   */
  public HelpCategoriesActivityPresenter_MembersInjector(Provider<IHelpNetworkManager> mHelpNetworkManagerProvider) {  
    assert mHelpNetworkManagerProvider != null;
    this.mHelpNetworkManagerProvider = mHelpNetworkManagerProvider;
  }

  public static MembersInjector<HelpCategoriesActivityPresenter> create(Provider<IHelpNetworkManager> mHelpNetworkManagerProvider) {  
      return new HelpCategoriesActivityPresenter_MembersInjector(mHelpNetworkManagerProvider);
  }

  @Override
  public void injectMembers(HelpCategoriesActivityPresenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mHelpNetworkManager = mHelpNetworkManagerProvider.get();
  }

  public static void injectMHelpNetworkManager(HelpCategoriesActivityPresenter instance, Provider<IHelpNetworkManager> mHelpNetworkManagerProvider) {  
    instance.mHelpNetworkManager = mHelpNetworkManagerProvider.get();
  }
}
