/*
 * Declares the user-scoped component that combines the repositories and network modules and takes
 * the Application from ApplicationComponent. It injects two lot presenters, the shipment
 * presenter, the start activity and two job services, and exposes the countries repository
 * directly.
 */
package com.selsatec.mobile.sdk.di.components;

import com.selsatec.mobile.sdk.di.modules.NetworkModule;
import com.selsatec.mobile.sdk.di.modules.RepositoriesModule;
import com.selsatec.mobile.sdk.di.scopes.UserScope;
import com.selsatec.mobile.sdk.jobs.service.UpdateAccountDetailsJobService;
import com.selsatec.mobile.sdk.jobs.service.UpdateNotificationSettingsJobService;
import com.selsatec.mobile.sdk.repositories.CountriesRepository;
import com.selsatec.seller.sdk.presenters.lots.EditLotPresenter;
import com.selsatec.seller.sdk.presenters.lots.LotDetailsPresenter;
import com.selsatec.seller.sdk.presenters.orders.AddShipmentDetailsPresenter;
import com.selsatec.seller.sdk.ui.activities.StartActivity;

import dagger.Component;

@UserScope
@Component(
    modules = {RepositoriesModule.class, NetworkModule.class},
    dependencies = {ApplicationComponent.class})
public interface RepositoryComponent {
  // Each inject method fills fields of an object created elsewhere and must run before those
  // fields are read.
  void inject(EditLotPresenter presenter);

  void inject(LotDetailsPresenter presenter);

  void inject(StartActivity activity);

  void inject(AddShipmentDetailsPresenter presenter);

  void inject(UpdateAccountDetailsJobService service);

  void inject(UpdateNotificationSettingsJobService service);

  CountriesRepository getCountriesRepository();
}
