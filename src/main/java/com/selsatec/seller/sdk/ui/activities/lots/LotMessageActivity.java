/*
 * Shows the message thread for one lot and a field for writing a new message. onCreate binds the
 * views, sets up the toolbar and the list, and creates the presenter last with the lot id from the
 * "ARG_LOT_ID" extra (-1 if absent). The presenter pushes messages and draft text back through the
 * View methods. Both the back key and the toolbar arrow go through onBackPressed, which hands the
 * current draft to the presenter instead of closing the screen itself.
 */
package com.selsatec.seller.sdk.ui.activities.lots;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selsatec.mobile.sdk.BaseActivity;
import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.LotMessage;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.presenters.lots.LotMessageActivityContract;
import com.selsatec.seller.sdk.presenters.lots.LotMessageActivityPresenter;
import com.selsatec.seller.sdk.ui.adapters.LotMessagesAdapter;

import java.util.Collection;

public class LotMessageActivity extends BaseActivity implements LotMessageActivityContract.View {

    private RecyclerView mRecyclerView;
    private TextView     mTxtNoMessages;
    private EditText     mEtNewMessage;

    private LotMessageActivityContract.UserActions mUserActions;
    private LotMessagesAdapter                     mAdapter;

    public static void start(@NonNull Activity activity, long lotId) {
        Intent intent = new Intent(activity, LotMessageActivity.class);
        // Uses the same extra key that LotDetailsActivity writes its lot id under.
        intent.putExtra("ARG_LOT_ID", lotId);
        activity.startActivity(intent);
    }

    /**
     * Must run after setContentView, since findViewById needs the inflated layout.
     */
    private void bindViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_messages);
        mTxtNoMessages = (TextView) findViewById(R.id.txt_no_messages);
        mEtNewMessage = (EditText) findViewById(R.id.et_new_message);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lot_messages);

        bindViews();

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The arrow goes through onBackPressed, so it passes the draft to the presenter the same
        // way the back key does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbar.setTitle(getString(R.string.title_message));

        initRecyclerView();
        // Created after bindViews and initRecyclerView, so the fields its View calls use are
        // already set.
        mUserActions = new LotMessageActivityPresenter(this, getIntent().getLongExtra("ARG_LOT_ID", -1), this);
    }

    private void initRecyclerView() {
        mAdapter = new LotMessagesAdapter(this);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short thread at the bottom, next to the input field.
        linearLayoutManager.setStackFromEnd(true);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this method alone does not close the screen; the
        // typed draft goes to the presenter.
        mUserActions.onBackPressed(mEtNewMessage.getText().toString());
    }

    @Override
    public void showMessages(@NonNull final Collection<LotMessage> messages) {
        mAdapter.setItems(messages);

        // An empty collection shows the no-messages label; otherwise the list scrolls to its last
        // index, so five messages scroll to position 4.
        if (messages.isEmpty()) {
            mTxtNoMessages.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.scrollToPosition(messages.size() - 1);
            mTxtNoMessages.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessageText(@NonNull final String messageText) {
        // Fills the field only while it is empty, so text the user has already typed is never
        // overwritten.
        if (mEtNewMessage.getText().length() == 0) {
            mEtNewMessage.setText(messageText);
            // Places the cursor after the inserted text.
            mEtNewMessage.setSelection(mEtNewMessage.getText().length());
        }
    }

    @Override
    public void requestFocus() {
        mEtNewMessage.requestFocus();
    }

    @Nullable
    @Override
    protected BaseContract.UserActions getUserActions() {
        return mUserActions;
    }

}
