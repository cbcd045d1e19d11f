/*
 * Holds a centerid, shipment and type, with four constructors that differ in which fields they
 * fill.
 */
package com.torvara.model;

public class bagShipmentModel {


    String centerid, shipment, type;

    public String getCenterid() {
        return centerid;
    }

    public void setCenterid(String centerid) {
        this.centerid = centerid;
    }

    /**
     * Leaves type null.
     */
    public bagShipmentModel(String centerid, String shipment) {
        this.centerid = centerid;
        this.shipment = shipment;
    }

    public bagShipmentModel(String centerid, String shipment, String type) {
        this.centerid = centerid;
        this.shipment = shipment;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Sets centerid to an empty string instead of leaving it null; type stays null.
     */
    public bagShipmentModel(String shipment) {
        this.shipment = shipment;
        this.centerid = "";
    }

    /**
     * Only shipment is initialised, to an empty string; centerid and type stay null.
     */
    public bagShipmentModel() {
        this.shipment = "";
    }

    public String getShipment() {
        return shipment;
    }

    public void setShipment(String shipment) {
        this.shipment = shipment;
    }
}
