package com.prineto.hudiegu.view.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.activity.WebActivity;
import com.prineto.hudiegu.bean.EventBus.RecentMsgUnreadEvent;
import com.prineto.hudiegu.bean.EventBus.SystemUnreadEvent;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.nim.CustomRecentContactsFragment;
import com.prineto.hudiegu.nim.NimUtils;
import com.netease.nim.demo.session.extension.GuessAttachment;
import com.netease.nim.demo.session.extension.RTSAttachment;
import com.netease.nim.demo.session.extension.SnapChatAttachment;
import com.netease.nim.demo.session.extension.StickerAttachment;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 消息view
 */
public class MessageView extends RelativeLayout  {

    private Context mContext;
    private View    mView;

    @BindView(R.id.refresh_view_msg)
    RefreshLayout mRefreshLayout;

    private CustomRecentContactsFragment recentContactsFragment;


    /**
     * Only this constructor inflates and binds. The AttributeSet constructors call neither init()
     * nor addRecentContactsFragment().
     */
    public MessageView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_message, this);
        ButterKnife.bind(this, mView);
        // recentContactsFragment must be set before the refresh listener below can run, because
        // the listener calls it.
        addRecentContactsFragment();
        NimUtils.getInstance(mContext).querySystemUnreadCount();
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            NimUtils.getInstance(mContext).querySystemUnreadCount();
            recentContactsFragment.refreshRecentContactsMsg();
        });
    }

    public void refreshNewFriends(SystemUnreadEvent event) {
        recentContactsFragment.refreshNewFriendsNum(event);
    }

    private void addRecentContactsFragment() {
        // mContext must be an AppCompatActivity that already has a CustomRecentContactsFragment
        // under fragment_recent_contacts. Otherwise the cast fails or setCallback hits null.
        recentContactsFragment = (CustomRecentContactsFragment) ((AppCompatActivity)mContext).getSupportFragmentManager().findFragmentById(R.id.fragment_recent_contacts);
        recentContactsFragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
                // The pull-to-refresh indicator ends when the fragment reports its list loaded.
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                // The unread count is posted on the default EventBus for subscribers elsewhere.
                EventBus.getDefault().post(new RecentMsgUnreadEvent(unreadCount));
            }

            @Override
            public void onItemClick(RecentContact recent) {
                switch (recent.getSessionType()) {
                    // Only P2P sessions respond to a click; every other session type is ignored.
                    case P2P:
                        String gender = "";
                        // If reading the map throws, gender falls back to "2", which opens the
                        // chat directly.
                        try {
                            gender = Global.USERINFOMAP.get("gender");
                        } catch (Exception e) {
                            e.printStackTrace();
                            gender = "2";
                        }
                        if(TextUtils.equals(gender, "2")) {
                            NimUtils.getInstance(mContext).startChat(recent.getContactId());
                        } else {
                            String selfie = Global.USERINFOMAP.get("selfie");
                            // Only a selfie value of exactly "0" blocks the chat with the dialog.
                            // Null or any other value opens the chat.
                            if(TextUtils.equals(selfie, "0")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setTitle("提示");
                                builder.setMessage("请先进行自拍认证");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String url = Global.getH5Url("selfie");
                                        // An empty or null H5 url just closes the dialog without
                                        // navigating.
                                        if(TextUtils.isEmpty(url)) {
                                            return;
                                        }
                                        Intent intent = new Intent(mContext, WebActivity.class);
                                        intent.putExtra("url", url);
                                        mContext.startActivity(intent);
                                    }
                                });
                                builder.setNegativeButton("取消", null);
                                builder.create().show();
                            } else {
                                NimUtils.getInstance(mContext).startChat(recent.getContactId());
                            }

                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                // Returns a digest string for these custom attachment types and null for any other
                // attachment.
                if (attachment instanceof GuessAttachment) {
                    GuessAttachment guess = (GuessAttachment) attachment;
                    return guess.getValue().getDesc();
                } else if (attachment instanceof RTSAttachment) {
                    return "[白板]";
                } else if (attachment instanceof StickerAttachment) {
                    return "[贴图]";
                } else if (attachment instanceof SnapChatAttachment) {
                    return "[阅后即焚]";
                }

                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {

                // Looks up the recent message by uuid with the blocking query. The digest is the
                // "content" entry of its remote extension, or null if the message or extension is
                // absent. A non-String value throws ClassCastException.
                String msgId = recent.getRecentMessageId();
                List<String> uuids = new ArrayList<>(1);
                uuids.add(msgId);
                List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (msgs != null && !msgs.isEmpty()) {
                    IMMessage msg = msgs.get(0);
                    Map<String, Object> content = msg.getRemoteExtension();
                    if (content != null && !content.isEmpty()) {
                        return (String) content.get("content");
                    }
                }
                return null;
            }
        });
    }
}
