/*
 * Holds a server reply describing one charger: msg, code, success and timestamp wrapped around a
 * single ResultBean with identity, product and status fields. Setters store what they are given
 * and getters return it unchanged, with nothing parsed or validated. The field set differs from
 * the other result types, so moving data between them has to go field by field.
 */
package com.obmeno.chargingstation_android.model;

/**
 * result stays null until setResult runs, and the primitive code, success and timestamp read 0,
 * false and 0 when unset.
 */
public class ChargingStationDetailBean {

    /**
     * msg : 操作成功 code : 200 result :
     * {"activetime":"1577839409000","charge":"0","version":"V2.1",
     * "chargetype":2,"color":"","customerid":1,"installflag":1,"imeiservice":100000155,
     * "producttype":"4800M-S3","currentstatus":"未安装","electricV":"0.0","chargeid":1,"productname":"静电喷涂机器人",
     * "chargename":"电动车充电桩","chargeposition":"310"}
     * success : true timestamp : 1578392028562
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
     * name, so qualify it as ChargingStationDetailBean.ResultBean where several are in scope.
     */
    public static class ResultBean {
        /**
         * activetime : 1577839409000 charge : 0 version : V2.1
         * chargetype : 2 color : customerid : 1 installflag : 1 imeiservice : 100000155
         * producttype : 4800M-S3 currentstatus : 未安装 electricV : 0.0 chargeid : 1
         * productname : 静电喷涂机器人 chargename : 电动车充电桩 chargeposition : 310
         */

        private String activetime;
        /**
         * imei and chargeiemi are two separate text fields with their own accessors, so setting
         * one does not fill the other; neither appears in the sample.
         */
        private String imei;
        private String charge;
        private String version;
        /**
         * chargecode, bleSw, chargeway and qrcodeurl do not appear in the sample either, so their
         * format is not shown there.
         */
        private String chargecode;
        /**
         * chargetype, customerid, installflag, imeiservice and chargeid are ints, so an absent
         * value reads 0; the sample gives chargetype 2, so 0 is not a value the sample sends.
         */
        private int chargetype;
        private String color;
        private int customerid;
        private int installflag;
        /**
         * imeiservice is an int: the sample's 100000155 fits, but nothing larger than
         * Integer.MAX_VALUE can be held.
         */
        private int imeiservice;
        private String producttype;
        private String currentstatus;
        private String electricV;
        private int chargeid;
        private String productname;
        private String chargename;
        private String chargeiemi;
        private String chargeposition;
        /**
         * bleSw is text here but an int in PrivateStationInfoBean.ResultBean, so a value moved
         * between the two needs conversion.
         */
        private String bleSw;
        /** The kind of the charger that the unbind answer names as the current one. */
        private String chargeway;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getChargecode() {
            return chargecode;
        }

        public void setChargecode(String chargecode) {
            this.chargecode = chargecode;
        }

        public String getQrcodeurl() {
            return qrcodeurl;
        }

        public void setQrcodeurl(String qrcodeurl) {
            this.qrcodeurl = qrcodeurl;
        }

        /**
         * This field is declared after its accessors, which has no effect in Java.
         */
        private String qrcodeurl;

        public String getActivetime() {
            return activetime;
        }

        public void setActivetime(String activetime) {
            this.activetime = activetime;
        }

        public String getCurrentstatus() {
            return currentstatus;
        }

        public void setCurrentstatus(String currentstatus) {
            this.currentstatus = currentstatus;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getCharge() {
            return charge;
        }

        public void setCharge(String charge) {
            this.charge = charge;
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

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getBleSw() {
            return bleSw;
        }

        public String getChargeway() {
            return chargeway;
        }

        public void setBleSw(String bleSw) {
            this.bleSw = bleSw;
        }

        public int getInstallflag() {
            return installflag;
        }

        public void setInstallflag(int installflag) {
            this.installflag = installflag;
        }

        public String getChargename() {
            return chargename;
        }

        public void setChargename(String chargename) {
            this.chargename = chargename;
        }

        public String getProducttype() {
            return producttype;
        }

        public void setProducttype(String producttype) {
            this.producttype = producttype;
        }

        public int getChargeid() {
            return chargeid;
        }

        public void setChargeid(int chargeid) {
            this.chargeid = chargeid;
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

        public String getProductname() {
            return productname;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        public int getChargetype() {
            return chargetype;
        }

        public void setChargetype(int chargetype) {
            this.chargetype = chargetype;
        }

        public int getImeiservice() {
            return imeiservice;
        }

        public void setImeiservice(int imeiservice) {
            this.imeiservice = imeiservice;
        }
    }
}
