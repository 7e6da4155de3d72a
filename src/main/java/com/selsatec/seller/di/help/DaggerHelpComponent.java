/*
 * Wires one IHelpNetworkManager into the two help presenters. The builder requires a HelpModule,
 * and build passes it to the private constructor. There, initialize wraps the module's factory in
 * a memoizing provider and hands that same provider to both members injectors. Each inject call
 * then forwards its presenter to the matching injector, so every presenter injected through one
 * component instance receives the same manager.
 */
package com.selsatec.seller.di.help;

import com.selsatec.seller.data.network.help.IHelpNetworkManager;
import com.selsatec.seller.presenters.lots.HelpCategoriesActivityPresenter;
import com.selsatec.seller.presenters.lots.HelpCategoriesActivityPresenter_MembersInjector;
import com.selsatec.seller.presenters.lots.MessageToAuctioneerActivityPresenter;
import com.selsatec.seller.presenters.lots.MessageToAuctioneerActivityPresenter_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerHelpComponent implements HelpComponent {
  private MembersInjector<HelpCategoriesActivityPresenter>
      helpCategoriesActivityPresenterMembersInjector;

  private MembersInjector<MessageToAuctioneerActivityPresenter>
      messageToAuctioneerActivityPresenterMembersInjector;

  /**
   * Both injectors share this provider. Because DoubleCheck wraps it, the module method runs at
   * most once per component and later gets return that first instance.
   */
  private Provider<IHelpNetworkManager> providesHelpNetworkManagerProvider;

  private DaggerHelpComponent(Builder builder) {
    // Java checks this only when assertions are enabled; build already guarantees a non-null
    // module.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.providesHelpNetworkManagerProvider =
        DoubleCheck.provider(HelpModule_ProvidesHelpNetworkManagerFactory.create(builder.helpModule));

    // This must run after the provider above is assigned, or the injector would capture null.
    this.helpCategoriesActivityPresenterMembersInjector =
        HelpCategoriesActivityPresenter_MembersInjector.create(
            providesHelpNetworkManagerProvider);

    this.messageToAuctioneerActivityPresenterMembersInjector =
        MessageToAuctioneerActivityPresenter_MembersInjector.create(
            providesHelpNetworkManagerProvider);
  }

  @Override
  public void inject(HelpCategoriesActivityPresenter presenter) {
    helpCategoriesActivityPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(MessageToAuctioneerActivityPresenter presenter) {
    messageToAuctioneerActivityPresenterMembersInjector.injectMembers(presenter);
  }

  public static final class Builder {
    private HelpModule helpModule;

    private Builder() {}

    public HelpComponent build() {
      // A builder with no module set fails here with an IllegalStateException whose message names
      // HelpModule's canonical class name.
      if (helpModule == null) {
        throw new IllegalStateException(HelpModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerHelpComponent(this);
    }

    public Builder helpModule(HelpModule helpModule) {
      // Null is rejected at once with a NullPointerException; calling this again replaces the
      // earlier module.
      this.helpModule = Preconditions.checkNotNull(helpModule);
      return this;
    }
  }
}
