/*
 * One shape serves several calls, so ResultBean holds all of their fields together. Any field a
 * given answer lacks stays null, or false for isfirst. The caller must know which call produced
 * the object to know which fields carry meaning. As in the other answers, code and msg sit beside
 * result.
 */
package com.obmeno.chargingstation_android.model;

/**
 * Response of the login calls (getCode, appLogin, tripartiteLogin, autoLogin) and of binding and unbinding a charger.
 */
public class GetCodeMode {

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
        private String phone;
        private String yzm;
        /**
         * In the test helper storedLogin, the sessionId from a getCode answer is sent back with
         * the code to appLogin. That answer's customerId and token are then stored in the app.
         */
        private String sessionId;
        private String customerId;
        private String token;
        private String customername;
        private String headurl;
        /**
         * chargeway and charge are Strings, so any check of their value needs equals rather than
         * ==.
         */
        private String chargeway;
        private String charge;
        /**
         * imei and chargeiemi are separate fields with different spellings, and their getters
         * follow each spelling (getImei, getChargeiemi).
         */
        private String imei;
        private String bleSw;
        /**
         * Kept as a String like the other readings; a caller needing a number must parse it.
         */
        private String electricV;
        private String chargeiemi;
        private String status;
        /**
         * Also a String, so comparing times means parsing it first.
         */
        private String logofftime;
        /**
         * The only non-String field: its getter is isIsfirst, and it is false when never set.
         */
        private boolean isfirst;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getYzm() {
            return yzm;
        }

        public void setYzm(String yzm) {
            this.yzm = yzm;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getCustomername() {
            return customername;
        }

        public void setCustomername(String customername) {
            this.customername = customername;
        }

        public String getHeadurl() {
            return headurl;
        }

        public void setHeadurl(String headurl) {
            this.headurl = headurl;
        }

        public String getChargeway() {
            return chargeway;
        }

        public void setChargeway(String chargeway) {
            this.chargeway = chargeway;
        }

        public String getCharge() {
            return charge;
        }

        public void setCharge(String charge) {
            this.charge = charge;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getBleSw() {
            return bleSw;
        }

        public void setBleSw(String bleSw) {
            this.bleSw = bleSw;
        }

        public String getElectricV() {
            return electricV;
        }

        public void setElectricV(String electricV) {
            this.electricV = electricV;
        }

        public String getChargeiemi() {
            return chargeiemi;
        }

        public void setChargeiemi(String chargeiemi) {
            this.chargeiemi = chargeiemi;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getLogofftime() {
            return logofftime;
        }

        public void setLogofftime(String logofftime) {
            this.logofftime = logofftime;
        }

        public boolean isIsfirst() {
            return isfirst;
        }

        public void setIsfirst(boolean isfirst) {
            this.isfirst = isfirst;
        }
    }
}
