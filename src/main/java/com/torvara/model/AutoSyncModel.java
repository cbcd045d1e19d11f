/*
 * Mutable holder of String values for one record: SRNO, Doc_No, receiver name, phone and mobile,
 * delivery time, remarks, Process, Reason, is_bullk, tokan and two encoded strings (encodedImage,
 * encodedPhotos). Each field is read and written only through its own getter and setter. These do
 * no validation, defaulting or cross-field logic, so a field that was never set reads back as
 * null.
 */
package com.torvara.model;

public class AutoSyncModel {

    /**
     * These nine fields, like the three declared further down, start as null. Setters store the
     * argument unchanged, including null or empty strings.
     */
    private String SRNO, is_bullk, tokan, Doc_No, DeliveryTime, ReceiverName, ReceiverPhone, ReceiverMobile, Remarks;

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getTokan() {
        return tokan;
    }

    public void setTokan(String tokan) {
        this.tokan = tokan;
    }


    public String getIs_bullk() {
        return is_bullk;
    }

    public void setIs_bullk(String is_bullk) {
        this.is_bullk = is_bullk;
    }


    /**
     * Reads encodedPhotos, which is declared below its accessors; Java resolves fields wherever
     * they sit in the class body.
     */
    public String getEncodedPhotos() {
        return encodedPhotos;
    }

    public void setEncodedPhotos(String encodedPhotos) {
        this.encodedPhotos = encodedPhotos;
    }

    private String encodedPhotos;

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

    public String getEncodedImage() {
        return encodedImage;
    }

    public void setEncodedImage(String encodedImage) {
        this.encodedImage = encodedImage;
    }

    private String encodedImage;


    public String getSRNO() {
        return SRNO;
    }

    public void setSRNO(String SRNO) {
        this.SRNO = SRNO;
    }


    public String getProcess() {
        return Process;
    }

    public void setProcess(String process) {
        Process = process;
    }

    /**
     * Process and Reason are separate fields; setting one never changes or checks the other.
     */
    private String Process, Reason;

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getDoc_No() {
        return Doc_No;
    }

    public void setDoc_No(String doc_No) {
        Doc_No = doc_No;
    }

}
