/*
 * Holds one answer: code, msg and a list of ResultBean products, each an int id and a name.
 * ResultBean implements Parcelable so a chosen product can be handed between components. Its
 * Parcel constructor reads the values back in the order writeToParcel wrote them.
 */
package com.obmeno.chargingstation_android.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Response of queryProduct: the charger models that can be installed.
 */
public class DeviceBean {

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

    public static class ResultBean implements Parcelable {
        /**
         * An int, unlike the string fields, so an id that was never set reads as 0 rather than
         * null.
         */
        private int product_id;
        private String product_name;

        public ResultBean() {
        }

        /**
         * readInt then readString mirrors writeInt then writeString. Reversing one side would read
         * the name's bytes as the id.
         */
        protected ResultBean(Parcel in) {
            product_id = in.readInt();
            product_name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(product_id);
            dest.writeString(product_name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Found by name when unparcelling, so it must stay public static final.
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel in) {
                return new ResultBean(in);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }
    }
}
