/*
 * Declares the charging-station server's HTTP calls as a Retrofit service interface. Retrofit
 * turns each annotated method into a request whose path is joined to the base URL of the Retrofit
 * instance that creates the service. Every method returns an Observable<String>, so nothing is
 * sent until it is subscribed, each subscription sends the request again, and the raw response
 * text is emitted for the caller to parse. Apart from recordDetailChart, which is a GET, all calls
 * are POSTs whose arguments travel as URL query parameters rather than a form body; only
 * updateCustomer has a multipart body. Calls after login carry a token header, while login, both
 * appLogin overloads, tripartiteLogin and autoLogin send none.
 */
package com.obmeno.chargingstation_android.httpservice;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Only a contract: the Retrofit instance that creates it must have a converter able to deliver
 * String bodies and an RxJava 2 call adapter, or building or calling the service fails.
 */
public interface MainApi {
    /**
     * Sends the phone number as a query parameter on an otherwise empty POST, with no token
     * header; if phone is null Retrofit leaves the parameter out instead of sending an empty
     * value.
     */
    @POST("login/getCode")
    Observable<String> login(
            @Query("phone") String phone
    );

    /**
     *
     * @param checkSMSCode  验证码
     * @param checkSMSPhone  传进来的手机号
     * @param sessionId  getCode返回的sessionId
     */
    @POST("login/appLogin")
    Observable<String> appLogin(
            @Query("checkSMSCode") String checkSMSCode,
            @Query("checkSMSPhone") String checkSMSPhone,
            @Query("sessionId") String sessionId
    );

    /**
     * Overload on the same login/appLogin path that adds appCode, login_type, customName and
     * headimg. Retrofit handles the two by method, not by name, and drops any null argument from
     * the query, so passing nulls for the four extras sends the same request as the shorter form.
     */
    @POST("login/appLogin")
    Observable<String> appLogin(
            @Query("checkSMSCode") String checkSMSCode,
            @Query("checkSMSPhone") String checkSMSPhone,
            @Query("sessionId") String sessionId,
            @Query("appCode") String appCode,
            @Query("login_type") String loginType,
            @Query("customName") String customName,
            @Query("headimg") String headimg
    );

    //三方登录
    @POST("login/tripartiteLogin")
    Observable<String> tripartiteLogin(
            @Query("appCode") String appCode,
            @Query("login_type") String type,
            @Query("customername") String customername,
            @Query("headimg") String headimg
    );

    /**
     * The MultipartBody.Part carries its own form name and content, so the annotation gives no
     * name. customerid and customername still go in the URL query and the token in a header, not
     * in the multipart body.
     */
    @POST("login/updateCustomer")
    @Multipart
    Observable<String> updateCustomer(
            @Part MultipartBody.Part file,
            @Query("customerid") String customerid,
            @Query("customername") String customername ,
            @Header("token") String token
    );


    /**
     * Sends only customerid and the token and hands back the server's JSON text unparsed.
     */
    @POST("index/myChargingHardWares")
    Observable<String> myChargingHardWares(
            @Query("customerid") String customerid,
            @Header("token") String token
    );

    /**
     * Takes the device as imei; the annotation string, not the Java parameter name, is the key the
     * server receives.
     */
    @POST("index/chargingdatafast")
    Observable<String> chargingdatafast(
            @Query("customerid") String customerid,
            @Query("imei") String imei,
            @Header("token") String token

    );


    /**
     * limit comes before page in the parameter list, and both are sent verbatim as strings, so
     * page size and numbering are whatever the caller passes; swapping them still compiles.
     */
    @POST("index/getChargingRecord")
    Observable<String> getChargingRecord(
            @Query("customerid") String customerid,
            @Query("limit") String limit,
            @Query("page") String page,
            @Query("imei") String imei,
            @Header("token") String token
    );
    /**
     * The device key goes out as iemi here, as it does in chargingdata, firstdata, startcharging
     * and stopcharging; every other call with a device, unbindhardware included, sends imei.
     */
    @POST("index/bindhardware")
    Observable<String> bindhardware(
            @Query("customerid") String customerid,
            @Query("iemi") String iemi,
            @Header("token") String token
    );
    /**
     * Same three values as bindhardware, but the device travels under the imei key.
     */
    @POST("index/unbindhardware")
    Observable<String> unbindhardware(
            @Query("customerid") String customerid,
            @Query("imei") String imei,
            @Header("token") String token

    );
    /**
     * A command rather than a query: because the Observable re-sends the POST on each
     * subscription, adding retry or subscribing twice issues the start command again.
     */
    @POST("index/startchargingfast")
    Observable<String> startchargingfast(
            @Query("customerid") String customerid,
            @Query("imei") String imei,
            @Header("token") String token
    );
    /**
     * Like startchargingfast, resubscribing repeats the stop command.
     */
    @POST("index/stopchargingfast")
    Observable<String> stopchargingfast(
            @Query("customerid") String customerid,
            @Query("imei") String imei,
            @Header("token") String token
    );

