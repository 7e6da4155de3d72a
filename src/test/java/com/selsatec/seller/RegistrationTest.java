/*
 * Drives the seller sign-up flow through real screens against the stubbed `backend`. It covers the
 * registration form, account details, the address step, the phone number step, phone verification,
 * cancelling, and turning a bidder into a seller. Each test first seeds or strips fields of a user
 * record. It then reaches the screen under test, either through `loggedIn` and the screen's own
 * start() or from the launcher, and acts on its views. Finally it checks which activity was
 * started next, what the backend now holds and which requests `SERVER` received. The helpers poll
 * with a 10000 ms limit instead of assuming pending work has already run.
 */
package com.selsatec.seller;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.selsatec.mobile.sdk.SelsatecMobileSDK;
import com.selsatec.seller.activity.SplashActivity;
import com.selsatec.seller.activity.registration.AccountDetailsActivity;
import com.selsatec.seller.activity.registration.AddressDetailsActivity;
import com.selsatec.seller.activity.registration.PhoneRegistrationActivity;
import com.selsatec.seller.activity.registration.PhoneVerificationActivity;
import com.selsatec.seller.activity.registration.RegistrationActivity;
import com.selsatec.seller.data.db.tables.Country;
import com.selsatec.seller.data.managers.UserInfoDatabaseManager;
import com.selsatec.seller.fragment.dialog.BecomeASellerDialogFragment;
import com.selsatec.seller.utils.prefs.PrefsManager;
import com.selsatec.stub.Backend;
import com.selsatec.stub.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.Consumer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * `backend` and `SERVER` are inherited, not declared here; tests edit `backend` before acting so
 * the screens read the altered records.
 */
public class RegistrationTest extends AppTest {

    /**
     * Counted in the phone test to prove that submitting the same number twice sends only one
     * create request.
     */
    private static final String PHONES = "accounts/api/v1/users/1001/phone";

    /**
     * Tests both edit the seller record through this before acting and read it back in their
     * assertions.
     */
    private Backend.User seller() {
        return backend.users.get(Backend.SELLER_ID);
    }

    /** Launcher -> login form -> log in; an unfinished registration (or a bidder) gets the discontinued dialog. */
    private FragmentActivity loggedIn(String email) {
        // The cast is needed because `dialog` looks fragments up through the support fragment
        // manager.
        FragmentActivity account = (FragmentActivity) Screens.follow(Screens.launch(), 10000);
        ((EditText) account.findViewById(R.id.etUsername)).setText(email);
        ((EditText) account.findViewById(R.id.etPassword)).setText("secret123");
        account.findViewById(R.id.btn_login).performClick();
        // For these accounts login does not move on, so the discontinued dialog showing up is the
        // sign that the login response was handled; callers start the screen under test from this
        // activity.
        assertTrue(Screens.waitFor(() -> dialog(account, "discontinuedDialog") != null, 10000));
        return account;
    }

