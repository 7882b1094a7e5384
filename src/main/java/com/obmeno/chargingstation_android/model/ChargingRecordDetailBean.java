/*
 * Holds one answer whose result is a single ResultBean, not a list: the record's number, begin and
 * end time, duration and degree. All of them are kept as strings exactly as received, so any date
 * handling or arithmetic falls to the caller.
 */
package com.obmeno.chargingstation_android.model;

/**
 * Response of getChargeRecordDetail: one charging record.
 */
public class ChargingRecordDetailBean {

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

    /**
     * Every field is a String, chargetime and charge_degree included. A caller that needs a number
     * must parse it and deal with null or non-numeric text itself.
     */
    public static class ResultBean {
        private String chargebegintime;
        private String chargeendtime;
        private String chargerecordnum;
        private String chargetime;
        /**
         * Unlike its neighbours, charge_degree keeps its underscore in the accessor names too:
         * getCharge_degree and setCharge_degree.
         */
        private String charge_degree;

        public String getChargebegintime() {
            return chargebegintime;
        }

        public void setChargebegintime(String chargebegintime) {
            this.chargebegintime = chargebegintime;
        }

        public String getChargeendtime() {
            return chargeendtime;
        }

        public void setChargeendtime(String chargeendtime) {
            this.chargeendtime = chargeendtime;
        }

        public String getChargerecordnum() {
            return chargerecordnum;
        }

        public void setChargerecordnum(String chargerecordnum) {
            this.chargerecordnum = chargerecordnum;
        }

        public String getChargetime() {
            return chargetime;
        }

        public void setChargetime(String chargetime) {
            this.chargetime = chargetime;
        }

        public String getCharge_degree() {
            return charge_degree;
        }

        public void setCharge_degree(String charge_degree) {
            this.charge_degree = charge_degree;
        }
    }
}
