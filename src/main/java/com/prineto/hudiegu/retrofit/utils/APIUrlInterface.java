/*
 * Declares the app's HTTP endpoints for Retrofit. Each method becomes a Call<String> whose body
 * comes back as an unparsed string, so the Retrofit instance needs a converter that yields String
 * bodies. The caller then reads the JSON itself. Most methods take the whole endpoint address on
 * each call through @Url and send their arguments as form-urlencoded fields from a map. The four
 * media methods use fixed paths resolved against the base URL, and uploadFiles sends multipart
 * parts.
 */
package com.prineto.hudiegu.retrofit.utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface APIUrlInterface {

    @FormUrlEncoded
    @POST()
    Call<String> getH5Url (@Url String url,
                            @FieldMap HashMap<String,String> options);

    //更新图片或视频
    @POST("v1/media/add")
    @FormUrlEncoded
    Call<String> uploadPhotoVideoList (@FieldMap HashMap<String,String> options) ;

    //获取图片或视频
    @POST("v1/media/get_list")
    @FormUrlEncoded
    Call<String> getPhotoVideoList (@FieldMap HashMap<String,String> options) ;

    //查看图片或视频，并且付费
    @POST("v1/member/view_media")
    @FormUrlEncoded
    Call<String> lookImagesOrVideosPayMoney(@FieldMap HashMap<String,String> options) ;

    /**
     * The map entries are form-encoded as the request body. A null map, or a null key or value
     * inside it, makes Retrofit throw IllegalArgumentException when the request is built.
     */
    @FormUrlEncoded
    @POST
    Call<String> login (@Url String url,
                        @FieldMap HashMap<String,String> options) ;


    /**
     * A returned Call sends nothing until execute() or enqueue() is called. Each Call runs only
     * once, so use clone() to retry.
     */
    @FormUrlEncoded
    @POST
    Call<String> getInterfaceAddress (@Url String url,
                                      @FieldMap HashMap<String,String> options) ;

    @FormUrlEncoded
    @POST
    Call<String> register (@Url String url,
                           @FieldMap HashMap<String,String> options) ;

    @FormUrlEncoded
    @POST
    Call<String> getDomain (@Url String url,
                            @FieldMap HashMap<String,String> options) ;

    @FormUrlEncoded
    @POST
    Call<String> getUserInfo (@Url String url,
                              @FieldMap HashMap<String,String> options) ;

    @FormUrlEncoded
    @POST
    Call<String> getVeriCode (@Url String url,
                              @FieldMap HashMap<String,String> options) ;


    @FormUrlEncoded
    @POST
    Call<String> changPassWord (@Url String url,
                                @FieldMap HashMap<String,String> options) ;

    @FormUrlEncoded
    @POST
    Call<String> getBanner (@Url String url,
                            @FieldMap HashMap<String,String> options) ;

    @FormUrlEncoded
    @POST
    Call<String> getFaXianList (@Url String url,
                                @FieldMap HashMap<String,String> options) ;


    @FormUrlEncoded
    @POST
    Call<String> getShangWuList (@Url String url,
                                 @FieldMap HashMap<String,String> options) ;


    @Multipart
    @POST
    Call<String> uploadFiles (@Url String url,
                              @PartMap Map<String, RequestBody> params,
                              @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST
    Call<String> getNIMToken (@Url String url,
                              @FieldMap HashMap<String,String> options) ;

    @FormUrlEncoded
    @POST
    Call<String> queryFriend (@Url String url,
                              @FieldMap HashMap<String,String> options) ;

    @FormUrlEncoded
    @POST
    Call<String> setAttention (@Url String url,
                               @FieldMap HashMap<String,String> options) ;

    @FormUrlEncoded
    @POST
    Call<String> agreeAddFriend (@Url String url,
                                 @FieldMap HashMap<String,String> options) ;

    @FormUrlEncoded
    @POST("v1/media/delete")
    Call<String> deleteDoc (@FieldMap HashMap<String,String> options) ;

    @FormUrlEncoded
    @POST
    Call<String> refuseAddFriend (@Url String url,
                                  @FieldMap HashMap<String,String> options) ;

    @FormUrlEncoded
    @POST
    Call<String> callConnectedNotifyBg (@Url String url,
                                        @FieldMap HashMap<String,String> options) ;

    @FormUrlEncoded
    @POST
    Call<String> hangUpNotifyBg (@Url String url,
                                 @FieldMap HashMap<String,String> options) ;

    @FormUrlEncoded
    @POST
    Call<String> delFriend (@Url String url,
                            @FieldMap HashMap<String,String> options) ;

    @FormUrlEncoded
    @POST
    Call<String> sendGift (@Url String url,
                           @FieldMap HashMap<String,String> options) ;

    @FormUrlEncoded
    @POST
    Call<String> fetchGiftList (@Url String url,
                                @FieldMap HashMap<String,String> options) ;

    @FormUrlEncoded
    @POST
    Call<String> getFaceRecogNationZimid (@Url String url,
                                          @FieldMap HashMap<String,String> options) ;

    @FormUrlEncoded
    @POST
    Call<String> notifyBgFaceRecogNationResult (@Url String url,
                                                @FieldMap HashMap<String,String> options) ;

    @FormUrlEncoded
    @POST
    Call<String> getWeChatAccessToken (@Url String url,
                                       @FieldMap HashMap<String,String> options) ;

    @FormUrlEncoded
    @POST
    Call<String> getWeChatPersionInfo (@Url String url,
                                       @FieldMap HashMap<String,String> options) ;


    @FormUrlEncoded
    @POST
    Call<String> fetchWeiXinPrepayID (@Url String url,
                                      @FieldMap HashMap<String,String> options) ;

    @FormUrlEncoded
    @POST
    Call<String> checkoutChatIsOpen (@Url String url,
                                     @FieldMap HashMap<String,String> options) ;

    @FormUrlEncoded
    @POST
    Call<String> chatCharge (@Url String url,
                             @FieldMap HashMap<String,String> options) ;

    /**
     * For a non-2xx status, Retrofit still delivers a Response to onResponse, with a null body and
     * the error text in errorBody(). Only network or conversion failures reach onFailure.
     */
    @FormUrlEncoded
    @POST
    Call<String> checkXinyu (@Url String url,
                             @FieldMap HashMap<String,String> options) ;


}