    /** Starts a screen through its own start() from the given one, as the app's code calls it. */
    private static FragmentActivity open(Activity from, Consumer<Activity> start) {
        // start() gets `from` as its origin, just as the app's own code would pass it.
        start.accept(from);
        FragmentActivity screen = (FragmentActivity) Screens.follow(from, 10000);
        // Waits until the new screen's loaders are done, so data-filled views such as spinners are
        // ready before the test reads them.
        assertTrue(Screens.waitFor(() -> !screen.getSupportLoaderManager().hasRunningLoaders(), 10000));
        return screen;
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        // Yields null while no fragment carries the tag, which is what the callers poll on.
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static Class<?> next(Activity activity) {
        // Peeking leaves the intent queued; a test that expects a second start must first consume
        // this one with getNextStartedActivity, as the phone test does.
        if (!Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000)) {
            // The screen's text goes into the failure so a validation message explains why nothing
            // started.
            throw new AssertionError(activity.getClass().getSimpleName() + " started no screen; it shows: " + Screens.text(activity));
        }
        return classOf(shadowOf(activity).peekNextStartedActivity());
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Turns the intent's component name back into a class so it can be compared with class
            // literals.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void signUpValidatesCreatesTheAccountLogsInAndOpensAccountDetails() {
        Activity account = Screens.follow(Screens.launch(), 10000);
        Activity form = open(account, RegistrationActivity::start);

        // Each value breaks a different rule: a one-letter user name, an address without '@', and
        // a password that gets the password_limits message.
        type(form, R.id.etUsername, "x");
        type(form, R.id.etEmail, "not-an-email");
        type(form, R.id.etPassword, "12345");
        form.findViewById(R.id.btnRegister).performClick();
        // Runs pending main-looper work before the field errors are read.
        Screens.idle();
        assertNotNull(((EditText) form.findViewById(R.id.etUsername)).getError());
        assertNotNull(((EditText) form.findViewById(R.id.etEmail)).getError());
        assertEquals(form.getString(R.string.password_limits), ((EditText) form.findViewById(R.id.etPassword)).getError().toString());
        // No POST to the users endpoint proves that validation stops the request, not just flags
        // the fields.
        assertTrue(SERVER.received("POST", "accounts/api/v1/users").isEmpty());

        type(form, R.id.etUsername, "newseller");
        type(form, R.id.etEmail, "new@example.com");
        type(form, R.id.etPassword, "secret456");
        form.findViewById(R.id.btnRegister).performClick();
        // The alert appears only after the account has been created, so it is the wait point for
        // every assertion below.
        assertTrue(Screens.waitFor(() -> dialog(form, "selsatecAlertDialog") != null, 10000));

        Backend.User created = backend.findUser("newseller");
        assertEquals("new@example.com", created.email.address);
        // After creating the account, the form logs in with a temporary code rather than by
        // posting the password again.
        assertFalse(SERVER.received("POST", "api/v1/authentication/login_with_temporary_code").isEmpty());
        assertNotNull(PrefsManager.getUserToken());
        // The new id has to reach both the SDK's network configuration and the local user table.
        assertEquals(created.id, SelsatecMobileSDK.getNetworkConfiguration().getUserId());
        assertEquals(created.id, UserInfoDatabaseManager.getInstance(form).getUserInfo().getUser_id());
        View verifyEmail = dialog(form, "selsatecAlertDialog").getDialog().getWindow().getDecorView();
        assertTrue(Screens.text(verifyEmail).contains("new@example.com"));

        // Only the alert's button moves on: the form then starts account details and finishes
        // itself.
        verifyEmail.findViewById(R.id.dlg_button).performClick();
        assertEquals(AccountDetailsActivity.class, next(form));
        assertTrue(form.isFinishing());
    }

