/*
 * Holds one row of counts for a drsno (pendingdoccount, statuscount, deliveredDocCount,
 * undeliveredDocCount) plus a selection flag. The counts are stored as Strings, so no arithmetic
 * or consistency check between them happens here. isSelected stays false until setSelected is
 * called.
 */
package com.torvara.model;

public class PendingModel {
    private String drsno, pendingdoccount, statuscount, deliveredDocCount, undeliveredDocCount;
    /**
     * The field is isSelected, but the accessors are isSelected() and setSelected(), following the
     * boolean getter convention.
     */
    private boolean isSelected;

    public String getDrsno() {
        return drsno;
    }

    public void setDrsno(String drsno) {
        this.drsno = drsno;
    }

    public String getPendingdoccount() {
        return pendingdoccount;
    }

    public void setPendingdoccount(String pendingdoccount) {
        this.pendingdoccount = pendingdoccount;
    }

    public String getStatuscount() {
        return statuscount;
    }

    public void setStatuscount(String statuscount) {
        this.statuscount = statuscount;
    }

    public String getDeliveredDocCount() {
        return deliveredDocCount;
    }

    public void setDeliveredDocCount(String deliveredDocCount) {
        this.deliveredDocCount = deliveredDocCount;
    }

    public String getUndeliveredDocCount() {
        return undeliveredDocCount;
    }

    public void setUndeliveredDocCount(String undeliveredDocCount) {
        this.undeliveredDocCount = undeliveredDocCount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
