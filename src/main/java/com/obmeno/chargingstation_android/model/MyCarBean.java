/*
 * Holds one answer: code, msg and a list of ResultBean cars. Each car has an int id plus number,
 * brand, colour and flag strings. All fields stay unset until their setters run.
 */
package com.obmeno.chargingstation_android.model;

import java.util.List;

/**
 * Response of getCarList and queryCarInfoById: the user's cars (flag "0" is the default car).
 */
public class MyCarBean {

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

    public static class ResultBean {
        /**
         * An int while the other car fields are Strings; an id that was never set is 0.
         */
        private int id;
        private String car_number;
        private String car_brand;
        private String car_color;
        /**
         * A String, so checking for the default car means "0".equals(flag). That form also handles
         * a null flag without throwing, whereas == would compare references.
         */
        private String flag;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCar_number() {
            return car_number;
        }

        public void setCar_number(String car_number) {
            this.car_number = car_number;
        }

        public String getCar_brand() {
            return car_brand;
        }

        public void setCar_brand(String car_brand) {
            this.car_brand = car_brand;
        }

        public String getCar_color() {
            return car_color;
        }

        public void setCar_color(String car_color) {
            this.car_color = car_color;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
