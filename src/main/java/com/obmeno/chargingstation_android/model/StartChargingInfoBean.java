/*
 * Carries the reply to a start-charging request as a plain mutable holder: an envelope of
 * timestamp, numeric code, success flag and message, plus one nested ResultBean with the charger's
 * state. Each getter returns its field as stored and each setter overwrites it, with no checks,
 * conversion or copying, so whatever fills these fields decides their content. No field is
 * computed from another, so callers must read code, success and msg together themselves.
 */
package com.obmeno.chargingstation_android.model;

public class StartChargingInfoBean {

    /**
     * Kept as a raw long; nothing here converts it to a date or checks its range.
     */
    private long timestamp;
    /**
     * Null until setResult is called, since object fields default to null; check code or success
     * before dereferencing it.
     */
    private ResultBean result;
    /**
     * Defaults to 0 when never set, so a 0 here cannot be told apart from a missing value.
     */
    private int code;
    /**
     * Defaults to false and is not derived from code, so the two may disagree and each must be
     * checked on its own.
     */
    private boolean success;
    /**
     * Null when never set, so display code must guard against it.
     */
    private String msg;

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
     * Static nested, so it can be created without an outer instance; it holds the per-charger
     * values as loose fields, most of them Strings.
     */
    public static class ResultBean {

        /**
         * The int and long fields (customerid, endtime, alreadychargingtime, chargetype, chargeid)
         * default to 0 when never set, while every String field defaults to null.
         */
        private int customerid;
        private long endtime;
        private long alreadychargingtime;
        /**
         * Status, electrical and wireless values are kept as raw strings; any numeric or boolean
         * use must parse them at the caller, and null means the value was never set.
         */
        private String ALARM;
        private String ITemp;
        private String BLE_MAC;
        /**
         * Stored as a String while alreadychargingtime is a long, so the two charging figures need
         * different handling by callers.
         */
        private String alreadychargingdata;
        private String CONNECT_STA;
        private String NET_STA;
        private String BLE_NAME;
        private String BLE_UID;
        private String currentstatus;
        private String UABC;
        private String electricV;
        private int chargetype;
        private String types;
        private String PNP_SW;
        private String chargeiemi;
        private int chargeid;
        private String chargeposition;
        private String reservationflag;
        private String bleSw;
        private String BLE_BOUND;
        private String chargename;
        private String IABC;
        private String PABC;
        private String BLE_Wireless_SW;
        private String dates;
        private String offline;

        /**
         * Accessors do not follow field order; each pair just reads or writes the field of the
         * same name with case kept, e.g. getNET_STA returns NET_STA.
         */
        public String getReservationflag() {
            return reservationflag;
        }

        public void setReservationflag(String reservationflag) {
            this.reservationflag = reservationflag;
        }

        public String getTypes() {
            return types;
        }

        public void setTypes(String types) {
            this.types = types;
        }

        public String getDates() {
            return dates;
        }

        public void setDates(String dates) {
            this.dates = dates;
        }

        public String getNET_STA() {
            return NET_STA;
        }

        public void setNET_STA(String NET_STA) {
            this.NET_STA = NET_STA;
        }

        /**
         * Returned as the stored long with no unit conversion.
         */
        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public String getBLE_UID() {
            return BLE_UID;
        }

        public void setBLE_UID(String BLE_UID) {
            this.BLE_UID = BLE_UID;
        }

        public String getBLE_MAC() {
            return BLE_MAC;
        }

        public void setBLE_MAC(String BLE_MAC) {
            this.BLE_MAC = BLE_MAC;
        }

        public String getBLE_BOUND() {
            return BLE_BOUND;
        }

        public void setBLE_BOUND(String BLE_BOUND) {
            this.BLE_BOUND = BLE_BOUND;
        }

        public String getBLE_NAME() {
            return BLE_NAME;
        }

        public void setBLE_NAME(String BLE_NAME) {
            this.BLE_NAME = BLE_NAME;
        }

        public String getOffline() {
            return offline;
        }

        public void setOffline(String offline) {
            this.offline = offline;
        }

        public String getCONNECT_STA() {
            return CONNECT_STA;
        }

        public void setCONNECT_STA(String CONNECT_STA) {
            this.CONNECT_STA = CONNECT_STA;
        }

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

        public String getChargeiemi() {
            return chargeiemi;
        }

        public void setChargeiemi(String chargeiemi) {
            this.chargeiemi = chargeiemi;
        }

        public String getPNP_SW() {
            return PNP_SW;
        }

        public void setPNP_SW(String PNP_SW) {
            this.PNP_SW = PNP_SW;
        }

        public String getALARM() {
            return ALARM;
        }

        public void setALARM(String ALARM) {
            this.ALARM = ALARM;
        }

        public String getBleSw() {
            return bleSw;
        }

        public void setBleSw(String bleSw) {
            this.bleSw = bleSw;
        }

        public String getUABC() {
            return UABC;
        }

        public void setUABC(String UABC) {
            this.UABC = UABC;
        }

        public String getAlreadychargingdata() {
            return alreadychargingdata;
        }

        public void setAlreadychargingdata(String alreadychargingdata) {
            this.alreadychargingdata = alreadychargingdata;
        }

        public String getChargename() {
            return chargename;
        }

        public void setChargename(String chargename) {
            this.chargename = chargename;
        }

        /**
         * Returned as the stored long; no elapsed time is computed here.
         */
        public long getAlreadychargingtime() {
            return alreadychargingtime;
        }

        public void setAlreadychargingtime(long alreadychargingtime) {
            this.alreadychargingtime = alreadychargingtime;
        }

        public String getITemp() {
            return ITemp;
        }

        public void setITemp(String ITemp) {
            this.ITemp = ITemp;
        }

        public String getBLE_Wireless_SW() {
            return BLE_Wireless_SW;
        }

        public void setBLE_Wireless_SW(String BLE_Wireless_SW) {
            this.BLE_Wireless_SW = BLE_Wireless_SW;
        }

        public int getChargeid() {
            return chargeid;
        }

        public void setChargeid(int chargeid) {
            this.chargeid = chargeid;
        }

        public String getPABC() {
            return PABC;
        }

        public void setPABC(String PABC) {
            this.PABC = PABC;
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

        public String getIABC() {
            return IABC;
        }

        public void setIABC(String IABC) {
            this.IABC = IABC;
        }
    }
}
