/*
 * Holds one answer: code, msg and a list of ResultBean orders. Each ResultBean carries six strings
 * and implements Parcelable, so it can be written into a Parcel and rebuilt from it. writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.obmeno.chargingstation_android.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Response of queryInstallList: the user's installation orders.
 */
public class AppointmentInstallBean {

    private String msg;
    private int code;
    private List<ResultBean> result;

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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Parcelable lets an order travel as an Intent extra or in a Bundle; only the six string
     * fields are written.
     */
    public static class ResultBean implements Parcelable {
        private String cityEleCode;
        private String productName;
        private String statusName;
        private String address;
        private String createTime;
        private String pillarPic;

        /**
         * The public no-argument constructor leaves every field null, so a blank entry can still
         * be built next to the Parcel constructor and then filled through its setters.
         */
        public ResultBean() {
        }

        /**
         * Reads strings in exactly the order writeToParcel writes them: cityEleCode, productName,
         * statusName, address, createTime, pillarPic. Swapping two lines on one side would put,
         * say, the address into statusName, so a new field goes at the same position in both
         * methods.
         */
        protected ResultBean(Parcel in) {
            cityEleCode = in.readString();
            productName = in.readString();
            statusName = in.readString();
            address = in.readString();
            createTime = in.readString();
            pillarPic = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cityEleCode);
            dest.writeString(productName);
            dest.writeString(statusName);
            dest.writeString(address);
            dest.writeString(createTime);
            dest.writeString(pillarPic);
        }

        @Override
        public int describeContents() {
            // Zero, because none of the contents is a file descriptor.
            return 0;
        }

        /**
         * Android finds this field by the name CREATOR when unparcelling, so it must stay public
         * static final.
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel in) {
                return new ResultBean(in);
            }

            @Override
            public ResultBean[] newArray(int size) {
                // Only allocates the array; its slots stay null.
                return new ResultBean[size];
            }
        };

        public String getCityEleCode() {
            return cityEleCode;
        }

        public void setCityEleCode(String cityEleCode) {
            this.cityEleCode = cityEleCode;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPillarPic() {
            return pillarPic;
        }

        public void setPillarPic(String pillarPic) {
            this.pillarPic = pillarPic;
        }
    }
}