    /**
     * chargingdata and firstdata take the same three values and both send the device as iemi; only
     * the path differs.
     */
    @POST("index/chargingdata")
    Observable<String> chargingdata(
            @Query("customerid") String customerid,
            @Query("iemi") String iemi,
            @Header("token") String token

    );

    @POST("index/firstdata")
    Observable<String> firstdata(
            @Query("customerid") String customerid,
            @Query("iemi") String iemi,
            @Header("token") String token

    );
    /**
     * Non-fast start command with the iemi key; like the fast one, it is re-sent on every
     * subscription.
     */
    @POST("index/startcharging")
    Observable<String> startcharging(
            @Query("customerid") String customerid,
            @Query("iemi") String iemi,
            @Header("token") String token
    );

    /**
     * Mirrors startcharging on its own path, with the same customerid, iemi and token.
     */
    @POST("index/stopcharging")
    Observable<String> stopcharging(
            @Query("customerid") String customerid,
            @Query("iemi") String iemi,
            @Header("token") String token
    );

    /**
     * Sends imei, unlike chargingdata and firstdata above.
     */
    @POST("index/chargeHardwareDetail")
    Observable<String> chargeHardwareDetail(
            @Query("customerid") String customerid,
            @Query("imei") String imei,
            @Header("token") String token

    );

    /**
     * This call, the other reservation calls, openBLE, openPNP, push/bindCid, autoLogin and most
     * services calls send customerId with a capital I, where the index calls above send
     * customerid; query names are matched exactly, so the casing in each annotation must be kept.
     */
    @POST("index/reservationclosechargingfast")
    Observable<String> reservationclosechargingfast(
            @Query("customerId") String customerId,
            @Query("imei") String imei,
            @Header("token") String token
    );
    /**
     * startTime, endTime and dates are forwarded unchanged as strings, so their format is set by
     * the caller; the Java parameter type is sent under the key types.
     */
    @POST("index/reservatechargingfast")
    Observable<String> reservatechargingfast(
            @Query("customerId") String customerId,
            @Query("imei") String imei,
            @Query("startTime") String startTime,
            @Query("endTime") String endTime,
            @Query("dates") String dates,
            @Query("types") String type,
            @Header("token") String token
    );
    /**
     * Same query set and order as reservatechargingfast, on the non-fast path.
     */
    @POST("index/reservatecharging")
    Observable<String> reservatecharging(
            @Query("customerId") String customerId,
            @Query("imei") String imei,
            @Query("startTime") String startTime,
            @Query("endTime") String endTime,
            @Query("dates") String dates,
            @Query("types") String type,
            @Header("token") String token
    );
    /**
     * Cancels on the non-fast path with the same customerId and imei keys as
     * reservationclosechargingfast.
     */
    @POST("index/reservationclosecharging")
    Observable<String> reservationclosecharging(
            @Query("customerId") String customerId,
            @Query("imei") String imei,
            @Header("token") String token
    );
    /**
     * type is sent as a plain query value; nothing here restricts what it may be.
     */
    @POST("index/openBLE")
    Observable<String> openBLE(
            @Query("customerId") String customerId,
            @Query("imei") String imei,
            @Query("type") String type,
            @Header("token") String token
    );
    /**
     * Same four values and keys as openBLE, on the openPNP path.
     */
    @POST("index/openPNP")
    Observable<String> openPNP(
            @Query("customerId") String customerId,
            @Query("imei") String imei,
            @Query("type") String type,
            @Header("token") String token
    );
    /**
     * The Java name differs from the path: this posts to push/bindCid, sending cid together with
     * customerId.
     */
    @POST("push/bindCid")
    Observable<String> singlePushByCid(
            @Query("customerId") String customerId,
            @Query("cid") String cid,
            @Header("token") String token
    );
    //根据用户id注销活动
    @POST("login/cancellogoff")
    Observable<String> cancellogoff(
            @Query("customerid") String customerid,
            @Header("token") String token
    );
    //根据用户id退出活动
    @POST("login/logoff")
    Observable<String> logoff(
            @Query("customerid") String customerid,
            @Header("token") String token
    );

    //自动登录
    @POST("login/autoLogin")
    Observable<String> autoLogin(
            @Query("customerId") String customerId
    );
    //查询用户信息
    @POST("login/queryCustomer")
    Observable<String> queryCustomer(
            @Query("customerid") String customerid,
            @Header("token") String token
    );
    //更新个人信息
    @POST("login/updatePersonName")
    Observable<String> updatePersonName(@Query("customerid") String customerid,                          @Query("name") String name,
                                                      @Query("sex") String  sex,
                                                      @Query("city") String  city,
                                                      @Query("borndate") String  borndate,
                                                      @Header("token") String token
    );
    //更新充电桩名字
    @POST("login/updateChargeName")
    Observable<String> updateChargeName(
            @Query("customerid") String customerid,
            @Query("imei") String imei,
            @Query("name") String name,
            @Header("token") String token
    );

