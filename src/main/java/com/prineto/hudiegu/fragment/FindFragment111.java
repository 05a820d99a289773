/*
 * Tabbed discovery screen: a banner on top and a ViewPager of four FindView11 pages titled from
 * mVPTitles, inside a pull-to-refresh layout. Selecting a page reloads it with refreshData(false).
 * A pull-refresh reloads the current page with refreshData(true) and also reloads the banner.
 * loadUrl is the outside entry point and loads the first page plus the banner. Every banner
 * outcome (success, failure or error) ends in the OnLoadingCompleted listener, and any page that
 * finishes its refresh closes the shared refresh indicator.
 */
package com.prineto.hudiegu.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.adapter.ViewPagerAdapter;
import com.prineto.hudiegu.bean.BaseDataBean;
import com.prineto.hudiegu.data.DataUrl;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;
import com.prineto.hudiegu.view.BannerView;
import com.prineto.hudiegu.view.find.FindView11;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发现
 *
 */

public class FindFragment111 extends Fragment {
    private Unbinder unbinder;
    private static FindFragment111 mInstance;

    @BindView(R.id.banner_find_frag)
    BannerView mBannerView;

    @BindView(R.id.tablayout_find_frag)
    TabLayout mTabLayout;

    @BindView(R.id.viewpager_find_frag)
    ViewPager mViewPager;

    @BindView(R.id.refresh_find_frag)
    RefreshLayout refreshLayout;

    /**
     * Pages in tab order: the list index matches the ViewPager position and the mVPTitles index.
     */
    private ArrayList<View> mViewList = new ArrayList<>();
    private String mVPTitles[] = new String[]{"在线推荐", "性感", "女神","初恋"};
    /**
     * Selected page position, updated in onPageSelected; it starts at 0, the pager's initial page,
     * so a pull-refresh before any swipe targets the first page.
     */
    private int currPager;

    public FindFragment111() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_111, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBannerView.setScreenRatio(0.37333333f);
        // Cleared because onViewCreated runs again when the view is recreated, while this list
        // field outlives the view.
        mViewList.clear();
        for (int i = 0; i < mVPTitles.length; i++) {
            // The second argument is i+1, so the four pages are built with 1, 2, 3 and 4.
            FindView11 mFindView = new FindView11(getActivity(), i+1);
            mViewList.add(mFindView);
            // All pages share the one refreshLayout, so whichever page finishes its refresh closes
            // the indicator.
            mFindView.setOnRefreshFinishedListener(
                    new FindView11.OnRefreshFinishedListener() {
                        @Override
                        public void onRefreshFinished() {
                            refreshLayout.finishRefresh();
                        }
                    }
            );
        }
        // 创建adapter并将数据传值，关联mTabLayout 和 mViewPager
        ViewPagerAdapter adapter = new ViewPagerAdapter(mViewList, mVPTitles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currPager = position;
                // The cast holds because every entry added above is a FindView11; selection passes
                // false, while pull-refresh passes true.
                FindView11 mView =(FindView11)mViewList.get(currPager);
                mView.refreshData(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        refreshLayout.setOnRefreshListener(
                new OnRefreshListener() {
                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                        FindView11 mView =(FindView11)mViewList.get(currPager);
                        mView.refreshData(true);
                        // The banner is reloaded on every pull-refresh, which also triggers
                        // OnLoadingCompleted when the request ends.
                        getBanner();
                    }
                }
        );
    }

    public void loadUrl() {
        try {
            // Before onViewCreated the list is empty, so get(0) throws; the exception is caught
            // and printed, and the banner request below still runs.
            FindView11 mView =(FindView11)mViewList.get(0);
            mView.refreshData(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getBanner();
    }

    public void getBanner() {
        // No request parameters are added here.
        HashMap<String, String> paramsMap = new HashMap<>();
        MyBasePresenter
                .getInstance(getActivity())
                .progressShow(false,"加载中...")
                .addRequestParams(paramsMap)
                .getBanner(
                        DataUrl.getUrl("bannerlist"),
                        new BaseListener() {
                            @Override
                            public void onSuccess(BaseDataBean body) {
                                try {
                                    // Old banner entries are cleared first. The response must be a
                                    // map holding "list", a list of string maps, which is passed
                                    // to loadData with the key "image". Any other shape throws on
                                    // the cast, is caught and printed, and leaves the banner
                                    // empty.
                                    mBannerView.clearList();
                                    Map<String, Object> map = (Map<String, Object>)body.response;
                                    ArrayList<Map<String, String>> list = (ArrayList<Map<String, String>>)map.get("list");
                                    mBannerView.loadData(list, "image");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Runs whether or not parsing succeeded, so callers are told the
                                // load ended either way.
                                if (onLoadingCompleted != null) {
                                    onLoadingCompleted.onLoadingCompleted();
                                }
                            }

                            @Override
                            public void onFailure(BaseDataBean body) {
                                // Failure and error notify as well, so a caller waiting on
                                // completion hears back in every outcome.
                                if (onLoadingCompleted != null) {
                                    onLoadingCompleted.onLoadingCompleted();
                                }
                            }

                            @Override
                            public void onError(String error) {
                                if (onLoadingCompleted != null) {
                                    onLoadingCompleted.onLoadingCompleted();
                                }
                            }
                        }
                );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Null means nobody is told when the banner request ends.
     */
    public OnLoadingCompleted onLoadingCompleted;

    public void setOnLoadingCompleted(OnLoadingCompleted onLoadingCompleted) {
        this.onLoadingCompleted = onLoadingCompleted;
    }

    public interface OnLoadingCompleted {
        void onLoadingCompleted();
    }
}
