/*
 * Loads a URL into an ImageView with Glide and uses the same drawable as both the placeholder and
 * the error image; intoCircle also crops the result to a circle.
 */
package com.prineto.hudiegu.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {
    public static void into(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    //圆形图片
    public static void intoCircle(Context context, String url, ImageView imageView, int placeholder) {
        // circleCropTransform supplies the base options, and the placeholder and error drawables
        // are layered onto them.
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }
}
