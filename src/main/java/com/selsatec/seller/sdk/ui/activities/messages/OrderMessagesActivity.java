/*
 * Shows the message thread for one order and forwards every user action to an
 * OrderMessagesPresenter, which drives the screen back through the View methods in the second half
 * of the class. The order, conversation and user ids travel in the launch intent's extras and are
 * read once in onCreate, for both the presenter and the adapter. Views must be bound before any
 * listener or the list is set up. The presenter is created last, which works because the click and
 * scroll listeners only read mUserActions when they fire. Older messages are paged in by a
 * lazy-load scroll listener whose flags the presenter toggles.
 */
package com.selsatec.seller.sdk.ui.activities.messages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsatec.mobile.sdk.BaseActivity;
import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.Message;
import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.mobile.sdk.utils.GlideApp;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.presenters.messages.OrderMessagesContract;
import com.selsatec.seller.sdk.presenters.messages.OrderMessagesPresenter;
import com.selsatec.seller.sdk.ui.activities.orders.OrderDetailsActivity;
import com.selsatec.seller.sdk.ui.adapters.MessagesAdapter;
import com.selsatec.seller.sdk.ui.dialogs.SelsatecYesNoDialog;
import com.selsatec.seller.sdk.ui.utils.LazyLoadScrollListener;
import com.selsatec.seller.sdk.ui.utils.SimpleTextWatcher;

import java.util.Collection;

public class OrderMessagesActivity extends BaseActivity implements OrderMessagesContract.View {

    /**
     * The user id has no constant: the literal "ARG_USER_ID" is repeated in getStartIntent,
     * onCreate and initRecyclerView, and all three must match.
     */
    private static final String ARG_ORDER_ID = "ARG_ORDER_ID";
    public static final String ARG_CONVERSATION_ID = "ARG_CONVERSATION_ID";

    private OrderMessagesContract.UserActions mUserActions;

    private MessagesAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    private LazyLoadScrollListener mLazyLoadScrollListener;

    private TextView mTxtOrderTitle;
    private TextView mTxtMoreLots;
    private TextView mTxtLastLot;
    private ImageView mImgLastLot;
    private TextView mTxtNoMessages;

    private LinearLayout mOrderContainer;

    private FrameLayout mProgressContainer;

    private EditText mEtNewMessage;
    private ImageView mBtnSendMessage;

    private RecyclerView mRecyclerView;


    public static void start(@NonNull Context context, long orderId, long conversationId,
                             long userId) {
        context.startActivity(getStartIntent(context, orderId, conversationId, userId));
    }

