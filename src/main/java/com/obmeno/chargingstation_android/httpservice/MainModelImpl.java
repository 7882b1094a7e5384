/*
 * Wraps each request of the MainModel contract as an asynchronous HTTP call and hands the server's
 * reply back through a RequestCallBack. Every method takes the Retrofit instance held by the
 * MainHttpUtils singleton and builds a MainApi proxy from it. It then calls the same-named MainApi
 * method with its arguments in order, runs the call on a fresh thread and delivers the outcome on
 * the Android main thread. The reply reaches the caller as a raw String through success, and an
 * error as its message through fail; nothing is parsed here. The class keeps no fields, so its
 * only shared state is that singleton, and calls may be made in any order and may overlap. Only
 * the profile update does extra work first, packing a local file into a multipart part before the
 * call.
 */
package com.obmeno.chargingstation_android.httpservice;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Declares no fields, so one instance can serve every screen, and a new instance behaves the same
 * as an old one. Each method returns as soon as it has subscribed; the result only ever arrives
 * later through the callback, never as a return value.
 */
public class MainModelImpl implements MainModel {

    /**
     * Sends the caller's json text as the single request value. The callBack must be non-null: the
     * observer calls it without a check, so a null would throw on the main thread when the reply
     * or error arrives, long after this method has returned.
     */
    @Override
    public void login(String json, final RequestCallBack callBack) {
        // subscribeOn moves the subscription, and with it the blocking network call, onto a newly
        // created thread for this request alone. observeOn moves onNext and onError back to the
        // main thread, so callBack may touch views. Without observeOn, the callbacks would run on
        // the worker thread.
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).login(json)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    // The Disposable is not stored, so nothing here can stop the request once
                    // subscribed. It runs to its end and the callback fires even if the caller is
                    // no longer interested.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // RxJava 2 does not allow null items, so value is never null here and can go
                    // straight into Log.e, which needs non-null text. The raw reply string is
                    // passed to success unchanged.
                    @Override
                    public void onNext(String value) {
                        Log.e("login value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into the text "null" for the log
                        // line. fail still receives the raw getMessage() result, which is null for
                        // an exception built without a message, so RequestCallBack.fail must
                        // accept null.
                        Log.e("login e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    // Completion is ignored. A stream that completes without emitting calls
                    // neither success nor fail, so the caller gets no signal in that case.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Three-argument form of appLogin: mobile, code and password go to MainApi.appLogin in exactly
     * this order. All three are Strings, so swapping two at a call site still compiles but sends
     * the wrong fields. Its log tag ends in 1 and the seven-argument overload's in 3, which keeps
     * their log lines apart.
     */
    @Override
    public void appLogin(String mobile, String code, String password, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).appLogin(mobile,code,password)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("appLogin1 value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("appLogin1 e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Java picks this overload by arity: seven Strings plus the callback select it, and it
     * forwards header, mobile, name, headImgUrl, alias, code and unionid unchanged. Here
     * headImgUrl travels as plain text, whereas updateCustomer treats its headImgUrl as a local
     * file path and uploads that file's bytes.
     */
    @Override
    public void appLogin(String header, String mobile, String name, String headImgUrl, String alias, String code, String unionid, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class)
                .appLogin(header,mobile,name,headImgUrl,alias,code,unionid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("appLogin3 value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("appLogin3 e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Forwards header and both factory ids as given; empty or null ids are not checked here. If a
     * second call starts before the first has answered, it gets its own thread, so the two replies
     * can reach callBack in either order.
     */
    @Override
    public void firstdata(String header, String factoryidA, String factoryidB, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).firstdata(header,factoryidA,factoryidB)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("firstdata value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("firstdata e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Passes header, data and appAuthKey through in that order. unbindhardware further down takes
     * the same three values in the same order, so both calls can be built from one set of
     * arguments. The server's answer, success or refusal alike, arrives as text through success
     * unless the call itself errors.
     */
    @Override
    public void bindhardware(String header, String data, String appAuthKey, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).bindhardware(header,data,appAuthKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("bindhardware value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("bindhardware e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Two-value query, header then customerId. No local cache or de-duplication exists, so
     * repeated calls with the same customerId each make a fresh request and each deliver their own
     * success or fail.
     */
    @Override
    public void myChargingHardWares(String header, String customerId, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).myChargingHardWares(header,customerId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("myChargingHardWares value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("myChargingHardWares e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * startcharging, stopcharging and chargingdata share the argument list header, data,
     * appBLEAuthKey. They differ only in the MainApi method they call and their log tag, and the
     * fast variants near the end repeat the same list. Keep the order identical when editing one
     * of them.
     */
    @Override
    public void startcharging(String header, String data, String appBLEAuthKey, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).startcharging(header,data,appBLEAuthKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("startcharging value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("startcharging e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Nothing here orders this call after startcharging. Each request runs on its own new thread,
     * so a stop issued before a start has answered may reach the server first, and the two
     * callbacks can arrive in either order.
     */
    @Override
    public void stopcharging(String header, String data, String appBLEAuthKey, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).stopcharging(header,data,appBLEAuthKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("stopcharging value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("stopcharging e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Schedulers.newThread creates a thread per subscription, so each call to this method, for
     * example on a repeating timer, starts one short-lived thread. Results are handed over only on
     * the main thread, so callBack sees them one at a time.
     */
    @Override
    public void chargingdata(String header, String data, String appBLEAuthKey, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).chargingdata(header,data,appBLEAuthKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("chargingdata value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("chargingdata e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Forwards header and data unchanged. Like every method here, it reports a transport or
     * conversion error through fail with only the exception's message; the exception object itself
     * and its type are not passed on to the caller.
     */
    @Override
    public void queryChargeByCustomerId(String header, String data, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).queryChargeByCustomerId(header,data)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("queryChargeByCustomerId value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("queryChargeByCustomerId e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Forwards thirteen Strings positionally: xAuthToken, customerId, installPrice, province,
     * city, district, address, contacts, csMobile, latitude, longitude, simpleDesc, aliasName.
     * Price and coordinates travel as text in whatever format the caller produced. A swap between
     * any two of these compiles silently, so match the MainApi declaration when changing it.
     */
    @Override
    public void preInstall(String xAuthToken, String customerId, String installPrice, String province, String city, String district, String address, String contacts, String csMobile, String latitude, String longitude, String simpleDesc, String aliasName, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class)
                .preInstall(xAuthToken,customerId,installPrice,province,city,district,address,contacts,csMobile,latitude,longitude,simpleDesc,aliasName)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("preInstall value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("preInstall e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same header-plus-data shape as queryInstallDetail below; only the MainApi method and log tag
     * differ. The reply is passed on as raw text, so any paging or list parsing is left to the
     * callback.
     */
    @Override
    public void queryInstallList(String header, String data, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).queryInstallList(header,data)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("queryInstallList value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("queryInstallList e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Passes header and data through. Once subscribed, the request cannot be cancelled from here,
     * so a detail screen closed early still receives success or fail later on the main thread.
     */
    @Override
    public void queryInstallDetail(String header, String data, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).queryInstallDetail(header,data)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("queryInstallDetail value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("queryInstallDetail e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Forwards header and data to MainApi.getMyInfo. The reply string is also written to the
     * error-level log before success is called, so the whole response text appears in the log
     * output.
     */
    @Override
    public void getMyInfo(String header, String data, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).getMyInfo(header,data)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("getMyInfo value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("getMyInfo e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * customerId, brand, color and carType pass through in this order. The later updateCarInfo1
     * takes carId where this method has brand's predecessor slot filled by customerId, then brand
     * and color, and has no carType, so the two lists are not interchangeable.
     */
    @Override
    public void addCar(String header, String customerId, String brand, String color, String carType, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).addCar(header,customerId,brand,color,carType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("addCar value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("addCar e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Forwards header and data unchanged. getCarList further down has the same two-String
     * signature but calls a different MainApi method, so the two are distinguished only by name at
     * call sites.
     */
    @Override
    public void queryCarListByCustomerId(String header, String data, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).queryCarListByCustomerId(header,data)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("queryCarListByCustomerId value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("queryCarListByCustomerId e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Four Strings reach MainApi.updateCarFlag in the order header, data, appAuthKey, car. car is
     * the last argument, so callers that build the other three values the same way as bindhardware
     * must append car after appAuthKey.
     */
    @Override
    public void updateCarFlag(String header, String data, String appAuthKey, String car, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).updateCarFlag(header,data,appAuthKey,car)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("updateCarFlag value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("updateCarFlag e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Forwards header and data. An error such as a dropped connection is logged with the tag below
     * and its message is passed to fail. Nothing is retried: each failure is reported once, and
     * trying again is left to the caller.
     */
    @Override
    public void queryCarInfoById(String header, String data, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).queryCarInfoById(header,data)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("queryCarInfoById value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("queryCarInfoById e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends header, customerId, carId, brand and color. The trailing 1 in the name is part of both
     * this method and the MainApi method it calls, so renaming one requires renaming the other.
     */
    @Override
    public void updateCarInfo1(String header, String customerId, String carId, String brand, String color, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).updateCarInfo1(header,customerId,carId,brand,color)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("updateCarInfo1 value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("updateCarInfo1 e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Takes its first value as xAuthToken rather than header but passes it in the same first
     * position. The deletion result comes back only as the server's text through success; nothing
     * local is updated here.
     */
    @Override
    public void deleteCarById(String xAuthToken, String data, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).deleteCarById(xAuthToken,data)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("deleteCarById value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("deleteCarById e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Single-value request carrying only header. Since no other argument varies, repeated calls
     * send identical requests; each still makes its own network round trip on its own thread.
     */
    @Override
    public void getAppQuestionList(String header, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).getAppQuestionList(header)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("getAppQuestionList value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("getAppQuestionList e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Forwards xAuthToken and data in that order. Any paging values travel inside data as the
     * caller built it; this method adds or checks nothing.
     */
    @Override
    public void questionPage(String xAuthToken, String data, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).questionPage(xAuthToken,data)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("questionPage value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("questionPage e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * customerId and msgContent follow header in that order. msgContent is sent exactly as given,
     * with no trimming or length check here, so empty text is forwarded too.
     */
    @Override
    public void saveCustomerMessage(String header, String customerId, String msgContent, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).saveCustomerMessage(header,customerId,msgContent)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("saveCustomerMessage value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("saveCustomerMessage e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Forwards header, beginTime, endTime, customerId and pageNum. The page number is a String, so
     * the caller formats it; the time strings likewise go out in whatever format the caller chose,
     * with no check that beginTime precedes endTime.
     */
    @Override
    public void getChargingRecord(String header, String beginTime, String endTime, String customerId, String pageNum, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).getChargingRecord(header,beginTime,endTime,customerId,pageNum)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("getChargingRecord value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("getChargingRecord e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Passes xAuthToken, customerId and title to MainApi.singlePushByCid. success only tells that
     * the HTTP exchange produced a reply; whether the server accepted the request must be read
     * from the reply text.
     */
    @Override
    public void singlePushByCid(String xAuthToken, String customerId, String title, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).singlePushByCid(xAuthToken,customerId,title)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("singlePushByCid value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("singlePushByCid e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Seven Strings in order: header, startTime, endTime, data, appAuthKey, ble_token, number.
     * reservatechargingfast below also takes seven, but with pricePackageId, hardwareId and
     * socketNumber in the fourth, sixth and seventh slots, so arguments cannot be reused between
     * the two without reordering.
     */
    @Override
    public void reservatecharging(String header, String startTime, String endTime, String data, String appAuthKey, String ble_token, String number, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).reservatecharging(header,startTime,endTime,data,appAuthKey,ble_token,number)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("reservatecharging value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("reservatecharging e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Forwards header, data and appAuthKey. It does not depend on a previous reservatecharging
     * call having answered: nothing links the two requests, so a close may be sent while a
     * reservation is still in flight.
     */
    @Override
    public void reservationclosecharging(String header, String data, String appAuthKey, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).reservationclosecharging(header,data,appAuthKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("reservationclosecharging value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("reservationclosecharging e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends header, accessToken, openId and auth_type in that order. The tokens are forwarded
     * untouched, and the error log records only the exception message, never these arguments.
     */
    @Override
    public void tripartiteLogin(String header, String accessToken, String openId, String auth_type, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).tripartiteLogin(header,accessToken,openId,auth_type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("tripartiteLogin value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("tripartiteLogin e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Arguments go out as xAuthToken, data, macAddrs, appAuthKey. openBLE just below takes
     * macAddrs before data, so the two methods with similar inputs differ in order; mixing them up
     * compiles but swaps the fields.
     */
    @Override
    public void openPNP(String xAuthToken, String data, String macAddrs, String appAuthKey, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).openPNP(xAuthToken,data,macAddrs,appAuthKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("openPNP value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("openPNP e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Order here is xAuthToken, macAddrs, data, appAuthKey, matching the signature of this method,
     * not that of openPNP above. The reply arrives on the main thread, so the callback may act on
     * the UI directly.
     */
    @Override
    public void openBLE(String xAuthToken, String macAddrs, String data, String appAuthKey, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).openBLE(xAuthToken,macAddrs,data,appAuthKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("openBLE value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("openBLE e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Passes header, macAddrs and appAuthKey. macAddrs is sent as one String, so any list of
     * addresses must already be joined by the caller.
     */
    @Override
    public void chargeHardwareDetail(String header, String macAddrs, String appAuthKey, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).chargeHardwareDetail(header,macAddrs,appAuthKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("chargeHardwareDetail value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("chargeHardwareDetail e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Forwards header, data and appAuthKey, the same list as bindhardware. A failure comes back
     * through fail with only a message, so a caller cannot tell a network error from a conversion
     * error by type.
     */
    @Override
    public void unbindhardware(String header, String data, String appAuthKey, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).unbindhardware(header,data,appAuthKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("unbindhardware value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("unbindhardware e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Unlike the other methods, this one prepares the request body on the caller's thread before
     * subscribing, then uploads the file at headImgUrl together with header, name and sex. The
     * field-name and filename rules below fix how the server receives the image.
     */
    @Override
    public void updateCustomer(String headImgUrl, String header, String name, String sex, final RequestCallBack callBack) {
        // The proxy is kept in a local variable because the multipart part has to be built before
        // the call is made.
        MainApi api = MainHttpUtils.getInstance().mRetrofit.create(MainApi.class);
        // new File throws NullPointerException for a null path, synchronously on the caller's
        // thread and before any callback, so headImgUrl must be non-null. No disk access happens
        // at this point, so a wrong but non-null path is not caught here.
        File file = new File(headImgUrl);
        // The body reads the file only when OkHttp writes the request on the worker thread. A
        // missing or unreadable file therefore surfaces then, as an error delivered through
        // onError and fail, not as an exception from this method.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The form field is named file and the filename is the last path segment of headImgUrl;
        // for example /storage/x/avatar.jpg is sent as avatar.jpg. The server sees only that name,
        // not the directory.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(),requestBody);
        // The part takes the place of the path as the first argument; header, name and sex follow
        // in the same order as this method's parameters.
        api.updateCustomer(body,header,name,sex)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("updateCustomer e=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("updateCustomer e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends xAuthToken, chargeId, chargeAliasName and appAuthKey. The new alias is forwarded as
     * given; no local record is renamed, so the UI should refresh from a later query or from the
     * reply text.
     */
    @Override
    public void updateChargeName(String xAuthToken, String chargeId, String chargeAliasName, String appAuthKey, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).updateChargeName(xAuthToken,chargeId,chargeAliasName,appAuthKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("updateChargeName value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("updateChargeName e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Six Strings in order: xAuthToken, customerId, carId, carBrand, carColor, name. The person's
     * name travels with the car fields in one request, so callers must supply current car values
     * even when only the name changes.
     */
    @Override
    public void updatePersonName(String xAuthToken, String customerId, String carId, String carBrand, String carColor, String name, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).updatePersonName(xAuthToken,customerId,carId,carBrand,carColor,name)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("updatePersonName value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("updatePersonName e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Carries only xAuthToken. The outcome is reported like any other call: a reply text through
     * success or an error message through fail, with the callback deciding what either means.
     */
    @Override
    public void autoLogin(String xAuthToken, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).autoLogin(xAuthToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("autoLogin value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("autoLogin e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Forwards header and data. Both this method and queryCarListByCustomerId take the same two
     * Strings, so the compiler cannot tell a call meant for one from a call meant for the other.
     */
    @Override
    public void getCarList(String header, String data, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).getCarList(header,data)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("getCarList value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("getCarList e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Passes header and data to MainApi.queryCustomer. The full reply is logged at error level
     * before success receives it.
     */
    @Override
    public void queryCustomer(String header, String data, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).queryCustomer(header,data)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("queryCustomer value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("queryCustomer e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Forwards xAuthToken and customerId. cancellogoff below takes the same pair; the two requests
     * are independent, so issuing both in quick succession gives no guarantee about which the
     * server handles first.
     */
    @Override
    public void logoff(String xAuthToken, String customerId, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).logoff(xAuthToken,customerId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("logoff value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("logoff e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same two values as logoff, here named header and customerId. Only the MainApi method and log
     * tag differ, and the result comes back on the main thread.
     */
    @Override
    public void cancellogoff(String header, String customerId, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).cancellogoff(header,customerId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("cancellogoff value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("cancellogoff e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Six Strings: header, customerId, endTime, titleName, hardwareId, shareMobile. endTime is
     * sent as the caller formatted it and shareMobile is not validated here.
     */
    @Override
    public void addShareRecord(String header, String customerId, String endTime, String titleName, String hardwareId, String shareMobile, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).addShareRecord(header,customerId,endTime,titleName,hardwareId,shareMobile)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("addShareRecord value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("addShareRecord e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Forwards header, customerId, pageIndex and pageSize. Paging values are Strings, so the
     * caller decides whether the first page is numbered 0 or 1 by what it sends.
     */
    @Override
    public void getShareList(String header, String customerId, String pageIndex, String pageSize, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).getShareList(header,customerId,pageIndex,pageSize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("getShareList value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("getShareList e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Passes header and id through. Because the call cannot be cancelled once started, a second
     * tap sends a second request, and each gets its own callback.
     */
    @Override
    public void cancelShare(String header, String id, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).cancelShare(header,id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("cancelShare value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("cancelShare e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends xAuthToken and number. recordDetailChart below takes the same number, and the two run
     * independently on separate threads, so their replies may arrive in either order.
     */
    @Override
    public void getChargeRecordDetail(String xAuthToken, String number, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).getChargeRecordDetail(xAuthToken,number)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("getChargeRecordDetail value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("getChargeRecordDetail e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Forwards header and number. Any chart data is returned as raw text; building the chart from
     * it is left to the callback.
     */
    @Override
    public void recordDetailChart(String header, String number, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).recordDetailChart(header,number)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("recordDetailChart value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("recordDetailChart e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Passes header, type and shareId in that order. The value of type is forwarded unchecked, so
     * only the server decides how it is interpreted.
     */
    @Override
    public void deleteShareRecord(String header, String type, String shareId, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).deleteShareRecord(header,type,shareId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("deleteShareRecord value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("deleteShareRecord e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fast counterpart of chargingdata, with the same header, data, appBLEAuthKey order. Like
     * every call here, repeating it opens a new thread each time.
     */
    @Override
    public void chargingdatafast(String header, String data, String appBLEAuthKey, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).chargingdatafast(header,data,appBLEAuthKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("chargingdatafast value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("chargingdatafast e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fast counterpart of stopcharging with identical argument order. It is not sequenced after
     * startchargingfast; ordering between the two rests entirely with the caller waiting for the
     * first callback.
     */
    @Override
    public void stopchargingfast(String header, String data, String appBLEAuthKey, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).stopchargingfast(header,data,appBLEAuthKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("stopchargingfast value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("stopchargingfast e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fast counterpart of startcharging. It passes header, data and appBLEAuthKey unchanged and
     * reports through the same success and fail path on the main thread.
     */
    @Override
    public void startchargingfast(String header, String data, String appBLEAuthKey, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).startchargingfast(header,data,appBLEAuthKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("startchargingfast value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("startchargingfast e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Seven Strings: header, startTime, endTime, pricePackageId, appAuthKey, hardwareId,
     * socketNumber. socketNumber is sent as text, so the caller chooses its numbering.
     */
    @Override
    public void reservatechargingfast(String header, String startTime, String endTime, String pricePackageId, String appAuthKey, String hardwareId, String socketNumber, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).reservatechargingfast(header,startTime,endTime,pricePackageId,appAuthKey,hardwareId,socketNumber)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("reservatechargingfast value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("reservatechargingfast e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fast counterpart of reservationclosecharging, taking xAuthToken, data and appAuthKey in the
     * same order. The reply or error message reaches callBack on the main thread, ending the
     * request's lifecycle here.
     */
    @Override
    public void reservationclosechargingfast(String xAuthToken, String data, String appAuthKey, final RequestCallBack callBack) {
        MainHttpUtils.getInstance().mRetrofit.create(MainApi.class).reservationclosechargingfast(xAuthToken,data,appAuthKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("reservationclosechargingfast value=", value);
                        callBack.success(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("reservationclosechargingfast e=", String.valueOf(e.getMessage()));
                        callBack.fail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
