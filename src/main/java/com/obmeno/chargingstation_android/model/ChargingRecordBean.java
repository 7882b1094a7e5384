/*
 * Holds a server reply listing past charging sessions: msg, code, success and timestamp wrapped
 * around one ResultBean, which carries totals and a List of ListBean entries, one per session.
 * Every class is a plain holder: setters store what they are given and getters return it, so no
 * total is computed from the list and no entry is checked. The totals and the list are set
 * independently and can disagree, as the sample shows.
 */
package com.obmeno.chargingstation_android.model;

import java.util.List;

/**
 * Only the implicit constructor exists, so result, and through it the list, stays null until set.
 */
public class ChargingRecordBean {
    /**
     * msg : 操作成功
     * code : 200
     * result : {"totalday":46,"count":"92","totalcount":"0","totaldegree":"0",
     * "list":[{"chargeposition":"1","chargerecordnum":"无","degree":"3.536","chargebegintime":"2020-10-06 17:00:00",
     * "chargename":"BBM10132","chargetime":"95.78小时","chargerecordid":5637414,
     * "chargeendtime":"2020-10-07 17:00:00"},{"chargeposition":"1","chargerecordnum":"无","degree":"2.628",
     * "chargebegintime":"2020-10-08 17:00:00","chargename":"BBM10132","chargetime":"71.83小时",
     * "chargerecordid":5637394,"chargeendtime":"2020-10-09 17:00:00"},{"chargeposition":"1","chargerecordnum":"无",
     * "degree":"2.315","chargebegintime":"2020-10-09 17:11:11","chargename":"BBM10132",
     * "chargetime":"71.81小时","chargerecordid":5637374,"chargeendtime":"2020-10-10 17:10:48"},
     * {"chargeposition":"1","chargerecordnum":"无","degree":"3.54","chargebegintime":"2020-10-10 17:11:43",
     * "chargename":"BBM10132","chargetime":"95.69小时","chargerecordid":5637294,
     * "chargeendtime":"2020-10-11 17:13:27"},{"chargeposition":"1","chargerecordnum":"无","degree":"2.641",
     * "chargebegintime":"2020-10-11 17:20:42","chargename":"BBM10132","chargetime":"71.82小时",
     * "chargerecordid":5637274,"chargeendtime":"2020-10-12 17:20:48"},{"chargeposition":"1","chargerecordnum":"无",
     * "degree":"1.815","chargebegintime":"2020-10-12 17:21:20","chargename":"BBM10132",
     * "chargetime":"47.43小时","chargerecordid":5637234,"chargeendtime":"2020-10-13 16:27:28"},{"chargeposition":"1",
     * "chargerecordnum":"无","degree":"3.591","chargebegintime":"2020-10-13 16:27:40",
     * "chargename":"BBM10132","chargetime":"95.71小时","chargerecordid":5637194,"chargeendtime":"2020-10-14 16:37:08"},
     * {"chargeposition":"1","chargerecordnum":"无","degree":"3.62","chargebegintime":"2020-10-14 16:37:19",
     * "chargename":"BBM10132","chargetime":"95.71小时","chargerecordid":5637134,
     * "chargeendtime":"2020-10-15 16:41:11"},{"chargeposition":"1","chargerecordnum":"无","degree":"2.728",
     * "chargebegintime":"2020-10-15 16:42:02","chargename":"BBM10132",
     * "chargetime":"71.82小时","chargerecordid":5637114,"chargeendtime":"2020-10-16 16:47:29"},{"chargeposition":"1",
     * "chargerecordnum":"无","degree":"3.426","chargebegintime":"2020-10-16 12:47:30",
     * "chargename":"BBM10132","chargetime":"87.43小时","chargerecordid":5637094,"chargeendtime":"2020-10-16 16:50:28"}]}
     * success : true
     * timestamp : 1603159940156
     */

    private String msg;
    /**
     * code, success and timestamp are primitives, so they read 0, false and 0 when unset.
     */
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
     * This type is separate from the ResultBean classes in the sibling beans despite the shared
     * simple name, so qualify it as ChargingRecordBean.ResultBean where several are in scope.
     */
    public static class ResultBean {
        /**
         * totalday : 46
         * count : 92
         * totalcount : 0
         * totaldegree : 0
         * list : [{"chargeposition":"1","chargerecordnum":"无","degree":"3.536","chargebegintime":"2020-10-06 17:00:00",
         * "chargename":"BBM10132","chargetime":"95.78小时","chargerecordid":5637414,
         * "chargeendtime":"2020-10-07 17:00:00"},{"chargeposition":"1","chargerecordnum":"无","degree":"2.628",
         * "chargebegintime":"2020-10-08 17:00:00","chargename":"BBM10132","chargetime":"71.83小时",
         * "chargerecordid":5637394,"chargeendtime":"2020-10-09 17:00:00"},{"chargeposition":"1","chargerecordnum":"无",
         * "degree":"2.315","chargebegintime":"2020-10-09 17:11:11","chargename":"BBM10132",
         * "chargetime":"71.81小时","chargerecordid":5637374,"chargeendtime":"2020-10-10 17:10:48"},
         * {"chargeposition":"1","chargerecordnum":"无","degree":"3.54","chargebegintime":"2020-10-10 17:11:43",
         * "chargename":"BBM10132","chargetime":"95.69小时","chargerecordid":5637294,
         * "chargeendtime":"2020-10-11 17:13:27"},{"chargeposition":"1","chargerecordnum":"无","degree":"2.641",
         * "chargebegintime":"2020-10-11 17:20:42","chargename":"BBM10132","chargetime":"71.82小时",
         * "chargerecordid":5637274,"chargeendtime":"2020-10-12 17:20:48"},{"chargeposition":"1","chargerecordnum":"无",
         * "degree":"1.815","chargebegintime":"2020-10-12 17:21:20","chargename":"BBM10132",
         * "chargetime":"47.43小时","chargerecordid":5637234,"chargeendtime":"2020-10-13 16:27:28"},{"chargeposition":"1",
         * "chargerecordnum":"无","degree":"3.591","chargebegintime":"2020-10-13 16:27:40",
         * "chargename":"BBM10132","chargetime":"95.71小时","chargerecordid":5637194,"chargeendtime":"2020-10-14 16:37:08"},
         * {"chargeposition":"1","chargerecordnum":"无","degree":"3.62","chargebegintime":"2020-10-14 16:37:19",
         * "chargename":"BBM10132","chargetime":"95.71小时","chargerecordid":5637134,
         * "chargeendtime":"2020-10-15 16:41:11"},{"chargeposition":"1","chargerecordnum":"无","degree":"2.728",
         * "chargebegintime":"2020-10-15 16:42:02","chargename":"BBM10132",
         * "chargetime":"71.82小时","chargerecordid":5637114,"chargeendtime":"2020-10-16 16:47:29"},{"chargeposition":"1",
         * "chargerecordnum":"无","degree":"3.426","chargebegintime":"2020-10-16 12:47:30",
         * "chargename":"BBM10132","chargetime":"87.43小时","chargerecordid":5637094,"chargeendtime":"2020-10-16 16:50:28"}]
         */

