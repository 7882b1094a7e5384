/*
 * The answer nests two levels. result holds a list of ProcessBean steps, each with status, title
 * and createTime, plus one InstallInfoBean with the order's statusName and createTime. The list
 * keeps the order it was given in, and nothing here sorts it. Either part may be null if it was
 * never set, so callers check before use.
 */
package com.obmeno.chargingstation_android.model;

import java.util.List;

/**
 * Response of queryInstallDetail: an installation order's steps and state.
 */
public class InstallProgressBean {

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
        private List<ProcessBean> process;
        private InstallInfoBean installInfo;

        public List<ProcessBean> getProcess() {
            return process;
        }

        public void setProcess(List<ProcessBean> process) {
            this.process = process;
        }

        public InstallInfoBean getInstallInfo() {
            return installInfo;
        }

        public void setInstallInfo(InstallInfoBean installInfo) {
            this.installInfo = installInfo;
        }

        /**
         * ProcessBean and InstallInfoBean each have their own createTime. A step's time and the
         * order's time are read through different objects.
         */
        public static class ProcessBean {
            /**
             * Here status is a String on each step, while InstallInfoBean carries statusName
             * instead. Nothing in this class links the two.
             */
            private String status;
            private String title;
            private String createTime;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }

        public static class InstallInfoBean {
            private String statusName;
            private String createTime;

            public String getStatusName() {
                return statusName;
            }

            public void setStatusName(String statusName) {
                this.statusName = statusName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
