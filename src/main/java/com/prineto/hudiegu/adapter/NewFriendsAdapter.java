/*
 * Lists friend-related system messages and lets the user accept, ignore or delete them. Each bound
 * row looks up the sender in the local user-info cache for the avatar and name and shows any
 * attached text. For add-friend messages it chooses between the accept/ignore buttons and a state
 * label based on the notification event. Accept and ignore first confirm in a dialog and then call
 * the server through MyBasePresenter. A successful reply, like a long-press delete, goes through
 * delSystemMessage, which deletes the message in the SDK and posts a SystemEvent on EventBus after
 * 500 ms; none of these actions edits the adapter's own list.
 */
package com.prineto.hudiegu.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.bean.BaseDataBean;
import com.prineto.hudiegu.bean.EventBus.SystemEvent;
import com.prineto.hudiegu.data.DataUrl;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;
import com.prineto.hudiegu.utils.GlideUtils;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewFriendsAdapter extends RecyclerView.Adapter<NewFriendsAdapter.SimpleAdapterViewHolder> {

    /**
     * The backing list. setList stores the caller's list object, which may be null; getItemCount
     * and clearList both tolerate null.
     */
    List<SystemMessage> mList = new ArrayList<SystemMessage>();

    private RelativeLayout.LayoutParams lpAvatar;

    Context mContext;

    public NewFriendsAdapter(Context context) {
        this.mContext = context;
        // A square avatar one eighth of the screen width, so 1080 / 8 = 135 px, centred
        // vertically. The same instance is shared by all rows.
        lpAvatar = new RelativeLayout.LayoutParams(Global.screenWidth / 8, Global.screenWidth / 8);
        lpAvatar.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    }

    public void setList(List<SystemMessage> Data) {
        // Keeps the caller's list object rather than a copy.
        mList = Data;
        notifyDataSetChanged();
    }

    public void addList(List<SystemMessage> Data) {
        // Appends into the list object last passed to setList.
        mList.addAll(Data);
        notifyDataSetChanged();
    }

    public List<SystemMessage> getList() {
        return mList;
    }

    public void clearList() {
        // The null check lets clearList run after setList(null) and still refresh to an empty
        // view.
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mRelative;
        private ImageView mImageAvatar;//avatar
        private TextView mTxtNickName;//nickname
        private TextView mTxtMsg;//request message
        private TextView mTxtAgree;// agree
        private TextView mTxtIgnore;// ignore
        private TextView mTxtState;// state
        private LinearLayout mLinearAgree;// agree / ignore buttons

        public SimpleAdapterViewHolder(View itemView) {
            super(itemView);
            mRelative = (RelativeLayout) itemView.findViewById(R.id.relative_new_friends_item);
            mImageAvatar = (ImageView) itemView.findViewById(R.id.image_new_friends_item_avatar);
            // Every row uses the single LayoutParams instance built in the constructor.
            mImageAvatar.setLayoutParams(lpAvatar);//set size
            mTxtNickName = (TextView) itemView.findViewById(R.id.tv_new_friends_item_nickname);
            mTxtMsg = (TextView) itemView.findViewById(R.id.tv_new_friends_item_msg);
            mTxtAgree = (TextView) itemView.findViewById(R.id.tv_new_friends_item_agreement);
            mTxtIgnore = (TextView) itemView.findViewById(R.id.tv_new_friends_item_ignore);
            mTxtState = (TextView) itemView.findViewById(R.id.tv_new_friends_item_state);
            mLinearAgree = (LinearLayout) itemView.findViewById(R.id.linear_new_friends_item_agree);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleAdapterViewHolder holder, int position) {
        SystemMessage model =mList.get(position);
        String account = model.getFromAccount();
        // Reads only from the local cache. userinfo is null when the sender isn't cached, and the
        // code below then falls back to an empty avatar URL, which shows the default avatar, and
        // to a fixed placeholder name.
        NimUserInfo userinfo = NIMClient.getService(UserService.class).getUserInfo(account);//user info from the local cache

        String imgUrl = userinfo != null ? userinfo.getAvatar() : "";
        GlideUtils.intoCircle(mContext,imgUrl,holder.mImageAvatar,R.mipmap.pic_default_avatar);
        String name = userinfo != null ? userinfo.getName() : "\u672a\u77e5" ;
        holder.mTxtNickName.setText(name);//set nickname

        //message content
        String content = model.getContent();
        // Null or empty content hides the message line. Otherwise the line is shown with a fixed
        // prefix.
        if (TextUtils.isEmpty(content)) {
            holder.mTxtMsg.setVisibility(View.GONE);
        } else {
            holder.mTxtMsg.setVisibility(View.VISIBLE);
            holder.mTxtMsg.setText("\u9644\u52a0\u4fe1\u606f\uff1a" + content);
        }

        //visibility of the agree buttons and the state text
        if (model.getType() == SystemMessageType.AddFriend) {
            // The cast relies on the AddFriend type check above. When the attachment is null, this
            // bind leaves the buttons and the state label as they were.
            AddFriendNotify attachData = (AddFriendNotify)model.getAttachObject();//system message attachment
            if (attachData != null) {
                // The default for every add-friend event is buttons hidden and state label shown.
                // Only the verification-request case below can switch them back.
                holder.mLinearAgree.setVisibility(View.GONE);
                holder.mTxtState.setVisibility(View.VISIBLE);

                if (attachData.getEvent() == AddFriendNotify.Event.RECV_ADD_FRIEND_DIRECT) {
                    holder.mTxtState.setText("\u5df2\u6dfb\u52a0\u4f60\u4e3a\u597d\u53cb");
                } else if (attachData.getEvent() == AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND) {
                    holder.mTxtState.setText("\u901a\u8fc7\u4e86\u4f60\u7684\u597d\u53cb\u8bf7\u6c42");
                    // For an accepted request the attached message is hidden. As with a rejection,
                    // the message is marked read as soon as it is bound.
                    holder.mTxtMsg.setVisibility(View.GONE);
                    setReadSystemMessage(model);//mark as read
                } else if (attachData.getEvent() == AddFriendNotify.Event.RECV_REJECT_ADD_FRIEND) {
                    holder.mTxtState.setText("\u62d2\u7edd\u4e86\u4f60\u7684\u597d\u53cb\u8bf7\u6c42");
                    setReadSystemMessage(model);//mark as read
                } else if (attachData.getEvent() == AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST) {
                    // A verification request from someone already in the friend list shows the
                    // same label as a direct add instead of the buttons, so the accept/ignore
                    // choice disappears once the friendship exists.
                    if (!NIMClient.getService(FriendService.class).isMyFriend(account)) {
                        holder.mLinearAgree.setVisibility(View.VISIBLE);
                        holder.mTxtState.setVisibility(View.GONE);
                    } else {
                        holder.mLinearAgree.setVisibility(View.GONE);
                        holder.mTxtState.setVisibility(View.VISIBLE);
                        holder.mTxtState.setText("\u5df2\u6dfb\u52a0\u4f60\u4e3a\u597d\u53cb");
                    }
                }
            }
        }

        // These listeners capture this row's model, account and userinfo. Rebinding replaces them,
        // so recycled rows act on the message they currently show.
        holder.mTxtAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same name fallback as above, for the confirmation text.
                String name = userinfo != null ? userinfo.getName() : "\u672a\u77e5" ;
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                alertDialog.setMessage("\u786e\u5b9a\u6dfb\u52a0"+name+"\u4e3a\u597d\u53cb\uff1f");
                alertDialog.setTitle("\u63d0\u793a");
                alertDialog.setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after the user confirms, sending the sender's account to the
                        // server.
                        agreeAddFriend(model,account);
                    }
                });
                alertDialog.setNegativeButton("\u53d6\u6d88", null);
                alertDialog.create().show();
            }
        });

        holder.mTxtIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                alertDialog.setMessage("\u786e\u5b9a\u5ffd\u7565\u8fd9\u6761\u597d\u53cb\u8bf7\u6c42\u6d88\u606f\u5417\uff1f");
                alertDialog.setTitle("\u63d0\u793a");
                alertDialog.setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        refuseAddFriend(model,account);
                    }
                });
                alertDialog.setNegativeButton("\u53d6\u6d88", null);
                alertDialog.create().show();
            }
        });

        // A long press opens the delete prompt. Returning true consumes the event so that no
        // ordinary click follows.
        holder.mRelative.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                delDialog(model);
                return true;
            }
        });
    }

    @NonNull
    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.a_new_friends_item, parent, false);
        return new SimpleAdapterViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty.
        return mList == null ? 0 : mList.size();
    }

    /**Accepts the friend request*/
    private void agreeAddFriend(final SystemMessage model, String imid){
        HashMap<String, String> requestParams = new HashMap<>();
        // The sender's account is sent as contentid, and the endpoint is looked up in DataUrl by
        // key.
        requestParams.put("contentid",imid);
        MyBasePresenter.getInstance(mContext).progressShow(true, "\u6b63\u5728\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u7b49...").addRequestParams(requestParams).agreeAddFriend(DataUrl.getUrl("applypass"), new BaseListener() {
            // Only success deletes the system message. The failure and error callbacks are empty,
            // so the row stays and nothing is shown to the user.
            @Override
            public void onSuccess(BaseDataBean bean) {
                // delete the system message
                delSystemMessage(model);
            }

            @Override
            public void onFailure(BaseDataBean bean) {
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**Rejects the friend request*/
    private void refuseAddFriend(final SystemMessage model,String imid){
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("contentid",imid);
        // Same flow as agreeAddFriend but with the "refusepass" key. Success deletes the message,
        // and failures are silent.
        MyBasePresenter.getInstance(mContext).progressShow(true, "\u6b63\u5728\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u7b49...").addRequestParams(requestParams).refuseAddFriend(DataUrl.getUrl("refusepass"), new BaseListener() {
            @Override
            public void onSuccess(BaseDataBean bean) {
                //delete the system message
                delSystemMessage(model);
            }

            @Override
            public void onFailure(BaseDataBean bean) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**Asks whether to delete the system message record*/
    public void delDialog(SystemMessage model) {
        // The dialog offers a single item. Choosing it deletes the message, and dismissing the
        // dialog any other way does nothing.
        CustomAlertDialog alertDialog = new CustomAlertDialog(mContext);
        alertDialog.setTitle("\u63d0\u793a");
        alertDialog.addItem("\u786e\u5b9a\u8981\u5220\u9664\u8be5\u6761\u8bb0\u5f55\u5417\uff1f", () -> {
            delSystemMessage(model);
        });
        alertDialog.show();
    }

    /**
     * Deletes the system message and posts a SystemEvent shortly after
     * @param  model system message
     */
    public void delSystemMessage(SystemMessage model){
        // Deletes by message id through the SDK's system-message service. mList is not changed, so
        // the row remains until the list is replaced.
        NIMClient.getService(SystemMessageService.class).deleteSystemMessage(model.getMessageId());
        // new Handler() binds to the calling thread's Looper, so the caller must be on a looper
        // thread; the callers in this class run from UI callbacks. SystemEvent is posted 500 ms
        // after the delete call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new SystemEvent());
            }
        }, 500);
    }

    /**
     * Marks the system message as read
     * @param model system message
     */
    public void setReadSystemMessage(SystemMessage model){
        // Marks the message read only; the row's content and the list stay as they are.
        NIMClient.getService(SystemMessageService.class).setSystemMessageRead(model.getMessageId());
    }

}