    public static Intent getStartIntent(@NonNull Context context, long orderId,
                                        long conversationId, long userId) {
        Intent intent = new Intent(context, OrderMessagesActivity.class);
        intent.putExtra(ARG_ORDER_ID, orderId);
        intent.putExtra(ARG_CONVERSATION_ID, conversationId);
        intent.putExtra("ARG_USER_ID", userId);
        // With CLEAR_TOP, if an instance of this activity is already in the task, the activities
        // above it are cleared rather than a second copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_messages);
        // This must run before the init calls and listeners below, because they dereference the
        // view fields it sets.
        bindViews();

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        initEditField();
        initRecyclerView();

        mBtnSendMessage.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leading and trailing whitespace is trimmed before the text reaches the
                    // presenter.
                    mUserActions.onSendClicked(mEtNewMessage.getText().toString().trim());
                }
            }
        );

        mOrderContainer.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUserActions.onOrderClicked();
                }
            }
        );

        // The activity is passed as both the context and the view. A missing extra makes its id
        // -1, so the presenter receives -1 rather than a failure.
        mUserActions = new OrderMessagesPresenter(
            this,
            this,
            getIntent().getExtras().getLong(OrderMessagesActivity.ARG_CONVERSATION_ID, -1),
            getIntent().getExtras().getLong(ARG_ORDER_ID, -1),
            getIntent().getExtras().getLong("ARG_USER_ID", -1)
        );
    }

    private void bindViews() {
        mImgLastLot = (ImageView) findViewById(R.id.ivLastLot);
        mTxtOrderTitle = (TextView) findViewById(R.id.txtOrderTitle);
        mTxtLastLot = (TextView) findViewById(R.id.txtLastLot);
        mTxtMoreLots = (TextView) findViewById(R.id.txtMoreLots);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_messages);
        mTxtNoMessages = (TextView) findViewById(R.id.txt_no_messages);
        mEtNewMessage = (EditText) findViewById(R.id.et_new_message);
        mBtnSendMessage = (ImageView) findViewById(R.id.btnSendMessage);
        mOrderContainer = (LinearLayout) findViewById(R.id.containerOrder);
        mProgressContainer = (FrameLayout) findViewById(R.id.containerProgress);
    }

    @Override
    public void onNewIntent(@NonNull final Intent intent) {
        // Only the REFRESH action reacts; any other re-delivered intent is ignored. Extras of the
        // new intent are not read, so the presenter keeps the ids it was built with.
        if ("com.selsatec.seller.sdk.REFRESH".equals(intent.getAction())) {
            mUserActions.refreshMessages();
        }
    }

    @Nullable
    @Override
    protected BaseContract.UserActions getUserActions() {
        // Returns null until onCreate has built the presenter, hence @Nullable.
        return mUserActions;
    }

    private void initEditField() {
        mEtNewMessage.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        // Done only hides the keyboard and never sends. Returning true consumes
                        // the action; other actions return false and fall through to default
                        // handling.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            hideKeyboard();
                            handled = true;
                        }
                        return handled;
                    }
                });

        mEtNewMessage.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only for non-blank text: "  " trims to length 0 and
                // disables it.
                mBtnSendMessage.setEnabled(s.toString().trim().length() > 0);
            }
        });

        // The watcher only fires on changes, so the empty field's initial state must be set by
        // hand.
        mBtnSendMessage.setEnabled(false);
    }

    private void initRecyclerView() {
        mAdapter = new MessagesAdapter(
            this,
            getIntent().getExtras().getLong("ARG_USER_ID", -1),
            new MessagesAdapter.OnMessageClickListener() {
            @Override
            public void onMessageClick(@NonNull final Message message) {
                // status 2: message could not be sent, offer to resend it
                if (message.getStatus() == 2) {
                    // Taps on messages with any other status do nothing.
                    mUserActions.onResendMessageClicked(message.getId(), message.getBody());
                }
            }
        });

        mLayoutManager = new LinearLayoutManager(this);
        // Items fill from the bottom, so a short thread sits next to the input field instead of at
        // the top.
        mLayoutManager.setStackFromEnd(true);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // When the user scrolls far enough, the callback asks the presenter for more. The
        // presenter then steers the listener through setLoadingMore and disableLoadingMore.
        mLazyLoadScrollListener = new LazyLoadScrollListener(
                mAdapter,
                new LazyLoadScrollListener.LazyLoadCallback() {
                    @Override
                    public void loadMore() {
                        mUserActions.loadMoreMessages();
                    }
                },
                mLayoutManager
        );

        // Paging starts enabled and is switched off only by disableLoadingMore.
        mLazyLoadScrollListener.setShouldLoadMore(true);

        mRecyclerView.addOnScrollListener(mLazyLoadScrollListener);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Reports whether the list is at the end when scrolling stops. With 20 items
                    // and last visible position 19 the result is true; at 17 it is false. With an
                    // empty adapter, both sides are -1 (RecyclerView.NO_POSITION), so it is true.
                    mUserActions.onScrollFinished(
                        mLayoutManager.findLastVisibleItemPosition() == (mAdapter.getItemCount() - 1)
                    );
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow goes through onBackPressed, so it gets the same draft
                // check as the back key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the activity is not closed here; what happens next is up to
        // the presenter. The untrimmed draft is passed so the presenter can judge unsent text.
        mUserActions.onBackClicked(mEtNewMessage.getText().toString());
    }


    @Override
    public void showBuyerName(@NonNull String fullName) {
        setTitle(fullName);
    }

    @Override
    public void showOrderTitle(long orderId) {
        mOrderContainer.setVisibility(View.VISIBLE);
        mTxtOrderTitle.setText(getString(R.string.title_order_details, orderId));
    }

    @Override
    public void showMoreLotsText(int totalLotsCount) {
        // With 1 lot or none the label is hidden, though its text is still set. With 2 lots it
        // reads the single-lot string. With 5 lots it uses the plural string with 4, the lots
        // beyond the one shown.
        mTxtMoreLots.setVisibility(totalLotsCount > 1 ? View.VISIBLE : View.GONE);
        mTxtMoreLots.setText(
                totalLotsCount > 2 ?
                        getString(R.string.more_lots_many, totalLotsCount - 1) :
                        getString(R.string.more_lots_one)
        );
    }

    @Override
    public void showOrderLotDetails(@NonNull Order.OrderLot orderLot,
                                    boolean singleLine) {

        mTxtLastLot.setText(orderLot.getTitle());
        mTxtLastLot.setMaxLines(singleLine ? 1 : 2);

        // A null thumbnail skips the load, so whatever image the view already held stays.
        if (orderLot.getThumbnail() != null) {
            GlideApp.with(this).load(orderLot.getThumbnail()).centerCrop().into(mImgLastLot);
        }
    }

    @Override
    public void showMessages(@NonNull Collection<Message> messages) {
        // The whole list is replaced and redrawn; no per-item change is reported.
        mAdapter.setItems(messages);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showTitle(@Nullable String title) {
        // A null title falls back to the generic message title.
        setTitle(title == null ? getString(R.string.title_message) : title);
    }

    @Override
    public void showOrderIsClosed() {
        mAdapter.setOrderClosed(true);
    }

    @Override
    public void setNewMessageEnabled(boolean enabled) {
        mEtNewMessage.setEnabled(enabled);
        // Re-applies the watcher's non-blank rule, so enabling the field never enables the button
        // while the draft is empty.
        mBtnSendMessage.setEnabled(enabled && mEtNewMessage.getText().toString().trim().length() > 0);
    }

    @Override
    public void setEmptyViewVisible(boolean isVisible) {
        mTxtNoMessages.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void disableLoadingMore() {
        // Once off, nothing in this class turns lazy loading back on.
        mLazyLoadScrollListener.setShouldLoadMore(false);
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        mLazyLoadScrollListener.setIsLoading(loadingMore);
    }

    @Override
    public void clearMessageField() {
        // Setting the text fires the text watcher, which disables the send button again.
        mEtNewMessage.setText("");
    }

    @Override
    public void showDiscardChangesDialog() {
        // Only "yes" reaches the presenter. "No" just dismisses the dialog and keeps the draft and
        // the screen as they are.
        DialogFragment alertDialogFragment = SelsatecYesNoDialog.builder()
            .setMessage(getString(R.string.action_discard_your_changes))
            .setPositiveText(getString(R.string.cw_seller_discard))
            .setNegativeText(getString(R.string.action_cancel))
            .setOnClickListener(new SelsatecYesNoDialog.SelsatecYesNoDialogOnClickListener() {
                @Override
                public void onClickYes(SelsatecYesNoDialog selsatecYesNoDialog) {
                    mUserActions.onDiscardChangesClicked();
                }

                @Override
                public void onClickNo(SelsatecYesNoDialog selsatecYesNoDialog) {
                }
            })
            .build();
        showDialogFragment(alertDialogFragment, "CloseDialog");
    }

    @Override
    public void setNetworkProgressVisible(boolean visible) {
        mProgressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void goToOrder(long orderId, long userId) {
        OrderDetailsActivity.start(this, orderId, userId);
    }

    @Override
    public void scrollListToEnd() {
        // The index is count minus one, the newest item at the bottom of the bottom-stacked list.
        // With an empty adapter it is -1.
        mLayoutManager.scrollToPosition(mAdapter.getItemCount() - 1);
    }
}
