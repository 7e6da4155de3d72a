/*
 * Shows the seller's offered lots inside a LotListFragment under a toolbar whose navigation button
 * closes the screen. onCreate clears every stored lot from the local database before it adds the
 * fragment, which gets the user id from the "ARG_USER_ID" extra (-1 if absent). The back key logs
 * an analytics event before closing, and no presenter is used.
 */
package com.selsatec.seller.sdk.ui.activities.lots;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.selsatec.mobile.sdk.AnalyticsManager;
import com.selsatec.mobile.sdk.BaseActivity;
import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.managers.LotDatabaseManager;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.ui.fragments.lots.LotListFragment;

public class LotListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lot_list);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar arrow calls finish directly, so it bypasses onBackPressed and sends no
        // analytics event.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setTitle(R.string.title_my_offered_lots);

        // Erase all stored lots before the list is shown.
        LotDatabaseManager.getInstance(this).deleteAllLots();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, LotListFragment.newInstance(getIntent().getLongExtra("ARG_USER_ID", -1)))
                .commit();
    }

    @Override
    public void onBackPressed() {
        AnalyticsManager.getInstance().sendEvent("Lot management", "Lots List: close", null);
        super.onBackPressed();
    }

    @Nullable
    @Override
    protected BaseContract.UserActions getUserActions() {
        // No presenter backs this screen, so the base class gets null.
        return null;
    }

}