    //安装单结果查询
    @POST("services/queryInstallDetail")
    Observable<String> queryInstallDetail(
            @Query("cityEleCode") String cityEleCode,
            @Header("token") String token
    );
    //提交预安装订单
    @POST("services/preInstall")
    Observable<String> preInstall(
            @Query("customerId") String customerId,
            @Query("province") String province,
            @Query("city") String city,
            @Query("area") String area,
            @Query("detail") String detail,
            @Query("contact") String contact,
            @Query("phone") String phone,
            @Query("productId") String productId,
            @Query("remark") String remark,
            @Query("installWay") String installWay,
            @Query("installTime") String installTime,
            @Query("code") String code,
            @Header("token") String token
    );
    //查询产品
    @POST("services/queryProduct")
    Observable<String> queryChargeByCustomerId(
            @Query("customerId") String customerId,
            @Header("token") String token
    );
    //查询安装单列表
    @POST("services/queryInstallList")
    Observable<String> queryInstallList(
            @Query("customerId") String customerId,
            @Header("token") String token

    );

    //我的信息
    @POST("services/getMyInfo")
    Observable<String> getMyInfo(
            @Query("customerId") String customerId,
            @Header("token") String token
    );
    //保存客户意见
    @POST("services/saveCustomerMessage")
    Observable<String> saveCustomerMessage(
            @Query("customerId") String customerId,
            @Query("message") String message,
            @Header("token") String token
    );

    //查询车辆列表
    @POST("services/getCarList")
    Observable<String> getCarList(
            @Query("customerId") String customerId,
            @Header("token") String token
    );
    //新增车辆
    @POST("services/addCar")
    Observable<String> addCar(
            @Query("customerId") String customerId,
            @Query("carNumber") String carNumber,
            @Query("carBrand") String carBrand,
            @Query("carColor") String carColor,
            @Header("token") String token
    );
    //查询车辆车牌号
    @POST("services/queryCarListByCustomerId")
    Observable<String> queryCarListByCustomerId(
            @Query("customerId") String customerId,
            @Header("token") String token
    );

    //查询车辆详细信息
    @POST("services/queryCarInfoById")
    Observable<String> queryCarInfoById(
            @Query("id") String id,
            @Header("token") String token
    );

    //更新车辆信息
    @POST("services/updateCarInfo")
    Observable<String> updateCarInfo1(
            @Query("id") String id,
            @Query("carNumber") String carNumber,
            @Query("carBrand") String carBrand,
            @Query("carColor") String carColor,
            @Header("token") String token
    );
    /**
     * Unlike updateCarInfo1, which names the car by id alone, this sends customerId and id
     * together with flag.
     */
    @POST("services/updateCarFlag")
    Observable<String> updateCarFlag(
            @Query("customerId") String customerId,
            @Query("id") String id,
            @Query("flag") String flag,
            @Header("token") String token
    );

    //删除车辆
    @POST("services/deleteCarById")
    Observable<String> deleteCarById(
            @Query("id") String id,
            @Header("token") String token
    );
    //充电详情图表
    @GET("chart/recordDetailChart")
    Observable<String> recordDetailChart(
            @Query("chargerecordid") String chargeRecordId,
            @Header("token") String token
    );
    //问答页
    @POST("services/returnUrl")
    Observable<String> questionPage(
            @Query("type") String type,
            @Header("token") String token
    );


    //获取问答列表
    @POST("services/getAppQuestionList")
    Observable<String> getAppQuestionList(
            @Header("token") String token
    );
    //查询充电记录详情
    @POST("index/getChargeRecordDetail")
    Observable<String> getChargeRecordDetail(
            @Query("chargerecordid") String chargeRecordId,
            @Header("token") String token
    );

    /**
     * 添加要分享的充电桩
     * @param customerId  用户id
     * @param imei   imei号
     * @param begintime  开始时间
     * @param endtime   结束时间
     * @param name   分享给谁看
     */
    @POST("index/addShareRecord")
    Observable<String> addShareRecord(
            @Query("customerid") String customerId,
            @Query("imei") String imei,
            @Query("begintime") String begintime,
            @Query("endtime") String endtime,
            @Query("name") String name,
            @Header("token") String token
    );
    //查询充电桩二维码
    @POST("index/getShareList")
    Observable<String> getShareList(
            @Query("customerid") String customerId,
            @Query("limit") String limit,
            @Query("page") String page,
            @Header("token") String token
    );
    //取消授权
    @POST("index/cancelShare")
    Observable<String> cancelShare(
            @Query("id") String id,
            @Header("token") String token
    );
    //删除授权
    @POST("index/deleteShareRecord")
    Observable<String> deleteShareRecord(
            @Query("customerid") String customerId,
            @Query("code") String code,
            @Header("token") String token
    );

}
