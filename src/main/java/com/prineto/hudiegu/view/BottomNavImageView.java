/*
 * Bottom navigation item: a 24 dp icon inside a frame, with a red unread badge at the frame's top
 * end, above a title, all centered. setSelected toggles the view's selected state and switches the
 * title between red and the default color. setUnReadCount shows the badge only for positive
 * counts.
 */
package com.prineto.hudiegu.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.data.Global;

/**
 * 底部导航按钮：图标、标题、未读数
 */
public class BottomNavImageView extends RelativeLayout {

    private ImageView mImageIcon;
    private TextView mTxtTitle;
    private TextView mTxtUnread;

    public BottomNavImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // size is 24 dp in pixels, and the badge padding (size / 6) and frame width (size * 2) are
        // derived from it. At 72 px, for example, the padding is 12 px and the frame is 144 px
        // wide.
        int size = Global.dipTopx(context, 24);
        mImageIcon = new ImageView(context);
        mTxtUnread = new TextView(context);
        mTxtUnread.setTextSize(9);
        mTxtUnread.setTextColor(Color.WHITE);
        mTxtUnread.setGravity(Gravity.CENTER);
        mTxtUnread.setPadding(size / 6, 0, size / 6, 0);
        mTxtUnread.setBackgroundResource(R.drawable.shape_circle_red);
        mTxtUnread.setVisibility(GONE);
        FrameLayout frame = new FrameLayout(context);
        // The frame is twice the icon's width with the icon centered. The badge at the top end
        // therefore lands beside the icon's upper right rather than on its middle.
        frame.addView(mImageIcon, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        frame.addView(mTxtUnread, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        mTxtTitle = new TextView(context);
        mTxtTitle.setTextSize(11);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.addView(frame, new LinearLayout.LayoutParams(size * 2, size));
        box.addView(mTxtTitle);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(box, lp);
        // Starts unselected so the title begins in the default color.
        setSelected(0, false);
    }

    public void setIcon(int drawableRes, String title) {
        mImageIcon.setImageResource(drawableRes);
        mTxtTitle.setText(title);
    }

    /**
     * View.setSelected passes the state down to child views, so a state-list icon drawable can
     * switch along with the title color.
     */
    public void setSelected(int index, boolean selected) {
        setSelected(selected);
        mTxtTitle.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.text_color_red_1 : R.color.text_color_1));
    }

    public void setUnReadCount(int count) {
        // Zero or a negative count hides the badge, but its text is still updated.
        mTxtUnread.setVisibility(count > 0 ? VISIBLE : GONE);
        mTxtUnread.setText(String.valueOf(count));
    }
}
