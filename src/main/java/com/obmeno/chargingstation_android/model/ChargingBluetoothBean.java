/*
 * Holds one snapshot of charger status values as plain text, one field per key in the sample
 * block, each with a getter and a setter. Nothing is parsed, checked or derived: a setter stores
 * the String it is given and the matching getter returns it, so a field reads null until its
 * setter runs. Readings with several parts, such as the three-number UABC sample or the
 * comma-separated CONFIG sample, stay as one String, and splitting them is up to the reader.
 */
package com.obmeno.chargingstation_android.model;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with every field null
 * and is filled through the setters, which can be called in any order.
 */
public class ChargingBluetoothBean {

    /**
     * NET_STA : 1
     * CONNECT_STA : 1
     * PNP_SW : 1
     * IMEI :
     * ODR : 0001
     * PHASE : 1
     * RELAY : 1
     * ITemp : 22.50
     * POTS : 63.12
     * UABC : 220.1 220.2 220.0
     * IABC : 2.3 2.5 2.1
     * PABC : 0.51 0.55 0.46
     * COTS : 63.12
     * ENERGY : 12.4557
     * Single_ENERGY : 6.2279 5.6284 2.4778
     * CP : 1
     * CAUSE : 190
     * ERROR : 2
     * USESW : 1 100 1 1
     * ALARM: 1
     * BLE : 1
     * CARD: 1
     * CHARGE_TIME : 1000,2020-11-06 00:00:00,H,vaule
     * CONFIG : W,6500,0000,6000,0000,3000,0000,0000,35 35 35
     */

    private String NET_STA;
    private String CONNECT_STA;
    private String PNP_SW;
    private String IMEI;
    private String ODR;
    private String PHASE;
    private String RELAY;
    /**
     * ITemp keeps its lower-case letters, and the sample holds decimal text such as 22.50; as text
     * it keeps trailing zeros, so parse it before comparing values.
     */
    private String ITemp;
    private String POTS;
    /**
     * UABC, IABC and PABC each pack three space-separated numbers into one String, as in 220.1
     * 220.2 220.0, and nothing here checks that three parts are present.
     */
    private String UABC;
    private String IABC;
    private String PABC;
    private String COTS;
    private String ENERGY;
    /**
     * Single_ENERGY uses the same three-part layout, while ENERGY is one decimal; in the sample
     * the parts add to 14.3341 against an ENERGY of 12.4557, so do not assume one is the sum of
     * the other.
     */
    private String Single_ENERGY;
    private String CP;
    private String CAUSE;
    private String ERROR;
    private String USESW;
    private String ALARM;
    private String BLE;
    private String CARD;
    /**
     * In the sample, CHARGE_TIME has four comma-separated parts, one of them a date and time with
     * a space inside, so splitting on spaces would cut it. CONFIG has nine comma-separated parts,
     * and its last part itself holds three space-separated numbers.
     */
    private String CHARGE_TIME;
    private String CONFIG;
    /**
     * None of the five BLE_ fields below appears in the sample block, so their text format is not
     * shown there.
     */
    private String BLE_NAME; //蓝牙名称
    private String BLE_Wireless_SW; //无线开关
    private String BLE_UID; //蓝牙唯一ID
    private String BLE_BOUND; //蓝牙数据绑定
    private String BLE_MAC; //蓝牙Mac

    /**
     * Each getter returns the stored reference with no default, so callers must handle null for
     * any key that was never set.
     */
    public String getNET_STA() {
        return NET_STA;
    }

    public void setNET_STA(String NET_STA) {
        this.NET_STA = NET_STA;
    }

    public String getBLE_NAME() {
        return BLE_NAME;
    }

    public void setBLE_NAME(String BLE_NAME) {
        this.BLE_NAME = BLE_NAME;
    }

    public String getBLE_Wireless_SW() {
        return BLE_Wireless_SW;
    }

    public void setBLE_Wireless_SW(String BLE_Wireless_SW) {
        this.BLE_Wireless_SW = BLE_Wireless_SW;
    }

