/*
 * Holds a server reply listing chargers: msg, code, success and timestamp wrapped around a List of
 * ResultBean entries, one per charger. Unlike the sibling beans, result here is a list rather than
 * one object, so readers iterate it and must handle null when it was never set. Each entry is a
 * plain holder whose setters store the given value and whose getters return it.
 */
package com.obmeno.chargingstation_android.model;

import java.util.List;

public class ChargingStationListBean {

    /**
     * msg : 操作成功code : 200
     * result :
     * [{"chargeway":"无线充电","chargeid":1,"currentstatus":"未安装",
     * "electricV":"0.0","chargename":"电动车充电桩","electricA":"0.0"}]
     * success : true
     * timestamp : 1577871422200
     */

    private String msg;
    private int code;
    private boolean success;
    private long timestamp;
    /**
     * setResult stores the given list without copying it, so changes made through getResult()
     * affect that same list.
     */
    private List<ResultBean> result;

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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * This static nested entry type is distinct from the other ResultBean classes with the same
     * simple name, so qualify it as ChargingStationListBean.ResultBean where several are in scope.
     */
    public static class ResultBean {
        /**
         * chargeway : 无线充电
         * chargeid : 1
         * currentstatus : 未安装
         * electricV : 0.0
         * chargename : 电动车充电桩
         * electricA : 0.0
         */

        private String msg;
        private String electricV;
        private String chargeway;
        private String currentstatus;
        /**
         * chargeiemi, pillarpic, bleSw and power do not appear in the sample, so their format is
         * not shown there.
         */
        private String chargeiemi;
        /**
         * chargeid is an int and reads 0 when unset, while the other entry fields are text and
         * read null.
         */
        private int chargeid;
        private String chargename;
        private String electricA;
        private String pillarpic;
        private String bleSw;
        private String power;
        /**
         * Each entry has its own msg, separate from the envelope's msg, so setting one does not
         * change the other.
         */
        public String getMsg() { return msg; }
        public void setMsg(String msg) { this.msg = msg; }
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

        public String getPillarpic() {
            return pillarpic;
        }

        public void setPillarpic(String pillarpic) {
            this.pillarpic = pillarpic;
        }

        public int getChargeid() {
            return chargeid;
        }

        public void setChargeid(int chargeid) {
            this.chargeid = chargeid;
        }
        public String getBleSw() {
            return bleSw;
        }

        public void setBleSw(String bleSw) {
            this.bleSw = bleSw;
        }

        public String getChargeway() {
            return chargeway;
        }

        public void setChargeway(String chargeway) {
            this.chargeway = chargeway;
        }

        public String getPower() {
            return power;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public String getChargename() {
            return chargename;
        }

        public void setChargename(String chargename) {
            this.chargename = chargename;
        }

        public String getElectricA() {
            return electricA;
        }

        public void setElectricA(String electricA) {
            this.electricA = electricA;
        }
    }
}
