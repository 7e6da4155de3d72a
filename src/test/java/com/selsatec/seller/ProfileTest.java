/*
 * Robolectric tests cover the Profile tab and the screens it opens: account details, phone,
 * addresses, password, bank account, notification settings, about, feedback and FAQ. Each test
 * first adjusts the backend's seller, then opens screens by clicking and following them, types
 * values, and taps toolbar menu items. It then checks field errors, which requests the stub server
 * recorded, the backend user after a save, and the user info stored through
 * UserInfoDatabaseManager. myProfile waits for a change notification on UserInfoLoader's URI
 * before returning, so a test's later edits follow the stored refresh.
 */
package com.selsatec.seller;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.selsatec.seller.activity.AddressListActivity;
import com.selsatec.seller.activity.ChangePasswordActivity;
import com.selsatec.seller.activity.MyProfileActivity;
import com.selsatec.seller.activity.ProfileAccountDetailsActivity;
import com.selsatec.seller.activity.ProfileBankAccountActivity;
import com.selsatec.seller.adapter.AddressesAdapter;
import com.selsatec.seller.adapter.CountriesSpinnerAdapter;
import com.selsatec.seller.adapter.holder.HeaderViewHolder;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.managers.UserInfoDatabaseManager;
import com.selsatec.seller.fragment.FaqDetailFragment;
import com.selsatec.seller.fragment.ProfileFragment;
import com.selsatec.seller.loaders.UserInfoLoader;
import com.selsatec.stub.Backend;
import com.selsatec.stub.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    /**
     * Returns the backend's user object itself; tests change it before opening a screen so the app
     * loads those values, and read it after a save.
     */
    private Backend.User seller() {
        return backend.users.get(Backend.SELLER_ID);
    }

    /** The main screen with the Profile tab selected. */
    private Activity profileTab() {
        // Tab 4 is Profile; the wait ends once ProfileFragment is the fragment in tab_content.
        Activity main = mainScreen();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(4).select();
        assertTrue(Screens.waitFor(() -> fragment(main, R.id.tab_content) instanceof ProfileFragment, 5000));
        return main;
    }

    /** My profile, once the refresh it starts has stored the user info (later screens then read it, and it cannot overwrite what a test types). */
    private Activity myProfile() {
        Activity main = profileTab();
        // A one-element array lets the anonymous observer record the change, since a local boolean
        // cannot be assigned from inside it.
        boolean[] stored = {false};
        // Registered with notifyForDescendants true, so a change to any URI under the user-info
        // URI counts.
        main.getContentResolver().registerContentObserver(UserInfoLoader.getUri(), true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                stored[0] = true;
            }
        });
        Activity profile = open(main, R.id.btn_profile);
        assertTrue(Screens.waitFor(() -> stored[0], 5000));
        return profile;
    }

    private static Fragment fragment(Activity activity, int containerId) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(containerId);
    }

    /** Taps a view of the screen and returns the screen it opens. */
    private static Activity open(Activity from, int viewId) {
        // Idles before the click so pending work on the screen has run and the view is in place.
        Screens.idle();
        from.findViewById(viewId).performClick();
        return Screens.follow(from, 5000);
    }

    /** Taps an item of the screen's toolbar menu, as the user does (a disabled item does nothing). */
    private static void menu(Activity screen, int itemId) {
        Screens.idle();
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        Screens.idle();
    }

    private static void search(Activity screen, String query) {
        Screens.idle();
        ((SearchView) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView())
                .setQuery(query, true);
    }

    private static void type(Activity screen, int fieldId, String text) {
        ((TextView) screen.findViewById(fieldId)).setText(text);
    }

    private static CharSequence error(Activity screen, int fieldId) {
        return ((TextView) screen.findViewById(fieldId)).getError();
    }

    private static void selectCountry(Activity screen, String code) {
        Spinner spinner = screen.findViewById(R.id.spinnerCountries);
        // The adapter maps the country code to its row, so tests select a country by code and not
        // by position.
        spinner.setSelection(((CountriesSpinnerAdapter) spinner.getAdapter()).getPositionForCountryCode(code));
        Screens.idle();
    }

    private static boolean shows(Activity screen, String text) {
        // Returns false instead of failing when the text has not appeared within 5 s.
        return Screens.waitFor(() -> Screens.text(screen).contains(text), 5000);
    }

    private static void closes(Activity screen) {
        // Saves close their screen on success; on timeout the screen's text becomes the failure
        // message.
        assertTrue(Screens.text(screen), Screens.waitFor(screen::isFinishing, 5000));
    }

    private UserInfo stored(Activity screen) {
        return UserInfoDatabaseManager.getInstance(screen).getUserInfo();
    }

    private static boolean alertShown(Activity screen, int rowId) {
        return screen.findViewById(rowId).findViewById(R.id.profile_item_alert).getVisibility() == View.VISIBLE;
    }

    @Test
    public void myProfileShowsTheNameAndAlertsAndOpensItsScreens() {
        // An unconfirmed email and missing bank details should raise alerts on the account details
        // and bank rows, but not on addresses.
        seller().email.confirmed = false;
        seller().bank_details = null;
        Activity main = profileTab();
        assertTrue(Screens.text(main), Screens.text(main).contains("Sanne Bakker"));

        Activity profile = open(main, R.id.btn_profile);
        assertEquals(MyProfileActivity.class, profile.getClass());
        assertTrue(Screens.text(profile), Screens.text(profile).contains("seller@example.com"));
        assertTrue(alertShown(profile, R.id.account_details));
        assertTrue(alertShown(profile, R.id.bank_account));
        assertFalse(alertShown(profile, R.id.addresses));

        int[] rows = {R.id.account_details, R.id.addresses, R.id.password, R.id.bank_account};
        Class<?>[] screens = {ProfileAccountDetailsActivity.class, AddressListActivity.class,
                ChangePasswordActivity.class, ProfileBankAccountActivity.class};
        // Each row in rows opens the activity class at the same index in screens; the idle before
        // each click lets the previous start settle.
        for (int i = 0; i < rows.length; i++) {
            Screens.idle();
            profile.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void accountDetailsSaveSendsCompanyAccountAndEmail() {
        // With no company stored, turning the business switch on makes the company fields
        // required.
        seller().company = null;
        Activity details = open(myProfile(), R.id.account_details);
        assertTrue(Screens.text(details).contains("Sanne"));

        ((SwitchCompat) details.findViewById(R.id.switchBusiness)).performClick();
        selectCountry(details, "nl");
        type(details, R.id.etOrganisation, "Bakker Antiek");
        type(details, R.id.etCoC, "12345678");
        type(details, R.id.etFirstName, "Susanne");
        type(details, R.id.etEmail, "susanne@example.com");
        // A business account without a VAT number fails the local check and sends no company POST.
        menu(details, R.id.menu_save);
        assertTrue(error(details, R.id.etVat) != null);
        assertTrue(SERVER.received("POST", ".*/company").isEmpty());

        type(details, R.id.etVat, "NL123456789B01");
        details.findViewById(R.id.txtBirthday).performClick();
        Screens.idle();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) ((AppCompatActivity) details)
                .getSupportFragmentManager().findFragmentByTag("datePickerDialog")).getDialog();
        Calendar adult = Calendar.getInstance();
        adult.add(Calendar.YEAR, -18);
        // The birthday picker's maximum date lies at least 18 years back.
        assertTrue(picker.getDatePicker().getMaxDate() <= adult.getTimeInMillis());
        // Months are zero-based, so JANUARY with day 2 in 1980 becomes 1980-01-02 in the backend.
        picker.updateDate(1980, Calendar.JANUARY, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        menu(details, R.id.menu_save);

        // A closed screen means the save finished; the backend user and the local store both hold
        // the new company, name and email.
        closes(details);
        assertEquals("Bakker Antiek", seller().company.organisation_name);
        assertEquals("nl", seller().company.country_code);
        assertEquals("Susanne", seller().first_name);
        assertEquals("1980-01-02", seller().date_of_birth);
        assertEquals("susanne@example.com", seller().email.address);
        assertEquals("Susanne", stored(details).getFirstName());
        assertEquals("Bakker Antiek", stored(details).getCompanyName());
        assertEquals("susanne@example.com", stored(details).getEmail());
    }

    @Test
    public void accountDetailsResendsTheVerificationEmail() {
        seller().email.confirmed = false;
        Activity details = open(myProfile(), R.id.account_details);
        // The alert is visible because the email is unconfirmed.
        TextView alert = details.findViewById(R.id.txtEmailAlert);
        assertEquals(View.VISIBLE, alert.getVisibility());

        Spanned text = (Spanned) alert.getText();
        // Clicks the first ClickableSpan in the alert text, which opens a confirmation tagged
        // SelsatecYesNoDialog.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(alert);
        Screens.idle();
        DialogFragment confirm = (DialogFragment) ((AppCompatActivity) details).getSupportFragmentManager()
                .findFragmentByTag("SelsatecYesNoDialog");
        confirm.getDialog().findViewById(R.id.dlg_button_yes).performClick();

        // After yes, the backend records one confirmation email for the seller's address, and the
        // email_sent toast appears.
        assertTrue(Screens.waitFor(() -> !backend.confirmationEmails.isEmpty(), 5000));
        assertEquals("seller@example.com", backend.confirmationEmails.get(0));
        assertTrue(Screens.waitFor(() -> details.getString(R.string.email_sent).equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void phoneSaveSendsTheNumberAndRejectsAnInvalidOne() {
        // The phone screen opens from account details and comes filled with the stored number,
        // split into the +31 code and 612345678.
        Activity phone = open(open(myProfile(), R.id.account_details), R.id.txtPhoneNumber);
        assertEquals("+31", ((TextView) phone.findViewById(R.id.txtCountryCode)).getText().toString());
        assertEquals("612345678", ((TextView) phone.findViewById(R.id.etPhoneNumber)).getText().toString());

        // A two-digit number gets a field error, and no PATCH to the phone endpoint is recorded.
        type(phone, R.id.etPhoneNumber, "12");
        menu(phone, R.id.menu_save);
        assertTrue(error(phone, R.id.etPhoneNumber) != null);
        assertTrue(SERVER.received("PATCH", ".*/phone").isEmpty());

        // Changing the country to be swaps the code, so +32 followed by 470111222 is saved as
        // +32470111222 in the backend and the local store.
        selectCountry(phone, "be");
        type(phone, R.id.etPhoneNumber, "470111222");
        menu(phone, R.id.menu_save);
        closes(phone);
        assertEquals("+32470111222", seller().phone.number);
        assertEquals("+32470111222", stored(phone).getPhoneNumber());
    }

    @Test
    public void addressesAreListedUnderTheirHeadersAndAnEditedOneIsSent() {
        Activity list = open(myProfile(), R.id.addresses);
        RecyclerView addresses = list.findViewById(R.id.rvAddresses);
        // The seller has two addresses; the first row's text begins with the expected name, name
        // and street, and the second row hides its default marker.
        assertTrue(Screens.waitFor(() -> addresses.getChildCount() == 2, 5000));
        assertTrue(Screens.text(addresses).startsWith("Sanne Bakker\nSanne Bakker\nPrinsengracht 263"));
        assertEquals(View.GONE, addresses.getChildAt(1).findViewById(R.id.txtDefault).getVisibility());
        AddressesAdapter adapter = (AddressesAdapter) addresses.getAdapter();
        // Headers are bound directly through the adapter: position 0 gives the shipping header and
        // position 1 the invoice header.
        HeaderViewHolder header = adapter.onCreateHeaderViewHolder(addresses);
        adapter.onBindHeaderViewHolder(header, 0);
        assertEquals(list.getString(R.string.header_shipping_address), header.title.getText().toString());
        adapter.onBindHeaderViewHolder(header, 1);
        assertEquals(list.getString(R.string.header_invoice_address), header.title.getText().toString());

        addresses.getChildAt(1).performClick();
        // The second row opens the address editor titled with the invoice header.
        Activity invoice = Screens.follow(list, 5000);
        assertEquals(list.getString(R.string.header_invoice_address), invoice.getTitle().toString());
        ViewGroup fields = invoice.findViewById(R.id.containerAddressFields);
        // For gb the form contains a state or region field and no house number field; switching
        // back to nl restores the house number field.
        selectCountry(invoice, "gb");
        assertTrue(fields.indexOfChild(invoice.findViewById(R.id.etStateProvinceRegion)) >= 0);
        assertTrue(fields.indexOfChild(invoice.findViewById(R.id.etHouseNumber)) < 0);
        selectCountry(invoice, "nl");
        assertTrue(fields.indexOfChild(invoice.findViewById(R.id.etHouseNumber)) >= 0);

        type(invoice, R.id.etStreet, "Keizersgracht");
        // Saving without a house number sets that field's error and keeps the screen open.
        menu(invoice, R.id.menu_save);
        assertTrue(error(invoice, R.id.etHouseNumber) != null);
        type(invoice, R.id.etHouseNumber, "102");
        menu(invoice, R.id.menu_save);

        closes(invoice);
        // The backend's second address receives the street in line1 and the house number in line2,
        // with type invoice.
        Backend.Address sent = seller().addresses.get(1);
        assertEquals("Keizersgracht", sent.line1);
        assertEquals("102", sent.line2);
        assertEquals("invoice", sent.type);
    }

    @Test
    public void changePasswordShowsMismatchAndRefusalAndClosesOnSuccess() {
        Activity password = open(myProfile(), R.id.password);
        type(password, R.id.mEtPasswordOld, "wrong-one");
        type(password, R.id.mEtPasswordNew, "newsecret1");
        type(password, R.id.mEtPasswordNewConfirm, "newsecret2");
        // A mismatched confirmation is caught before any request: it sets an error, and no
        // change_password POST is recorded.
        menu(password, R.id.menu_save);
        assertEquals(password.getString(R.string.error_password_mismatch), error(password, R.id.mEtPasswordNewConfirm).toString());
        assertTrue(SERVER.received("POST", ".*change_password.*").isEmpty());

        type(password, R.id.mEtPasswordNewConfirm, "newsecret1");
        menu(password, R.id.menu_save);
        // With matching new passwords but a wrong old one, the server refuses, the message is
        // shown, and the stored password stays the same.
        assertTrue(shows(password, "Your current password is incorrect"));
        assertEquals("secret123", backend.findUser("seller@example.com").password);

        // With the correct old password the save succeeds, the screen closes, and the backend
        // holds the new password.
        type(password, R.id.mEtPasswordOld, "secret123");
        menu(password, R.id.menu_save);
        closes(password);
        assertEquals("newsecret1", backend.findUser("seller@example.com").password);
    }

    @Test
    public void bankAccountSaveSendsHolderAndIbanAndRejectsAnInvalidIban() {
        seller().bank_details = null;
        Activity bank = open(myProfile(), R.id.bank_account);
        // With no bank details the screen shows its alert.
        assertEquals(View.VISIBLE, bank.findViewById(R.id.txtAlert).getVisibility());

        type(bank, R.id.etName, "S. Bakker");
        // A short IBAN fails the check and sets the field error.
        type(bank, R.id.etIBANCode, "nl91 abna 04");
        menu(bank, R.id.menu_save);
        assertTrue(error(bank, R.id.etIBANCode) != null);

        // The field formats as it is typed: nl91abna0417164300 shows as NL91 ABNA 0417 1643 00,
        // and the value is sent and stored uppercased without spaces.
        type(bank, R.id.etIBANCode, "nl91abna0417164300");
        assertEquals("NL91 ABNA 0417 1643 00", ((TextView) bank.findViewById(R.id.etIBANCode)).getText().toString());
        menu(bank, R.id.menu_save);

        closes(bank);
        assertEquals("NL91ABNA0417164300", seller().bank_details.iban);
        assertEquals("S. Bakker", seller().bank_details.account_holder_name);
        assertEquals("NL91ABNA0417164300", stored(bank).getBackAccountIban());
    }

    @Test
    public void notificationSwitchIsUploadedByTheJob() throws Exception {
        installPlayServices();
        // Turning the message setting off beforehand lets the test check that it stays off after
        // another switch is saved.
        seller().notificationSettings.get("app").get("message").enabled = false;
        Activity settings = open(profileTab(), R.id.btn_push_notifications);
        ViewGroup lots = settings.findViewById(R.id.containerLotRelated);
        // Switches are found by the setting key set as their tag, and they appear only once the
        // settings have loaded.
        assertTrue(Screens.waitFor(() -> lots.findViewWithTag("lot_approved") != null, 5000));
        SwitchCompat approved = lots.findViewWithTag("lot_approved");
        assertTrue(approved.isChecked());
        assertFalse(((SwitchCompat) settings.findViewById(R.id.containerMessages).findViewWithTag("message")).isChecked());

        approved.performClick();
        // Clicking lot_approved turns it off in the backend, and message stays off.
        assertTrue(Screens.waitFor(() -> !seller().notificationSettings.get("app").get("lot_approved").enabled, 5000));
        assertFalse(seller().notificationSettings.get("app").get("message").enabled);
    }

    @Test
    public void aboutVideoOpensTheVideo() {
        Activity about = open(profileTab(), R.id.btn_about);
        about.findViewById(R.id.ivVideoAbout).performClick();
        Intent video = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The video opens as an ACTION_VIEW intent whose data is the app's video scheme followed
        // by youtube_about_id.
        assertEquals("vnd.youtube:" + about.getString(R.string.youtube_about_id), video.getDataString());
    }

    @Test
    public void feedbackIsSentOnlyWithTextAndAFailureShowsTheError() throws Exception {
        Activity feedback = open(profileTab(), R.id.btn_feedback);
        // This first send has no text.
        menu(feedback, R.id.menu_send);
        type(feedback, R.id.feedback, "Great app");
        // The regex keeps the port digits so SERVER can restart on the same port after the forced
        // failure.
        int port = Integer.parseInt(SERVER.url().replaceAll(".*:(\\d+)/$", "$1"));
        SERVER.stop();
        try {
            menu(feedback, R.id.menu_send);
            // With the server stopped, sending shows error_generic and the screen stays open.
            assertTrue(shows(feedback, feedback.getString(R.string.error_generic)));
        } finally {
            SERVER.start(port);
        }
        // No feedback POST is recorded, which also covers the earlier send with empty text.
        assertTrue(SERVER.received("POST", "api/v1/seller/feedback").isEmpty());

        menu(feedback, R.id.menu_send);
        // Once the server is back, the send closes the screen and the backend holds one entry
        // ending in the typed text.
        closes(feedback);
        assertEquals(1, backend.feedback.size());
        assertTrue(backend.feedback.get(0).endsWith(" - Great app"));
    }

    @Test
    public void faqShowsCategoriesQuestionsAndSearchResults() {
        Activity faq = open(profileTab(), R.id.btn_faq);
        // Categories load first, one of them being Payments.
        assertTrue(shows(faq, "Payments"));
        search(faq, "zz");
        search(faq, "courier");
        assertTrue(shows(faq, "Which couriers can I use?"));
        // Only one search request is recorded for the two queries, so zz caused none and courier
        // caused one.
        assertEquals(1, SERVER.received("GET", "faqs/search_faqs").size());

        ((AppCompatActivity) faq).getSupportFragmentManager().popBackStackImmediate();
        // A search with no matches still opens FaqDetailFragment, where empty_title is visible.
        search(faq, "zebra");
        assertTrue(Screens.waitFor(() -> fragment(faq, R.id.main_content) instanceof FaqDetailFragment, 5000));
        assertEquals(View.VISIBLE, faq.findViewById(R.id.empty_title).getVisibility());

        ((AppCompatActivity) faq).getSupportFragmentManager().popBackStackImmediate();
        // Back on the category list there are two rows, and each opens its questions.
        assertTrue(Screens.waitFor(() -> ((RecyclerView) faq.findViewById(R.id.recycler)).getChildCount() == 2, 5000));
        ((RecyclerView) faq.findViewById(R.id.recycler)).getChildAt(0).performClick();
        assertTrue(shows(faq, "Submitting a lot"));
        ((RecyclerView) faq.findViewById(R.id.recycler)).getChildAt(1).performClick();
        assertTrue(shows(faq, "How do I ship a sold lot?"));
    }
}
