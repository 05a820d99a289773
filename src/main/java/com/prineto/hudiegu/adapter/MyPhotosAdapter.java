/*
 * Shows a grid of photo or video thumbnails from a list of string maps, optionally preceded by an
 * "add" tile at position 0. The constructor fixes the mode flags, the album type and one square
 * thumbnail size shared by every row. setList, addList and clearList replace or change the backing
 * list and refresh the grid. onBindViewHolder maps each adapter position to a list index, skipping
 * the add tile, and wires the taps. The add tile goes to the registered OnAddPicClickListener, a
 * video opens VideoPlayActivity, and a photo opens the image browser. The delete icon asks for
 * confirmation before deleteDoc removes the item on the server and then from the list.
 */
package com.prineto.hudiegu.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prineto.hudiegu.R;
import com.prineto.hudiegu.activity.VideoPlayActivity;
import com.prineto.hudiegu.bean.BaseDataBean;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;
import com.prineto.hudiegu.utils.BrowseImagesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyPhotosAdapter extends RecyclerView.Adapter<MyPhotosAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Each map describes one item, and the keys read here are "img", "video", "isvisit", "spend"
     * and "id". setList stores the passed list object itself, so removals in deleteDoc also change
     * the caller's list.
     */
    private ArrayList<Map<String,String>> mList=new ArrayList<>();
    private boolean isShowAddItem = false;//when true, the first tile is the "add" button and items can be deleted
    private boolean isVideo =false;//items are videos
    private int  mTypeID = -1;//album type sent with delete requests
    /**
     * TYPE_CAMERA marks the add tile, which exists only at position 0 when isShowAddItem is true;
     * every other position is TYPE_PICTURE.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    protected OnItemClickListener mItemClickListener;
    /**
     * One LayoutParams instance that every ViewHolder puts on its thumbnail, so all tiles get the
     * same square size.
     */
    private RelativeLayout.LayoutParams mThumb_lp;

    public MyPhotosAdapter(Context context,int typeid,boolean isShowAddItem,boolean isVideo){
        this.mContext = context;
        this.mTypeID = typeid;
        this.isShowAddItem=isShowAddItem;
        this.isVideo=isVideo;
        mInflater = LayoutInflater.from(mContext);
        int dip4 = Global.dipTopx(mContext,4);
        // The screen width is split into three tiles, each reduced by a 4 dp margin. With
        // screenWidth 1080 and a dip4 of 12, each side is 1080/3 - 12 = 348 px. Integer division
        // truncates, so a width of 1000 gives 333 - dip4.
        mThumb_lp = new RelativeLayout.LayoutParams(Global.screenWidth/3-dip4, Global.screenWidth/3-dip4);
        mThumb_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    /**
     *  Sets the list
     * @param list
     */
    public void setList(ArrayList<Map<String,String>> list){
        // The given list becomes the backing list as is, rather than being copied.
        mList=list;
        notifyDataSetChanged();
    }

    /**
     *  Appends to the list
     * @param list
     */
    public void addList(ArrayList<Map<String,String>> list){
        // Appends to whatever list setList last stored, so that caller's list grows as well.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /** Clears the list **/
    public void clearList(){
        mList.clear();
        notifyDataSetChanged();
    }

    public ArrayList<Map<String,String>> getList(){
        // Returns null rather than an empty list when there are no items, so callers must check
        // for null.
        if(mList.size()==0){
            return null;
        }
        return mList;
    }

    @Override
    public int getItemCount() {
        // The add tile takes one extra slot, so 5 items give 6 positions.
        if(isShowAddItem){
            return mList.size()+1;
        }else{
            return mList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0&&isShowAddItem){
            return TYPE_CAMERA;
        }
        return TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Both view types share one layout and differ only in how onBindViewHolder fills it.
        View view = mInflater.inflate(R.layout.a_my_photos_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Add tile: shows an upload icon and a label chosen by isVideo, hides the delete icon, and
        // forwards taps to onAddPicClick with the same flag.
        if (getItemViewType(position) == TYPE_CAMERA) {
            if (isVideo) {
                holder.mImageThumb.setImageResource(R.mipmap.pic_upload_videos_icon);
            }else{
                holder.mImageThumb.setImageResource(R.mipmap.pic_upload_photos_icon);
            }
            holder.mTxtVideoDuration.setText(isVideo ? "\u6dfb\u52a0\u89c6\u9891" : "\u6dfb\u52a0\u7167\u7247");
            holder.mImageThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isVideo){
                        onAddPicClick(true);
                    }else{
                        onAddPicClick(false);
                    }
                }
            });
            holder.mImageDelete.setVisibility(View.GONE);
        }else{
            // In picture rows, isShowAddItem doubles as the edit mode that shows the delete icon.
            if(isShowAddItem){//the delete icon is shown only together with the add tile
                holder.mImageDelete.setVisibility(View.VISIBLE);
            }else{
                holder.mImageDelete.setVisibility(View.GONE);
            }
            final Map<String,String> dateMap;
            // With the add tile at position 0, adapter position p maps to list index p-1, so
            // position 3 shows mList.get(2).
            if(isShowAddItem){
                dateMap = mList.get(position-1);
            }else{
                dateMap = mList.get(position);
            }
            //final copies for the listeners
            Map finalDataMap = dateMap;
            // The list index of this item, captured for the image browser, which receives the
            // whole list and opens at this index.
            final int clickPosition = isShowAddItem ? position - 1 : position;
            if(isVideo){
                Glide.with(mContext).load(dateMap.get("img"))
                        .into(holder.mImageThumb);
            }else{
                Glide.with(mContext).load(dateMap.get("img"))
                        .into(holder.mImageThumb);
            }
            if(isVideo){
                // In video mode the play overlay is made visible.
                holder.mImagePlayIcon.setVisibility(View.VISIBLE);
            }
            // Listeners are replaced on each bind, so a recycled view acts on the item it
            // currently shows.
            holder.mImageThumb.setOnClickListener(v -> {
                if(isVideo){//video
                    // videoUrl is null when the map has no "video" key. TextUtils.isEmpty below
                    // treats null the same as an empty string, so the pay extra is set to true in
                    // both cases.
                    String videoUrl = (String) finalDataMap.get("video");
                    Intent intent =new Intent(mContext,VideoPlayActivity.class);
                    // an empty video URL means the video has to be paid for
                    if (TextUtils.isEmpty(videoUrl)) {
                        intent.putExtra("pay",true);
                    } else {
                        intent.putExtra("pay",false);
                    }
                    intent.putExtra("videothumb",(String)finalDataMap.get("img"));//preview image URL
                    intent.putExtra("videourl",videoUrl);
                    intent.putExtra("isvisit",(String)finalDataMap.get("isvisit"));
                    intent.putExtra("spend",(String)finalDataMap.get("spend"));
                    intent.putExtra("videoid",(String)finalDataMap.get("id"));//video ID
                    mContext.startActivity(intent);
                }else{//image
                    BrowseImagesUtils.browsePayImages(mContext, mList, clickPosition);
                }
            });
            // Opens a confirmation dialog. Only the positive button calls deleteDoc, and the
            // negative button just dismisses it.
            holder.mImageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder  = new AlertDialog.Builder(mContext);
                    builder.setTitle("\u63d0\u793a");
                    builder.setMessage("\u786e\u5b9a\u8981\u5220\u9664\u8be5\u56fe\u7247\u5417\uff1f");
                    builder.setPositiveButton("\u786e\u5b9a", (dialog, which) -> {
                        // Passes the map object itself so that the success callback can remove
                        // that entry from mList.
                        deleteDoc(finalDataMap);
                    });
                    builder.setNegativeButton("\u53d6\u6d88", null);
                    builder.create().show();
                }
            });
        }
        // Keeps the delete text view's visibility in step with the delete icon for both branches
        // above.
        holder.itemView.findViewById(R.id.tv_my_photos_item_delete).setVisibility(holder.mImageDelete.getVisibility());
    }
    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView mImageThumb;
        ImageView mImageDelete;//delete icon
        ImageView mImagePlayIcon; //media play icon
        TextView mTxtVideoDuration; //media duration

        public ViewHolder(View itemView) {
            super(itemView);
            mImageThumb = (ImageView) itemView.findViewById(R.id.image_my_photos_item_thumb);
            mImageDelete = (ImageView) itemView.findViewById(R.id.image_my_photos_item_video_delete);
            mImagePlayIcon = (ImageView) itemView.findViewById(R.id.image_my_photos_video_player_icon);
            mTxtVideoDuration = (TextView) itemView.findViewById(R.id.tv_duration);
            // The shared mThumb_lp is applied once when the view is created rather than on every
            // bind.
            mImageThumb.setLayoutParams(mThumb_lp);
        }
    }

    /**Sets the item click listener*/
    public void setOnItemClickListener(MyPhotosAdapter.OnItemClickListener ItemClickListener) {
        this.mItemClickListener = ItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    /**Add-photo listener*/
    private OnAddPicClickListener mOnAddPicClickListener;
    public void setOnAddPicClickListener(OnAddPicClickListener onAddPicClickListener){
        this.mOnAddPicClickListener = onAddPicClickListener;
    }

    /**
     * Does nothing when no listener is registered, so taps on the add tile have no effect until
     * setOnAddPicClickListener is called.
     */
    public void  onAddPicClick(boolean isVideo){
        if(mOnAddPicClickListener != null){
            mOnAddPicClickListener.onAddPicClick(isVideo);
        }
    }

    public interface OnAddPicClickListener {
        void onAddPicClick(boolean isVideo);
    }

    /** Deletes the resource on the server **/
    private void deleteDoc(Map<String,String> date){
        HashMap<String,String> requestParams = new HashMap<>();
        // The item's "id" plus the constructor's typeid turned into a string, so a typeid of 3 is
        // sent as "3".
        requestParams.put("id",date.get("id"));
        requestParams.put("typeid",""+mTypeID);
        MyBasePresenter.getInstance(mContext).progressShow(false,"").addRequestParams(requestParams).deleteDoc(new BaseListener() {
            @Override
            public void onSuccess(BaseDataBean bean) {
                //deleted
                mList.remove(date);
                // List.remove(Object) drops the first entry equal to date. notifyDataSetChanged
                // then rebinds every row, so positions and the add-tile offset are worked out
                // again.
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(BaseDataBean bean) {
                // Failure and error show the same toast and leave the list unchanged, so the item
                // stays in the grid.
                Global.showToast("\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5...",mContext);
            }

            @Override
            public void onError(String error) {
                Global.showToast("\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5...",mContext);
            }
        });
    }
}
