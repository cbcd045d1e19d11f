/*
 * Lightweight record with sr_no, doc_number, receiver and area as Strings, plus a selection flag.
 * Accessors store and return values unchanged.
 */
package com.torvara.model;

public class VoucherModel {
    private String sr_no, doc_number, receiver, area;

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    /**
     * It is declared between the accessors and, as a primitive boolean, starts false and is never
     * null.
     */
    private boolean isSelected;

    public String getDoc_number() {
        return doc_number;
    }

    public void setDoc_number(String doc_number) {
        this.doc_number = doc_number;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSr_no() {
        return sr_no;
    }

    public void setSr_no(String sr_no) {
        this.sr_no = sr_no;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
