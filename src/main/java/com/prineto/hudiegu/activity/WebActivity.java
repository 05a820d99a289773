/*
 * Shows a web page in a MyWebView under a TopBarView and links the page to native features.
 * onCreate reads the intent extras and builds the views. It then hands an action-prefixed URL to
 * TypevauleGotoDictionary, loads a plain URL directly, or looks up a user id on the server and
 * loads the returned page. Pages can put buttons in the top bar through the config-menu listener.
 * Those buttons and the image-upload flow send their results back to the page by running a
 * javascript: URL built with jsString. onDestroy releases the broadcast receivers held by the web
 * view and the dictionary.
 */
package com.prineto.hudiegu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prineto.hudiegu.R;
import com.prineto.hudiegu.bean.BaseDataBean;
import com.prineto.hudiegu.bean.Coco3gJsBean;
import com.prineto.hudiegu.bean.JsCallBackDataBean;
import com.prineto.hudiegu.data.DataUrl;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.data.TypevauleGotoDictionary;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.IAttachmentUploadListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;
import com.prineto.hudiegu.utils.GlideUtils;
import com.prineto.hudiegu.utils.UploadAttachmentUtils;
import com.prineto.hudiegu.view.MyWebView;
import com.prineto.hudiegu.view.TopBarView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *  web view
 */
public class WebActivity extends BaseActivity {

    private MyWebView mWebView;
    private TopBarView mTopBar;

    /**
     * Replaced in onCreate by the "title" extra, which may be null. The top bar shows it until the
     * page reports its own title.
     */
    private String mTitle = "";
    private String url = "";
    /**
     * User id sent to the server lookup in queryFriend. It is only used when no url extra was
     * given.
     */
    private String hudieguid = "";
    /**
     * The initializer is overwritten in onCreate by getBooleanExtra with default false, so the
     * Save button is hidden unless the caller passes true.
     */
    private boolean showRightView = true;
    /**
     * Read from the "pulldown" extra. True turns pull-to-refresh off.
     */
    private boolean forbidRefresh = false;

    /**
     * Filled in onActivityResult from the picker result. uploadMoreImages reads it, and after a
     * successful upload it is handed to the web view and the dictionary.
     */
    private ArrayList<LocalMedia> selectList = new ArrayList<>();

    /**
     * Only created for action-prefixed URLs and null otherwise, which is why onDestroy and the
     * upload callback check it first.
     */
    private TypevauleGotoDictionary typevauleGotoDictionary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mTitle = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        hudieguid = getIntent().getStringExtra("hudieguid");
        showRightView = getIntent().getBooleanExtra("showrightview",false);
        forbidRefresh = getIntent().getBooleanExtra("pulldown",false);

