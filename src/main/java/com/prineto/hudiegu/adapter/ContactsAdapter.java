/*
 * Shows a list of IM user profiles as contact rows, each with a circular avatar, a name and a
 * signature, and links each row to chat or to friend removal. Callers load data with setList,
 * addList or clearList, and each of these redraws the whole list; onBindViewHolder reads the
 * current list and installs the tap and long-press handlers. A tap opens chat through NimUtils,
 * gated by the global gender and selfie values. A long press goes through delDialog to delFriend,
 * which calls the server and, on one specific failure message, also removes the friend from the
 * NIM friend service.
 */
package com.prineto.hudiegu.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.activity.WebActivity;
import com.prineto.hudiegu.bean.BaseDataBean;
import com.prineto.hudiegu.data.DataUrl;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.nim.NimUtils;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;
import com.prineto.hudiegu.utils.GlideUtils;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.SimpleAdapterViewHolder> {

    /**
     * Holds the rows; setList stores the caller's list reference itself, so addList and clearList
     * then change that caller's list, which must therefore be mutable.
     */
    List<NimUserInfo> mList = new ArrayList<>();
    private Context mContext;
    /**
     * One LayoutParams instance shared by every holder's avatar, one eighth of the screen width on
     * both sides, e.g. 135 x 135 px on a 1080 px wide screen.
     */
    private RelativeLayout.LayoutParams avatar_lp;

    public ContactsAdapter(Context context) {
        mContext = context;
        avatar_lp = new RelativeLayout.LayoutParams(Global.screenWidth / 8, Global.screenWidth / 8);

    }

    public void setList(List<NimUserInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void addList(List<NimUserInfo> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public List<NimUserInfo> getList() {
        return mList;
    }

    /**
     * Only clears and redraws when there is something to remove, so an empty or null list causes
     * no refresh.
     */
    public void clearList() {
        if (mList != null && mList.size() > 0) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.a_contacts_item, parent, false);
        return new SimpleAdapterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list passed to setList counts as zero rows instead of failing here.
        return mList == null ? 0 : mList.size();
    }


    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mRelativeRoot;
        private ImageView mImageAvatar;
        private TextView mTxtNickName, mTxtTime, mTxtMsg, mTxtUnRead, mTxtRecentContacts;

        public SimpleAdapterViewHolder(View view) {
            super(view);

            mRelativeRoot = (RelativeLayout) itemView.findViewById(R.id.relative_contacts_item_root);
            mImageAvatar = (ImageView) view.findViewById(R.id.image_contacts_item_avater);
            mTxtNickName = (TextView) view.findViewById(R.id.tv_contact_item_name);
            mTxtTime = (TextView) view.findViewById(R.id.tv_contact_item_last_time);
            mTxtMsg = (TextView) view.findViewById(R.id.tv_contact_item_last_msg);
            mTxtUnRead = (TextView) view.findViewById(R.id.tv_contact_item_unread);
            mTxtRecentContacts = (TextView) view.findViewById(R.id.tv_contact_item_recently_contacts);

            mImageAvatar.setLayoutParams(avatar_lp);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull SimpleAdapterViewHolder holder, int position) {
        // The entry may be null; each field below then falls back to a default (empty avatar URL,
        // a placeholder name, a placeholder signature) so the row still renders.
        final NimUserInfo info = mList.get(position);

        final String avatar = info != null ? info.getAvatar() : "";
        GlideUtils.intoCircle(mContext, avatar, holder.mImageAvatar, R.mipmap.pic_default_avatar);

        final String nickName = info != null ? info.getName() : "未知";
        holder.mTxtNickName.setText(nickName);

        String signature = info != null ? info.getSignature() : null;
        if (TextUtils.isEmpty(signature)) {
            holder.mTxtMsg.setText("还没有签名");
        } else {
            holder.mTxtMsg.setText(signature);
        }

        // The row layout also has a time and an unread badge, which contacts never show.
        holder.mTxtTime.setVisibility(View.GONE);
        holder.mTxtUnRead.setVisibility(View.GONE);

        // A gender value of "2" goes straight to chat; any other value, including a missing one,
        // must pass the selfie check first.
        holder.mRelativeRoot.setOnClickListener(view -> {
            String usergender = Global.USERINFOMAP.get("gender");
            if (TextUtils.equals(usergender, "2")) {
                NimUtils.getInstance(mContext).startChat(info.getAccount());
            }

            else {
                // Only the exact value "0" blocks chat behind the prompt; any other value,
                // including a missing one, proceeds to chat.
                String selfie = Global.USERINFOMAP.get("selfie");
                // 用户没有进行自拍认证
                if (TextUtils.equals("0", selfie)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("请先进行自拍认证");
                    builder.setPositiveButton("确定", (dialog, which) -> {
                        // The verification page URL comes from the global H5 table; when it is
                        // empty the button just closes the dialog without opening anything.
                        String url = Global.getH5Url("selfie");
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    });
                    builder.setNegativeButton("取消", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                // 用户进行自拍认证
                else {
                    NimUtils.getInstance(mContext).startChat(info.getAccount());
                }
            }

        });

        // Returning true consumes the long press, so the tap handler does not also fire.
        holder.mRelativeRoot.setOnLongClickListener(view -> {
            delDialog(info.getName(), info.getAccount());
            return true;
        });
    }

    /**
     * Builds a one-item menu whose single entry names the friend in quotes; only picking that
     * entry starts delFriend, and dismissing the dialog does nothing.
     */
    public void delDialog(String mName, final String account) {
        CustomAlertDialog dialog = new CustomAlertDialog(mContext);
        dialog.setTitle("删除好友");
        dialog.addItem("您将解除与" + '"' + mName + '"' + "的好友关系?", () -> {
            delFriend(account);
        });
        dialog.show();
    }


    /**
     * Sends the friend's account as "contentid" to the server's delete endpoint without a progress
     * message. The success and error callbacks are empty; only onFailure acts, and only when the
     * server message says the two are already not friends, in which case the friend is also
     * deleted from the NIM friend service and the outcome is shown as a toast.
     */
    private void delFriend(final String friendid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("contentid", friendid);

        MyBasePresenter.getInstance(mContext).progressShow(false, "").addRequestParams(map)
                .delFriend(DataUrl.getUrl("delfans"), new BaseListener() {
                    @Override
                    public void onSuccess(BaseDataBean baseDataBean) {
                    }

                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onFailure(BaseDataBean baseDataBean) {
                        if ("你们已经不是好友关系".equals(baseDataBean.message)) {
                            // 服务端已不是好友关系时，同步删除云信好友
                            NIMClient.getService(FriendService.class).deleteFriend(friendid)
                                    .setCallback(new RequestCallback<Void>() {
                                        @Override
                                        public void onSuccess(Void param) {
                                            Toast toast = Toast.makeText(mContext, "删除好友成功", Toast.LENGTH_SHORT);
                                            toast.show();
                                        }

                                        @Override
                                        public void onFailed(int code) {
                                            // 408: 请求超时
                                            if (code == 408) {
                                                Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Any other failure code is shown as is, e.g. a
                                                // toast reading "on failed:500".
                                                Toast.makeText(mContext, "on failed:" + code, Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onException(Throwable exception) {
                                            Toast.makeText(mContext, exception.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    }
                });
    }
}
