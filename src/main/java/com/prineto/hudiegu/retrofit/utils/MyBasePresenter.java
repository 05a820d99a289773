/*
 * Wraps a Retrofit client for the app's JSON API and runs its calls. Callers make an instance
 * through a constructor or a static factory, may call progressShow and addRequestParams, then call
 * one endpoint method, which builds a Call from APIUrlInterface and hands it to callRequest.
 * callRequest checks the network, enqueues the call and turns every HTTP reply into a BaseDataBean
 * through resolveResponse. resolveResponse shows the reply's message, stores any returned token
 * (which the request interceptor adds to later requests) and logs the user out on code 201.
 * uploadFile instead drives UploadAttachmentUtils over a list of paths and shows byte progress in
 * a dialog.
 */
package com.prineto.hudiegu.retrofit.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.prineto.hudiegu.R;
import com.prineto.hudiegu.activity.LoginActivity;
import com.prineto.hudiegu.bean.BaseDataBean;
import com.prineto.hudiegu.data.DataUrl;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.utils.Coco3gBroadcastUtils;
import com.prineto.hudiegu.utils.UploadAttachmentUtils;
import com.prineto.hudiegu.view.MyProgressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MyBasePresenter implements PresenterInterface {
	/**
	 * Reassigned by each factory call, so it holds only the most recently built presenter; nothing
	 * here reads it back.
	 */
	private static MyBasePresenter mInstance;
	/**
	 * Static and overwritten by every constructor and factory, so all instances, including their
	 * interceptors and dialogs, use the Context passed to the most recent construction.
	 */
	private static Context mContext;
	/**
	 * Shared by every endpoint method as the query or form map; set it through addRequestParams
	 * before calling an endpoint so it exists and carries the device entry.
	 */
	protected HashMap<String, String> mQuestParam;
	private Retrofit mRetrofit;
	private APIUrlInterface mRetrointerface;
	/**
	 * Loading dialog opened by progressShow and closed by callRequest when the reply or failure
	 * arrives.
	 */
	MyProgressDialog mProgress;
	/**
	 * Horizontal percentage dialog used only by uploadFile; null when uploadFile runs without
	 * progress.
	 */
	ProgressDialog mUploadProgress;
	/**
	 * Set by progressShow; callRequest closes mProgress only while this is true.
	 */
	private boolean isShowProgress = false;
	/**
	 * Seconds, applied to connect, read and write timeouts in the single-argument constructor
	 * only.
	 */
	private final long TIMEOUT_TIME=20;
	//已上传文件的数量
	private  int mHasUploadedNum;

	/**
	 * Builds an OkHttp client with a header-adding interceptor and 20-second timeouts, then a
	 * Retrofit instance on DataUrl.BASE_URL whose scalars converter makes each call yield the raw
	 * body as a String.
	 */
	public MyBasePresenter(Context context) {
		mContext = context;
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.addInterceptor(
				new Interceptor() {
					@Override
					public Response intercept(Chain chain) throws IOException {
						// Runs for every request, so the token is read from storage at send time;
						// a token saved by resolveResponse applies to the next request without
						// rebuilding the client.
						Request originalRequest = chain.request();
						String userAgent = System.getProperty("http.agent");
						Request.Builder   newBuilder = originalRequest.newBuilder();
						// header() replaces any existing user-agent, appending the app marker to
						// the system http.agent value.
						newBuilder.header("user-agent", userAgent+";Coco3gAppAndroid");
						String token=(String) Global.readSerializeData(mContext, "com.prineto.hudiegutoken");
						// token and timestamp are sent only together and only when a non-empty
						// token has been stored; the timestamp is whole seconds, e.g.
						// 1700000000123 ms becomes 1700000000.
						if (!TextUtils.isEmpty(token)){
							//token
							newBuilder.header("token",token);
							//时间戳
							newBuilder.header("timestamp", System.currentTimeMillis()/1000+"");
						}
						Request newRequest = newBuilder.build();
						return chain.proceed(newRequest);
					}
				}
		);
		builder.connectTimeout(TIMEOUT_TIME, TimeUnit.SECONDS)
				.readTimeout(TIMEOUT_TIME, TimeUnit.SECONDS)
				.writeTimeout(TIMEOUT_TIME, TimeUnit.SECONDS);
		OkHttpClient build = builder.build();
		mRetrofit = new Retrofit.Builder()
				.baseUrl(DataUrl.BASE_URL)
				.client(build)
				.addConverterFactory(ScalarsConverterFactory.create())
				.build();
		mRetrointerface=mRetrofit.create(APIUrlInterface.class);
	}


	/**
	 * Uses the given client as is, so the token interceptor and the timeouts from the other
	 * constructor are not added here.
	 */
	public MyBasePresenter(Context context,OkHttpClient client) {
		mContext = context;
		mRetrofit = new Retrofit.Builder()
				.baseUrl(DataUrl.BASE_URL)
				.client(client)
				.addConverterFactory(ScalarsConverterFactory.create())
				.build();
		mRetrointerface=mRetrofit.create(APIUrlInterface.class);
	}

	/**
	 * Builds a new presenter on every call rather than reusing mInstance.
	 */
	public static MyBasePresenter getInstance(Context context) {
		mContext = context;
		mInstance = new MyBasePresenter(context);
		return mInstance;
	}

	public static MyBasePresenter getUploadInstance(Context context) {
		// ProgressManager wraps a plain builder so upload and download byte counts reach listeners
		// registered by URL; this client has no token interceptor.
		OkHttpClient progressClient = ProgressManager.getInstance().with(new OkHttpClient.Builder()).build();
		mInstance = new MyBasePresenter(context,progressClient);
		return mInstance;
	}

	@Override
	public MyBasePresenter progressShow(boolean isShow, String text) {
		// Records the flag even when no dialog is opened, so callRequest may later find mProgress
		// null or left from an earlier call.
		this.isShowProgress = isShow;
		// Without a network no dialog is shown, since callRequest would return at once.
		if (isShowProgress && Global.isNetworkAvailable(mContext)) {
			mProgress = MyProgressDialog.show(mContext, text, false, false);
		}
		return this;
	}

	@Override
	public MyBasePresenter addRequestParams(HashMap<String, String> paramMap) {
		// The caller's map is used and modified directly, not copied; a null map is replaced by an
		// empty one.
		mQuestParam = paramMap;
		if (mQuestParam == null) {
			mQuestParam = new HashMap<String, String>();
		}
		// Every request made after this carries device=Android, overwriting any device value the
		// caller put in.
		mQuestParam.put("device", "Android");
		return this;

	}

	/**
	 * Single path for all endpoint calls: checks the network, enqueues the call, and reports to
	 * exactly one of onSuccess, onFailure or onError.
	 */
	private void callRequest(Call<String> call, final BaseListener listener) {
		// With no network the call is never enqueued; the loading dialog is closed and onError
		// gets the localized disconnect string.
		if (!Global.isNetworkAvailable(mContext)){
			if (null != mProgress && mProgress.isShowing()) {
				mProgress.dismiss();
			}
			listener.onError(mContext.getResources().getString(R.string.network_is_disconnect));
			return;
		}
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, retrofit2.Response<String> response) {
				// Only status 200 counts as success; any other status, e.g. 401 or 500, still
				// parses the error body and goes to onFailure.
				if (response.code() == 200) {
					listener.onSuccess(resolveResponse(response));
				} else  {
					listener.onFailure(resolveResponse(response));
				}

				// The dialog is closed after the listener has run.
				if (isShowProgress && mProgress != null && mProgress.isShowing()) {
					mProgress.cancel();
				}
			}

			// Called for transport failures such as timeouts or no connection, not for HTTP error
			// statuses.
			@Override
			public void onFailure(Call<String> call, Throwable errMsg) {
				errMsg.printStackTrace();
				listener.onError(errMsg.toString());
				// The exception text is both passed to onError and shown as a toast.
				Global.showToast(errMsg.toString(),mContext);
				// Dismissal is wrapped so a failing cancel cannot escape this callback.
				try {
					if (isShowProgress && mProgress != null && mProgress.isShowing()) {
						mProgress.cancel();
					}
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Posts one file as multipart to the upload_acce URL and reports through callRequest, so the
	 * network check and BaseDataBean parsing apply.
	 */
	public void uploadSingleFile(File f, final BaseListener listener){
		RequestBody type=RequestBody.create(MediaType.parse("multipart/form-data"),"8");    //表单类型
		HashMap<String, RequestBody> params = new HashMap<String, RequestBody>();
		params.put("uptype", type);
		RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), f);
		MultipartBody.Part body=null;
		try {
			// The file part is sent under the form name Filedata with the file's own name.
			body=MultipartBody.Part.createFormData("Filedata", f.getName(), image);
		}catch ( Exception e){
			e.printStackTrace();
		}
		Call<String> responseCall = mRetrointerface.uploadFiles(DataUrl.getUrl("upload_acce"),params,body);
		callRequest(responseCall,listener);

	}
	//上传文件图片，摄像，语音
	ArrayList<UploadAttachmentUtils.ImageAdapterMode> mUplodModelList=new ArrayList<UploadAttachmentUtils.ImageAdapterMode>();
	/**
	 * Uploads each path in uploadlist through UploadAttachmentUtils, optionally showing a
	 * percentage dialog with an abort button, and passes per-file and overall results to listener.
	 */
	public void uploadFile(ArrayList<String> uploadlist,boolean isShowProgress,  final IAttachmentUploadListener listener) {
		final UploadAttachmentUtils uploadUtils = new UploadAttachmentUtils(mContext);
		// Total bytes of all files, the denominator of the progress percentage.
		final long mAllFileSize = Global.getAllFileSize(uploadlist);
		// Reset per batch; the progress listener adds the sizes of the first mHasUploadedNum files
		// to the current file's byte count.
		this.mHasUploadedNum=0;
		// A new list per batch so results of an earlier upload are not passed to onAllSuccess.
		mUplodModelList=new ArrayList<UploadAttachmentUtils.ImageAdapterMode>();
		if (isShowProgress){
          //创建进度条
		  mUploadProgress = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		  mUploadProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		  mUploadProgress.setTitle("上传中");
		  mUploadProgress.setIcon(R.mipmap.ic_launcher);
		  mUploadProgress.setMax(100);
		  mUploadProgress.setProgress(0);
		  // The positive button aborts the batch through the same UploadAttachmentUtils instance
		  // that runs it.
		  mUploadProgress.setButton(DialogInterface.BUTTON_POSITIVE, "中止上传", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				uploadUtils.stopUpload();
			}
		  });
		  mUploadProgress.setIndeterminate(false);
		  // Not cancelable, so the dialog closes only through the upload listener below.
		  mUploadProgress.setCancelable(false);
		  mUploadProgress.show();
		  //设置监听
		  ProgressManager.getInstance().addRequestListener(DataUrl.getUrl("upload_acce"), new ProgressListener() {
				@Override
				public void onProgress(ProgressInfo progressInfo) {
					long currentbytes = progressInfo.getCurrentbytes();//已经上传或下载多少字节
					Log.e("日志", "上传进度::" + currentbytes);
					// Adds the bytes already sent for the current file to the size returned for
					// the files before it; e.g. a front size of 100, 50 current bytes and a
					// 300-byte total give 150 * 100 / 300 = 50 percent.
					long sumbytes = Global.getFrontFileSize(uploadlist,mHasUploadedNum)+currentbytes;
					int progress = (int) (sumbytes * 100 / mAllFileSize);
					mUploadProgress.setProgress(progress);
				}
				@Override
				public void onError(long id, Exception e) {
					//请求错误回调，id 参数用于区分是哪一个请求发生了错误
					Log.e("日志", "上传出错" + e.getMessage());
				}
			});
		}else {
          mUploadProgress=null;
		}
		//创建监听
		uploadUtils.setUploadTaskList(uploadlist)
		.setUploadListener(new UploadAttachmentUtils.UploadAttachmentListener() {
					// Receives a message type per event: per-file success, overall completion, or
					// interruption.
					@Override
					public void uploadattachment(int type, int position, UploadAttachmentUtils.ImageAdapterMode item) {
						// On completion the dialog is closed and reset, and listener gets every
						// item collected from the success events.
						if (type == UploadAttachmentUtils.MSG_UPLOAD_COMPLETE) {  //上传完成
							if (mUploadProgress != null) {
								mUploadProgress.cancel();
								mUploadProgress.setProgress(0);
							}
							listener.onAllSuccess(mUplodModelList);
						}else if (type == UploadAttachmentUtils.MSG_UPLOAD_FAILURE) { //上传过程中断
							if (mUploadProgress != null) {
								mUploadProgress.cancel();
								mUploadProgress.setProgress(0);
							}
							listener.onInterrupt();
						} else if (type == UploadAttachmentUtils.MSG_UPLOAD_SUCCESS) {
							// mHasUploadedNum advances only when a progress dialog exists, since
							// only the progress listener reads it.
							if (mUploadProgress != null) {
								//记录上传过文件的位置
								mHasUploadedNum = position+1;
							}
							// Items are kept in the order their success events arrive.
							mUplodModelList.add(item);
							listener.onSingleSuccess(position, item);
						}
					}
				}).run();
	}


	/**
	 * Turns any HTTP reply into a BaseDataBean, returning a bean with code 400 when the body is
	 * missing or unparsable and skipping the message, token and logout steps in that case.
	 */
	@Override
	public BaseDataBean resolveResponse(retrofit2.Response<String> response) {
		 BaseDataBean baseDataBean;
		int code=response.code();
		Log.e("日志","response::code--: "+code);
		// Stays empty if the error body cannot be read.
		String body="";
		// A 200 reply carries its text in body(); other statuses carry it in errorBody().
		if (code==200){
			body=response.body();
		}else {
			ResponseBody errorBody = response.errorBody();
			try {
				body=errorBody.string();
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		Log.e("response",body);
		Gson gson = new Gson();
		try {
			// Gson returns null for an empty body, which is turned into the same exception as
			// malformed JSON so both take the code 400 path.
			baseDataBean= gson.fromJson(body, BaseDataBean.class);
			if (baseDataBean==null) throw new JsonSyntaxException("empty body");
		}  catch (JsonSyntaxException e) {
			e.printStackTrace();
			baseDataBean=new BaseDataBean();
			baseDataBean.code=400;
			return baseDataBean;
		}
		//页面显示消息
		if (baseDataBean!=null&&!TextUtils.isEmpty(baseDataBean.message)){
			// The server's message, if any, is shown as a toast for any status.
			Global.showToast(baseDataBean.message,mContext);
		}
		//设置token
		if (baseDataBean!=null&&baseDataBean.response instanceof Map){
			// A response object with a non-empty token replaces the stored token that the request
			// interceptor sends.
			String key = (String) ((Map) baseDataBean.response).get("token");
			if (!TextUtils.isEmpty(key)){
				Global.serializeData(mContext,key, "com.prineto.hudiegutoken");
			}
		}
		//如果token失效
		if (baseDataBean!=null&&baseDataBean.code==201){
			//清除数据，跳到登录界面
			Global.clearAllData(mContext);
			// Code 201 clears stored data, opens LoginActivity and sends a logout broadcast; the
			// bean is still returned to the caller.
			Intent intent=new Intent(mContext, LoginActivity.class);
			mContext.startActivity(intent);
			new Coco3gBroadcastUtils(mContext).sendBroadcast("logout",null);

		}

		return baseDataBean;
	}


	//获取域名接口
	public void getDomain(String params, final BaseListener listener) {
		// Each endpoint method below passes params and the current mQuestParam to the
		// APIUrlInterface method of matching name and hands the Call to callRequest.
		Call<String> responseCall = mRetrointerface.getDomain(params, mQuestParam);
		callRequest(responseCall, listener);
	}

	//获取url接口
	public void getInterfaceAddress(String params, final BaseListener listener) {
		Call<String> responseCall = mRetrointerface.getInterfaceAddress(params, mQuestParam);
		callRequest(responseCall, listener);
	}

	public void login(String params, final BaseListener listener) {
		Call<String> responseCall = mRetrointerface.login(params, mQuestParam);
		callRequest(responseCall, listener);
	}
	public void register(String params, final BaseListener listener) {
		Call<String> responseCall = mRetrointerface.register(params, mQuestParam);
		callRequest(responseCall, listener);
	}
	public void getNIMToken(String params, final BaseListener listener) {
		Call<String> responseCall = mRetrointerface.getNIMToken(params, mQuestParam);
		callRequest(responseCall, listener);
	}
	public void getVeriCode(String params, final BaseListener listener) {
		Call<String> responseCall = mRetrointerface.getVeriCode(params, mQuestParam);
		callRequest(responseCall, listener);
	}
	public void changePassWord(String params, final BaseListener listener) {
		Call<String> responseCall = mRetrointerface.changPassWord(params, mQuestParam);
		callRequest(responseCall, listener);
	}
	public void getBanner(String params, final BaseListener listener) {
		Call<String> responseCall = mRetrointerface.getBanner(params, mQuestParam);
		callRequest(responseCall, listener);
	}
	public void getFaXianList(String params, final BaseListener listener) {
		Call<String> responseCall = mRetrointerface.getFaXianList(params, mQuestParam);
		callRequest(responseCall, listener);
	}
	public void getShangWuList(String params, final BaseListener listener) {
		Call<String> responseCall = mRetrointerface.getShangWuList(params, mQuestParam);
		callRequest(responseCall, listener);
	}
	public void getUserInfo(String params, final BaseListener listener) {
		Call<String> responseCall = mRetrointerface.getUserInfo(params, mQuestParam);
		callRequest(responseCall, listener);
	}
    public void getH5Url(String params, final BaseListener listener) {
        Call<String> responseCall = mRetrointerface.getH5Url(params, mQuestParam);
        callRequest(responseCall, listener);
    }
	/**
	 * Endpoints without params send only mQuestParam.
	 */
	public void getPhotoVideoList(final BaseListener listener) {
		Call<String> responseCall = mRetrointerface.getPhotoVideoList( mQuestParam);
		callRequest(responseCall, listener);
	}
	public void uploadPhotoVideoList(final BaseListener listener) {
		Call<String> responseCall = mRetrointerface.uploadPhotoVideoList( mQuestParam);
		callRequest(responseCall, listener);
	}
	public void agreeAddFriend(String params, final BaseListener listener) {
		Call<String> responseCall = mRetrointerface.agreeAddFriend( params,mQuestParam);
		callRequest(responseCall, listener);
	}
	public void refuseAddFriend(String params, final BaseListener listener) {
		Call<String> responseCall = mRetrointerface.refuseAddFriend( params,mQuestParam);
		callRequest(responseCall, listener);
	}
	public void delFriend(String params, final BaseListener listener) {
		Call<String> responseCall = mRetrointerface.delFriend( params,mQuestParam);
		callRequest(responseCall, listener);
	}
	public void fetchGiftList(String params, final BaseListener listener){
		Call<String> responseCall = mRetrointerface.fetchGiftList( params,mQuestParam);
		callRequest(responseCall, listener);
	}
	public void sendGift(String params, final BaseListener listener){
		Call<String> responseCall = mRetrointerface.sendGift( params,mQuestParam);
		callRequest(responseCall, listener);
	}
	public void lookImagesOrVideosPayMoney(final BaseListener listener){
		Call<String> responseCall = mRetrointerface.lookImagesOrVideosPayMoney( mQuestParam);
		callRequest(responseCall, listener);
	}
	public void setAttention(String params,final BaseListener listener){
		Call<String> responseCall = mRetrointerface.setAttention( params,mQuestParam);
		callRequest(responseCall, listener);
	}

	public void queryFriend(String params,final BaseListener listener){
		Call<String> responseCall = mRetrointerface.queryFriend( params,mQuestParam);
		callRequest(responseCall, listener);
	}

	public void fetchWeiXinPrepayID(String params,final BaseListener listener){
		Call<String> responseCall = mRetrointerface.fetchWeiXinPrepayID( params,mQuestParam);
		callRequest(responseCall, listener);
	}

	public void checkXinyu(String params, final BaseListener listener){
		Call<String> responseCall=mRetrointerface.checkXinyu(params,mQuestParam);
		callRequest(responseCall,listener);
	}

	public void deleteDoc(final BaseListener listener){
		Call<String> responseCall=mRetrointerface.deleteDoc(mQuestParam);
		callRequest(responseCall,listener);
	}
	/*************聊天*****************/
	public void checkoutChatIsOpen(String params, final BaseListener listener){
		Call<String> responseCall=mRetrointerface.checkoutChatIsOpen(params,mQuestParam);
		callRequest(responseCall,listener);
	}
	public void chatCharge(String params, final BaseListener listener){
		Call<String> responseCall=mRetrointerface.chatCharge(params,mQuestParam);
		callRequest(responseCall,listener);
	}
	public void callConnectedNotifyBg (String params, final BaseListener listener){
		Call<String> responseCall=mRetrointerface.callConnectedNotifyBg(params,mQuestParam);
		callRequest(responseCall,listener);
	}
	public void hangUpNotifyBg(String params, final BaseListener listener){
		Call<String> responseCall=mRetrointerface.hangUpNotifyBg(params,mQuestParam);
		callRequest(responseCall,listener);
	}
	//人脸认证相关
	public void getFaceRecogNationZimid(String params,final BaseListener listener){
		Call<String> responseCall=mRetrointerface.getFaceRecogNationZimid(params,mQuestParam);
		callRequest(responseCall,listener);
	}
	public void notifyBgFaceRecogNationResult(String params,final BaseListener listener){
		Call<String> responseCall=mRetrointerface.notifyBgFaceRecogNationResult(params,mQuestParam);
		callRequest(responseCall,listener);
	}
	public void reportInoutEvent(String params,final BaseListener listener){
		Call<String> responseCall=mRetrointerface.notifyBgFaceRecogNationResult(params,mQuestParam);
		callRequest(responseCall,listener);
	}

}
