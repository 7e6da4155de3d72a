/*
 * Edits the per-country shipping costs of one lot and lets the user save them as a named shipping
 * preference. The presenter built in onCreate drives the screen through the View callbacks: clear,
 * loadShippingPreferencesSpinner, populate and setShippingPreferenceSelection. populate builds one
 * container per shipping group with one price row per country, and stores state in view tags.
 * Group containers carry their ShippingGroup, rows carry their ShippingCountry, and a group's
 * country container carries the row of its group default country. The toggle listener, the
 * show/hide buttons and both rate collectors read these tags back, so they depend on populate
 * having run. Pressing Save collects rates from the rows, and going back passes the current lot
 * costs to the presenter's onDone.
 */
package com.selsatec.seller.sdk.ui.activities.shipping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.selsatec.mobile.sdk.BaseActivity;
import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.db.tables.LotShippingCountryCost;
import com.selsatec.mobile.sdk.db.tables.ShippingCountry;
import com.selsatec.mobile.sdk.db.tables.ShippingGroup;
import com.selsatec.mobile.sdk.db.tables.ShippingPreference;
import com.selsatec.mobile.sdk.db.tables.ShippingPreferenceRate;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.presenters.shipping.ShippingPreferencesContract;
import com.selsatec.seller.sdk.presenters.shipping.ShippingPreferencesPresenter;
import com.selsatec.seller.sdk.ui.adapters.ShippingPreferencesSpinnerAdapter;
import com.selsatec.seller.sdk.ui.dialogs.SelsatecYesNoDialog;
import com.selsatec.seller.sdk.ui.dialogs.SaveShippingPreferencesDialog;
import com.selsatec.seller.sdk.ui.widgets.ShippingPriceEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShippingPreferencesActivity extends BaseActivity implements ShippingPreferencesContract.View {

    /**
     * Intent extra key, written by start and read in onCreate.
     */
    private static final String ARG_LOT_ID = "ARG_LOT_ID";

    /**
     * Created as the last step of onCreate, after every view and listener is bound, and also
     * returned to the base class through getUserActions.
     */
    private ShippingPreferencesContract.UserActions mUserActions;
    private ShippingPreferencesSpinnerAdapter mShippingPreferencesSpinnerAdapter;

    private SwitchCompat freeShippingToggle;
    private Spinner mSpinnerPreferences;
    private ViewGroup containerMain;
    private TextView mSaveShippingPreferenceButton;

    private long mLotId;
    /**
     * Id of a preference to select once the spinner list arrives, with 0 meaning none.
     * setShippingPreferenceSelection sets it, and loadShippingPreferencesSpinner uses it and then
     * resets it.
     */
    private long mSelectedShippingPreferenceId;

    private LayoutInflater mLayoutInflater;

    /**
     * Runs only on user toggles, because populate detaches it while it sets the checked state
     * itself. For each group with a default country, checking collapses rows that have no amount
     * and hides the show/hide button, while unchecking only shows the button again. Every price
     * input in every group then gets setFreeShipping(isChecked, true).
     */
    private final CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            for (int i = 0; i < containerMain.getChildCount(); ++i) {
                final ViewGroup containerGroup = (ViewGroup) containerMain.getChildAt(i);
                final ViewGroup containerCountries = (ViewGroup) containerGroup.findViewById(R.id.container_shipping_group);
                // The cast relies on populate having tagged every group container with its
                // ShippingGroup.
                ShippingGroup shippingGroup = (ShippingGroup) containerGroup.getTag();
                if (shippingGroup.hasGroupDefaultCountry()) {
                    if (isChecked) {
                        hideCountriesWithNoCost(containerGroup);
                    }
                    View hideShowCountriesButton = containerGroup.findViewById(R.id.hideShowCountries);
                    hideShowCountriesButton.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                }
                for (int j = 0; j < containerCountries.getChildCount(); ++j) {
                    View shippingCountryView = containerCountries.getChildAt(j);
                    ShippingPriceEditText shippingPriceEditText = (ShippingPriceEditText) shippingCountryView.findViewById(R.id.input);
                    shippingPriceEditText.setFreeShipping(isChecked, true);
                }
            }
        }
    };

    /**
     * Launches the screen for the given lot; onCreate reads the id back through ARG_LOT_ID.
     */
    public static void start(@NonNull final Activity activity, final long lotId) {
        Intent starter = new Intent(activity, ShippingPreferencesActivity.class);
        starter.putExtra(ARG_LOT_ID, lotId);

        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLayoutInflater = getLayoutInflater();

        // Falls back to -1 when the extra is absent, and that value is passed to the presenter
        // unchanged.
        mLotId = getIntent().getLongExtra(ARG_LOT_ID, -1);

        setContentView(R.layout.activity_shipping_preferences);

        // Must follow setContentView, because findViewById only searches the layout that has been
        // set.
        bindViews();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle(getString(R.string.shipping_preferences));

        mShippingPreferencesSpinnerAdapter = new ShippingPreferencesSpinnerAdapter(this);
        mSpinnerPreferences.setAdapter(mShippingPreferencesSpinnerAdapter);
        mSpinnerPreferences.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter marks the chosen item before the presenter is told, so the spinner
                // shows the check mark for the new choice.
                final ShippingPreference shippingPreference = mShippingPreferencesSpinnerAdapter.getItem(position);

                mShippingPreferencesSpinnerAdapter.checkShippingPreference(shippingPreference);

                mUserActions.onShippingPreferenceSelected(shippingPreference);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The null check is a validation pass only: getShippingPreferenceRates(null) shows a
        // warning and returns null when a country has no usable cost, and a non-null list is
        // thrown away. The first spinner position goes straight to the name dialog, and any other
        // position offers a choice between updating and creating.
        mSaveShippingPreferenceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getShippingPreferenceRates(null) != null) {
                    if (mSpinnerPreferences.getSelectedItemPosition() == 0) {
                        showNewPreferenceDialog(null);
                    } else {
                        showUpdateOrCreateDialog();
                    }
                }
            }
        });

        mUserActions = new ShippingPreferencesPresenter(this, mLotId, this);
    }

    @Nullable
    @Override
    protected BaseContract.UserActions getUserActions() {
        return mUserActions;
    }

    @Override
    public void clear() {
        // Removes every group container, so the next populate builds the list from scratch.
        containerMain.removeAllViews();
    }

    @Override
    public void loadShippingPreferencesSpinner(@Nullable List<ShippingPreference> shippingPreferences) {
        mShippingPreferencesSpinnerAdapter.setShippingPreferences(shippingPreferences);

        // Example: setShippingPreferenceSelection(7) came before the list, and id 7 sits at
        // position 3, so the spinner moves to 3. Only positions above 0 are applied, and the id is
        // reset to 0 either way so that later reloads keep the user's choice.
        if (mSelectedShippingPreferenceId > 0) {
            int position = mShippingPreferencesSpinnerAdapter.getPositionForItemWithId(mSelectedShippingPreferenceId);
            if (position > 0) {
                mSpinnerPreferences.setSelection(position);
            }

            mSelectedShippingPreferenceId = 0;
        }
    }

    @Override
    public void populate(@NonNull List<ShippingCountry> shippingCountries, @NonNull Map<String, Float> lotShippingCountriesCostMap) {
        View lastShippingCountryView = null;
        ViewGroup containerGroup = null;
        ViewGroup containerCountries = null;
        List<ShippingPriceEditText> shippingPriceEditTextList = new ArrayList<>();
        List<View> hideShowCountriesViewList = new ArrayList<>();
        boolean freeShipping = true;

        for (ShippingCountry shippingCountry : shippingCountries) {
            ShippingGroup shippingGroup = shippingCountry.getShippingGroup();
            // A new group container starts whenever the group code differs from the previous row's
            // group, so grouping depends on the input order. Codes A, A, B, A would give three
            // containers, two of them for A.
            if (lastShippingCountryView == null || !(((ShippingCountry) lastShippingCountryView.getTag()).getShippingGroup().getCode()).equals(shippingGroup.getCode())) {
                containerGroup = (ViewGroup) mLayoutInflater.inflate(R.layout.list_shipping_group_item, containerMain, false);
                containerGroup.setTag(shippingGroup);
                containerCountries = (ViewGroup) containerGroup.findViewById(R.id.container_shipping_group);
                containerMain.addView(containerGroup);
            }

            View shippingCountryView = mLayoutInflater.inflate(R.layout.list_shipping_group_item_input, containerCountries, false);
            shippingCountryView.setTag(shippingCountry);
            ((TextView) shippingCountryView.findViewById(R.id.country)).setText(shippingCountry.getName());

            // A null cost means the map holds no cost for this country code, and the row's input
            // is left empty.
            Float cost = lotShippingCountriesCostMap.get(shippingCountry.getCode());

            ((ShippingPriceEditText) shippingCountryView.findViewById(R.id.input)).setAmount(cost);
            ShippingPriceEditText shippingPriceEditText = (ShippingPriceEditText) shippingCountryView.findViewById(R.id.input);
            // A row starts in free-shipping mode only when its stored cost is exactly 0.
            shippingPriceEditText.setFreeShipping(cost != null && cost == 0f);
            shippingPriceEditTextList.add(shippingPriceEditText);

            containerCountries.addView(shippingCountryView);
            lastShippingCountryView = shippingCountryView;

            if (shippingGroup.hasGroupDefaultCountry()) {
                freeShipping = freeShipping && (cost == null || cost == 0);
            } else {
                freeShipping = freeShipping && cost != null && cost == 0;
            }

            // The default row shows the group's show/hide button and is stored in the country
            // container's tag. Collapsing here only affects rows added so far, so the else branch
            // collapses again as later rows of the same group arrive.
            if (shippingCountry.isGroupDefaultCountry()) {
                final View hideShowCountriesButton = containerGroup.findViewById(R.id.hideShowCountries);
                hideShowCountriesButton.setVisibility(View.VISIBLE);
                hideShowCountriesViewList.add(hideShowCountriesButton);

                // Read back by getShippingPreferenceRates and getLotShippingCountriesList to find
                // the group's fallback cost.
                containerCountries.setTag(shippingCountryView);

                hideCountriesWithNoCost(containerGroup);

                freeShipping = freeShipping && cost != null;
            } else if (containerCountries.getTag() != null) {
                // Countries added after the group default must be hidden as well when empty.
                hideCountriesWithNoCost(containerGroup);
            }
        }

        freeShippingToggle.setOnCheckedChangeListener(null);
        freeShippingToggle.setChecked(freeShipping);

        // This mirrors the on state of the toggle: inputs cannot be edited and group buttons are
        // hidden.
        if (freeShipping) {
            for (ShippingPriceEditText shippingPriceEditText : shippingPriceEditTextList) {
                shippingPriceEditText.setEnabled(false);
            }
            for (View hideShowCountriesButton : hideShowCountriesViewList) {
                hideShowCountriesButton.setVisibility(View.GONE);
            }
        }

        freeShippingToggle.setOnCheckedChangeListener(mOnCheckedChangeListener);

        // Only the last row created gets the Done action, so the keyboard closes there instead of
        // moving on to a further field.
        if (lastShippingCountryView != null) {
            final ShippingPriceEditText shippingPriceEditText = (ShippingPriceEditText) lastShippingCountryView.findViewById(R.id.input);
            shippingPriceEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    @Override
    public void showSnack(@NonNull String text) {
        super.showSnackBar(containerMain, text);
    }

    @Override
    public void setShippingPreferenceSelection(long selectedShippingPreferenceId) {
        // Only stores the id. The spinner is updated on the next loadShippingPreferencesSpinner.
        mSelectedShippingPreferenceId = selectedShippingPreferenceId;
    }

    private void bindViews() {
        freeShippingToggle = (SwitchCompat) findViewById(R.id.freeshipping);
        mSpinnerPreferences = (Spinner) findViewById(R.id.spinnerPreferences);
        containerMain = (ViewGroup) findViewById(R.id.container_shipping);
        mSaveShippingPreferenceButton = (TextView) findViewById(R.id.btnSaveShippingPreferences);
    }

    /**
     * Hides non-default rows whose input is currently empty, judged by the input's amount rather
     * than the loaded cost, so amounts the user has typed keep their rows visible. Rows that have
     * an amount are left as they are. The button is then rewired to showAllCountries with the
     * matching label, so each click flips between the two methods.
     */
    private void hideCountriesWithNoCost(final ViewGroup containerGroup) {
        final ViewGroup containerCountries = (ViewGroup) containerGroup.findViewById(R.id.container_shipping_group);
        for (int i = 0; i < containerCountries.getChildCount(); ++i) {
            final View shippingCountryView = containerCountries.getChildAt(i);
            ShippingCountry shippingCountry = (ShippingCountry) shippingCountryView.getTag();
            final ShippingPriceEditText shippingPriceEditText = (ShippingPriceEditText) shippingCountryView.findViewById(R.id.input);

            final Float cost = shippingPriceEditText.getAmount();
            if (!shippingCountry.isGroupDefaultCountry() && cost == null) {
                shippingCountryView.setVisibility(View.GONE);
            }
        }

        final View hideShowCountriesButton = containerGroup.findViewById(R.id.hideShowCountries);
        // The group is kept on the button so its click handler can find the group without closing
        // over the caller's variable.
        hideShowCountriesButton.setTag(containerGroup);
        hideShowCountriesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ViewGroup containerGroup = (ViewGroup) hideShowCountriesButton.getTag();
                showAllCountries(containerGroup);
            }
        });
        final TextView textView = (TextView) hideShowCountriesButton.findViewById(R.id.hideShowCountriesText);
        textView.setText(R.string.show_all_countries);
    }

    /**
     * Makes every row of the group visible, including empty ones, and rewires the button to
     * collapse them again.
     */
    private void showAllCountries(final ViewGroup containerGroup) {
        final ViewGroup containerCountries = (ViewGroup) containerGroup.findViewById(R.id.container_shipping_group);
        for (int i = 0; i < containerCountries.getChildCount(); ++i) {
            final View shippingCountryView = containerCountries.getChildAt(i);
            shippingCountryView.setVisibility(View.VISIBLE);
        }

        final View hideShowCountriesButton = containerGroup.findViewById(R.id.hideShowCountries);
        hideShowCountriesButton.setTag(containerGroup);
        hideShowCountriesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ViewGroup containerGroup = (ViewGroup) hideShowCountriesButton.getTag();
                hideCountriesWithNoCost(containerGroup);
            }
        });
        final TextView textView = (TextView) hideShowCountriesButton.findViewById(R.id.hideShowCountriesText);
        textView.setText(R.string.hide_all_countries);
    }

    /**
     * Offers an update of the currently selected preference, whose name is shown in the dialog, or
     * the creation of a new preference that starts from it.
     */
    private void showUpdateOrCreateDialog() {
        if (mShippingPreferencesSpinnerAdapter != null) {
            final ShippingPreference shippingPreference = mShippingPreferencesSpinnerAdapter.getItem(mSpinnerPreferences.getSelectedItemPosition());
            SaveShippingPreferencesDialog dialog = SaveShippingPreferencesDialog.newInstance(shippingPreference.getName());
            dialog.setOnClickListener(new SaveShippingPreferencesDialog.OnClickListener() {
                @Override
                public void onClickSavePreference(SaveShippingPreferencesDialog dialog) {
                    // Rates are read again at click time, so edits made while the dialog was open
                    // are included.
                    mUserActions.onUpdateShippingPreference(shippingPreference, getShippingPreferenceRates(shippingPreference));
                }

                @Override
                public void onClickNewPreference(SaveShippingPreferencesDialog dialog) {
                    showNewPreferenceDialog(shippingPreference);
                }
            });
            showDialogFragment(dialog, "updateOrCreateDialog");
        }
    }

    /**
     * Builds one rate per country row, hidden rows included, in view order. An empty input takes
     * the group default's amount when the group has a default country and that row has an amount.
     * Otherwise it shows a warning for that country and returns null, dropping the partial list.
     * Example: default 5.0 with an empty row gives a rate of 5.0, but an empty default fails at
     * the first empty row, which can be the default itself. With no groups at all, the result is
     * an empty list, not null.
     */
    @Nullable
    private List<ShippingPreferenceRate> getShippingPreferenceRates(@Nullable final ShippingPreference shippingPreference) {
        List<ShippingPreferenceRate> shippingPreferenceRates = new ArrayList<>();
        for (int i = 0; i < containerMain.getChildCount(); ++i) {
            final ViewGroup containerGroup = (ViewGroup) containerMain.getChildAt(i);
            final ViewGroup containerCountries = (ViewGroup) containerGroup.findViewById(R.id.container_shipping_group);

            Float groupDefaultCountryCost = null;
            if (containerCountries.getTag() != null) {
                final View groupDefaultCountryView = (View) containerCountries.getTag();
                final ShippingPriceEditText groupDefaultCountryShippingPriceEditText = (ShippingPriceEditText) groupDefaultCountryView.findViewById(R.id.input);
                groupDefaultCountryCost = groupDefaultCountryShippingPriceEditText.getAmount();
            }

            for (int j = 0; j < containerCountries.getChildCount(); ++j) {
                final View shippingCountryView = containerCountries.getChildAt(j);
                final ShippingCountry shippingCountry = (ShippingCountry) shippingCountryView.getTag();
                ShippingPreferenceRate shippingPreferenceRate = new ShippingPreferenceRate();
                shippingPreferenceRate.setShippingPreference(shippingPreference);
                shippingPreferenceRate.setShippingCountry(shippingCountry);
                final ShippingPriceEditText shippingPriceEditText = (ShippingPriceEditText) shippingCountryView.findViewById(R.id.input);
                Float cost = shippingPriceEditText.getAmount();
                if (cost == null) {
                    boolean hasGroupDefaultCountry = shippingCountry.getShippingGroup().hasGroupDefaultCountry();
                    if (hasGroupDefaultCountry && groupDefaultCountryCost != null) {
                        cost = groupDefaultCountryCost;
                    } else {
                        showShippingRateMissingError(shippingCountry.getCode(), shippingCountry.getName());
                        return null;
                    }
                }
                shippingPreferenceRate.setRate(cost);
                shippingPreferenceRates.add(shippingPreferenceRate);
            }
        }

        return shippingPreferenceRates;
    }

    /**
     * Builds one lot cost per row. A non-default row whose amount equals the default's amount is
     * stored as null, so it inherits the default. Example: with a default of 5.0, a row at 5.0
     * becomes null and a row at 6.0 stays 6.0. When there is no default amount, nothing is ever
     * equal to it.
     */
    @NonNull
    private List<LotShippingCountryCost> getLotShippingCountriesList() {
        List<LotShippingCountryCost> lotShippingCountries = new ArrayList<>();
        for (int i = 0; i < containerMain.getChildCount(); ++i) {
            final ViewGroup containerGroup = (ViewGroup) containerMain.getChildAt(i);
            final ViewGroup containerCountries = (ViewGroup) containerGroup.findViewById(R.id.container_shipping_group);

            Float groupDefaultCountryCost = null;
            if (containerCountries.getTag() != null) {
                final View groupDefaultCountryView = (View) containerCountries.getTag();
                final ShippingPriceEditText groupDefaultCountryShippingPriceEditText = (ShippingPriceEditText) groupDefaultCountryView.findViewById(R.id.input);
                groupDefaultCountryCost = groupDefaultCountryShippingPriceEditText.getAmount();
            }

            for (int j = 0; j < containerCountries.getChildCount(); ++j) {
                final View shippingCountryView = containerCountries.getChildAt(j);
                final ShippingCountry shippingCountry = (ShippingCountry) shippingCountryView.getTag();
                // A long plus a String concatenates, so lot 42 and code "fr" give the id "42fr".
                LotShippingCountryCost lotShippingCountryCost = new LotShippingCountryCost(mLotId + shippingCountry.getCode());
                lotShippingCountryCost.setLot(new Lot(mLotId));
                lotShippingCountryCost.setShippingCountry(shippingCountry);
                final ShippingPriceEditText shippingPriceEditText = (ShippingPriceEditText) shippingCountryView.findViewById(R.id.input);
                Float cost = shippingPriceEditText.getAmount();
                if (!shippingCountry.isGroupDefaultCountry() && cost != null && cost.equals(groupDefaultCountryCost)) {
                    cost = null;
                }
                lotShippingCountryCost.setCost(cost);
                lotShippingCountries.add(lotShippingCountryCost);
            }
        }

        return lotShippingCountries;
    }

    /**
     * Asks for a name, which the dialog refuses when empty. On Yes, it re-reads the rates and
     * attaches the given preference to each of them, which is null when reached from the first
     * spinner position.
     */
    private void showNewPreferenceDialog(@Nullable final ShippingPreference shippingPreference) {
        SelsatecYesNoDialog dialog = SelsatecYesNoDialog
                .builder()
                .setTitle(getString(R.string.new_preference))
                .setMessage(getString(R.string.enter_name_for_preference))
                .setPositiveText(getString(R.string.action_save))
                .setNegativeText(getString(R.string.action_cancel))
                .addEditText(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .setEmptyErrorText(getString(R.string.empty_name_error))
                .setOnClickListener(new SelsatecYesNoDialog.SelsatecYesNoDialogOnClickListener() {
                    @Override
                    public void onClickYes(SelsatecYesNoDialog dialog) {
                        mUserActions.onCreateShippingPreference(dialog.getEditTextText(), getShippingPreferenceRates(shippingPreference));
                    }

                    @Override
                    public void onClickNo(SelsatecYesNoDialog dialog) {

                    }
                })
                .build();
        showDialogFragment(dialog, "newPreferenceDialog");
    }

    /**
     * The codes "world" and "eur1" get their own messages. Every other code uses the generic
     * message, formatted with the country's display name.
     */
    private void showShippingRateMissingError(@NonNull String code, @NonNull String name) {
        switch (code) {
            case "world":
                showWarningMessage(getString(R.string.error_add_shipping_costs_for_world));
                break;
            case "eur1":
                showWarningMessage(getString(R.string.error_add_shipping_costs_for_eur));
                break;
            default:
                showWarningMessage(String.format(getString(R.string.error_add_shipping_costs_for), name));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Reports the current costs before the activity finishes. The toolbar navigation also ends
        // here, because it calls onBackPressed.
        mUserActions.onDone(getLotShippingCountriesList());
        super.onBackPressed();
    }
}
