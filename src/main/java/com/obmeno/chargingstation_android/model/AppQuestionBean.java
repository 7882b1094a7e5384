/*
 * Holds one answer as three fields: a status code, a message and a list of ResultBean entries,
 * each a title paired with a type string. Every field starts null or zero until its setter runs,
 * and each getter returns the stored reference as it is.
 */
package com.obmeno.chargingstation_android.model;

import java.util.List;

/**
 * Response of getAppQuestionList: the help questions.
 */
public class AppQuestionBean {

    private String msg;
    private int code;
    /**
     * Null until setResult runs, so a caller that loops over it must check first.
     */
    private List<ResultBean> result;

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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String title;
        private String type;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
