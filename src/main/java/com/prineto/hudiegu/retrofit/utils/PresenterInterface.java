/*
 * Declares the chained setup calls and reply parsing that MyBasePresenter implements.
 */
package com.prineto.hudiegu.retrofit.utils;

import com.prineto.hudiegu.bean.BaseDataBean;

import java.util.HashMap;

import retrofit2.Response;

public interface PresenterInterface {

	MyBasePresenter progressShow(boolean isShow, String text);

	MyBasePresenter addRequestParams(HashMap<String, String> paramMap);

	BaseDataBean resolveResponse(Response<String> response);


}
