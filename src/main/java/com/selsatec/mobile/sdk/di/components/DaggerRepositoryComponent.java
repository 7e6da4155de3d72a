/*
 * Implements RepositoryComponent by building a graph of providers once, in the constructor, and
 * serving injections and lookups from it. The Builder collects the two modules and the
 * ApplicationComponent, and build fills in default modules, insists on the ApplicationComponent
 * and hands itself to the constructor. initialize wires each provider from ones created before it:
 * network managers from the Application and the Rx network manager, repositories from the
 * Application and their network manager. The inject methods then fill fields of existing
 * presenters, the start activity and two job services from these shared providers.
 */
package com.selsatec.mobile.sdk.di.components;

import android.app.Application;

import com.selsatec.mobile.sdk.di.modules.NetworkModule;
import com.selsatec.mobile.sdk.di.modules.NetworkModule_ProvidesCountriesNetworkManagerFactory;
import com.selsatec.mobile.sdk.di.modules.NetworkModule_ProvidesLotsNetworkManagerFactory;
import com.selsatec.mobile.sdk.di.modules.NetworkModule_ProvidesNetworkManagerRxFactory;
import com.selsatec.mobile.sdk.di.modules.NetworkModule_ProvidesProfileNetworkManagerFactory;
import com.selsatec.mobile.sdk.di.modules.RepositoriesModule;
import com.selsatec.mobile.sdk.di.modules.RepositoriesModule_ProvidesCountriesRepositoryFactory;
import com.selsatec.mobile.sdk.di.modules.RepositoriesModule_ProvidesDisposableCacheFactory;
import com.selsatec.mobile.sdk.di.modules.RepositoriesModule_ProvidesLotsRepositoryFactory;
import com.selsatec.mobile.sdk.di.modules.RepositoriesModule_ProvidesObservableCacheFactory;
import com.selsatec.mobile.sdk.di.modules.RepositoriesModule_ProvidesProfileRepositoryFactory;
import com.selsatec.mobile.sdk.jobs.service.UpdateAccountDetailsJobService;
import com.selsatec.mobile.sdk.jobs.service.UpdateAccountDetailsJobService_MembersInjector;
import com.selsatec.mobile.sdk.jobs.service.UpdateNotificationSettingsJobService;
import com.selsatec.mobile.sdk.jobs.service.UpdateNotificationSettingsJobService_MembersInjector;
import com.selsatec.mobile.sdk.network.INetworkManagerRx;
import com.selsatec.mobile.sdk.network.managers.CountriesNetworkManager;
import com.selsatec.mobile.sdk.network.managers.LotsNetworkManager;
import com.selsatec.mobile.sdk.network.managers.ProfileNetworkManager;
import com.selsatec.mobile.sdk.repositories.CountriesRepository;
import com.selsatec.mobile.sdk.repositories.LotsRepository;
import com.selsatec.mobile.sdk.repositories.ProfileRepository;
import com.selsatec.mobile.sdk.utils.DisposableCache;
import com.selsatec.mobile.sdk.utils.ObservableCache;
import com.selsatec.seller.sdk.presenters.lots.EditLotPresenter;
import com.selsatec.seller.sdk.presenters.lots.EditLotPresenter_MembersInjector;
import com.selsatec.seller.sdk.presenters.lots.LotDetailsPresenter;
import com.selsatec.seller.sdk.presenters.lots.LotDetailsPresenter_MembersInjector;
import com.selsatec.seller.sdk.presenters.orders.AddShipmentDetailsPresenter;
import com.selsatec.seller.sdk.presenters.orders.AddShipmentDetailsPresenter_MembersInjector;
import com.selsatec.seller.sdk.ui.activities.StartActivity;
import com.selsatec.seller.sdk.ui.activities.StartActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerRepositoryComponent implements RepositoryComponent {
  /**
   * Every Provider field except getApplicationProvider is wrapped in DoubleCheck, so its factory
   * runs at most once per component instance and later get calls return that same object; objects
   * injected from one component share the same caches and repositories.
   */
  private Provider<ObservableCache> providesObservableCacheProvider;

  private Provider<DisposableCache> providesDisposableCacheProvider;

  private Provider<Application> getApplicationProvider;

  private Provider<INetworkManagerRx> providesNetworkManagerRxProvider;

  private Provider<LotsNetworkManager> providesLotsNetworkManagerProvider;

  private Provider<LotsRepository> providesLotsRepositoryProvider;

  private Provider<ProfileNetworkManager> providesProfileNetworkManagerProvider;

  private Provider<ProfileRepository> providesProfileRepositoryProvider;

  /**
   * Each MembersInjector holds the providers its target type needs and fills that type's
   * injectable fields on an object created elsewhere.
   */
  private MembersInjector<EditLotPresenter> editLotPresenterMembersInjector;

  private MembersInjector<LotDetailsPresenter> lotDetailsPresenterMembersInjector;

  private Provider<CountriesNetworkManager> providesCountriesNetworkManagerProvider;

  private Provider<CountriesRepository> providesCountriesRepositoryProvider;

  private MembersInjector<StartActivity> startActivityMembersInjector;

  private MembersInjector<AddShipmentDetailsPresenter> addShipmentDetailsPresenterMembersInjector;

  private MembersInjector<UpdateAccountDetailsJobService>
      updateAccountDetailsJobServiceMembersInjector;

  private MembersInjector<UpdateNotificationSettingsJobService>
      updateNotificationSettingsJobServiceMembersInjector;

  /**
   * The assert is checked only when assertions are enabled; this constructor is reached only
   * through Builder.build, which passes itself in.
   */
  private DaggerRepositoryComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each factory receives the provider fields as they are at the moment it is
   * created, so a provider must be assigned before any factory that takes it. Moving
   * providesLotsRepositoryProvider above providesLotsNetworkManagerProvider, for example, would
   * hand the repository factory a null field.
   */
  private void initialize(final Builder builder) {

    // The two caches depend only on the repositories module and come first because the presenter
    // injectors below take them.
    this.providesObservableCacheProvider =
        DoubleCheck.provider(
            RepositoriesModule_ProvidesObservableCacheFactory.create(
                builder.repositoriesModule));

    this.providesDisposableCacheProvider =
        DoubleCheck.provider(
            RepositoriesModule_ProvidesDisposableCacheFactory.create(
                builder.repositoriesModule));

    // Not wrapped in DoubleCheck, so each get asks the ApplicationComponent again and nothing is
    // cached on this side.
    this.getApplicationProvider =
        new ApplicationComponentGetApplicationProvider(builder.applicationComponent);

    // Shared by the lots, profile and countries network managers below, so all three receive the
    // same Rx manager instance.
    this.providesNetworkManagerRxProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesNetworkManagerRxFactory.create(builder.networkModule));

    this.providesLotsNetworkManagerProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesLotsNetworkManagerFactory.create(
                builder.networkModule, getApplicationProvider, providesNetworkManagerRxProvider));

    this.providesLotsRepositoryProvider =
        DoubleCheck.provider(
            RepositoriesModule_ProvidesLotsRepositoryFactory.create(
                builder.repositoriesModule,
                getApplicationProvider,
                providesLotsNetworkManagerProvider));

    this.providesProfileNetworkManagerProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesProfileNetworkManagerFactory.create(
                builder.networkModule, getApplicationProvider, providesNetworkManagerRxProvider));

    // The profile repository is the most widely used binding here: EditLotPresenter,
    // StartActivity, AddShipmentDetailsPresenter and both job services all draw it from this one
    // cached provider.
    this.providesProfileRepositoryProvider =
        DoubleCheck.provider(
            RepositoriesModule_ProvidesProfileRepositoryFactory.create(
                builder.repositoriesModule,
                getApplicationProvider,
                providesProfileNetworkManagerProvider));

    // EditLotPresenter takes both caches plus the lots and profile repositories, so it must follow
    // all four providers.
    this.editLotPresenterMembersInjector =
        EditLotPresenter_MembersInjector.create(
            providesObservableCacheProvider,
            providesDisposableCacheProvider,
            providesLotsRepositoryProvider,
            providesProfileRepositoryProvider);

    // Same caches and lots repository as above, but no profile repository.
    this.lotDetailsPresenterMembersInjector =
        LotDetailsPresenter_MembersInjector.create(
            providesObservableCacheProvider,
            providesDisposableCacheProvider,
            providesLotsRepositoryProvider);

    // Still needs the Application and Rx manager set up above; only StartActivity and
    // getCountriesRepository use this chain.
    this.providesCountriesNetworkManagerProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesCountriesNetworkManagerFactory.create(
                builder.networkModule, getApplicationProvider, providesNetworkManagerRxProvider));

    this.providesCountriesRepositoryProvider =
        DoubleCheck.provider(
            RepositoriesModule_ProvidesCountriesRepositoryFactory.create(
                builder.repositoriesModule,
                getApplicationProvider,
                providesCountriesNetworkManagerProvider));

    // StartActivity receives the profile and countries repositories but neither cache.
    this.startActivityMembersInjector =
        StartActivity_MembersInjector.create(
            providesProfileRepositoryProvider, providesCountriesRepositoryProvider);

    this.addShipmentDetailsPresenterMembersInjector =
        AddShipmentDetailsPresenter_MembersInjector.create(
            providesObservableCacheProvider,
            providesDisposableCacheProvider,
            providesProfileRepositoryProvider);

    this.updateAccountDetailsJobServiceMembersInjector =
        UpdateAccountDetailsJobService_MembersInjector.create(providesProfileRepositoryProvider);

    this.updateNotificationSettingsJobServiceMembersInjector =
        UpdateNotificationSettingsJobService_MembersInjector.create(
            providesProfileRepositoryProvider);
  }

  /**
   * Fills the presenter's fields in place; it must run before the presenter reads any of them.
   */
  @Override
  public void inject(EditLotPresenter editLotPresenter) {
    editLotPresenterMembersInjector.injectMembers(editLotPresenter);
  }

  @Override
  public void inject(LotDetailsPresenter lotDetailsPresenter) {
    lotDetailsPresenterMembersInjector.injectMembers(lotDetailsPresenter);
  }

  @Override
  public void inject(StartActivity startActivity) {
    startActivityMembersInjector.injectMembers(startActivity);
  }

  @Override
  public void inject(AddShipmentDetailsPresenter addShipmentDetailsPresenter) {
    addShipmentDetailsPresenterMembersInjector.injectMembers(addShipmentDetailsPresenter);
  }

  @Override
  public void inject(UpdateAccountDetailsJobService updateAccountDetailsJobService) {
    updateAccountDetailsJobServiceMembersInjector.injectMembers(updateAccountDetailsJobService);
  }

  @Override
  public void inject(UpdateNotificationSettingsJobService updateNotificationSettingsJobService) {
    updateNotificationSettingsJobServiceMembersInjector.injectMembers(
        updateNotificationSettingsJobService);
  }

  /**
   * Returns the same CountriesRepository on every call for this component, created the first time
   * any caller needs it.
   */
  @Override
  public CountriesRepository getCountriesRepository() {
    return providesCountriesRepositoryProvider.get();
  }

  /**
   * Collects the inputs of the component; setters may be called in any order, but build requires
   * an ApplicationComponent.
   */
  public static final class Builder {
    private RepositoriesModule repositoriesModule;

    private NetworkModule networkModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * The two modules default to new instances, while a missing ApplicationComponent makes build
     * throw IllegalStateException. A second build on the same Builder reuses the modules filled in
     * by the first, yet yields a separate component with its own cached instances.
     */
    public RepositoryComponent build() {
      if (repositoriesModule == null) {
        this.repositoriesModule = new RepositoriesModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRepositoryComponent(this);
    }

    /**
     * Null fails here at once with a NullPointerException from Preconditions.checkNotNull instead
     * of falling back to the default module.
     */
    public Builder repositoriesModule(RepositoriesModule repositoriesModule) {
      this.repositoriesModule = Preconditions.checkNotNull(repositoriesModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }

  /**
   * Adapts ApplicationComponent.getApplication to a Provider so factories can take the Application
   * like any other dependency.
   */
  private static class ApplicationComponentGetApplicationProvider
      implements Provider<Application> {
    private final ApplicationComponent applicationComponent;

    ApplicationComponentGetApplicationProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    /**
     * A null Application surfaces as a NullPointerException with this message at the first get,
     * not at build time.
     */
    @Override
    public Application get() {
      return Preconditions.checkNotNull(
          applicationComponent.getApplication(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
