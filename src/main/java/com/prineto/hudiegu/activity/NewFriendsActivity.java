/*
 * Lists friend requests and other system messages from the NIM SDK. On create it loads up to 100
 * messages, sets the unread system-message count to zero, and posts a SystemEvent. Only after that
 * does it register with EventBus, so it does not receive its own event. Later SystemEvents reload
 * the list.
 */
package com.prineto.hudiegu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.adapter.NewFriendsAdapter;
import com.prineto.hudiegu.bean.EventBus.SystemEvent;
import com.prineto.hudiegu.view.OptionOfToolBar;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.SystemMessageService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新的好友（好友请求）
 */
public class NewFriendsActivity extends BaseToolBarActivity {

    private NewFriendsAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_friends;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_new_friends);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NewFriendsAdapter(this);
        recyclerView.setAdapter(mAdapter);
        loadData();
        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
        // Posting before register lets other subscribers react to the cleared count while this
        // screen skips its own signal.
        EventBus.getDefault().post(new SystemEvent());
        EventBus.getDefault().register(this);
    }

    @Override
    public void toolbarOption(OptionOfToolBar optionOfToolbar) {
        optionOfToolbar.title = "新的好友";
        super.toolbarOption(optionOfToolbar);
    }

    private void loadData() {
        // querySystemMessagesBlock reads on the calling thread, from offset 0 with a limit of 100.
        // Messages beyond the first 100 are not shown.
        mAdapter.setList(NIMClient.getService(SystemMessageService.class).querySystemMessagesBlock(0, 100));
    }

    /** 系统消息被删除后刷新列表 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SystemEvent event) {
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
