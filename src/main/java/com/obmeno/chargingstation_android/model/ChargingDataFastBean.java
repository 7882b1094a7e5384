/*
 * Holds one server reply about a charger's current session: msg, code, success and timestamp
 * wrapped around a single ResultBean that carries the session readings. Both classes are plain
 * holders whose setters store the given value and whose getters return it unchanged, with no
 * parsing or checks. Most readings are text, while some counts and flags are primitives, so an
 * absent number reads 0 and an absent text reads null. The sample block above each class lists the
 * keys it matches.
 */
package com.obmeno.chargingstation_android.model;

/**
 * Only the implicit constructor exists, so result stays null until setResult runs; check
 * getResult() before reaching into it.
 */
public class ChargingDataFastBean {

    /**
     * msg : 操作成功
     * code : 200
     * result : {"soc":"22","activetime":"1606888852000","version":"V1.0","POW":"","chargecode":"161492450090",
     * "chargename":"测试2.0以上版本_BHM16292","chargetype":1,"chargeposition":null,"color":"","customerid":1,
     * "reservationflag":"0","installflag":1,
     * "reservationendtime":"1607060137000","endtime":0,"chargeway":"无线充电","reservationstarttime":"1607060107000",
     * "electricV":"0.0","alreadychargingtime":113,"dates":"113.0H","alreadyenergy":"0.0","imeiservice":15379,
     * "power":"9.76","remaincots":0,"electricA":"0.0","alreadycots":0,"createtime":"1606888856000"}
     * success : true
     * timestamp : 1607048773991
     */

    private String msg;
    /**
     * code is an int and success a boolean, so they read 0 and false when unset; the sample pairs
     * code 200 with success true, but the class does not tie the two together.
     */
    private int code;
    private ResultBean result;
    private boolean success;
    /**
     * timestamp is a long that reads 0 when unset, and the class does not convert it.
     */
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
     * This is a static nested class, so it can be created without an outer instance. Sibling beans
     * have their own separate ResultBean types, so name this one ChargingDataFastBean.ResultBean
     * wherever more than one is in scope.
     */
    public static class ResultBean {
        /**
         * soc : 22
         * activetime : 1606888852000
         * version : V1.0
         * POW :
         * chargecode : 161492450090
         * chargename : 测试2.0以上版本_BHM16292
         * chargetype : 1
         * chargeposition : null
         * color :
         * customerid : 1
         * reservationflag : 0
         * installflag : 1
         * reservationendtime : 1607060137000
         * endtime : 0
         * chargeway : 无线充电
         * reservationstarttime : 1607060107000
         * electricV : 0.0
         * alreadychargingtime : 113
         * dates : 113.0H
         * alreadyenergy : 0.0
         * imeiservice : 15379
         * power : 9.76
         * remaincots : 0
         * electricA : 0.0
         * alreadycots : 0
         * createtime : 1606888856000
         */

        private String soc;
        /**
         * activetime, createtime and the two reservation times are text holding long digit strings
         * in the sample, while endtime is a long, so parse the text ones before comparing them
         * with it.
         */
        private String activetime;
        private String version;
        /**
         * POW is an empty string in the sample while power holds 9.76, so any numeric parse of POW
         * needs a guard for empty text, which Float.parseFloat rejects with NumberFormatException.
         */
        private String POW;
        private String chargecode;
        private String chargename;
        private int chargetype;
        /**
         * chargeposition is null in the sample reply, and as a String it keeps that null, so
         * anything that displays it must allow for null.
         */
        private String chargeposition;
        private String color;
        private int customerid;
        /**
         * chargeiemi, qrcodeurl and the fields from UABC down to maxTemperature, plus temperature,
         * do not appear in the sample, so their format is not shown there.
         */
        private String chargeiemi;
        /**
         * reservationflag is text, 0 in the sample, while installflag below is an int, so test the
         * first with equals and the second with ==.
         */
        private String reservationflag;
        private int installflag;
        private String reservationendtime;
        /**
         * endtime is a long, so the sample's 0 and a value that was never set look the same.
         */
        private long endtime;
        private String chargeway;
        private String reservationstarttime;
        private String electricV;
        /**
         * The sample has alreadychargingtime 113 beside dates 113.0H, but the class does no
         * conversion between them, so each holds only what its own setter was given.
         */
        private long alreadychargingtime;
        private String dates;
        private String alreadyenergy;
        private int imeiservice;
        private String power;
        /**
         * remaincots and alreadycots are ints, both 0 in the sample, and they also read 0 when
         * unset.
         */
        private int remaincots;
        private String electricA;
        private int alreadycots;
        private String qrcodeurl;
        private String createtime;
        /**
         * UABC and IABC are each kept as one text value, and nothing here splits them into parts.
         */
        private String UABC;
        private String IABC;
        private String producttype;
        private String bleSw;
        private int chargeid;
        private String types;
        private String currentstatus;
        private String productname;
        private String maxTemperature;

