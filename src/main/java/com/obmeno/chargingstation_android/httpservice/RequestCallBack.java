/*
 * Result pair for MainModel requests: success takes data, fail an error string.
 */
package com.obmeno.chargingstation_android.httpservice;

public interface RequestCallBack {
    void success(String data);
    void fail(String error);
}
