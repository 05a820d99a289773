/*
 * Shows a two-column, paged list for the business tab (tab index 2), optionally filtered by a
 * chosen city, and lets a verified user open a web page to join. onViewCreated restores the saved
 * city from SPUtils and loads page 1. Pull-to-refresh and the city picker reset mCurrPage to 1 and
 * clear the adapter before calling getShangWuList, while load-more raises the page first. Every
 * response path ends in onLoadCompleted so the refresh layout stops its indicators, and failed or
 * empty pages undo the page step. One instance is shared through newInstance until it is
 * destroyed.
 */
package com.prineto.hudiegu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.activity.MainActivity;
import com.prineto.hudiegu.activity.WebActivity;
import com.prineto.hudiegu.adapter.FaXianAdapter;
import com.prineto.hudiegu.bean.BaseDataBean;
import com.prineto.hudiegu.bean.EventBus.RefreshUserInfoEvent;
import com.prineto.hudiegu.data.DataUrl;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;
import com.prineto.hudiegu.utils.AddressPickTask;
import com.prineto.hudiegu.utils.SPUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 商务页碎片 main activity index 2
 */

public class ShangWuFragment extends BaseFragment {

    /**
     * Cached instance handed out by newInstance; reset in onDestroy so the next call builds a
     * fresh fragment.
     */
    private static ShangWuFragment mInstance;

    @BindView(R.id.image_shangwu_frag_join)//加入商务
    ImageView mImageJoin;
    @BindView(R.id.refresh_shangwu_frag_2)//刷新
    RefreshLayout mRefreshLayout2;
    @BindView(R.id.tv_shangwu_frag_city)//城市选择
    TextView mTxtCity;
    @BindView(R.id.recyclerview_shangwu_frag)//列表
    RecyclerView mRecyclerView;

    private FaXianAdapter mAdapter;
    private Unbinder unbinder;
    private View mView;
    /**
     * One-based page number sent with each request; raised before load-more and lowered again when
     * that page fails or comes back empty, so it tracks the last page actually shown.
     */
    private int mCurrPage = 1;
    private String mCityCode;//当前城市码
    /**
     * Province and city names last chosen, also used to preselect the picker; null until restored
     * from preferences or picked.
     */
    private String mChoosedProvince;
    private String mChoosedCity;


