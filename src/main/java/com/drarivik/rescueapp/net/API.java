/*
 * Retrofit service interface for the account endpoints: login, password recovery and setting,
 * paged score history, and the user's health record, each returned as an RxJava Observable of a
 * model bean. The paths begin with a slash, so Retrofit resolves them from the host root and drops
 * any path in the base URL. Four calls send a caller-built RequestBody. getScoreInfo instead
 * form-encodes page and size and asks for JSON, and healthInfo is a bare GET.
 */
package com.drarivik.rescueapp.net;

import com.drarivik.rescueapp.bean.BaseModel;
import com.drarivik.rescueapp.bean.HealthInfoModel;
import com.drarivik.rescueapp.bean.LoginBean;
import com.drarivik.rescueapp.bean.ScoreInfoModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface API {


    /**
     * 登录
     */
    @POST("/user/auth/UserLogin")
    Observable<LoginBean> login(@Body RequestBody body);


    /**
     * user忘记密码
     * */
    @POST("/user/anonymous/users/GetPassword")
    Observable<BaseModel> checkCap(@Body RequestBody body);

    /**
     * user累计评分
     * */
    @FormUrlEncoded
    @Headers(value = {"Accept: application/json"})
    @POST("/user/api/users/getMyScoreByPage")
    Observable<ScoreInfoModel> getScoreInfo(@Field("page") int page, @Field("size") int size);

    /**
     * user获取健康信息
     * */
    @GET("/sos/api/healthInfo/my")
    Observable<HealthInfoModel> healthInfo();

    /**
     * userreset忘记密码
     * */
    @POST("/user/anonymous/users/updatePassword")
    Observable<BaseModel> findPsd(@Body RequestBody body);

    /**
     * user设置密码
     * */
    @POST("/user/api/users/userPasswordSet")
    Observable<BaseModel> resetPsd(@Body RequestBody body);


}
