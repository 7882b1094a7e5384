/*
 * Holds the phone number and SMS code strings for a login request, each with a plain getter and
 * setter and no validation.
 */
package com.obmeno.chargingstation_android.requestModel;

public class LoginRequestBean {

    private String checkSMSCode;
    private String checkSMSPhone;

    public String getCheckSMSCode() {
        return checkSMSCode;
    }

    public void setCheckSMSCode(String checkSMSCode) {
        this.checkSMSCode = checkSMSCode;
    }

    public String getCheckSMSPhone() {
        return checkSMSPhone;
    }

    public void setCheckSMSPhone(String checkSMSPhone) {
        this.checkSMSPhone = checkSMSPhone;
    }
}
