/*
 * Holds one answer whose result is a profile of six Strings: headurl, customername,
 * purePhoneNumber, city, borndate and sex. An answer that carries fewer fields leaves the missing
 * ones null, so code reading it must not assume any of them are set.
 */
package com.obmeno.chargingstation_android.model;

/**
 * Response of queryCustomer: the user's profile; updateCustomer answers headurl in the same shape.
 */
public class UserInfoBean {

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
        private String headurl;
        private String customername;
        private String purePhoneNumber;
        private String city;
        /**
         * A String, not a date type; any age or date arithmetic needs parsing first.
         */
        private String borndate;
        /**
         * A String compared with equals; this class does not fix its allowed values.
         */
        private String sex;

        public String getHeadurl() {
            return headurl;
        }

        public void setHeadurl(String headurl) {
            this.headurl = headurl;
        }

        public String getCustomername() {
            return customername;
        }

        public void setCustomername(String customername) {
            this.customername = customername;
        }

        public String getPurePhoneNumber() {
            return purePhoneNumber;
        }

        public void setPurePhoneNumber(String purePhoneNumber) {
            this.purePhoneNumber = purePhoneNumber;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getBorndate() {
            return borndate;
        }

        public void setBorndate(String borndate) {
            this.borndate = borndate;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }
}
