/*
 * Mutable String-only record that holds identifiers (sr_no, drs_no, doc_number), receiver and
 * area, mobile numbers, center name, remarks, a signature and a photo value, Process, reason,
 * is_bulk and tokan. Accessors pass values through unchanged with no checks, so unset fields read
 * as null.
 */
package com.torvara.model;

public class VoucherDetailsModel {

    /**
     * receiver and receiver_name, and r_mobile and receiver_no, are separate fields; nothing here
     * copies or reconciles one into the other.
     */
    private String sr_no, drs_no, doc_number, receiver, area, r_mobile, receiver_name, receiver_no, center_name,
            remarks, singature_image, Photo_image, Process, reason, is_bulk, tokan;

    /**
     * Photo_image starts with a capital letter, unlike its neighbours, but its accessors use the
     * getPhoto_image form.
     */
    public String getPhoto_image() {
        return Photo_image;
    }

    public void setPhoto_image(String photo_image) {
        Photo_image = photo_image;
    }


    public String getTokan() {
        return tokan;
    }

    public void setTokan(String tokan) {
        this.tokan = tokan;
    }



    public String getDrs_no() {
        return drs_no;
    }

    public void setDrs_no(String drs_no) {
        this.drs_no = drs_no;
    }

    /**
     * is_bulk is a String, so any text, including null, is kept as-is without interpretation.
     */
    public String getIs_bulk() {
        return is_bulk;
    }

    public void setIs_bulk(String is_bulk) {
        this.is_bulk = is_bulk;
    }


    public String getDoc_number() {
        return doc_number;
    }

    public void setDoc_number(String doc_number) {
        this.doc_number = doc_number;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getR_mobile() {
        return r_mobile;
    }

    public void setR_mobile(String r_mobile) {
        this.r_mobile = r_mobile;
    }

    public String getCenter_name() {
        return center_name;
    }

    public void setCenter_name(String center_name) {
        this.center_name = center_name;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Returns whatever value was stored; the class does not convert it to or from an image.
     */
    public String getSingature_image() {
        return singature_image;
    }

    public void setSingature_image(String singature_image) {
        this.singature_image = singature_image;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getReceiver_no() {
        return receiver_no;
    }

    public void setReceiver_no(String receiver_no) {
        this.receiver_no = receiver_no;
    }

    /**
     * Process and reason are independent; setting Process does not clear or require reason.
     */
    public String getProcess() {
        return Process;
    }

    public void setProcess(String process) {
        Process = process;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSr_no() {
        return sr_no;
    }

    public void setSr_no(String sr_no) {
        this.sr_no = sr_no;
    }
}
