/*
 * Base for repositories: it keeps the application context of whatever context is passed in, and
 * subclasses in this package reach it through getContext.
 */
package com.selsatec.mobile.sdk.repositories;

import android.content.Context;
import android.support.annotation.NonNull;

public class BaseRepository {

    @NonNull
    private final Context mContext;

    BaseRepository(@NonNull Context context) {
        mContext = context.getApplicationContext();
    }

    @NonNull
    Context getContext() {
        return mContext;
    }
}
