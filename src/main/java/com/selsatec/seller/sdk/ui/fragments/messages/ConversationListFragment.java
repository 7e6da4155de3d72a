/*
 * Lists the conversations of one user, whose id comes from the arguments, and leaves all loading
 * and navigation to a ConversationListPresenter that drives this fragment through the
 * ConversationListContract.View methods. onCreateView binds the views and wires three user inputs
 * (row clicks, scrolling near the end and pull-to-refresh) into calls on mUserActions. The
 * presenter is created only in onActivityCreated, after those listeners exist, which works because
 * each listener reads mUserActions only when it fires. onDestroyView hands teardown to the
 * presenter before the view is released.
 */
package com.selsatec.seller.sdk.ui.fragments.messages;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.Conversation;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.presenters.messages.ConversationListContract;
import com.selsatec.seller.sdk.presenters.messages.ConversationListPresenter;
import com.selsatec.seller.sdk.ui.activities.messages.OrderMessagesActivity;
import com.selsatec.seller.sdk.ui.adapters.ConversationsAdapter;
import com.selsatec.seller.sdk.ui.fragments.BaseFragment;
import com.selsatec.seller.sdk.ui.utils.LazyLoadScrollListener;
import com.selsatec.seller.sdk.ui.widgets.SimpleListDividerDecorator;

import java.util.List;

/**
 * Fragment for show the conversation list.
 */
public class ConversationListFragment extends BaseFragment implements ConversationListContract.View {

    /**
     * Key shared by newInstance and by the two places that read the user id back.
     */
    private static final String ARG_USER_ID = "ARG_USER_ID";

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeContainer;
    private LazyLoadScrollListener mLazyLoadScrollListener;
    private TextView mTxtEmpty;
    private View mProgressBar;

    private ConversationListContract.UserActions mUserActions;

    private ConversationsAdapter mConversationsAdapter;

    public ConversationListFragment() {
    }

    public static ConversationListFragment newInstance(long userId) {
        Bundle args = new Bundle();
        args.putLong(ARG_USER_ID, userId);
        ConversationListFragment conversationListFragment = new ConversationListFragment();
        conversationListFragment.setArguments(args);
        return conversationListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_conversation_list, container, false);
        // Must run first, because the color setup and initRecyclerView use the fields it assigns.
        bindViews(rootView);
        mSwipeContainer.setColorSchemeResources(
                R.color.SelsatecSellerSDK_cerulean_highlight,
                R.color.SelsatecSellerSDK_cerulean,
                R.color.SelsatecSellerSDK_cerulean_pressed);
        initRecyclerView();
        return rootView;
    }

    private void bindViews(@NonNull View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rvConversations);
        mSwipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mTxtEmpty = (TextView) rootView.findViewById(R.id.txt_empty);
        mProgressBar = rootView.findViewById(R.id.progressbar_horizontal);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This fragment is passed twice, once for each role the presenter constructor expects. The
        // user id is read from the same arguments that newInstance set.
        mUserActions = new ConversationListPresenter(this, this, getArguments().getLong(ARG_USER_ID));
    }

    @Override
    public void onDestroyView() {
        // Passes whether the host activity is finishing, so the presenter can act on that before
        // the view goes away.
        mUserActions.onDestroy(getActivity().isFinishing());
        super.onDestroyView();
    }

    private void initRecyclerView() {
        // The adapter also gets the user id and forwards clicked rows to the presenter.
        mConversationsAdapter = new ConversationsAdapter(getContext(), new ConversationsAdapter
                .OnConversationClickListener() {
            @Override
            public void onConversationClick(@NonNull Conversation conversation) {
                mUserActions.onConversationClicked(conversation);
            }
        }, getArguments().getLong(ARG_USER_ID));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SimpleListDividerDecorator(
                getResources().getDrawable(R.drawable.bg_lot_divider), null, true, true));
        mRecyclerView.setAdapter(mConversationsAdapter);

        mLazyLoadScrollListener = new LazyLoadScrollListener(mConversationsAdapter, new LazyLoadScrollListener
                .LazyLoadCallback() {
            @Override
            public void loadMore() {
                mUserActions.loadMoreConversations();
            }
        }, layoutManager);
        // Lazy loading starts enabled. The presenter later turns it off through disableLoadingMore
        // and marks loads in flight through setLoadingMore.
        mLazyLoadScrollListener.setShouldLoadMore(true);
        mRecyclerView.addOnScrollListener(mLazyLoadScrollListener);

        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only notifies the presenter, which ends the spinner through
                // setMainProgressBarVisibility.
                mUserActions.onRefresh();
            }
        });
    }

    @Override
    public void showConversations(@NonNull List<Conversation> conversations) {
        // Replaces the whole list and redraws every row instead of applying item-level changes.
        mConversationsAdapter.setItems(conversations);
        mConversationsAdapter.notifyDataSetChanged();
    }

    @Override
    public void setEmptyViewVisible(boolean visible) {
        mTxtEmpty.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLazyLoadingProgressBarVisibility(boolean visible) {
        // The horizontal bar marks lazy page loads only. The initial or refresh load uses the
        // swipe spinner instead.
        mProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMainProgressBarVisibility(boolean visible) {
        mSwipeContainer.setRefreshing(visible);
    }

    @Override
    public void goToConversation(long conversationId, long orderId, long userId) {
        // The target takes the order id before the conversation id, the reverse of this method's
        // parameter order.
        OrderMessagesActivity.start(getContext(), orderId, conversationId, userId);
    }

    @Override
    public void disableLoadingMore() {
        mLazyLoadScrollListener.setShouldLoadMore(false);
    }

    @Override
    public void setLoadingMore(boolean isLoadingMore) {
        mLazyLoadScrollListener.setIsLoading(isLoadingMore);
    }

    @Nullable
    @Override
    protected BaseContract.UserActions getUserActions() {
        // Gives BaseFragment the presenter. It is null until onActivityCreated has run.
        return mUserActions;
    }
}
