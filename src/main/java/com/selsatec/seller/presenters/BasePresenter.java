/*
 * Base for presenters: it stores the application context of whatever context it is given and
 * exposes it to subclasses and callers.
 */
package com.selsatec.seller.presenters;

import android.content.Context;
import android.support.annotation.NonNull;

public class BasePresenter {

    @NonNull
    protected final Context mAppContext;

    public BasePresenter(@NonNull Context appContext) {
        this.mAppContext = appContext.getApplicationContext();
    }

    @NonNull
    public Context getApplicationContext() {
        return mAppContext;
    }
}
