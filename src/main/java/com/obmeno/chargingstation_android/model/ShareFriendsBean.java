/*
 * Unlike most answers here, result is a plain String rather than a nested ResultBean, so the share
 * code is read straight from getResult(). msg and code follow the usual pattern.
 */
package com.obmeno.chargingstation_android.model;

/**
 * Response of addShareRecord: the share code.
 */
public class ShareFriendsBean {

    private String msg;
    private int code;
    private String result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
