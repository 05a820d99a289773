/*
 * Image carousel: a ViewPager of ImageViews with an indicator view stacked over it inside this
 * RelativeLayout. loadData appends one ImageView per map, loading the image under the given key. A
 * slide opens WebActivity when tapped if its map has a non-empty "url". clearList empties the
 * carousel. Both methods keep the adapter and the indicator's point count and selection in step,
 * and each page change moves the indicator.
 */
package com.prineto.hudiegu.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.prineto.hudiegu.activity.WebActivity;
import com.prineto.hudiegu.data.Global;

import java.util.ArrayList;
import java.util.Map;

/**
 * 轮播图
 */
public class BannerView extends RelativeLayout {

    /**
     * Backing list for the adapter; the pages are these views themselves.
     */
    private final ArrayList<View> mViews = new ArrayList<>();
    private ViewPager mViewPager;
    private BannerSelectPointView mPointView;

    /**
     * instantiateItem returns the view itself as the page key, so isViewFromObject only needs an
     * identity check.
     */
    private final PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged discard and rebuild every page.
            // The pages in mViews are replaced wholesale and have no stable positions.
            return POSITION_NONE;
        }
    };

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(mAdapter);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPointView = new BannerSelectPointView(context);
        // The indicator is added after the pager, so it draws on top of it across the full area.
        addView(mPointView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPointView.setSelectIndex(position);
            }
        });
    }

    /**
     * Height equals screen width times ratio; for example, 0.5 on a 1080 px wide screen gives 540
     * px. It writes into getLayoutParams, so call it only once the view has layout params.
     */
    public void setScreenRatio(float ratio) {
        getLayoutParams().height = (int) (Global.screenWidth * ratio);
        requestLayout();
    }

    public void clearList() {
        mViews.clear();
        mAdapter.notifyDataSetChanged();
        mPointView.setPointNum(0);
        mPointView.setSelectIndex(0);
    }

    /**
     * Adds to the existing slides instead of replacing them; call clearList first to avoid
     * duplicates.
     */
    public void loadData(ArrayList<Map<String, String>> list, String key) {
        for (Map<String, String> item : list) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(item.get(key)).into(image);
            String url = item.get("url");
            if (!TextUtils.isEmpty(url)) {
                // Each listener captures its own url, so every slide opens its own link.
                image.setOnClickListener(v -> {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("url", url);
                    getContext().startActivity(intent);
                });
            }
            mViews.add(image);
        }
        mAdapter.notifyDataSetChanged();
        mPointView.setPointNum(mViews.size());
        // Re-selects the current page after the new point count is drawn, so the highlight matches
        // the visible slide.
        mPointView.setSelectIndex(mViewPager.getCurrentItem());
    }
}
