/*
 * Declares the callback-style counterpart of MainApi: each method takes mostly the same values as
 * a MainApi call, all as Strings, and reports through the RequestCallBack passed last instead of
 * returning an Observable. Every method returns void, so results arrive only through success or
 * fail, on whatever thread the implementing class chooses. Parameter names here do not always
 * match MainApi's query keys, so the implementation, not these names, decides which value goes to
 * which key.
 */
package com.obmeno.chargingstation_android.httpservice;

/**
 * No method returns a handle to cancel a request, so a callback can still run after the caller
 * that started it has gone away.
 */
public interface MainModel {
    //获取验证码
    void login(final String phone,final RequestCallBack requestCallBack);

    //登录
    void appLogin(final String code,final String mobile,final String sessionId,final RequestCallBack requestCallBack);

    //三方登录
    void tripartiteLogin(final String appCode,final String login_type,final String customername,final String headimg,final RequestCallBack requestCallBack);

    /**
     * file is a String here while MainApi.updateCustomer takes a MultipartBody.Part, so the
     * implementation has to build the part from this value.
     */
    void updateCustomer(final String file,final String customerid, final String customername ,final String token,
                        final RequestCallBack requestCallBack);

    void myChargingHardWares(final String customerid,final String token,final RequestCallBack requestCallBack);
    /**
     * Device parameters are named iemi throughout these declarations even where MainApi's key is
     * imei; the name has no effect on what is sent.
     */
    void chargingdatafast(final String customerid,final String iemi,final String token,final RequestCallBack requestCallBack);

    /**
     * limit comes before page, then iemi, matching MainApi.getChargingRecord; all are Strings, so
     * a swap compiles unnoticed.
     */
    void getChargingRecord(final String customerid,final String limit,final String page,final String iemi,final String token,final RequestCallBack requestCallBack);
    void bindhardware(final String customerid,final String iemi,final String token,final RequestCallBack requestCallBack);
    void unbindhardware(final String customerid,final String iemi,final String token,final RequestCallBack requestCallBack);
    void stopchargingfast(final String customerid,final String iemi,final String token,final RequestCallBack requestCallBack);

    void startchargingfast(final String customerid,final String iemi,final String token,final RequestCallBack requestCallBack);
    void firstdata(final String customerid,final String iemi,final String token,final RequestCallBack requestCallBack);

    void chargingdata(final String customerid,final String iemi,final String token,final RequestCallBack requestCallBack);
    void startcharging(final String customerid,final String iemi,final String token,final RequestCallBack requestCallBack);

    void stopcharging(final String customerid,final String iemi,final String token,final RequestCallBack requestCallBack);

    void chargeHardwareDetail(final String customerid,final String iemi,final String token,final RequestCallBack requestCallBack);
    void reservationclosechargingfast(final String customerid,final String iemi,final String token,final RequestCallBack requestCallBack);

    /**
     * The seven values come in MainApi.reservatechargingfast order, with type filling that call's
     * types key.
     */
    void reservatechargingfast(final String customerid,final String iemi,final String startTime,final String endTime,final String dates,final String type,final String token,final RequestCallBack requestCallBack);
    void openBLE(final String customerId,final String imei,final String type,final String token,final RequestCallBack requestCallBack);
    void openPNP(final String customerId,final String imei,final String type,final String token,final RequestCallBack requestCallBack);
    void reservatecharging(final String customerid,final String iemi,final String startTime,final String endTime,final String dates,final String type,final String token,final RequestCallBack requestCallBack);
    void reservationclosecharging(final String customerid,final String iemi,final String token,final RequestCallBack requestCallBack);
    /**
     * The second value is named iemi, but its position matches the cid parameter of
     * MainApi.singlePushByCid.
     */
    void singlePushByCid(final String customerId,final String iemi,final String token,final RequestCallBack requestCallBack);
    /**
     * Longer login overload: jiguangId and fromtoken sit where MainApi's longer appLogin has
     * appCode and login_type, followed by customername and headimg; like the shorter form, it
     * takes no token.
     */
    void appLogin(final String code,final String mobile,final String sessionId,final String jiguangId,final String fromtoken,final String customername,final String headimg,final RequestCallBack requestCallBack);
    /**
     * Takes only customerId and no token, matching MainApi.autoLogin.
     */
    void autoLogin(final String customerId,final RequestCallBack requestCallBack);
    void logoff(final String customerid,final String token,final RequestCallBack requestCallBack);
    void cancellogoff(final String customerid,final String token,final RequestCallBack requestCallBack);
    void queryCustomer(final String customerid,final String token,final RequestCallBack requestCallBack);
    /**
     * Order is name, sex, city, bornDate, as in MainApi.updatePersonName, where bornDate goes out
     * as borndate.
     */
    void updatePersonName(final String customerId,final String name,final String sex,final String city,final String bornDate,final String token,final RequestCallBack requestCallBack);
    void updateChargeName(final String customerId,final String imei,final String name,final String token,final RequestCallBack requestCallBack);
    void queryInstallDetail(final String cityEleCode,final String token,final RequestCallBack requestCallBack);
    /**
     * Twelve values come before token and callback, in MainApi.preInstall order; because all are
     * Strings, swapping two such as contact and phone still compiles and puts each under the
     * other's key.
     */
    void preInstall(String customerId,String province,String city,String area,String detail,String contact,String phone,String productId,String remark,String installWay,String installTime,String code,String token,RequestCallBack callBack);
    void queryChargeByCustomerId(String customerId,String token,RequestCallBack requestCallBack);
    void queryInstallList(String customerId,String token,RequestCallBack requestCallBack);

    void getMyInfo(String customerId,String token,RequestCallBack requestCallBack);
    void saveCustomerMessage(String customerId,String message,String token,RequestCallBack requestCallBack);

    void queryCarListByCustomerId(String customerId,String token,RequestCallBack requestCallBack);
    void getCarList(String customerId,String token,RequestCallBack requestCallBack);
    void addCar(String customerId,String carNumber,String carBrand,String carColor,String token,RequestCallBack requestCallBack);
    void queryCarInfoById(String id,String token,RequestCallBack requestCallBack);
    /**
     * Names the car by id only, while updateCarFlag below also needs customerId.
     */
    void updateCarInfo1(String id,String carNumber,String carBrand,String carColor,String token,RequestCallBack requestCallBack);
    void deleteCarById(String id,String token,RequestCallBack requestCallBack);
    void updateCarFlag(String customerId,String id,String flag,String token,RequestCallBack requestCallBack);

    void recordDetailChart(String chargeRecordId,String token,RequestCallBack requestCallBack);
    void questionPage(String type,String token,RequestCallBack requestCallBack);
    /**
     * The only call here that takes nothing but the token and callback.
     */
    void getAppQuestionList(String token,RequestCallBack requestCallBack);
    void getChargeRecordDetail(String chargeRecordId,String token,RequestCallBack requestCallBack);
    /**
     * Order is customerId, imei, beginTime, endTime, name, then token, as in
     * MainApi.addShareRecord.
     */
    void addShareRecord(String customerId,String imei,String beginTime,String endTime,String name,String token,RequestCallBack requestCallBack);
    void getShareList(String customerId,String limit,String page,String token,RequestCallBack requestCallBack);
    void cancelShare(String id,String token,RequestCallBack requestCallBack);
    /**
     * Deleting takes customerId and code, while cancelShare takes an id, so the two identify a
     * share record differently.
     */
    void deleteShareRecord(String customerId,String code,String token,RequestCallBack requestCallBack);
}