    @Test
    public void accountDetailsSendsCompanyAndNamesThenGoesToTheAddressStep() {
        // With these cleared, the details screen has nothing to prefill and the account stays
        // unfinished, which `loggedIn` needs.
        seller().first_name = null;
        seller().date_of_birth = null;
        seller().company = null;
        seller().addresses.clear();
        FragmentActivity details = open(loggedIn("seller@example.com"), AccountDetailsActivity::start);

        type(details, R.id.etFirstName, "Sanne");
        type(details, R.id.etLastName, "de Vries");
        details.findViewById(R.id.txtBirthday).performClick();
        Screens.idle();
        DatePickerDialog picker = (DatePickerDialog) dialog(details, "datePickerDialog").getDialog();
        // The month is zero-based, so (1980, 0, 31) is 31 January and is stored below as
        // "1980-01-31".
        picker.updateDate(1980, 0, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        ((CompoundButton) details.findViewById(R.id.switchBusiness)).setChecked(true);
        // The organisation, VAT and CoC fields are filled once the business switch is on; only the
        // organisation name is checked against the backend.
        type(details, R.id.etOrganisation, "De Vries Design");
        type(details, R.id.etVat, "NL999999999B01");
        type(details, R.id.etCoC, "87654321");
        shadowOf(details).clickMenuItem(R.id.menu_next);

        // next() has waited for the start, and the screen starts the address step only after its
        // update request, so the backend record is already changed here.
        assertEquals(AddressDetailsActivity.class, next(details));
        assertEquals("Sanne", seller().first_name);
        assertEquals("de Vries", seller().last_name);
        assertEquals("1980-01-31", seller().date_of_birth);
        assertEquals("De Vries Design", seller().company.organisation_name);
    }

    @Test
    public void addressStepPreselectsTheCountryOrdersItsFieldsAndCreatesTheAddress() {
        seller().addresses.clear();
        seller().phone = null;
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The network country is what the address step uses to preselect the spinner, so "de" here
        // must come back from getSelectedItem().
        shadowOf(telephony).setNetworkCountryIso("de");
        FragmentActivity address = open(loggedIn("seller@example.com"), AddressDetailsActivity::start);

        Spinner countries = address.findViewById(R.id.spinnerCountries);
        assertEquals("de", ((Country) countries.getSelectedItem()).getIso2_code());
        ViewGroup fields = address.findViewById(R.id.containerFields);
        // Expected top-to-bottom order of the field container for this country: street, then house
        // number, then the extra line, postcode and city.
        int[] order = {R.id.spinnerCountries, R.id.etStreet, R.id.etHouseNumber, R.id.etAptSuiteBuilding, R.id.etZipPostalCode, R.id.etCity};
        assertEquals(order.length, fields.getChildCount());
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], fields.getChildAt(i).getId());
        }

        type(address, R.id.etStreet, "Hauptstrasse");
        type(address, R.id.etHouseNumber, "12");
        type(address, R.id.etZipPostalCode, "10115");
        type(address, R.id.etCity, "Berlin");
        shadowOf(address).clickMenuItem(R.id.menu_next);

        assertEquals(PhoneRegistrationActivity.class, next(address));
        // The list was cleared at the start, so index 0 is the address this screen created.
        Backend.Address created = seller().addresses.get(0);
        assertEquals("de", created.country_code);
        assertEquals("Hauptstrasse", created.line1);
        // The house number is sent as line2 and the street as line1.
        assertEquals("12", created.line2);
        // The first name is not typed on this screen; it is copied from the seller's profile.
        assertEquals("Sanne", created.first_name);
    }

    @Test
    public void phoneStepCreatesTheNumberOnceAndOpensVerification() {
        seller().phone = null;
        // Granted up front so that no permission request interrupts the step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        FragmentActivity phone = open(loggedIn("seller@example.com"), PhoneRegistrationActivity::start);

        // The country code starts at +31 for this seller.
        assertEquals("+31", ((TextView) phone.findViewById(R.id.txtCountryCode)).getText().toString());
        TextView number = phone.findViewById(R.id.etPhoneNumber);
        number.setText("0687654321");
        shadowOf(phone).clickMenuItem(R.id.menu_next);
        assertEquals(PhoneVerificationActivity.class, next(phone));
        // Consumes the first start so the second next() below can only see a new one.
        shadowOf(phone).getNextStartedActivity();
        // The leading zero is dropped from the field, so "0687654321" becomes "687654321", and the
        // stored number is "+31" followed by those digits.
        assertTrue(Screens.waitFor(() -> number.getText().toString().equals("687654321"), 10000));
        assertEquals("+31687654321", seller().phone.number);
        assertEquals(1, seller().smsMessages.size());

        // Submitting the same number again still opens verification, but creates no second number
        // and sends no second SMS.
        shadowOf(phone).clickMenuItem(R.id.menu_next);
        assertEquals(PhoneVerificationActivity.class, next(phone));
        assertEquals(1, SERVER.received("POST", PHONES).size());
        assertEquals(1, seller().smsMessages.size());
    }

    @Test
    public void verifyPhoneAdvancesDigitsRejectsAWrongCodeResendsAndReadsTheSms() {
        // An unconfirmed phone is what the verification screen works on.
        seller().phone.confirmed = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        FragmentActivity verify = open(loggedIn("seller@example.com"), PhoneVerificationActivity::start);
        assertTrue(Screens.text(verify).contains("+31612345678"));

        EditText first = verify.findViewById(R.id.etCode1);
        first.requestFocus();
        // One digit in a box moves the focus on to the next box.
        first.setText("1");
        assertTrue(verify.findViewById(R.id.etCode2).isFocused());
        type(verify, R.id.etCode2, "2");
        type(verify, R.id.etCode3, "3");
        // The fourth digit completes the code and submits it; the backend rejects 1234 with the
        // incorrect-code message.
        type(verify, R.id.etCode4, "4");
        assertTrue(Screens.waitFor(() -> Screens.text(verify).contains("The confirmation code is incorrect"), 10000));
        assertFalse(seller().phone.confirmed);

        View resend = verify.findViewById(R.id.txtResendCode);
        assertEquals(View.GONE, resend.getVisibility());
        // The resend link stays hidden during a countdown; advancing the main looper's clock by
        // 121 seconds runs past it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        // The resent code arrives as a message stored on the seller record.
        assertTrue(Screens.waitFor(() -> !seller().smsMessages.isEmpty(), 10000));

        String sms = seller().smsMessages.get(0);
        // The message goes out as an SMS_RECEIVED broadcast in "3gpp" format, and only receivers
        // holding RECEIVE_SMS get it.
        Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{deliverPdu(sms)}).putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(received, Manifest.permission.RECEIVE_SMS);
        assertTrue(Screens.waitFor(() -> seller().phone.confirmed, 10000));
        // The screen fills the boxes from the SMS itself, so the last box holds the message's last
        // character.
        assertEquals(sms.substring(sms.length() - 1), ((TextView) verify.findViewById(R.id.etCode4)).getText().toString());
        // Once the code is confirmed, the screen finishes on its own.
        assertTrue(Screens.waitFor(verify::isFinishing, 10000));
    }

    @Test
    public void cancellingTheRegistrationLogsOutAndReturnsToSplash() {
        seller().addresses.clear();
        FragmentActivity address = open(loggedIn("seller@example.com"), AddressDetailsActivity::start);

        ViewGroup bar = address.findViewById(R.id.toolbar);
        // The toolbar's close icon is its ImageButton child; every such child is clicked.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick(); // the X
            }
        }
        Screens.idle();
        // Confirming in the yes/no dialog is what logs out; the X alone only asks.
        dialog(address, "selsatecYesNoDialog").getDialog().findViewById(R.id.dlg_button_yes).performClick();

        Intent splash = shadowOf(address).getNextStartedActivity();
        assertEquals(SplashActivity.class, classOf(splash));
        // The flags must be exactly new-task plus clear-task, so no registration screen stays on
        // the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
        // Both the token and the stored user info are gone after cancelling.
        assertNull(PrefsManager.getUserToken());
        assertNull(UserInfoDatabaseManager.getInstance(address).getUserInfo());
        assertTrue(address.isFinishing());
    }

    /** Nothing shows this dialog (login shows the discontinued one for a bidder), so it is shown as AccountActivity's code expects. */
    @Test
    public void becomeASellerTurnsTheBidderIntoASellerAndOpensAccountDetails() {
        FragmentActivity account = loggedIn("bidder@example.com");
        // The dialog is shown under the tag "BecomeASellerDialogFragment", which the lookup below
        // relies on.
        BecomeASellerDialogFragment.getInstance(Backend.BIDDER_ID).show(account.getSupportFragmentManager());
        Screens.idle();

        ((DialogFragment) account.getSupportFragmentManager().findFragmentByTag("BecomeASellerDialogFragment"))
                .getDialog().findViewById(R.id.btnActivate).performClick();

        assertEquals(AccountDetailsActivity.class, next(account));
        // Activating changes the bidder's type on the backend, and the login screen then finishes.
        assertEquals("seller", backend.users.get(Backend.BIDDER_ID).type);
        assertTrue(account.isFinishing());
    }

    /** A GSM SMS-DELIVER PDU (no SMSC, 7-bit text) as the radio hands it to SMS_RECEIVED. */
    private static byte[] deliverPdu(String text) {
        // Fixed header bytes, except for the last one, which is the user-data length; for 7-bit
        // text that length counts characters, not bytes.
        byte[] head = {0x00, 0x04, 0x04, (byte) 0x81, 0x21, 0x43, 0x00, 0x00, 0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00, (byte) text.length()};
        // 7-bit characters packed together need ceil(7n/8) bytes; for 6 characters that is 42
        // bits, and (42 + 7) / 8 = 6 bytes.
        byte[] pdu = new byte[head.length + (text.length() * 7 + 7) / 8];
        System.arraycopy(head, 0, pdu, 0, head.length);
        for (int i = 0; i < text.length(); i++) {
            // Character i starts at bit 7i of the body, in byte `at`; for i = 1, bit is 7 and at
            // is the first body byte.
            int bit = i * 7, at = head.length + bit / 8;
            // The low bits go into byte `at`, shifted to the bit offset; for i = 1 the shift is 7,
            // so only the character's lowest bit lands in the top of that byte.
            pdu[at] |= (byte) (text.charAt(i) << (bit % 8));
            // With an offset of 0 or 1, all 7 bits fit in one byte; with a larger offset the high
            // bits spill over. For i = 1, shifting right by 8 - 7 = 1 places the other 6 bits at
            // the bottom of the next byte.
            if (bit % 8 > 1) {
                pdu[at + 1] |= (byte) (text.charAt(i) >> (8 - bit % 8));
            }
        }
        return pdu;
    }
}
