/*
 * Base presenter for registration screens. A cancel click only asks the view for a confirmation
 * dialog. Confirming it logs the user out through the App object, closes this presenter and its
 * view, then opens login.
 */
package com.selsatec.seller.presenters.registration;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.seller.App;
import com.selsatec.seller.data.analytics.annotation.TrackEvent;
import com.selsatec.seller.presenters.BasePresenter;

public class RegistrationBasePresenter extends BasePresenter implements RegistrationBaseContract.UserActions {

    /**
     * Set only by close(), and nothing here resets it, so once true it stays true for this
     * presenter.
     */
    protected boolean mDestroyed;
    private final RegistrationBaseContract.View mView;

    RegistrationBasePresenter(@NonNull final Context context,
                              @NonNull final RegistrationBaseContract.View view) {
        super(context);
        mView = view;
    }

    @Override
    public void clickCancel() {
        mView.showCancelRegistrationDialog();
    }

    @Override
    @TrackEvent(category = "Registration", action = "Reg cancelled")
    public void cancelRegistrationProcess() {
        ((App) getApplicationContext()).logout();
        close();
        mView.goToLogin();
    }

    protected void close() {
        mDestroyed = true;
        mView.closeView();
    }

    @TrackEvent(category = "Registration", action = "Seller reg: completed")
    void onRegistrationCompleted() {
    }
}
