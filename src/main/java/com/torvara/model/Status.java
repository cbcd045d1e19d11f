package com.torvara.model;

/**
 * One delivery status of the server's status list.
 */
public class Status {
    /**
     * id and statusName are whatever the server's list holds.
     */
    private String id, statusName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
