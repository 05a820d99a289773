/*
 * Shows the user's friends in a pull-to-refresh list, loading them 700 ms after construction and
 * again on each pull or forceRefresh call. Each load reads the friend account IDs from the NIM
 * friend service, clears the adapter, then fetches the user profiles for those IDs. Up to 150
 * accounts go out in one request that replaces the list. More go out in staggered 150-account
 * batches that append to it. A shared load counter lets batch results from an older load be
 * ignored.
 */
package com.prineto.hudiegu.view.message;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.adapter.ContactsAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class ContactsView extends RelativeLayout {

    private Context    mContext;
    private View       mView;
    @BindView(R.id.refresh_contacts)
    RefreshLayout refreshLayout;
    @BindView(R.id.recyclerview_contacts)
    RecyclerView  mRecyclerView;
    @BindView(R.id.contact_list_empty_hint)
    TextView      mTxtEmptyView;

    private ContactsAdapter mAdapter;
    private int mLoadTimes; // batches of an older load are dropped

    public ContactsView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout to this view, so mView is this view and
        // the bind below finds the children inside it.
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_contacts, this);
        ButterKnife.bind(this, mView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ContactsAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getFriendsList();
            }
        });
        // The handler posts to the looper of the thread running the constructor, and the first
        // load waits 700 ms before it runs.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getFriendsList();
            }
        }, 700);
    }

    public void forceRefresh() {
        getFriendsList();
    }

    private void getFriendsList() {
        // Each load takes a new number and its batch callbacks keep a copy, so a batch can tell
        // whether a newer load has started since it was posted.
        final int loadTimes = ++mLoadTimes;
        List<String> accountList = NIMClient.getService(FriendService.class).getFriendAccounts();
        // With no friends, the list is emptied, the hint is shown and the spinner is stopped
        // without any profile request.
        if (accountList == null || accountList.size() == 0) {
            mAdapter.clearList();
            mTxtEmptyView.setVisibility(VISIBLE);
            refreshLayout.finishRefresh();
            return;
        }
        // The list stays empty from here until the first profiles arrive.
        mAdapter.clearList();
        if (accountList.size() <= 150) {
            NIMClient.getService(UserService.class).fetchUserInfo(accountList).setCallback(new RequestCallback<List<NimUserInfo>>() {
                @Override
                public void onSuccess(List<NimUserInfo> param) {
                    // An empty or null result is handled the same as having no friends.
                    if (param == null || param.size() == 0) {
                        mAdapter.clearList();
                        mTxtEmptyView.setVisibility(VISIBLE);
                    } else {
                        mTxtEmptyView.setVisibility(GONE);
                        // setList replaces the contents, while the batch path below uses addList
                        // to append each batch.
                        mAdapter.setList(param);
                    }
                    refreshLayout.finishRefresh();
                }

                @Override
                public void onFailed(int code) {
                    // On failure only the spinner stops, and the list stays cleared.
                    refreshLayout.finishRefresh();
                }

                @Override
                public void onException(Throwable exception) {
                    refreshLayout.finishRefresh();
                }
            });
        } else {
            // fetch user info in batches of 150, staggered in time
            int count = 0;
            // This rounds up the batch count. For example, 320 accounts gives 320 / 150 = 2 with a
            // remainder of 20, so there are 3 batches: [0,150), [150,300) and [300,320).
            if (accountList.size() % 150 == 0) {
                count = accountList.size() / 150;
            } else {
                count = accountList.size() / 150 + 1;
            }
            for (int i = 0; i < count; i++) {
                int startIndex = i * 150;
                int endIndex = startIndex + 150;
                // Only the last batch can be short and is clipped to the list size.
                if (endIndex > accountList.size()) {
                    endIndex = accountList.size();
                }
                final List<String>itemList = accountList.subList(startIndex, endIndex);
                Handler handler = new Handler();
                // Batch i is sent 300·i ms later, so with 3 batches the requests go out at 0, 300
                // and 600 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NIMClient.getService(UserService.class).fetchUserInfo(itemList).setCallback(new RequestCallback<List<NimUserInfo>>() {
                            @Override
                            public void onSuccess(List<NimUserInfo> param) {
                                // If another refresh began while this batch was pending, its
                                // result is dropped so it does not mix into the newer list.
                                if (loadTimes != mLoadTimes) {
                                    return;
                                }
                                mTxtEmptyView.setVisibility(GONE);
                                mAdapter.addList(param);
                                // Every successful batch calls finishRefresh, so the spinner stops
                                // when the first batch lands.
                                refreshLayout.finishRefresh();
                            }

                            @Override
                            public void onFailed(int code) {
                                refreshLayout.finishRefresh();
                            }

                            @Override
                            public void onException(Throwable exception) {
                                refreshLayout.finishRefresh();
                            }
                        });
                    }
                }, 300 * i);
            }
        }
    }
}