        private int totalday;
        /**
         * count is text: it is 92 in the sample while the list holds ten entries, so use
         * getList().size() for the entries actually present.
         */
        private String count;
        private String totalcount;
        /**
         * In the sample, totalcount and totaldegree are 0 even though each entry has a non-zero
         * degree, and totalday is the int 46; nothing here sums the list, so these totals can
         * differ from it.
         */
        private String totaldegree;
        /**
         * setList stores the given list without copying it, so changes made through getList()
         * reach everyone holding that list; it is null if never set, so check it before iterating.
         */
        private List<ListBean> list;
        public String getTotalcount() {
            return totalcount;
        }

        public void setTotalcount(String totalcount) {
            this.totalcount = totalcount;
        }

        public String getTotaldegree() {
            return totaldegree;
        }

        public void setTotaldegree(String totaldegree) {
            this.totaldegree = totaldegree;
        }
        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public int getTotalday() {
            return totalday;
        }

        public void setTotalday(int totalday) {
            this.totalday = totalday;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Holds one charging session entry. Every field except chargerecordid is text, so a
         * missing chargerecordid reads 0 while missing text reads null.
         */
        public static class ListBean {
            /**
             * chargeposition : 1
             * chargerecordnum : 无
             * degree : 3.536
             * chargebegintime : 2020-10-06 17:00:00
             * chargename : BBM10132
             * chargetime : 95.78小时
             * chargerecordid : 5637414
             * chargeendtime : 2020-10-07 17:00:00
             */

            private String chargeposition;
            /**
             * In the sample, chargerecordnum holds a short word instead of digits, so do not parse
             * it as a number.
             */
            private String chargerecordnum;
            /**
             * degree is decimal text, such as 3.536 in the sample, so parse each value before
             * adding them up.
             */
            private String degree;
            /**
             * chargebegintime and chargeendtime are text in year-month-day hour:minute:second
             * layout in the sample, unlike the digit-string times in ChargingDataFastBean, so they
             * need a different parser.
             */
            private String chargebegintime;
            /**
             * iemi does not appear in the sample, and its spelling differs from the chargeiemi
             * fields in the sibling beans, so copying between them needs an explicit mapping.
             */
            private String iemi;
            private String chargename;
            /**
             * In the sample, chargetime has a non-numeric unit suffix after the number, as in
             * 95.78 followed by the unit, so remove the suffix before parsing.
             */
            private String chargetime;
            private int chargerecordid;
            private String chargeendtime;

            public String getChargeendtime() {
                return chargeendtime;
            }

            public void setChargeendtime(String chargeendtime) {
                this.chargeendtime = chargeendtime;
            }

            public String getChargetime() {
                return chargetime;
            }

            public void setChargetime(String chargetime) {
                this.chargetime = chargetime;
            }

            public String getChargeposition() {
                return chargeposition;
            }

            public void setChargeposition(String chargeposition) {
                this.chargeposition = chargeposition;
            }

            public String getDegree() {
                return degree;
            }

            public void setDegree(String degree) {
                this.degree = degree;
            }

            public String getIemi() {
                return iemi;
            }

            public void setIemi(String iemi) {
                this.iemi = iemi;
            }

            public String getChargerecordnum() {
                return chargerecordnum;
            }

            public void setChargerecordnum(String chargerecordnum) {
                this.chargerecordnum = chargerecordnum;
            }

            public String getChargebegintime() {
                return chargebegintime;
            }

            public void setChargebegintime(String chargebegintime) {
                this.chargebegintime = chargebegintime;
            }

            public String getChargename() {
                return chargename;
            }

            public void setChargename(String chargename) {
                this.chargename = chargename;
            }

            public int getChargerecordid() {
                return chargerecordid;
            }

            public void setChargerecordid(int chargerecordid) {
                this.chargerecordid = chargerecordid;
            }

        }
    }
}
