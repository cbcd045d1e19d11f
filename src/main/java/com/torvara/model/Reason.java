package com.torvara.model;

/**
 * One non-delivery reason of the server's reason list.
 */
public class Reason {
    /**
     * id and reasonName are whatever the server's list holds.
     */
    private String id, reasonName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }
}
