package com.torvara.http.model;

/**
 * Body of the DRS generation post: the delivery boy, the user and the comma-joined shipment numbers.
 */
public class DRSGenerationsRequest {
    /**
     * docnos holds the numbers joined with commas, for example "1001,1002".
     */
    private String did, userid, docnos;

    public void setDid(String did) {
        this.did = did;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setDocnos(String docnos) {
        this.docnos = docnos;
    }
}