        // Must run before the URL branch below, because initView assigns mWebView and the branch
        // uses it.
        initView();
        if(!TextUtils.isEmpty(url)){

            // URLs with this prefix are commands, not pages. The dictionary gets both the inner
            // web view and the wrapper so it can run script and update the view for the command.
            // If both url and hudieguid are empty, nothing is loaded.
            if(url.startsWith("http://coco3g-app/")){
                //ACTION
                typevauleGotoDictionary = new TypevauleGotoDictionary(WebActivity.this);
                typevauleGotoDictionary.setWebview(mWebView.getCurrentWebview());
                typevauleGotoDictionary.setMyWebview(mWebView);
                typevauleGotoDictionary.gotoViewChoose(url);
            }else{
                //普通URL
                mWebView.loadUrl(url);
            }

        }else if(!TextUtils.isEmpty(hudieguid)){

            //查询用户然后加载用户内页
            queryFriend(hudieguid);
        }
    }

    /**
     * Sets up the top bar and web view and registers the two web-view listeners. The Save listener
     * refers to mWebView before it is assigned below, which works because clicks only happen after
     * initView returns.
     */
    private void initView() {

        mTopBar = findViewById(R.id.topbar_my_webview);
        mTopBar.setTitle(mTitle);

        TextView mTxtSave = new TextView(WebActivity.this);
        mTxtSave.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        mTxtSave.setText(getString(R.string.save));
        mTxtSave.setTextSize(14);
        int pading = Global.dipTopx(WebActivity.this, 10);
        mTxtSave.setPadding(pading, pading, pading, pading);
        mTxtSave.setTextColor(getResources().getColor(R.color.white));
        mTxtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //调用保存方法
                mWebView.save();
                // Result code 103 is returned to the caller after the page save is triggered. The
                // activity is not finished here.
                setResult(103);
            }
        });
        mTopBar.setRightView(mTxtSave);
        // The Save view is added first and then hidden, so the top bar still holds it when
        // showRightView is false.
        if(!showRightView){
            mTopBar.hideRightView();
        }

        mWebView = findViewById(R.id.view_my_webview);
        // Refresh is enabled as the inverse of the "pulldown" extra: false, the default, leaves
        // refresh on.
        mWebView.setRefreshEnable(!forbidRefresh);
        mWebView.setOnTitleListener(new MyWebView.OnTitleListener() {
            @Override
            public void onTitleReceived(String title) {
                if(!TextUtils.isEmpty(title)){
                    //含coco3g.com的标题不显示
                    if(!title.contains("coco3g.com")){
                        mTopBar.setTitle(title);
                        Log.e("日志","WebActivity标题"+title);
                    }
                }
            }
        });
        mWebView.setOnConfigMenuListener(new MyWebView.OnConfigMenuListener() {
            @Override
            public void onConfigMenuData(Coco3gJsBean callFunctionBean) {
                // The page's menu data arrives as a list of maps with "title", "returnTag" and
                // "tagType" keys. Only a list with exactly one entry builds a button.
                ArrayList<Map<String, String>> menuData = (ArrayList<Map<String, String>>) callFunctionBean.data;
                if(menuData != null && menuData.size() > 0){
                    if(menuData.size() == 1){
                        //单个菜单，暂时尝试单个菜单
                        String title = menuData.get(0).get("title");
                        String returnTag = menuData.get(0).get("returnTag");
                        String tagType = menuData.get(0).get("tagType");
                        // Posted through runOnUiThread so the top-bar views are changed on the
                        // main thread, whichever thread delivers the menu data.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                configTopBarMenuFromHtml(title,returnTag,callFunctionBean.callback);
                            }
                        });
                    }else{
                        //目前多个菜单情况
                        int size = menuData.size();
                    }
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result (CHOOSE_REQUEST with RESULT_OK) is handled. A cancelled
        // pick leaves selectList as it was.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
                    Log.e("选择图片","onActivityResult:"+selectList.size());
                    // An empty selection shows a toast and returns before any upload starts.
                    if(selectList == null || selectList.size() == 0){
                        Global.showToast("选择头像失败",WebActivity.this);
                        return;
                    }
                    //上传批量图片
                    uploadMoreImages();
                    break;
            }
        }
    }

    /**
     * Builds one local file path per selected item and uploads them all through MyBasePresenter.
     * When every file succeeds, the joined remote URLs are passed to the page's JS callback.
     */
    public void uploadMoreImages() {
        //上传多图
        ArrayList<String> imageUrlList = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            LocalMedia localMedia = selectList.get(i);
            String realPath = "";
            // A compressed file wins over a cropped one. For example, an item that is both cut and
            // compressed takes getCompressPath, cut-only takes getCutPath, and neither takes
            // getPath.
            if (localMedia.isCut() && !localMedia.isCompressed()) {
                // 裁剪过
                realPath = localMedia.getCutPath();
            } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过
                realPath = localMedia.getCompressPath();
            } else {
                //原图
                realPath = localMedia.getPath();
            }
            imageUrlList.add(realPath);
        }
        MyBasePresenter myBasePresenter = new MyBasePresenter(this);
        myBasePresenter.uploadFile(imageUrlList,true, new IAttachmentUploadListener() {
            @Override
            public void onSingleSuccess(int index, UploadAttachmentUtils.ImageAdapterMode attachment) {

            }

            @Override
            public void onAllSuccess(ArrayList<UploadAttachmentUtils.ImageAdapterMode> imageList) {
                //上传成功的path
                String path = "";
                if(imageList != null && imageList.size() > 0){
                    for (int i = 0; i < imageList.size(); i++) {
                        // Joins the remote URLs with commas and then drops the trailing comma. For
                        // example, "a" and "b" become "a,b," and then "a,b". No URLs give an empty
                        // string.
                        path += imageList.get(i).url + ",";
                    }
                }
                if(!TextUtils.isEmpty(path))
                    path = path.substring(0,path.length()-1);
                Log.e("上传成功的path",path);

                // The callback id comes from the static mCurrCoco3gJaBean on
                // TypevauleGotoDictionary, not from this activity. Both arguments go through
                // jsString so quotes and percent signs cannot break the javascript: URL.
                String tempUrl = "javascript:c3_navtive_user.callback("+ jsString(TypevauleGotoDictionary.mCurrCoco3gJaBean.callback) +","+ jsString(path) +");";
                mWebView.getCurrentWebview().loadUrl(tempUrl);

                if (mWebView != null) {
                    mWebView.setSelectedImageList(selectList);
                }
                if (typevauleGotoDictionary != null) {
                    typevauleGotoDictionary.setSelectedImageList(selectList);
                }

            }

            @Override
            public void onInterrupt() {

            }
        });

    }


    public void setTopbarRightView(ArrayList<Map<String, String>> callFunctionDatas) {
        if(callFunctionDatas == null)return;
        for (int i = 0; i < callFunctionDatas.size(); i++) {
            final Map<String, String> menuItem = callFunctionDatas.get(i);
            String title = menuItem.get("title");
            final String url = menuItem.get("url");
            if(title.startsWith("http://") || title.startsWith("https://")){
                ImageView mIvRightTopItem = new ImageView(this);
                GlideUtils.into(this, title, mIvRightTopItem, R.mipmap.pic_default_icon);
                mIvRightTopItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(WebActivity.this,WebActivity.class);
                        intent.putExtra("url",url);
                        startActivity(intent);
                    }
                });
                mTopBar.setRightView(mIvRightTopItem);
            }else {
                TextView mTvRightTopItem = new TextView(this);
                mTvRightTopItem.setText(title);
                mTvRightTopItem.setTextSize(14);
                mTvRightTopItem.setTextColor(ContextCompat.getColor(this, R.color.text_color_1));
                mTvRightTopItem.setPadding(0, Global.dipTopx(this, 3), Global.dipTopx(this, 10), Global.dipTopx(this, 3));
                mTvRightTopItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(WebActivity.this,WebActivity.class);
                        intent.putExtra("url",url);
                        startActivity(intent);
                    }
                });
                mTopBar.setRightView(mTvRightTopItem);
            }
        }
    }

    /**
     * 配置topbar上的按钮
     */
    private void configTopBarMenuFromHtml(String title, final String returnTag, final String callback) {
        if(TextUtils.isEmpty(title)){
            return;
        }
        if(title.startsWith("http://") || title.startsWith("https://")){
            // The icon height scales with the screen width. For example, a 1080 px wide screen
            // gives 1080/12 = 90 px.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Global.screenWidth/12);
            ImageView mIvRightTopItem = new ImageView(WebActivity.this);
            lp.rightMargin = Global.dipTopx(WebActivity.this, 10);
            mIvRightTopItem.setLayoutParams(lp);
            mIvRightTopItem.setPadding(Global.dipTopx(WebActivity.this,5), Global.dipTopx(WebActivity.this,5), Global.dipTopx(WebActivity.this,5), Global.dipTopx(WebActivity.this,5));
            mTopBar.setRightView(mIvRightTopItem);
            mIvRightTopItem.setOnClickListener((View view)->{
                JsCallBackDataBean jsCallBackDataBean = new JsCallBackDataBean();
                jsCallBackDataBean.returnTag = returnTag;
                final String javascript = "javascript: c3_navtive_user.callback("+ jsString(callback) +","+ jsString(new Gson().toJson(jsCallBackDataBean)) +");";
                mWebView.execJsUrl(javascript);
            });
            // Glide loading is wrapped so that a load-setup exception only prints a stack trace.
            // The button stays in place with its click action.
            try{
                //使用Glide方式
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.pic_default_icon)       //等待时的图片
                        .error(R.mipmap.pic_default_icon)             //加载失败的图片
                        .fallback(R.mipmap.pic_default_icon);         //url为空的图片
                Glide.with(WebActivity.this).load(title).apply(options).into(mIvRightTopItem);
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            //非URL方式
            TextView mTvRightTopItem = new TextView(WebActivity.this);
            mTvRightTopItem.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mTvRightTopItem.setText(title);
            mTvRightTopItem.setTextSize(14);
            int pading = Global.dipTopx(WebActivity.this, 10);
            mTvRightTopItem.setPadding(pading, pading, pading, pading);
            mTvRightTopItem.setTextColor(getResources().getColor(R.color.text_color_1));
            mTopBar.setRightView(mTvRightTopItem);
            // The text branch registers its click through the top bar's right-view listener, not
            // on the TextView itself.
            mTopBar.setOnClickRightListener(()->{
                JsCallBackDataBean jsCallBackDataBean = new JsCallBackDataBean();
                jsCallBackDataBean.returnTag = returnTag;
                final String javascript = "javascript:c3_navtive_user.callback("+ jsString(callback) +","+ jsString(new Gson().toJson(jsCallBackDataBean)) +");";
                mWebView.execJsUrl(javascript);
            });
        }
    }


    /**
     * 配置topbar上的按钮
     */
    private void configTopBarTwoMenuFromHtml(String imageUrl, final String returnTag, final String callback) {
        if(TextUtils.isEmpty(imageUrl)){
            return;
        }
        if(imageUrl.startsWith("http://") || imageUrl.startsWith("https://")){
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView mIvRightTopItem = new ImageView(WebActivity.this);
            lp.rightMargin = Global.dipTopx(WebActivity.this, 10);
            mIvRightTopItem.setLayoutParams(lp);
            mIvRightTopItem.setPadding(Global.dipTopx(WebActivity.this,10), Global.dipTopx(WebActivity.this,10), Global.dipTopx(WebActivity.this,10), Global.dipTopx(WebActivity.this,10));
            mTopBar.setRightView(mIvRightTopItem);
            mIvRightTopItem.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   JsCallBackDataBean jsCallBackDataBean = new JsCallBackDataBean();
                   jsCallBackDataBean.returnTag = returnTag;

                   Gson gson = new Gson();
                   String objectString = gson.toJson(jsCallBackDataBean);
                   final String javascript = "javascript: c3_navtive_user.callback("+ jsString(callback) +","+ jsString(objectString) +");";
                   mWebView.execJsUrl(javascript);
               }
            });
            GlideUtils.into(this, imageUrl, mIvRightTopItem, R.mipmap.pic_default_icon);
        }
    }

    /**
     * 将文本转为javascript:URL中的JS字符串字面量
     */
    private static String jsString(String value) {
        // Gson writes the value as a quoted, escaped JSON string, which is also a valid JavaScript
        // string literal. A null value becomes the string "null". Percent signs are then encoded
        // because the WebView percent-decodes javascript: URLs before it runs them. For example,
        // 50% becomes "50%25", which decodes back to "50%".
        return new Gson().toJson(String.valueOf(value)).replace("%", "%25");
    }

    /**
     * Sends the id to the search_hudieguid endpoint with a loading dialog. On success it loads the
     * "purl" field of the response into the web view.
     */
    private void queryFriend(String hudieguid) {
        //按hudieguid查找用户
        HashMap<String,String> params = new HashMap<>();
        params.put("hudieguid",hudieguid);

        MyBasePresenter.getInstance(this)
                .progressShow(true,"正在加载...")
                .addRequestParams(params)
                .queryFriend(DataUrl.getUrl("search_hudieguid"), new BaseListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                // Any exception while reading the response, such as a response that is not a map,
                // shows a "no such user" toast and closes the activity.
                try{
                    Map<String,String> purlMap = (Map<String,String>)baseDataBean.response;
                    String purl = purlMap.get("purl");
                    mWebView.loadUrl(purl);
                }catch (Exception e){
                    e.printStackTrace();
                    Global.showToast("没有该用户",getApplication().getApplicationContext());
                    finish();
                }
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
            }

            @Override
            public void onError(String msg) {
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The dictionary's share-success receiver only exists when an action URL was dispatched,
        // so it is checked before it is unregistered.
        mWebView.unRegisterBroadcast();
        if(typevauleGotoDictionary != null && typevauleGotoDictionary.mWXShareSuccessBroadcast != null){
            typevauleGotoDictionary.mWXShareSuccessBroadcast.unregisterBroadcast();
        }
    }
}
