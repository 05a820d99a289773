/*
 * Sends two requests to the WeChat API and hands each raw response body, as a String, to a
 * BaseStringListener. The constructor builds a Retrofit client on WECHAT_BASE_URL whose
 * interceptor adds the user agent and, when a token is stored, token and timestamp headers. As in
 * MyBasePresenter, callers may chain progressShow and addRequestParams before an endpoint method,
 * which passes mQuestParam and reaches callRequest. No JSON parsing, toast, token storage or
 * logout happens here.
 */
package com.prineto.hudiegu.retrofit.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.view.MyProgressDialog;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class WeChatBasePresenter  {
	/**
	 * Base URL for every call built by this class.
	 */
	public static String WECHAT_BASE_URL = "https://api.weixin.qq.com/";
	private static WeChatBasePresenter mInstance;
	/**
	 * Static and overwritten by each constructor and getInstance, so all instances use the latest
	 * Context.
	 */
	private static Context mContext;
	protected HashMap<String, String> mQuestParam;
	private Retrofit mRetrofit;
	private APIUrlInterface mRetrointerface;
	MyProgressDialog mProgress;
	ProgressDialog mUploadProgress;
	private boolean isShowProgress = false;

	/**
	 * No timeouts are set on this client.
	 */
	public WeChatBasePresenter(Context context) {
		mContext = context;
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.addInterceptor(
				new Interceptor() {
					@Override
					public Response intercept(Chain chain) throws IOException {
						Request originalRequest = chain.request();
						String userAgent = System.getProperty("http.agent");
						Request.Builder   newBuilder = originalRequest.newBuilder();
						newBuilder.header("user-agent", userAgent+";Coco3gAppAndroid");
						String token=(String) Global.readSerializeData(mContext, "com.prineto.hudiegutoken");
						// The timestamp here is whole milliseconds, e.g. 1700000000123.
						if (!TextUtils.isEmpty(token)){
							//token
							newBuilder.header("token",token);
							//时间戳
							newBuilder.header("timestamp", System.currentTimeMillis()+"");
						}
						Request newRequest = newBuilder.build();
						return chain.proceed(newRequest);
					}
				}
		);
		OkHttpClient build = builder.build();
		mRetrofit = new Retrofit.Builder()
				.baseUrl(WECHAT_BASE_URL)
				.client(build)
				.addConverterFactory(ScalarsConverterFactory.create())
				.build();
		mRetrointerface=mRetrofit.create(APIUrlInterface.class);
	}




	/**
	 * Builds a new presenter on every call; wechatId is not read.
	 */
	public static WeChatBasePresenter getInstance(Context context,String wechatId) {
		mContext = context;
		mInstance = new WeChatBasePresenter(context);
		return mInstance;
	}


	public WeChatBasePresenter progressShow(boolean isShow, String text) {
		this.isShowProgress = isShow;
		// The dialog is shown whenever isShow is true, without a network check.
		if (isShowProgress) {
			mProgress = MyProgressDialog.show(mContext, text, false, false);
		}
		return this;
	}

   public WeChatBasePresenter addRequestParams(HashMap<String, String> paramMap) {
		mQuestParam = paramMap;
		if (mQuestParam == null) {
			mQuestParam = new HashMap<String, String>();
		}
		// Modifies the caller's map and adds device=Android, as in MyBasePresenter.
		mQuestParam.put("device", "Android");
		return this;

	}

	/**
	 * Enqueues without a network check; a 200 reply goes to onSuccess, any other HTTP status to
	 * onFailure, and transport errors to onError with the exception text.
	 */
	private void callRequest(Call<String> call, final BaseStringListener listener) {
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, retrofit2.Response<String> response) {
				if (response.code() == 200) {
					listener.onSuccess(resolveResponse(response));
				} else {
					listener.onFailure(resolveResponse(response));
				}
				if (isShowProgress && mProgress != null) {
					mProgress.cancel();
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable errMsg) {
				errMsg.printStackTrace();
				listener.onError(errMsg.toString());
				if (isShowProgress && mProgress != null) {
					mProgress.cancel();
				}
			}
		});
	}


	/**
	 * Returns the raw body text; it is read only for statuses 200, 400, 404 and 500, so e.g. a 401
	 * or 503 returns an empty string.
	 */
	public String resolveResponse(retrofit2.Response<String> response) {
		String body = "";
		int code = response.code();
		if (code == 200) {
			body = response.body();
		} else if (code == 400 || code == 404) {
			ResponseBody errorBody = response.errorBody();
			try {
				body = errorBody.string();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (code == 500) {
			ResponseBody errorBody = response.errorBody();
			try {
				body = errorBody.string();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.e("response", body);
		return body;
	}

	//获取微信Access
	public void getWeChatAccessToken (String params, final BaseStringListener listener) {
		// Both WeChat endpoints pass params and mQuestParam to APIUrlInterface and reach
		// callRequest.
		Call<String> responseCall = mRetrointerface.getWeChatAccessToken(params, mQuestParam);
		callRequest(responseCall, listener);
	}
	//获取微信登录后的个人信息
	public void getWeChatPersionInfo(String params, final BaseStringListener listener) {
		Call<String> responseCall = mRetrointerface.getWeChatPersionInfo(params, mQuestParam);
		callRequest(responseCall, listener);
	}
}
