package com.selsatec.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.seller.R;
import com.selsatec.seller.data.db.DatabaseManager;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.loaders.UserInfoLoader;
import com.selsatec.mobile.sdk.db.tables.Auction;
import com.selsatec.seller.model.Auctioneer;
import com.selsatec.seller.model.Draft;
import com.selsatec.seller.presenters.lots.MessageToAuctioneerActivityContract;
import com.selsatec.seller.presenters.lots.MessageToAuctioneerActivityPresenter;
import com.selsatec.seller.sdk.ui.widgets.CustomTypefaceSpan;
import com.selsatec.seller.utils.Utils;
import com.squareup.picasso.Picasso;

/**
 * Compose screen for a question about a stored lot (Draft), in the help category and subcategory
 * picked before. Started for a result: RESULT_OK once the message is sent. Shares its layout and
 * menu with the SDK screen of the same name.
 */
public class MessageToAuctioneerActivity extends FormBaseActivity implements MessageToAuctioneerActivityContract.View {

    public static final int REQUEST_CODE = 100;

    private static final String ARG_LOT_ID = "ARG_LOT_ID";
    private static final String ARG_CATEGORY_ID = "ARG_CATEGORY_ID";
    private static final String ARG_SUB_CATEGORY_ID = "ARG_SUB_CATEGORY_ID";
    private static final int USER_INFO_LOADER_ID = 1;

    private MessageToAuctioneerActivityContract.UserActions mUserActions;
    private MenuItem mMenuItemSend;
    private EditText mTxtMessage;
    private ImageView mImgAuctioneerLogo;
    private TextView mTxtAuctioneerName;
    private TextView mTxtQuestionAbout;

    private final SelsatecLoaderCallback<UserInfo> mUserInfoLoaderCallbacks = new SelsatecLoaderCallback<UserInfo>() {
        @Override
        public Loader<UserInfo> onCreateLoader(int id, Bundle args) {
            return new UserInfoLoader(MessageToAuctioneerActivity.this);
        }

        @Override
        public void onDataLoaded(Loader<UserInfo> loader, UserInfo data) {
            mUserActions.onUserInfoLoaded(data);
        }
    };

    public static void start(@NonNull Activity activity, long lotId, @NonNull String categoryId,
                             @NonNull String subCategoryId) {
        Intent intent = new Intent(activity, MessageToAuctioneerActivity.class);
        intent.putExtra(ARG_LOT_ID, lotId);
        intent.putExtra(ARG_CATEGORY_ID, categoryId);
        intent.putExtra(ARG_SUB_CATEGORY_ID, subCategoryId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_to_auctioneer);
        mTxtMessage = (EditText) findViewById(R.id.et_message);
        mImgAuctioneerLogo = (ImageView) findViewById(R.id.auctioneer_logo);
        mTxtAuctioneerName = (TextView) findViewById(R.id.auctioneer_name);
        mTxtQuestionAbout = (TextView) findViewById(R.id.question_about);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_message);

        mTxtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mMenuItemSend != null) {
                    setSendEnabled(editable.length() > 0);
                }
            }
        });

        mUserActions = new MessageToAuctioneerActivityPresenter(this, this,
                getIntent().getStringExtra(ARG_CATEGORY_ID),
                getIntent().getStringExtra(ARG_SUB_CATEGORY_ID));
        Draft lot = DatabaseManager.getInstance().getDraftDao().queryForId(getIntent().getLongExtra(ARG_LOT_ID, -1));
        // The draft's category row holds only the category's id; the auction type is the one of
        // that category as the lot screens stored it, when they did.
        Auction category = lot == null || lot.getAuctionCategory() == null ? null
                : com.selsatec.mobile.sdk.db.DatabaseManager.getInstance(this).getAuctionsDao().queryForId(lot.getAuctionCategory().getId());
        if (category != null) {
            lot.getAuctionCategory().setAuctionTypeId(category.getAuctionTypeId());
        }
        mUserActions.onLotLoaded(lot);

        getSupportLoaderManager().initLoader(USER_INFO_LOADER_ID, null, mUserInfoLoaderCallbacks);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen drops a send still in flight.
        mUserActions.clickCancel();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_question_auctioneer, menu);
        mMenuItemSend = menu.findItem(R.id.menu_send_question);
        setSendEnabled(mTxtMessage.getText().length() > 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_send_question) {
            String message = mTxtMessage.getText().toString();
            if (message.length() > 0) {
                mUserActions.clickSend(message);
            }
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * super is not called; the presenter closes the screen.
     */
    @Override
    public void onBackPressed() {
        mUserActions.clickBack();
    }

    /**
     * Alpha 130 of 255 dims the icon to about half while sending is not possible.
     */
    private void setSendEnabled(boolean enabled) {
        mMenuItemSend.setEnabled(enabled);
        mMenuItemSend.getIcon().setAlpha(enabled ? 255 : 130);
    }

    //region MessageToAuctioneerActivityContract.View

    @Override
    public void showNetworkProgressDialog() {
        showProgressDialog(getString(R.string.label_sending_message));
    }

    @Override
    public void hideNetworkProgressDialog() {
        hideProgressDialog();
    }

    @Override
    public void showNetworkError(String message) {
        if (TextUtils.isEmpty(message)) {
            showError(getString(R.string.error_generic));
        } else {
            showError(message);
        }
    }

    /**
     * The lot title is set in semibold; question_about must end with it.
     */
    @Override
    public void showMessageTitle(@NonNull String lotTitle) {
        String about = getString(R.string.question_about, lotTitle);
        SpannableStringBuilder ssp = new SpannableStringBuilder(about);
        ssp.setSpan(new CustomTypefaceSpan("", Typeface.createFromAsset(getAssets(), getString(R.string.font_semibold))),
                about.length() - lotTitle.length(), about.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTxtQuestionAbout.setText(ssp);
        mTxtQuestionAbout.setLineSpacing(Utils.dpToPx(this, 4), 1);
    }

    @Override
    public void showAuctioneerDetails(@NonNull Auctioneer auctioneerDetails) {
        mTxtAuctioneerName.setText(auctioneerDetails.getAuctioneerName());
        Picasso.with(this).load(auctioneerDetails.getAuctioneerImageCentered()).into(mImgAuctioneerLogo);
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
    }

    @Override
    public void closeView(boolean sentSuccessful) {
        setResult(sentSuccessful ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    public void disableMenuButton() {
        mMenuItemSend.setEnabled(false);
    }

    @Override
    public void enableMenuButton() {
        mMenuItemSend.setEnabled(true);
    }

    //endregion
}
