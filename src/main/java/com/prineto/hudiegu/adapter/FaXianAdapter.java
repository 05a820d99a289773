/*
 * Renders a two-column grid of user cards from string maps, showing an avatar, a video fee, an
 * online status badge, a name and, in one mode, a city, and opens a web page when a card is
 * tapped. The list methods replace or extend the backing list and redraw everything.
 * onBindViewHolder reads keys from each map and sizes each card from the screen width. The
 * isShangWu flag, fixed at construction, decides both whether the city shows and which URL a tap
 * opens.
 */
package com.prineto.hudiegu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.prineto.hudiegu.R;
import com.prineto.hudiegu.activity.WebActivity;
import com.prineto.hudiegu.data.DataUrl;
import com.prineto.hudiegu.data.Global;

import java.util.ArrayList;
import java.util.Map;

public class FaXianAdapter extends RecyclerView.Adapter<FaXianAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<Map<String, String>> mList;
    /**
     * Set only by the two-argument constructor and false otherwise; when true, cards show
     * city_name and link to the map's tour_detail URL, when false they hide the city and link to
     * the user info page for the map's id.
     */
    private boolean isShangWu;

    public FaXianAdapter(Context context) {
        mList = new ArrayList<>();
        mContext = context;
    }

    public FaXianAdapter(Context context, boolean isShangwu) {
        mList = new ArrayList<>();
        mContext = context;
        isShangWu = isShangwu;
    }

    public void setList(ArrayList<Map<String, String>> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void addList(ArrayList<Map<String, String>> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public ArrayList<Map<String, String>> getList() {
        return mList;
    }

    public void clearList() {
        if (mList != null) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    public boolean isEmpty() {
        return mList == null || mList.size() == 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.a_faxian_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Map<String, String> itemMap = mList.get(position);


        // Card width is half the screen minus one margin and height is half the screen minus three
        // margins, with margins on all sides; e.g. a 1080 px screen and a 4 dip margin of 8 px
        // give a 532 x 516 px card.
        int margin = Global.dipTopx(mContext, 4);
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = new RelativeLayout.LayoutParams(Global.screenWidth / 2 - margin, Global.screenWidth / 2 - margin * 3);
        layoutParams.setMargins(margin, margin, margin, margin);
        holder.mRelativeRoot.setLayoutParams(layoutParams);

        // Loading, error and null-URL cases all show the default icon; the image is cropped to
        // fill the view, then its corners are rounded by 5 dip.
        RequestOptions mRequestOptions = new RequestOptions()
                .placeholder(R.mipmap.pic_default_hudie_icon)
                .error(R.mipmap.pic_default_hudie_icon)
                .fallback(R.mipmap.pic_default_hudie_icon)
                .centerCrop()
                .transform(new RoundedCorners(Global.dipTopx(mContext, 5)));
        Glide.with(mContext).load(itemMap.get("avatar")).apply(mRequestOptions).into(holder.mImage);


        // The fee badge shows only for a non-empty value other than "0", and the text is shown
        // exactly as received.
        String video_fee = itemMap.get("video_fee");
        if (!TextUtils.isEmpty(video_fee) && !TextUtils.equals(video_fee, "0")) {
            holder.mTxtVideoCharge.setVisibility(View.VISIBLE);
            holder.mTxtVideoCharge.setText(String.valueOf(video_fee));
        } else {
            holder.mTxtVideoCharge.setVisibility(View.GONE);
        }


        // Status follows a precedence: offline ("0") first, then do-not-disturb, then busy, else
        // idle, and each case sets a label, a background and a matching dot; a missing online
        // value counts as online.
        String status = itemMap.get("online");
        String no_disturbing = itemMap.get("no_disturbing");
        String is_busy = itemMap.get("is_busy");

        Drawable drawable;
        if (TextUtils.equals(status, "0")) {
            holder.mTxtStatus.setText("离线");
            holder.mTxtStatus.setBackgroundResource(R.drawable.shape_status_grey_bg);
            drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_circle_grey);
        } else {
            if (TextUtils.equals(no_disturbing, "1")) {
                holder.mTxtStatus.setText("勿扰");
                holder.mTxtStatus.setBackgroundResource(R.drawable.shape_status_yellow_bg);
                drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_circle_yellow);
            } else {
                if (TextUtils.equals(is_busy, "1")) {
                    holder.mTxtStatus.setText("忙碌");
                    holder.mTxtStatus.setBackgroundResource(R.drawable.shape_status_red_bg);
                    drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_circle_red);
                } else {
                    holder.mTxtStatus.setText("空闲");
                    holder.mTxtStatus.setBackgroundResource(R.drawable.shape_status_green_bg);
                    drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_circle_green);
                }
            }
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.mTxtStatus.setCompoundDrawables(drawable, null, null, null);


        holder.mTxtName.setText(itemMap.get("username"));

        if (isShangWu) {
            holder.mTxtCity.setVisibility(View.VISIBLE);
            holder.mTxtCity.setText(itemMap.get("city_name"));
        } else {
            holder.mTxtCity.setVisibility(View.GONE);
        }

        // Each bind installs a fresh listener that captures this row's map, so a recycled view
        // opens the page of the row it now shows.
        holder.mRelativeRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String url = "";
                if (isShangWu) {
                    url = itemMap.get("tour_detail");

                } else {
                    String uid = itemMap.get("id");
                    // Non-business cards append the map's id to the user info base URL.
                    url = DataUrl.GET_USER_INFO_URL() + uid;
                }
                // An empty URL, e.g. a missing tour_detail, makes the tap do nothing.
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }

        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.relative_faxian_item_root)
        RelativeLayout mRelativeRoot;
        @BindView(R.id.image_faxian_item)
        ImageView mImage;
        @BindView(R.id.tv_faxian_item_status)
        TextView mTxtStatus;
        @BindView(R.id.tv_faxian_item_money)
        TextView mTxtVideoCharge;
        @BindView(R.id.tv_faxian_item_name)
        TextView mTxtName;
        @BindView(R.id.tv_faxian_item_city)
        TextView mTxtCity;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
