/*
 * Draws a row of page-indicator dots on a custom view, one per item, using one bitmap resource for
 * the dot at the current index and another for the rest. Callers set the dot count and optional
 * icons, then call setSelectIndex, which redraws. onDraw decodes each dot's bitmap and centres the
 * row horizontally, with a one-dot gap between dots. The vertical position comes from
 * setPointHeight if it has been set, otherwise three dot heights above the bottom edge.
 */
package com.prineto.hudiegu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.prineto.hudiegu.R;

public class BannerSelectPointView extends View {
    int mViewNum = 0;
    int mCurrSelectIndex = 0;
    int mSelectedIcon = R.mipmap.pic_banner_select_icon;
    int mUnSelectedIcon = R.mipmap.pic_banner_un_select_icon;
    int mPointHeight = 0;
    private Bitmap pointBitmap;
    Context mContext;

    public BannerSelectPointView(Context context) {
        super(context);
        mContext = context;
    }

    public BannerSelectPointView(Context context,AttributeSet attr) {
        super(context,attr);
        mContext = context;
    }

    public BannerSelectPointView(Context context,AttributeSet attr, int defStyleAttr) {
        super(context,attr,defStyleAttr);
        mContext = context;
    }

    public void setPointNum(int pointNum){
        mViewNum = pointNum;
    }

    public void setPointNum(int pointNum,int selectIcon,int unSelectIcon){
        mViewNum = pointNum;
        mSelectedIcon = selectIcon;
        mUnSelectedIcon = unSelectIcon;
    }

    public void setSelectIndex(int index){
        mCurrSelectIndex = index;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After the loop this holds the last decoded dot, which setPointHeight reads; with zero
        // dots it stays null.
        pointBitmap = null;
        // Example: width 100 and three 10-pixel dots give a 50-pixel row starting at 25, so the
        // dots sit at 25, 45 and 65.
        for (int index = 0; index < mViewNum; index ++){
            if(index == mCurrSelectIndex){
                pointBitmap = BitmapFactory.decodeResource(getResources(), mSelectedIcon);
            }else{
                pointBitmap = BitmapFactory.decodeResource(getResources(), mUnSelectedIcon);
            }

            // 所有点水平居中，相邻点之间间隔一个点的宽度
            float left = (getMeasuredWidth()/2f) - (((mViewNum * pointBitmap.getWidth()) + (mViewNum -1) * pointBitmap.getWidth())/2f)
                    + index * 2f * pointBitmap.getWidth();
            // Zero means no explicit height has been set.
            if(mPointHeight != 0){
                canvas.drawBitmap(pointBitmap, left,  mPointHeight, null);
            }else{
                canvas.drawBitmap(pointBitmap, left,  getMeasuredHeight() - pointBitmap.getHeight() * 3, null);
            }
        }
    }

    /**
     * Uses the measured height and the last drawn dot, so call it after layout; before any draw,
     * 36 pixels stands in for three dot heights.
     */
    public void setPointHeight(int bottom){
        if(pointBitmap == null){
            mPointHeight = getMeasuredHeight() - 36 - bottom;
        }else{
            mPointHeight = getMeasuredHeight() - pointBitmap.getHeight() * 3 - bottom;
        }
    }
}
