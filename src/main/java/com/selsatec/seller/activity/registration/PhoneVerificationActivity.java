/*
 * Runs the screen where the user enters a four-character confirmation code spread over four
 * fields, and hands the result to a presenter through
 * PhoneVerificationActivityContract.UserActions. onCreate first gives the fields focus-switching
 * listeners and creates the presenter. It then registers an SMS receiver when RECEIVE_SMS is
 * granted, starts a two-minute resend countdown and starts the user-info loader, whose results go
 * to the presenter. Verification can be triggered from the last field, the keyboard's done action
 * or the menu item, and each path goes through validateInput first. The presenter calls back into
 * showPhoneNumber and showConfirmationCode, and onDestroy cancels the timer and unregisters the
 * receiver.
 */
package com.selsatec.seller.activity.registration;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selsatec.seller.R;
import com.selsatec.seller.activity.BaseActivity;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.helper.PermissionHelper;
import com.selsatec.seller.loaders.UserInfoLoader;
import com.selsatec.seller.other.SimpleTextWatcher;
import com.selsatec.seller.other.SwitchFocusOnDeleteKeyListener;
import com.selsatec.seller.other.SwitchFocusTextWatcher;
import com.selsatec.seller.presenters.registration.PhoneVerificationActivityContract;
import com.selsatec.seller.presenters.registration.PhoneVerificationActivityPresenter;
import com.selsatec.seller.presenters.registration.RegistrationBaseContract;
import com.selsatec.seller.receiver.SmsBroadcastReceiver;
import com.selsatec.seller.utils.DateUtils;

public class PhoneVerificationActivity extends RegistrationBaseActivity implements PhoneVerificationActivityContract.View {
    /**
     * Id of the user-info loader within this activity's loader manager; initLoader with the same
     * id reuses an existing loader.
     */
    private static final int USER_INFO_LOADER_ID = 1;

    /**
     * Launches this screen from the given activity; no extras are passed.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PhoneVerificationActivity.class));
    }

    @Bind(R.id.etCode1)
    EditText mEtCode1;
    @Bind(R.id.etCode2)
    EditText mEtCode2;
    @Bind(R.id.etCode3)
    EditText mEtCode3;
    @Bind(R.id.etCode4)
    EditText mEtCode4;
    @Bind(R.id.txtResendCode)
    TextView mTxtResendCode;
    @Bind(R.id.txtResendCodeIn)
    TextView mTxtResendCodeIn;
    @Bind(R.id.txtEnterCode)
    TextView mTxtEnterCode;

    private PhoneVerificationActivityContract.UserActions mUserActions;
    private SmsBroadcastReceiver mSmsBroadcastReceiver;
    private Runnable mOnSmsReceivedRunnable;

    /**
     * Feeds each loaded UserInfo, which may be null, to the presenter. mUserActions must be set
     * before initLoader in onCreate, because a loader that already holds data can deliver it at
     * once.
     */
    private final BaseActivity.SelsatecLoaderCallback<UserInfo> mUserInfoLoaderCallbacks =
            new BaseActivity.SelsatecLoaderCallback<UserInfo>() {
                @Override
                public Loader<UserInfo> onCreateLoader(int id, Bundle args) {
                    return new UserInfoLoader(PhoneVerificationActivity.this);
                }

                @Override
                public void onDataLoaded(Loader<UserInfo> loader, UserInfo userInfo) {
                    mUserActions.onNewUserInfo(userInfo);

                    if (!"release".equals("release") && userInfo != null) {
                        mUserActions.leakConfirmationCode(userInfo);
                    }
                }
            };

