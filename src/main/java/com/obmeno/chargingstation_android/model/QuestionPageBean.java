/*
 * Holds one answer whose result wraps a single url string, read as getResult().getUrl().
 * getResult() is null until setResult runs, so that chain throws NullPointerException on an object
 * whose result was never set.
 */
package com.obmeno.chargingstation_android.model;

/**
 * Response of returnUrl: the answer page of a question.
 */
public class QuestionPageBean {

    private String msg;
    private int code;
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
