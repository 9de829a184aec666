/*
 * Retrofit interface that declares the app's HTTP endpoints as RxJava Observables, grouped as time
 * and login, home data, masters and orders. Relative paths resolve against the base URL of the
 * Retrofit instance that creates it. POST calls send a ParamJson body, GET calls send none, and
 * getMasterList passes its type as a query parameter. Each typed response can be checked for
 * success by NetDisposableObserver or MultNetDisposableObserver.
 */
package com.melrira.prophet.network;

import com.melrira.prophet.network.bean.CreateOrderResponse;
import com.melrira.prophet.network.bean.DataResponse;
import com.melrira.prophet.network.bean.HomeDataResponse;
import com.melrira.prophet.network.bean.LoginResponse;
import com.melrira.prophet.network.bean.MasterDetailResponse;
import com.melrira.prophet.network.bean.MasterListResponse;
import com.melrira.prophet.network.bean.MyOrderResponse;
import com.melrira.prophet.network.bean.PayDataResponse;
import com.melrira.prophet.network.bean.SignDailyResponse;
import com.melrira.prophet.network.bean.SignMarriageResponse;
import com.melrira.prophet.network.bean.TimeResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @GET("api/apps/index/getTimeStamp")
    Observable<TimeResponse> getServiceTime();

    /**
     * 登录
     */
    @POST("api/apps/Login/login")
    Observable<LoginResponse> loginRegister(@Body ParamJson.LoginParam loginParam);

    @POST("api/apps/Login/getVerifyCode")
    Observable<DataResponse> sendVerifyCode(@Body ParamJson.SmsParam smsParam);

    /*****************************首页********************************/
    @GET("api/apps/Index/index")
    Observable<HomeDataResponse> getHomeData();

    @GET("api/apps/Index/get_abacus")
    Observable<SignDailyResponse> getDailyData();

    @GET("api/apps/Index/get_coupled")
    Observable<SignMarriageResponse> getMarriageData();

    /*****************************大师********************************/
    @GET("api/apps/Master/index")
    Observable<MasterListResponse> getMasterList(@Query("type") int type);

    @POST("api/apps/Master/detail")
    Observable<MasterDetailResponse> getMasterDetail(@Body ParamJson.MasterParam param);

    /*****************************订单********************************/
    @POST("api/apps/order/create_order")
    Observable<CreateOrderResponse> createOrder(@Body ParamJson.CreateOrderParam orderParam);

    @POST("api/apps/order/go_pay")
    Observable<PayDataResponse> preparePay(@Body ParamJson.OrderPayParam orderPayParam);

    @POST("api/apps/Order/getOrderList")
    Observable<MyOrderResponse> getMyOrders(@Body ParamJson.MyOrderParam orderParam);

}
