/*
 * Holds a sign_srno and a signBase64 string as a plain bean; both start null and the setters store
 * values unchanged.
 */
package com.torvara.model;

public class MultiSignModel {

    private String sign_srno;

    public String getSignBase64() {
        return signBase64;
    }

    public void setSignBase64(String signBase64) {
        this.signBase64 = signBase64;
    }

    private String signBase64;

    public String getSign_srno() {
        return sign_srno;
    }

    public void setSign_srno(String sign_srno) {
        this.sign_srno = sign_srno;
    }

}
