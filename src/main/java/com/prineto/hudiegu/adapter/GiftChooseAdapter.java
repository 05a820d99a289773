/*
 * Shows a grid of gifts in one of three modes chosen by a type string, each cell with an image, a
 * title and a price or count, and lets the user highlight at most one gift. The selection lives in
 * static maps keyed by gift id, together with each gift's image URL and title, so every instance
 * shares that state and other classes can read the current choice. setItemHeight must be called
 * before any cell is created. setList resets the maps for the new ids, and each tap clears every
 * selected entry before marking the tapped one. Only type "3" also reports the tap to the
 * registered listener.
 */
package com.prineto.hudiegu.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prineto.hudiegu.R;
import com.prineto.hudiegu.data.Global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GiftChooseAdapter extends RecyclerView.Adapter<GiftChooseAdapter.ViewHolder> {


    /**
     * Static, so shared by all instances and kept after an adapter goes away; maps each gift id to
     * whether it is the selected one.
     */
    public static HashMap<String, Boolean> gItemSelectByIDMap = new HashMap<>();
    /**
     * Per-instance map from id to the view last bound for it, used to remove the old highlight
     * when another cell is tapped.
     */
    private HashMap<String, View> gItemSelectByViewMap = new HashMap<>();
    /**
     * Static id-to-URL and id-to-title maps, seeded by setList with defaults and overwritten with
     * the real values as rows are bound.
     */
    public static HashMap<String, String> gItemSelectByImage = new HashMap<>();
    public static HashMap<String, String> gItemSelectByName = new HashMap<>();

    List<Map<String, String>> mList = new ArrayList<>();
    private LinearLayout.LayoutParams mLp;
    private OnClickItemListener onclickitemlistener;
    Context mContext;
    /**
     * Types "1" and "3" take the image from thumb and show a price, while type "2" takes it from
     * img and shows a count.
     */
    private String mGiftType = "1";

    public GiftChooseAdapter(Context context, String type) {
        mContext = context;
        mGiftType = type;
    }

    /**
     * Each cell is a quarter of the screen wide, so four fit in a row, e.g. 270 px on a 1080 px
     * screen, with the given height.
     */
    public void setItemHeight(int height) {
        mLp = new LinearLayout.LayoutParams(Global.screenWidth / 4, height);
    }

    /**
     * Triggers no redraw itself. Every id in the new list is reset to unselected with an empty
     * image and the default title, so an earlier selection of the same id is cleared.
     */
    public void setList(List<Map<String, String>> list) {
        mList = list;

        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                gItemSelectByIDMap.put(mList.get(i).get("id"), false);
                gItemSelectByImage.put(mList.get(i).get("id"), "");
                gItemSelectByName.put(mList.get(i).get("id"), "礼物");
            }
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.a_gift_choose_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String imageUrl = "";
        // For any other type the URL stays empty, which still goes through the load below.
        if ("1".equals(mGiftType)) {
            imageUrl = mList.get(position).get("thumb");
        } else if ("2".equals(mGiftType)) {
            imageUrl = mList.get(position).get("img");
        } else if ("3".equals(mGiftType)) {
            imageUrl = mList.get(position).get("thumb");
        }
        // 地址为 noimage 时不加载图片
        if (!imageUrl.equalsIgnoreCase("noimage")) {
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.pic_default_icon).error(R.mipmap.pic_default_icon).fallback(R.mipmap.pic_default_icon);
            // Skips Glide once the hosting Activity is destroyed; the context passed in must be an
            // Activity for this cast to succeed.
            if (!((Activity) mContext).isDestroyed()) {
                Glide.with(mContext).load(imageUrl).apply(options).into(holder.mImageThumb);
            }
        }

        // The URL is recorded even when it is "noimage" and no image was loaded.
        gItemSelectByImage.put(mList.get(position).get("id"), imageUrl);

        String mTitle = mList.get(position).get("title").toString();
        holder.mTxtName.setText(mTitle);
        gItemSelectByName.put(mList.get(position).get("id"), mTitle);
        // Types "1" and "3" show the price followed by a points suffix, or nothing when it is
        // empty; type "2" shows "x" and the count, e.g. "x3", or "x0" when it is empty.
        if ("1".equals(mGiftType)) {
            if (!TextUtils.isEmpty(mList.get(position).get("price").toString())) {
                holder.mTxtCoin.setText(mList.get(position).get("price").toString() + "诚意分");
            } else {
                holder.mTxtCoin.setText("");
            }
        } else if ("2".equals(mGiftType)) {
            String nums = mList.get(position).get("nums").toString();
            if (!TextUtils.isEmpty(nums)) {
                holder.mTxtCoin.setText("x" + nums);
            } else {
                holder.mTxtCoin.setText("x" + 0);
            }
        } else if ("3".equals(mGiftType)) {
            if (!TextUtils.isEmpty(mList.get(position).get("price").toString())) {
                holder.mTxtCoin.setText(mList.get(position).get("price").toString() + "诚意分");
            } else {
                holder.mTxtCoin.setText("");
            }
        }

        View view = holder.view;
        // The highlight is restored from the shared map, so a recycled cell shows the current
        // selection; the id tag lets the click handler find which id the tapped view holds.
        view.setBackgroundResource(Boolean.TRUE.equals(gItemSelectByIDMap.get(mList.get(position).get("id"))) ? R.drawable.shape_txt_yellow_3_bg : 0);
        gItemSelectByViewMap.put(mList.get(position).get("id"), view);
        view.setTag(mList.get(position).get("id"));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView mTempNameTv = (TextView) view.findViewById(R.id.tv_gift_choose_item_name);
                TextView mTempCoinTv = (TextView) view.findViewById(R.id.tv_gift_choose_item_coin);
                // A cell whose name and price or count are both empty ignores taps.
                if (TextUtils.isEmpty(mTempNameTv.getText().toString()) && TextUtils.isEmpty(mTempCoinTv.getText().toString())) {
                    return;
                }

                // The listener fires before the selection is updated, and only for type "3".
                if ("3".equals(mGiftType)) {
                    onItemClick(mList.get(position).get("id"));
                }
                // Clears every selected flag; views are looked up in this instance's map, so an
                // entry bound by another instance only has its flag reset and keeps its highlight.
                Iterator<Map.Entry<String, Boolean>> entries = gItemSelectByIDMap.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, Boolean> entry = entries.next();
                    String key = entry.getKey();
                    Boolean isSelect = entry.getValue();
                    if (isSelect) {
                        View view1 = gItemSelectByViewMap.get(key);
                        if (view1 != null) view1.setBackgroundResource(0);
                        gItemSelectByIDMap.put(key, false);
                    }

                }
                // The tapped cell is marked last, which leaves its id as the only selected one.
                view.setBackgroundResource(R.drawable.shape_txt_yellow_3_bg);
                gItemSelectByIDMap.put((String) view.getTag(), true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mImageThumb;
        TextView mTxtName, mTxtCoin;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            mImageThumb = (ImageView) view.findViewById(R.id.image_gift_choose_item_thumb);
            mTxtName = (TextView) view.findViewById(R.id.tv_gift_choose_item_name);
            mTxtCoin = (TextView) view.findViewById(R.id.tv_gift_choose_item_coin);
            // Applies the params built by setItemHeight, so that method must run before this
            // adapter creates its first holder.
            view.setLayoutParams(mLp);
        }
    }

    public interface OnClickItemListener {
        public void onItemClick(String mId);
    }

    public void setOnItemClickListener(OnClickItemListener listener) {
        onclickitemlistener = listener;
    }

    /**
     * Without a registered listener the tap only changes the selection.
     */
    private void onItemClick(String mId) {
        if (onclickitemlistener != null) {
            onclickitemlistener.onItemClick(mId);
        }
    }
}
