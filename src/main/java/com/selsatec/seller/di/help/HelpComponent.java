/*
 * Declares the two help presenters as injection targets, with singleton scope so that HelpModule's
 * @Singleton manager binding is allowed in this component.
 */
package com.selsatec.seller.di.help;

import com.selsatec.seller.presenters.lots.HelpCategoriesActivityPresenter;
import com.selsatec.seller.presenters.lots.MessageToAuctioneerActivityPresenter;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = HelpModule.class)
public interface HelpComponent {
    void inject(HelpCategoriesActivityPresenter presenter);

    void inject(MessageToAuctioneerActivityPresenter presenter);
}
