/*
 * result wraps a total count and one page of ListBean entries, so the list can hold fewer entries
 * than count. The two are stored separately, and nothing here checks that the list size agrees
 * with the count.
 */
package com.obmeno.chargingstation_android.model;

import java.util.List;

/**
 * Response of getShareList: the total count and one page of shares.
 */
public class ShareListBean {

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
        /**
         * A String, not an int. Using it as a number needs Integer.parseInt, which throws
         * NumberFormatException on null or non-numeric text.
         */
        private String count;
        private List<ListBean> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Each share entry keeps every field, id and status included, as a String. begintime,
         * endtime and createtime are not parsed here, so ordering or comparing them falls to the
         * caller.
         */
        public static class ListBean {
            private String id;
            private String name;
            private String chargename;
            private String begintime;
            private String endtime;
            private String createtime;
            /**
             * A String, so tests of its value use equals; this class sets no allowed values.
             */
            private String status;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getChargename() {
                return chargename;
            }

            public void setChargename(String chargename) {
                this.chargename = chargename;
            }

            public String getBegintime() {
                return begintime;
            }

            public void setBegintime(String begintime) {
                this.begintime = begintime;
            }

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
