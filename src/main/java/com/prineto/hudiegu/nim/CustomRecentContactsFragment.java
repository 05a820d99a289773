package com.prineto.hudiegu.nim;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.activity.NewFriendsActivity;
import com.prineto.hudiegu.bean.EventBus.SystemUnreadEvent;
import com.prineto.hudiegu.utils.GlideUtils;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 最近联系人：头部（系统消息、新的好友、靓号通知）+ 会话列表
 */
public class CustomRecentContactsFragment extends Fragment implements View.OnClickListener {

    TextView mTxtConnectStatus, mTxtGZMsg, mTxtGZTime, mTxtGZUnread, mTxtNewMans, mTxtNMNum, mTxtHaoMsg, mTxtHaoTime, mTxtHaoUnread;
    RelativeLayout mRelativeGZUnreadBg, mRelativeGZ, mRelativeNMUnreadBg, mRelativeNewMan, mRelativeHaoUnreadBg, mRelativeHao;

    private Unbinder unbinder;
    private RecentContactsCallback callback;
    private RecentAdapter mAdapter = new RecentAdapter();

    private Observer<List<RecentContact>> mRecentObserver = recents -> refreshRecentContactsMsg();

    private Observer<StatusCode> mStatusObserver = code -> {
        mTxtConnectStatus.setVisibility(code == StatusCode.LOGINED ? View.GONE : View.VISIBLE);
        mTxtConnectStatus.setText(code == StatusCode.NET_BROKEN ? "当前网络不可用"
                : code == StatusCode.CONNECTING ? "连接中..." : "未登录");
    };

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_recent_contacts, container, false);
        unbinder = ButterKnife.bind(this, view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_recent_contacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        registerObservers(true);
        refreshRecentContactsMsg();
        showLatestSystemMsg();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        registerObservers(false);
        unbinder.unbind();
    }

    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(mRecentObserver, register);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mStatusObserver, register);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.relative_msg_header_vip_notice) {
            startActivity(new Intent(getActivity(), NewFriendsActivity.class));
        }
    }

    public void refreshRecentContactsMsg() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> recents) {
                int unread = 0;
                for (RecentContact recent : recents) {
                    unread += recent.getUnreadCount();
                }
                mAdapter.setList(recents);
                if (callback != null) {
                    callback.onRecentContactsLoaded();
                    callback.onUnreadCountChange(unread);
                }
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) callback.onRecentContactsLoaded();
            }

            @Override
            public void onException(Throwable exception) {
                if (callback != null) callback.onRecentContactsLoaded();
            }
        });
    }

    public void refreshNewFriendsNum(SystemUnreadEvent event) {
        int count = event.getUnreadCount();
        mTxtNMNum.setText(String.valueOf(count));
        mRelativeNMUnreadBg.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        showLatestSystemMsg();
    }

    private void showLatestSystemMsg() {
        List<SystemMessage> msgs = NIMClient.getService(SystemMessageService.class).querySystemMessagesBlock(0, 1);
        if (msgs.isEmpty()) {
            mTxtGZMsg.setText("暂无消息");
            mTxtGZTime.setText("");
        } else {
            mTxtGZMsg.setText(msgs.get(0).getContent());
            mTxtGZTime.setText(formatTime(msgs.get(0).getTime()));
        }
    }

    private String getDigest(RecentContact recent) {
        String digest = null;
        if (callback != null && recent.getMsgType() == MsgTypeEnum.tip) {
            digest = callback.getDigestOfTipMsg(recent);
        } else if (callback != null && recent.getMsgType() == MsgTypeEnum.custom) {
            digest = callback.getDigestOfAttachment(recent, recent.getAttachment());
        }
        return digest != null ? digest : recent.getContent();
    }

    private static String formatTime(long time) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView mImageAvatar;
        TextView mTxtName, mTxtMsg, mTxtTime, mTxtUnread;

        Holder(View view) {
            super(view);
            mImageAvatar = (ImageView) view.findViewById(R.id.image_recent_contact_avatar);
            mTxtName = (TextView) view.findViewById(R.id.tv_recent_contact_name);
            mTxtMsg = (TextView) view.findViewById(R.id.tv_recent_contact_msg);
            mTxtTime = (TextView) view.findViewById(R.id.tv_recent_contact_time);
            mTxtUnread = (TextView) view.findViewById(R.id.tv_recent_contact_unread);
        }
    }

    private class RecentAdapter extends RecyclerView.Adapter<Holder> {
        private List<RecentContact> mList = new ArrayList<>();

        void setList(List<RecentContact> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_recent_contact_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            RecentContact recent = mList.get(position);
            NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(recent.getContactId());
            holder.mTxtName.setText(info != null ? info.getName() : recent.getContactId());
            GlideUtils.intoCircle(holder.itemView.getContext(), info != null ? info.getAvatar() : "",
                    holder.mImageAvatar, R.mipmap.pic_default_avatar);
            holder.mTxtMsg.setText(getDigest(recent));
            holder.mTxtTime.setText(formatTime(recent.getTime()));
            int unread = recent.getUnreadCount();
            holder.mTxtUnread.setText(String.valueOf(unread));
            holder.mTxtUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (callback != null) callback.onItemClick(recent);
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }
}
