/*
 * Holds a response as plain data: a success code, a message and a list of DataBeanX wrappers. Each
 * wrapper holds one DataBean with four strings, so a value is read as
 * getData().get(i).getData().getDocNo().
 */
package com.torvara.http.model;

import java.util.List;

public class VoucherDetailsResponse {

    private int success;
    private String SuccessMessage;
    /**
     * Null until set; getData returns the stored list itself.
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
     * Wraps exactly one DataBean per list entry under the field data, adding one level of nesting.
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
         * Holds four String fields, all null until set, with no checks in the setters.
         */
        public static class DataBean {

            private String DocNo;
            private String CenterName;
            private String DocType;
            private String Receiver;

            public String getDocNo() {
                return DocNo;
            }

            public void setDocNo(String DocNo) {
                this.DocNo = DocNo;
            }

            public String getCenterName() {
                return CenterName;
            }

            public void setCenterName(String CenterName) {
                this.CenterName = CenterName;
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
        }
    }
}
