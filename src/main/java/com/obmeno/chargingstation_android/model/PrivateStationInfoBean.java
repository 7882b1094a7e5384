/*
 * Holds a server reply summarizing one charger: msg, code, success and timestamp wrapped around a
 * ResultBean with last and total charging figures plus identity fields. Setters store the given
 * value and getters return it, and nothing is computed, so totalchargingdata is not derived from
 * lastchargingdata here.
 */
package com.obmeno.chargingstation_android.model;

/**
 * Only the implicit constructor exists, so result stays null until setResult runs.
 */
public class PrivateStationInfoBean {

    /**
     * msg : 操作成功
     * code : 200
     * result : {"totalchargingdata":"1.044","lastchargingtime":"7520942分钟前","lastchargingdata":"0.0","chargeid":2,
     * "bleSw":0,"chargeposition":"310","customerid":1,"chargetype":2,"chargename":"电动车充电桩"}
     * success : true
     * timestamp : 1578931894524
     */

    private String msg;
    private int code;
    private ResultBean result;
    private boolean success;
    private long timestamp;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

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

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * This static nested type is distinct from the other ResultBean classes with the same simple
     * name, so qualify it as PrivateStationInfoBean.ResultBean where several are in scope.
     */
    public static class ResultBean {
        /**
         * totalchargingdata : 1.044
         * lastchargingtime : 7520942分钟前
         * lastchargingdata : 0.0
         * chargeid : 2
         * bleSw : 0
         * chargeposition : 310
         * customerid : 1
         * chargetype : 2
         * chargename : 电动车充电桩
         */

        private String totalchargingdata;
        /**
         * In the sample, lastchargingtime is text that joins a number to a unit suffix, not a raw
         * timestamp, so show it as it is or remove the suffix before parsing.
         */
        private String lastchargingtime;
        private String lastchargingdata;
        /**
         * chargeid, bleSw, customerid and chargetype are ints, so an unset value reads 0; bleSw is
         * also 0 in the sample, so a 0 alone does not show whether it was sent.
         */
        private int chargeid;
        /**
         * bleSw is an int here but text in the detail and list beans, so values moved between them
         * need conversion.
         */
        private int bleSw;
        private String chargeposition;
        private int customerid;
        private int chargetype;
        private String chargename;
        /**
         * electricV, currentstatus and chargeiemi do not appear in the sample; the last two are
         * declared after their accessors, which has no effect in Java.
         */
        private String electricV;
        public String getElectricV() {
            return electricV;
        }

        public void setElectricV(String electricV) {
            this.electricV = electricV;
        }
        public String getCurrentstatus() {
            return currentstatus;
        }

        public void setCurrentstatus(String currentstatus) {
            this.currentstatus = currentstatus;
        }

        private String currentstatus;

        public String getChargeiemi() {
            return chargeiemi;
        }

        public void setChargeiemi(String chargeiemi) {
            this.chargeiemi = chargeiemi;
        }

        private String chargeiemi;
        public String getLastchargingtime() {
            return lastchargingtime;
        }

        public void setLastchargingtime(String lastchargingtime) {
            this.lastchargingtime = lastchargingtime;
        }

        public int getChargeid() {
            return chargeid;
        }

        public void setChargeid(int chargeid) {
            this.chargeid = chargeid;
        }

        public int getBleSw() {
            return bleSw;
        }

        public void setBleSw(int bleSw) {
            this.bleSw = bleSw;
        }

        public String getChargeposition() {
            return chargeposition;
        }

        public void setChargeposition(String chargeposition) {
            this.chargeposition = chargeposition;
        }

        public int getCustomerid() {
            return customerid;
        }

        public void setCustomerid(int customerid) {
            this.customerid = customerid;
        }

        public int getChargetype() {
            return chargetype;
        }

        public void setChargetype(int chargetype) {
            this.chargetype = chargetype;
        }

        public String getLastchargingdata() {
            return lastchargingdata;
        }

        public void setLastchargingdata(String lastchargingdata) {
            this.lastchargingdata = lastchargingdata;
        }

        public String getTotalchargingdata() {
            return totalchargingdata;
        }

        public void setTotalchargingdata(String totalchargingdata) {
            this.totalchargingdata = totalchargingdata;
        }

        public String getChargename() {
            return chargename;
        }

        public void setChargename(String chargename) {
            this.chargename = chargename;
        }
    }
}
