/*
 * Holds a response as plain data: a success code, a message and a list of DataBeanX wrappers. Each
 * wrapper holds one DataBean with string fields for a document, so reaching a value takes two
 * getData calls, as in getData().get(0).getData().getDocNo().
 */
package com.torvara.http.model;

import java.util.List;

public class AllParsalDetailsAPI {

    private int success;
    private String SuccessMessage;
    /**
     * Null until set; getData returns the stored list directly.
     */
    private List<DataBeanX> Data;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getSuccessMessage() {
        return SuccessMessage;
    }

    public void setSuccessMessage(String SuccessMessage) {
        this.SuccessMessage = SuccessMessage;
    }

    public List<DataBeanX> getData() {
        return Data;
    }

    public void setData(List<DataBeanX> Data) {
        this.Data = Data;
    }

    /**
     * Adds one level of nesting: each list entry wraps a single DataBean in a field named data.
     */
    public static class DataBeanX {

        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Every field is a String and starts as null; there are no conversions or checks.
         */
        public static class DataBean {

            private String Did;
            private String SrNo;
            private String DocNo;
            private String CenterName;
            private String DocType;
            private String DocTypeID;
            private String Receiver;
            private String RMobile;

            public String getSrNo() {
                return SrNo;
            }

            /**
             * The parameter differs from the field only in case, so the assignment needs no this
             * qualifier.
             */
            public void setSrNo(String srNo) {
                SrNo = srNo;
            }

            public String getDid() {
                return Did;
            }

            public void setDid(String Did) {
                this.Did = Did;
            }

            public String getCenterName() {
                return CenterName;
            }

            public void setCenterName(String CenterName) {
                this.CenterName = CenterName;
            }

            public String getDocNo() {
                return DocNo;
            }

            public void setDocNo(String DocNo) {
                this.DocNo = DocNo;
            }

            public String getReceiver() {
                return Receiver;
            }

            public void setReceiver(String Receiver) {
                this.Receiver = Receiver;
            }

            public String getDocType() {
                return DocType;
            }

            public void setDocType(String DocType) {
                this.DocType = DocType;
            }

            public String getRMobile() {
                return RMobile;
            }

            public void setRMobile(String RMobile) {
                this.RMobile = RMobile;
            }

            public String getDocTypeID() {
                return DocTypeID;
            }

            /**
             * Same unqualified assignment as setSrNo, relying on the different case of the
             * parameter name.
             */
            public void setDocTypeID(String docTypeID) {
                DocTypeID = docTypeID;
            }
        }
    }
}
