// Stand-in for NetEase avchatkit's CircleImageView: a plain image view.
package com.netease.nim.avchatkit.common.imageview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CircleImageView extends AppCompatImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