    /**
     * Returns the existing instance when there is one, so the empty arguments bundle is only
     * attached on first creation.
     */
    public static ShangWuFragment newInstance(){
        if (mInstance==null){
            mInstance = new ShangWuFragment();
            Bundle bundle = new Bundle();
            mInstance.setArguments(bundle);
        }
        return mInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setCurrTabIndex(2);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Clears the cache only when it still points at this object, so destroying an older
        // fragment does not drop a newer one.
        if (mInstance==this){
            mInstance = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shangwu,container,false);
        unbinder = ButterKnife.bind(this,mView);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
        //设置列表为2列
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        mAdapter = new FaXianAdapter(getActivity(),true);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout2.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh starts over with page 1 and an emptied adapter, so the success handler
                // takes the setList branch instead of appending.
                mCurrPage = 1;
                mAdapter.clearList();
                getShangWuList();
            }
        });

        mRefreshLayout2.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mCurrPage++;//继续加载
                getShangWuList();
            }
        });

        //读取上次选择的城市
        try {
            // The saved value is read as "province,city,code" split on commas; a null value or
            // fewer than three parts throws and is caught, e.g. "A,B" sets the province and city
            // but leaves mCityCode unset and the label unchanged.
            String amsCity = SPUtils.getSWCity(getActivity());
            String [] arr = amsCity.split(",");
            mChoosedProvince = arr[0];
            mChoosedCity = arr[1];
            mCityCode = arr[2];
            mTxtCity.setText(mChoosedCity);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Loads page 1 whether or not a city was restored; without a code the request carries no
        // city filter.
        getShangWuList();
    }

    @OnClick({R.id.image_shangwu_frag_join, R.id.tv_shangwu_frag_city})//加入商务,选择城市
    public void onClick(View v){
        switch (v.getId()){
            case R.id.image_shangwu_frag_join:
                // All three user flags must be the string "1"; a missing key compares unequal and
                // falls into the reminder toast. The flags come from Global.USERINFOMAP, which
                // OnFragmentVisible asks to refresh.
                if (TextUtils.equals(Global.USERINFOMAP.get("realauth"),"1")//实名
                && TextUtils.equals(Global.USERINFOMAP.get("selfie"),"1")//自拍
                && TextUtils.equals(Global.USERINFOMAP.get("join_business"),"1")//加入商务
                        ){
                    String url = Global.getH5Url("set_tour_content");
                    if (TextUtils.isEmpty(url)){
                        Global.showToast("链接获取失败",getActivity());
                        return;
                    }
                    // Opens the join page in WebActivity with the URL and a pulldown flag of true.
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url",url);
                    intent.putExtra("pulldown",true);
                    startActivity(intent);
                }else {
                    Global.showToast("请先进行自拍认证、实名认证",getActivity());
                }
                break;
            case R.id.tv_shangwu_frag_city://城市
                final AddressPickTask task = new AddressPickTask(getActivity());
                task.setHideCounty(true);//不需要区县
                task.setCallback(new AddressPickTask.Callback() {
                    @Override
                    public void onAddressInitFailed() {
                        Global.showFastToast(getActivity(),"数据初始化失败");
                    }

                    @Override
                    public void onAddressPicked(Province province, City city, County county) {
                        // The picked city replaces the filter and is saved in the same province,
                        // city, code order that onViewCreated splits; the list then restarts from
                        // page 1 on an emptied adapter.
                        mCityCode = city.getAreaId();
                        mChoosedProvince = province.getAreaName();
                        mChoosedCity = city.getAreaName();

                        SPUtils.saveSWCity(getActivity(),mChoosedProvince,mChoosedCity,mCityCode);
                        mTxtCity.setText(mChoosedCity);

                        mCurrPage=1;
                        mAdapter.clearList();
                        getShangWuList();
                    }
                });
                // The picker opens at the last choice; with none it starts at "全国" for both
                // province and city.
                if (!TextUtils.isEmpty(mChoosedProvince) && !TextUtils.isEmpty(mChoosedCity)){//如果非空，就执行，否则赋值全国
                    task.execute(mChoosedProvince,mChoosedCity);
                }else {
                    task.execute("全国","全国");
                }
                break;
        }
    }

    /**
     * 获取商务列表
     */
    public void getShangWuList(){
        // Clamps the page to at least 1: a failed refresh lowers page 1 to 0, and the next call
        // here sends page 1 again rather than 0.
        mCurrPage = mCurrPage>=1 ? mCurrPage : 1;
        HashMap<String,String> maps = new HashMap<String,String>();
        maps.put("page",String.valueOf(mCurrPage));//当前页数
        // The city filter is sent only for a non-empty code other than "0"; otherwise the request
        // covers all cities.
        if (!TextUtils.isEmpty(mCityCode) && !TextUtils.equals(mCityCode,"0")){
            maps.put("city",mCityCode);
        }
        MyBasePresenter.getInstance(getActivity()).progressShow(false, "加载中...").addRequestParams(maps).getShangWuList(DataUrl.getUrl("tour_list"), new BaseListener() {
            @Override
            public void onSuccess(BaseDataBean entity) {
                try {
                    // The response is expected to be a map whose "list" entry holds rows of string
                    // maps; if the cast or lookup throws, the catch treats it like a failed page.
                    Map<String, ArrayList<Map<String,String>>> response = (Map<String, ArrayList<Map<String,String>>>)entity.response;
                    ArrayList<Map<String, String>> tempList = response.get("list");
                    // An empty page, e.g. load-more asking for page 4 when only 3 exist, moves
                    // mCurrPage back to 3 so the next load-more asks for 4 again.
                    if (tempList==null || tempList.size()==0){//没有数据
                        mCurrPage--;
                        onLoadCompleted();
                        return;
                    }
                    // An empty adapter means page 1 after a reset, so the rows replace the list;
                    // otherwise they are appended to the pages already shown.
                    if (mAdapter.isEmpty()){
                        mAdapter.setList(tempList);
                    }else {
                        mAdapter.addList(tempList);
                    }
                    onLoadCompleted();
                }catch (Exception e){
                    e.printStackTrace();
                    mCurrPage--;
                    onLoadCompleted();
                }
            }

            @Override
            public void onError(String error) {
                // Errors and failures both undo the page step and stop the indicators, the same as
                // an empty page.
                mCurrPage--;
                onLoadCompleted();
            }

            @Override
            public void onFailure(BaseDataBean entity) {
                mCurrPage--;
                onLoadCompleted();
            }
        });
        
    }

    /**
     * Called at the end of every response path, so neither the refresh nor the load-more indicator
     * is left running, whichever action started the request.
     */
    public void onLoadCompleted() {
        mRefreshLayout2.finishLoadMore();
        mRefreshLayout2.finishRefresh();
    }

    @Override
    protected void OnFragmentVisible(boolean isVisible, boolean isUserInit) {
        super.OnFragmentVisible(isVisible,isUserInit);
        // Only posts while this tab is the one selected in MainActivity, so the join check in
        // onClick works from refreshed user flags.
        if (isVisible && MainActivity.mCurrentIndex==2){//加入商务需要 用户信息，需要进行刷新
            EventBus.getDefault().post(new RefreshUserInfoEvent());//发送消息
        }
    }
}
