/*
 * A two-column grid of entries fetched page by page through MyBasePresenter from the "indexlist"
 * url, filtered by a numeric type id. Pull-to-refresh clears the list and fetches page 1.
 * Load-more moves to the next page and appends. Each request ends in onLoadCompleted or its twin
 * failure code, which stops both refresh indicators and notifies an optional
 * OnRefreshFinishedListener. Empty or failed responses step the page counter back, so the next
 * load-more retries the same page.
 */
package com.prineto.hudiegu.view.find;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.adapter.FaXianAdapter;
import com.prineto.hudiegu.bean.BaseDataBean;
import com.prineto.hudiegu.data.DataUrl;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FindView11 extends RelativeLayout {

    private Context mContext;
    private View mView;
    private RefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private FaXianAdapter mAdapter;
    /**
     * Set only by the (Context, int) constructor. The XML constructors leave it at 0, and 0 is
     * then sent as the typeid.
     */
    private int mTypeId;
    /**
     * A 1-based page number. It is incremented before a load-more request and decremented when a
     * request brings no rows or fails, so it tracks the last page actually loaded.
     */
    private int mCurrPage=1;
    /**
     * Shows the presenter's loading dialog only until the first response of any kind arrives;
     * later requests run without it.
     */
    private boolean isFirstInit=true;

    public FindView11(Context context,int typeid) {
        super(context);
        this.mContext = context;
        // Assigned before initView so the pull-to-refresh check there sees the real type id and
        // not 0.
        mTypeId=typeid;
        initView();
    }

    public FindView11(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public FindView11(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_faxian_11, this);
        refreshLayout = (RefreshLayout) mView.findViewById(R.id.refresh_faxian);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerview_faxian);

        // Compares the text form, so only type id 5 enables pull-to-refresh; every other id,
        // including 0 from the XML constructors, disables it.
        if(TextUtils.equals(mTypeId+"","5")){
            refreshLayout.setEnableRefresh(true);
        }else{
            refreshLayout.setEnableRefresh(false);
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mAdapter.clearList();
                mCurrPage=1;
                getFaXianList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Advanced before fetching. For example, page 2 becomes 3; if page 3 comes back
                // empty, the success handler sets it back to 2.
                mCurrPage++;
                getFaXianList();
            }
        });
        // Two columns per row; the adapter is created after the listeners, but they only use it
        // once the user pulls or scrolls.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
        mAdapter=new FaXianAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * With isRefresh true, it always restarts from an empty list at page 1. Otherwise it fetches
     * only when nothing is loaded yet, so repeated calls while data is showing send no request.
     */
    public void refreshData(boolean isRefresh){
        if(isRefresh){
            mCurrPage=1;
            mAdapter.clearList();
            getFaXianList();
        }else if(mAdapter.isEmpty()){
            mCurrPage=1;
            getFaXianList();
        }

    }
    //获取发现数据
    public void getFaXianList() {
        // The failure paths can drop the page to 0 (page 1 fails, 1 becomes 0), so the page is
        // raised back to 1 before the request.
        if(mCurrPage<1){
            mCurrPage=1;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(mCurrPage));
        params.put("typeid", String.valueOf(mTypeId));
        // The loading dialog shows only while isFirstInit is true; the parameters carry page and
        // typeid as strings.
        MyBasePresenter.getInstance(mContext)
                .progressShow(isFirstInit, "加载中...")
                .addRequestParams(params)
                .getFaXianList(DataUrl.getUrl("indexlist"),
                        new BaseListener() {
                    @Override
                    public void onSuccess(BaseDataBean baseDataBean) {
                        isFirstInit=false;
                        try {
                            // The response is read as a Map whose "list" entry is a list of string
                            // maps. Any cast or lookup failure drops into the catch below.
                            Map map=(Map)baseDataBean.response;
                            ArrayList<Map<String,String>>mList=(ArrayList<Map<String,String>>)map.get("list");
                            // An empty page undoes the increment. For example, a load-more for
                            // page 4 that returns nothing leaves the page at 3, so the next
                            // load-more asks for 4 again.
                            if(mList==null||mList.size()==0){
                                mCurrPage--;
                                onLoadCompleted();
                                return;
                            }
                            // An empty adapter (first load, or after a clear on refresh) gets the
                            // list set; otherwise the rows are appended after the existing ones.
                            if(mAdapter.isEmpty()){
                                mAdapter.setList(mList);
                            }else{
                                mAdapter.addList(mList);
                            }
                            onLoadCompleted();
                        } catch (Exception e) {
                            e.printStackTrace();
                            mCurrPage--;
                            onLoadCompleted();
                        }
                    }

                    @Override
                    public void onFailure(BaseDataBean bean) {
                        // Failure and error both undo the page step and end the indicators the
                        // same way onLoadCompleted does, so a failed pull or load-more does not
                        // leave a spinner running.
                        isFirstInit=false;
                        mCurrPage--;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (onRefreshFinishedListener != null) {
                            onRefreshFinishedListener.onRefreshFinished();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        isFirstInit=false;
                        mCurrPage--;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (onRefreshFinishedListener != null) {
                            onRefreshFinishedListener.onRefreshFinished();
                        }
                    }
                });
    }

    /**
     * Finishes both refresh and load-more, so whichever one started the request is stopped, then
     * notifies the listener.
     */
    public void onLoadCompleted(){
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (onRefreshFinishedListener != null) {
            onRefreshFinishedListener.onRefreshFinished();
        }
    }


    //刷新完成接口
    private OnRefreshFinishedListener onRefreshFinishedListener;
    public interface OnRefreshFinishedListener{
        void onRefreshFinished();
    }
    public void setOnRefreshFinishedListener(OnRefreshFinishedListener onRefreshFinishedListener){
        this.onRefreshFinishedListener = onRefreshFinishedListener;
    }

}
