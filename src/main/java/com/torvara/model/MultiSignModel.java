package com.torvara.model;

/**
 * Links a signature, held as a String, to the serial number given by sign_srno.
 */
public class MultiSignModel {

    private String sign_srno;

    public String getSignbase63() {
        return signbase63;
    }

    public void setSignbase63(String signbase63) {
        this.signbase63 = signbase63;
    }

    private String signbase63;

    public String getSign_srno() {
        return sign_srno;
    }

    public void setSign_srno(String sign_srno) {
        this.sign_srno = sign_srno;
    }

}