        /**
         * maxTemperature and temperature are separate text fields with separate accessors, so
         * setting one leaves the other untouched.
         */
        public String getMaxTemperature() {
            return maxTemperature;
        }

        public void setMaxTemperature(String maxTemperature) {
            this.maxTemperature = maxTemperature;
        }

        public String getElectricV() {
            return electricV;
        }

        public void setElectricV(String electricV) {
            this.electricV = electricV;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getSoc() {
            return soc;
        }

        public void setSoc(String soc) {
            this.soc = soc;
        }

        public String getBleSw() {
            return bleSw;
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

        public String getProducttype() {
            return producttype;
        }

        public void setProducttype(String producttype) {
            this.producttype = producttype;
        }

        public long getAlreadychargingtime() {
            return alreadychargingtime;
        }

        public void setAlreadychargingtime(long alreadychargingtime) {
            this.alreadychargingtime = alreadychargingtime;
        }

        public String getAlreadyenergy() {
            return alreadyenergy;
        }

        public void setAlreadyenergy(String alreadyenergy) {
            this.alreadyenergy = alreadyenergy;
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

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        /**
         * This field is declared after its accessors, which has no effect in Java; the accessors
         * reach it the same way.
         */
        private String temperature;

        public String getProductname() {
            return productname;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        public String getPower() {
            return power;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public int getImeiservice() {
            return imeiservice;
        }

        public void setImeiservice(int imeiservice) {
            this.imeiservice = imeiservice;
        }

        public String getReservationflag() {
            return reservationflag;
        }

        public void setReservationflag(String reservationflag) {
            this.reservationflag = reservationflag;
        }

        public String getElectricA() {
            return electricA;
        }

        public void setElectricA(String electricA) {
            this.electricA = electricA;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getTypes() {
            return types;
        }

        public void setTypes(String types) {
            this.types = types;
        }

        public String getCurrentstatus() {
            return currentstatus;
        }

        public void setCurrentstatus(String currentstatus) {
            this.currentstatus = currentstatus;
        }

        public String getChargeiemi() {
            return chargeiemi;
        }

        public void setChargeiemi(String chargeiemi) {
            this.chargeiemi = chargeiemi;
        }

        public String getReservationendtime() {
            return reservationendtime;
        }

        public void setReservationendtime(String reservationendtime) {
            this.reservationendtime = reservationendtime;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public String getChargeway() {
            return chargeway;
        }

        public void setChargeway(String chargeway) {
            this.chargeway = chargeway;
        }

        public String getDates() {
            return dates;
        }

        public void setDates(String dates) {
            this.dates = dates;
        }

        public String getUABC() {
            return UABC;
        }

        public void setUABC(String UABC) {
            this.UABC = UABC;
        }

        public String getChargecode() {
            return chargecode;
        }

        public void setChargecode(String chargecode) {
            this.chargecode = chargecode;
        }

        public String getChargename() {
            return chargename;
        }

        public void setChargename(String chargename) {
            this.chargename = chargename;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getRemaincots() {
            return remaincots;
        }

        public void setRemaincots(int remaincots) {
            this.remaincots = remaincots;
        }

        public int getAlreadycots() {
            return alreadycots;
        }

        public void setAlreadycots(int alreadycots) {
            this.alreadycots = alreadycots;
        }

        public String getActivetime() {
            return activetime;
        }

        public void setActivetime(String activetime) {
            this.activetime = activetime;
        }

        public String getReservationstarttime() {
            return reservationstarttime;
        }

        public void setReservationstarttime(String reservationstarttime) {
            this.reservationstarttime = reservationstarttime;
        }

        public int getCustomerid() {
            return customerid;
        }

        public void setCustomerid(int customerid) {
            this.customerid = customerid;
        }

        public String getPOW() {
            return POW;
        }

        public void setPOW(String POW) {
            this.POW = POW;
        }

        public int getChargetype() {
            return chargetype;
        }

        public void setChargetype(int chargetype) {
            this.chargetype = chargetype;
        }

        public String getIABC() {
            return IABC;
        }

        public void setIABC(String IABC) {
            this.IABC = IABC;
        }

        public String getQrcodeurl() {
            return qrcodeurl;
        }

        public void setQrcodeurl(String qrcodeurl) {
            this.qrcodeurl = qrcodeurl;
        }
    }
}
