/*
 * Holds six strings, each with a getter and setter that store and return the value unchanged, and
 * no other logic.
 */
package com.torvara.http.model;

public class NetworkModel {
    private String AT;

    private String ID;

    private String NN;

    private String CN;

    private String SN;

    private String ST;

    /**
     * Getters return null until the matching setter is called; no setter checks or trims its
     * input.
     */
    public String getAT() {
        return AT;
    }

    public void setAT(String AT) {
        this.AT = AT;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getNN() {
        return NN;
    }

    public void setNN(String NN) {
        this.NN = NN;
    }

    public String getCN() {
        return CN;
    }

    public void setCN(String CN) {
        this.CN = CN;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getST() {
        return ST;
    }

    public void setST(String ST) {
        this.ST = ST;
    }
}