    /**
     * Counts down 120000 ms in 1000 ms steps, which is two minutes. While running, it shows the
     * remaining time and hides the resend link. On finish it swaps them back so a new code can be
     * requested. Example: with 65000 ms left, onTick passes 65000 to
     * DateUtils.formatTimeMinutesSeconds for the resend_code_in text.
     */
    final CountDownTimer mCountDownTimer = new CountDownTimer(120000, 1000) {

        @Override
        public void onTick(long millis) {
            mTxtResendCodeIn.setVisibility(View.VISIBLE);
            mTxtResendCode.setVisibility(View.GONE);
            mTxtResendCodeIn.setText(getResources().
                    getString(R.string.resend_code_in, DateUtils.formatTimeMinutesSeconds(millis)));
        }

        @Override
        public void onFinish() {
            mTxtResendCodeIn.setVisibility(View.GONE);
            mTxtResendCode.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verification);

        // Views must be bound before the init methods below, which dereference the code and resend
        // fields.
        ButterKnife.bind(this, this);

        initToolbar();
        initCodeFields();
        initResendCodeLink();

        // The presenter is created after the listeners are attached; the listeners read
        // mUserActions only when they fire.
        mUserActions = new PhoneVerificationActivityPresenter(this, this);

        // Without the permission no receiver is registered, and mSmsBroadcastReceiver stays null,
        // which onDestroy checks.
        if (PermissionHelper.hasPermission(this, Manifest.permission.RECEIVE_SMS)) {
            startReceivingSms();
        }

        // The countdown starts at once, so the resend link is replaced by the remaining-time text
        // from the first tick.
        mCountDownTimer.start();

        getSupportLoaderManager().initLoader(USER_INFO_LOADER_ID, null, mUserInfoLoaderCallbacks);
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.label_register);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Delete-key listeners link each field back to the one before it, and text watchers link each
     * field to the next. mEtCode1 gets no delete-key listener and mEtCode4 gets no focus watcher,
     * as they are the two ends of the chain.
     */
    private void initCodeFields() {
        mEtCode2.setOnKeyListener(new SwitchFocusOnDeleteKeyListener(mEtCode2, mEtCode1));
        mEtCode3.setOnKeyListener(new SwitchFocusOnDeleteKeyListener(mEtCode3, mEtCode2));
        mEtCode4.setOnKeyListener(new SwitchFocusOnDeleteKeyListener(mEtCode4, mEtCode3));

        mEtCode1.addTextChangedListener(new SwitchFocusTextWatcher(mEtCode2));
        mEtCode2.addTextChangedListener(new SwitchFocusTextWatcher(mEtCode3));
        mEtCode3.addTextChangedListener(new SwitchFocusTextWatcher(mEtCode4));

        // Fires on every change to the last field, including deletions; the length check in
        // onVerifyClick drops incomplete codes.
        mEtCode4.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onVerifyClick();
            }
        });

        mEtCode4.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onVerifyClick();
                }
                // Returning false lets the default editor-action handling run as well.
                return false;
            }
        });
    }

    private void initResendCodeLink() {
        mTxtResendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUserActions.resendCode();
                // The timer is restarted together with the resend request, so the link hides again
                // for another two minutes.
                mCountDownTimer.start();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Delivers an SMS that arrived while mStopped was set, once, then clears the pending
        // runnable so a later resume does not deliver it again.
        if (mOnSmsReceivedRunnable != null) {
            mOnSmsReceivedRunnable.run();
            mOnSmsReceivedRunnable = null;
        }

        mUserActions.refreshUserInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_verify, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.menu_verify:
                onVerifyClick();
                result = true;
                break;
            // Up navigation behaves like the back button here.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops onTick from touching views after the activity is gone.
        mCountDownTimer.cancel();

        // The null check covers the case where the permission was missing and nothing was
        // registered; nulling the field prevents a second unregister.
        if (mSmsBroadcastReceiver != null) {
            unregisterReceiver(mSmsBroadcastReceiver);
            mSmsBroadcastReceiver = null;
        }
    }

    /**
     * Sends the joined code to the presenter only when validateInput passes; otherwise the call
     * does nothing and shows no error.
     */
    private void onVerifyClick() {
        if (validateInput()) {
            mUserActions.clickVerify(getConfirmationCode());
        }
    }

    @Override
    public void showPhoneNumber(@NonNull String maskedPhoneNumber) {
        String msgPleaseEnterCode = getResources().getString(R.string.please_enter_code, maskedPhoneNumber);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msgPleaseEnterCode);

        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        // The bold span runs back from the end of the message by the masked number's length, so it
        // lands on the number only when the format string puts the number last. Example: a
        // 40-character message ending in a 10-character number is bolded from 30 to 40.
        spannableStringBuilder.setSpan(bold, msgPleaseEnterCode.length() - maskedPhoneNumber.length(),
                msgPleaseEnterCode.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        mTxtEnterCode.setText(spannableStringBuilder);
    }

    @Override
    public void showConfirmationCode(@NonNull String confirmationCode) {
        // Codes of any other length are ignored. Fields 1 to 3 are filled first, so when field 4
        // changes, its watcher finds the full code and verification runs by itself.
        if (confirmationCode.length() == 4) {
            mEtCode1.setText(confirmationCode.substring(0, 1));
            mEtCode2.setText(confirmationCode.substring(1, 2));
            mEtCode3.setText(confirmationCode.substring(2, 3));
            mEtCode4.setText(confirmationCode.substring(3, 4));
        }
    }

    @Override
    public void leakConfirmationCode(String code) {
        Toast.makeText(this, code, Toast.LENGTH_LONG).show();
    }

    private void startReceivingSms() {
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Priority 1000 orders this receiver ahead of lower-priority receivers of the same ordered
        // broadcast.
        intentFilter.setPriority(1000);

        mSmsBroadcastReceiver = new SmsBroadcastReceiver(getString(R.string.sms_verify_code)) {
            @Override
            public void onSmsReceived(@NonNull final String body) {
                // While mStopped is set, the body is kept in mOnSmsReceivedRunnable for onResume;
                // a newer SMS in that state replaces an earlier pending one.
                if (!mStopped) {
                    mUserActions.onSmsReceived(body);
                } else {
                    mOnSmsReceivedRunnable = new Runnable() {
                        @Override
                        public void run() {
                            mUserActions.onSmsReceived(body);
                        }
                    };
                }
            }
        };

        registerReceiver(mSmsBroadcastReceiver, intentFilter);
    }

    @NonNull
    private String getConfirmationCode() {
        // Concatenates the four fields in order, and empty fields add nothing, so "1","2","","4"
        // gives "124".
        return mEtCode1.getText().toString() +
                mEtCode2.getText().toString() +
                mEtCode3.getText().toString() +
                mEtCode4.getText().toString();

    }

    private boolean validateInput() {
        // Exactly four characters in total are required: "124" fails and "1234" passes.
        return getConfirmationCode().length() == 4;
    }

    @Override
    @Nullable
    protected RegistrationBaseContract.UserActions getUserActions() {
        // Exposes the presenter to the base class; it is null until onCreate has run.
        return mUserActions;
    }
}
