/*
 * Mutable String-only bean that groups login values (username, password, status), receiver name
 * and contact number, voucher and address fields, DRS, awb_no, status identifiers and names, a
 * remark, and signature values (singature_image, sign_success). Each field has a getter and a
 * setter that pass values through unchanged, with no validation, so unset fields return null. No
 * method reads or writes more than one field.
 */
package com.torvara.model;

public class UserFunctions {
    /**
     * password is held as a String field and returned unchanged by getPassword.
     */
    private String username, password, status, ReceiverName, ContactNo;

    /**
     * id and delivery_voucher_id are separate fields; nothing here keeps them equal or related.
     */
    private String id, voucher_no, product_category, Address1, City, State, Country, Pin, delivery_voucher_id, DRS, awb_no, status_short_name, status_id;

    private String Remark, singature_image, sign_success, status_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
    }

    public String getReceiverName() {
        return ReceiverName;
    }

    public void setReceiverName(String receiverName) {
        ReceiverName = receiverName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getVoucher_no() {
        return voucher_no;
    }

    /**
     * The getter is getVoucher_no while the setter is setVoucherNo, so callers that pair accessors
     * by name must use both spellings.
     */
    public void setVoucherNo(String voucher_no) {
        this.voucher_no = voucher_no;
    }

    public String getProductCategory() {
        return product_category;
    }

    /**
     * The field product_category is reached through getProductCategory and setProductCategory, not
     * through its underscore name.
     */
    public void setProductCategory(String productCategory) {
        product_category = productCategory;
    }

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    /**
     * Pin is a String, so leading zeros or any other text are kept exactly as given.
     */
    public String getPin() {
        return Pin;
    }

    public void setPin(String pin) {
        Pin = pin;
    }

    public String getDelivery_voucher_id() {
        return delivery_voucher_id;
    }

    public void setDelivery_voucher_id(String delivery_voucher_id) {
        this.delivery_voucher_id = delivery_voucher_id;
    }

    public String getDRS() {
        return DRS;
    }

    public void setDRS(String DRS) {
        this.DRS = DRS;
    }

    public String getAwb_no() {
        return awb_no;
    }

    public void setAwb_no(String awb_no) {
        this.awb_no = awb_no;
    }

    public String getStatus_short_name() {
        return status_short_name;
    }

    public void setStatus_short_name(String status_short_name) {
        this.status_short_name = status_short_name;
    }

    /**
     * status_id, status_short_name and status_name are independent Strings; setting one does not
     * update the others.
     */
    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * singature_image and sign_success are stored as given; no encoding or decoding happens here.
     */
    public String getSingature_image() {
        return singature_image;
    }

    public void setSingature_image(String singature_image) {
        this.singature_image = singature_image;
    }

    public String getSign_success() {
        return sign_success;
    }

    public void setSign_success(String sign_success) {
        this.sign_success = sign_success;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }
}