    public String getBLE_UID() {
        return BLE_UID;
    }

    public void setBLE_UID(String BLE_UID) {
        this.BLE_UID = BLE_UID;
    }

    public String getBLE_BOUND() {
        return BLE_BOUND;
    }

    public void setBLE_BOUND(String BLE_BOUND) {
        this.BLE_BOUND = BLE_BOUND;
    }

    public String getBLE_MAC() {
        return BLE_MAC;
    }

    public void setBLE_MAC(String BLE_MAC) {
        this.BLE_MAC = BLE_MAC;
    }

    public String getCONNECT_STA() {
        return CONNECT_STA;
    }

    public void setCONNECT_STA(String CONNECT_STA) {
        this.CONNECT_STA = CONNECT_STA;
    }

    public String getPNP_SW() {
        return PNP_SW;
    }

    public void setPNP_SW(String PNP_SW) {
        this.PNP_SW = PNP_SW;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getPHASE() {
        return PHASE;
    }

    public void setPHASE(String PHASE) {
        this.PHASE = PHASE;
    }

    public String getRELAY() {
        return RELAY;
    }

    public void setRELAY(String RELAY) {
        this.RELAY = RELAY;
    }

    public String getITemp() {
        return ITemp;
    }

    public void setITemp(String ITemp) {
        this.ITemp = ITemp;
    }

    public String getPOTS() {
        return POTS;
    }

    public void setPOTS(String POTS) {
        this.POTS = POTS;
    }

    public String getUABC() {
        return UABC;
    }

    public void setUABC(String UABC) {
        this.UABC = UABC;
    }

    public String getIABC() {
        return IABC;
    }

    public void setIABC(String IABC) {
        this.IABC = IABC;
    }

    public String getPABC() {
        return PABC;
    }

    public void setPABC(String PABC) {
        this.PABC = PABC;
    }

    public String getCOTS() {
        return COTS;
    }

    public void setCOTS(String COTS) {
        this.COTS = COTS;
    }

    public String getENERGY() {
        return ENERGY;
    }

    public void setENERGY(String ENERGY) {
        this.ENERGY = ENERGY;
    }

    public String getSingle_ENERGY() {
        return Single_ENERGY;
    }

    public void setSingle_ENERGY(String Single_ENERGY) {
        this.Single_ENERGY = Single_ENERGY;
    }

    public String getCP() {
        return CP;
    }

    public void setCP(String CP) {
        this.CP = CP;
    }

    public String getCAUSE() {
        return CAUSE;
    }

    public void setCAUSE(String CAUSE) {
        this.CAUSE = CAUSE;
    }

    /**
     * ODR's accessors sit here, apart from its field, and member order has no effect in Java; the
     * sample value 0001 keeps its leading zeros only because the field is text.
     */
    public String getODR() {
        return ODR;
    }

    public void setODR(String ODR) {
        this.ODR = ODR;
    }

    public String getERROR() {
        return ERROR;
    }

    public void setERROR(String ERROR) {
        this.ERROR = ERROR;
    }

    public String getUSESW() {
        return USESW;
    }

    public void setUSESW(String USESW) {
        this.USESW = USESW;
    }

    public String getALARM() {
        return ALARM;
    }

    public void setALARM(String ALARM) {
        this.ALARM = ALARM;
    }

    public String getBLE() {
        return BLE;
    }

    public void setBLE(String BLE) {
        this.BLE = BLE;
    }

    public String getCARD() {
        return CARD;
    }

    public void setCARD(String CARD) {
        this.CARD = CARD;
    }

    public String getCHARGE_TIME() {
        return CHARGE_TIME;
    }

    public void setCHARGE_TIME(String CHARGE_TIME) {
        this.CHARGE_TIME = CHARGE_TIME;
    }

    public String getCONFIG() {
        return CONFIG;
    }

    public void setCONFIG(String CONFIG) {
        this.CONFIG = CONFIG;
    }
}
