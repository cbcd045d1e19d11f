/*
 * Groups an ArrayList of OffLineVoucherModel records under one parcel_id and awb_no.
 */
package com.torvara.model;

import java.util.ArrayList;

public class SyncListModel {

    ArrayList<OffLineVoucherModel> offLineVoucherModelArrayList;
    String parcel_id, awb_no;

    public String getParcel_id() {
        return parcel_id;
    }

    public void setParcel_id(String parcel_id) {
        this.parcel_id = parcel_id;
    }

    public String getAwb_no() {
        return awb_no;
    }

    public void setAwb_no(String awb_no) {
        this.awb_no = awb_no;
    }

    /**
     * Returns the stored list reference itself, so changes the caller makes affect this object; it
     * is null until setOffLineVoucherList is called.
     */
    public ArrayList<OffLineVoucherModel> getOffLineVoucherList() {
        return offLineVoucherModelArrayList;
    }

    /**
     * Keeps the given reference without copying it.
     */
    public void setOffLineVoucherList(ArrayList<OffLineVoucherModel> arrayList) {
        this.offLineVoucherModelArrayList = arrayList;
    }

}
