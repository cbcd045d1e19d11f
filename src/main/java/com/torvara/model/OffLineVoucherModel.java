/*
 * Mutable String-only record that combines identifiers (SRNO, Doc_number, Drs_no), file paths
 * (signpath, photopath), status values (Reason, Process, is_sync, is_bulk), tokan, and receiver
 * details with delivery time and remarks. Each field has one getter and one setter that store and
 * return the value unchanged, so any unset field reads as null. SyncListModel keeps lists of these
 * objects in an ArrayList.
 */
package com.torvara.model;

public class OffLineVoucherModel {

    /**
     * is_sync and is_bulk are Strings, not booleans, so whatever text callers store is kept as-is;
     * nothing here parses or compares them.
     */
    private String SRNO, Doc_number, Drs_no, signpath, Reason, Process, is_sync, is_bulk, tokan, photopath;

    private String ReceiverName, ReceiverPhone, ReceiverMobile, DeliveryTime, Remarks;

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    /**
     * The accessors for tokan are spelled gettokan and settokan, so callers must use those exact
     * names.
     */
    public String gettokan() {
        return tokan;
    }

    public void settokan(String tokan) {
        this.tokan = tokan;
    }

    public String getPhotopath() {
        return photopath;
    }

    /**
     * Stores the path text only; no file is opened or checked here.
     */
    public void setPhotopath(String photopath) {
        this.photopath = photopath;
    }

    public String getIs_bulk() {
        return is_bulk;
    }

    public void setIs_bulk(String is_bulk) {
        this.is_bulk = is_bulk;
    }

    public String getReceiverMobile() {
        return ReceiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        ReceiverMobile = receiverMobile;
    }

    public String getReceiverName() {
        return ReceiverName;
    }

    public void setReceiverName(String receiverName) {
        ReceiverName = receiverName;
    }

    public String getReceiverPhone() {
        return ReceiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        ReceiverPhone = receiverPhone;
    }

    public String getDeliveryTime() {
        return DeliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        DeliveryTime = deliveryTime;
    }

    public String getSRNO() {
        return SRNO;
    }

    public void setSRNO(String SRNO) {
        this.SRNO = SRNO;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getProcess() {
        return Process;
    }

    public void setProcess(String process) {
        Process = process;
    }

    public String getSignpath() {
        return signpath;
    }

    public void setSignpath(String signpath) {
        this.signpath = signpath;
    }

    /**
     * Doc_number and Drs_no are independent fields; setting one does not touch the other.
     */
    public String getDoc_number() {
        return Doc_number;
    }

    public void setDoc_number(String doc_number) {
        Doc_number = doc_number;
    }

    public String getDrs_no() {
        return Drs_no;
    }

    public void setDrs_no(String drs_no) {
        Drs_no = drs_no;
    }

    public String getIs_sync() {
        return is_sync;
    }

    public void setIs_sync(String is_sync) {
        this.is_sync = is_sync;
    }
}
