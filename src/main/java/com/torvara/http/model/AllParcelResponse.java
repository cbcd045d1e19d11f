/*
 * Holds a response as plain data with no logic: an int success code, a message and a list of
 * DataBean records. Each record carries a Drsno, four count strings, an untyped docObject and a
 * list of DObjectBean documents. Every accessor stores or returns its field unchanged, so unset
 * fields read as null, or as 0 for success.
 */
package com.torvara.http.model;

import java.util.List;

public class AllParcelResponse {

    /**
     * An int defaults to 0, so a response that never set this reads the same as one that set it to
     * 0.
     */
    private int success;
    private String SuccessMessage;
    /**
     * Null until set; getData returns this same list, so changes a caller makes to it show here
     * too.
     */
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Static nested, so a record can be created without an AllParcelResponse instance.
     */
    public static class DataBean {

        private String Drsno;
        /**
         * The four counts are kept as strings; nothing here checks that they hold digits or
         * compares them, so callers must parse them and handle null.
         */
        private String TotalDocno;
        private String PendingDocCount;
        private String DeliveredDocCount;
        private String UndeliveredDocCount;
        /**
         * docObject and DObject differ only in case but are separate fields with separate
         * accessors; setting one leaves the other untouched.
         */
        private Object docObject;
        private List<DObjectBean> DObject;

        /**
         * Declared as Object, so callers must cast to whatever type was stored.
         */
        public Object getDocObject() {
            return docObject;
        }

        public void setDocObject(Object docObject) {
            this.docObject = docObject;
        }

        public String getDrsno() {
            return Drsno;
        }

        public void setDrsno(String Drsno) {
            this.Drsno = Drsno;
        }

        public String getTotalDocno() {
            return TotalDocno;
        }

        public void setTotalDocno(String TotalDocno) {
            this.TotalDocno = TotalDocno;
        }

        public String getPendingDocCount() {
            return PendingDocCount;
        }

        public void setPendingDocCount(String PendingDocCount) {
            this.PendingDocCount = PendingDocCount;
        }

        public String getDeliveredDocCount() {
            return DeliveredDocCount;
        }

        public void setDeliveredDocCount(String DeliveredDocCount) {
            this.DeliveredDocCount = DeliveredDocCount;
        }

        public String getUndeliveredDocCount() {
            return UndeliveredDocCount;
        }

        public void setUndeliveredDocCount(String UndeliveredDocCount) {
            this.UndeliveredDocCount = UndeliveredDocCount;
        }

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<DObjectBean> getDObject() {
            return DObject;
        }

        public void setDObject(List<DObjectBean> DObject) {
            this.DObject = DObject;
        }

        /**
         * An inner, non-static class: every instance keeps a reference to an enclosing DataBean,
         * so code outside it needs an existing record to create one, as in record.new
         * DObjectBean().
         */
        public class DObjectBean {

            private String DocumentNo;
            private String LoadNo;
            private String IssueDate;
            private String Receiver;
            private String Remarks;
            private String SDate;
            /**
             * DeliveryBoyID and Deliveryboyid further down are two independent fields, read
             * through getDeliveryBoyID and getDeliveryboyid respectively.
             */
            private String DeliveryBoyID;
            private String DeliveryBoyName;
            private String TypeID;
            private String TypeName;
            /**
             * RMobile and SMobile are kept apart from ReceiverPhone; each has its own accessors
             * and none is derived from another.
             */
            private String RMobile;
            private String SMobile;
            /**
             * Image paths are stored as plain strings; nothing here reads or checks the files.
             */
            private String SignatureImagePath;
            private String CenterName;
            private String CenterID;
            private String Area;
            /**
             * ReceiverName is a field of its own, separate from Receiver above.
             */
            private String ReceiverName;
            private String ReceiverPhone;
            private String Reason;
            private String Process;
            /**
             * DeliveryTime and DTime are separate strings with no conversion between them.
             */
            private String DeliveryTime;
            private String DTime;
            /**
             * The only field named in lower camel case; its accessors are getAccessToken and
             * setAccessToken.
             */
            private String accessToken;
            private String FinancialYear;
            private String SRNO;
            private String PhotoImagePath;
            /**
             * Status and flag values are free-form strings; no allowed set of values is enforced.
             */
            private String MobileStatus;
            private String IsBulk;
            private String FinalizeStatus;
            private String Deliveryboyid;
            private String UnderProcess;

            /**
             * The accessors that follow perform no trimming or validation: null in gives null out.
             */
            public String getDocumentNo() {
                return DocumentNo;
            }

            public void setDocumentNo(String DocumentNo) {
                this.DocumentNo = DocumentNo;
            }

            public String getLoadNo() {
                return LoadNo;
            }

            public void setLoadNo(String LoadNo) {
                this.LoadNo = LoadNo;
            }

            public String getIssueDate() {
                return IssueDate;
            }

            public void setIssueDate(String IssueDate) {
                this.IssueDate = IssueDate;
            }

            public String getReceiver() {
                return Receiver;
            }

            public void setReceiver(String Receiver) {
                this.Receiver = Receiver;
            }

            public String getRemarks() {
                return Remarks;
            }

            public void setRemarks(String Remarks) {
                this.Remarks = Remarks;
            }

            public String getSDate() {
                return SDate;
            }

            public void setSDate(String SDate) {
                this.SDate = SDate;
            }

            public String getDeliveryBoyID() {
                return DeliveryBoyID;
            }

            public void setDeliveryBoyID(String DeliveryBoyID) {
                this.DeliveryBoyID = DeliveryBoyID;
            }

            public String getDeliveryBoyName() {
                return DeliveryBoyName;
            }

            public void setDeliveryBoyName(String DeliveryBoyName) {
                this.DeliveryBoyName = DeliveryBoyName;
            }

            public String getTypeID() {
                return TypeID;
            }

            public void setTypeID(String TypeID) {
                this.TypeID = TypeID;
            }

            public String getTypeName() {
                return TypeName;
            }

            public void setTypeName(String TypeName) {
                this.TypeName = TypeName;
            }

            public String getRMobile() {
                return RMobile;
            }

            public void setRMobile(String RMobile) {
                this.RMobile = RMobile;
            }

            public String getSMobile() {
                return SMobile;
            }

            public void setSMobile(String SMobile) {
                this.SMobile = SMobile;
            }

            public String getSignatureImagePath() {
                return SignatureImagePath;
            }

            public void setSignatureImagePath(String SignatureImagePath) {
                this.SignatureImagePath = SignatureImagePath;
            }

            public String getCenterName() {
                return CenterName;
            }

            public void setCenterName(String CenterName) {
                this.CenterName = CenterName;
            }

            public String getCenterID() {
                return CenterID;
            }

            public void setCenterID(String CenterID) {
                this.CenterID = CenterID;
            }

            public String getArea() {
                return Area;
            }

            public void setArea(String Area) {
                this.Area = Area;
            }

            public String getReceiverName() {
                return ReceiverName;
            }

            public void setReceiverName(String ReceiverName) {
                this.ReceiverName = ReceiverName;
            }

            public String getReceiverPhone() {
                return ReceiverPhone;
            }

            public void setReceiverPhone(String ReceiverPhone) {
                this.ReceiverPhone = ReceiverPhone;
            }

            public String getReason() {
                return Reason;
            }

            public void setReason(String Reason) {
                this.Reason = Reason;
            }

            public String getProcess() {
                return Process;
            }

            public void setProcess(String Process) {
                this.Process = Process;
            }

            public String getDeliveryTime() {
                return DeliveryTime;
            }

            public void setDeliveryTime(String DeliveryTime) {
                this.DeliveryTime = DeliveryTime;
            }

            public String getDTime() {
                return DTime;
            }

            public void setDTime(String DTime) {
                this.DTime = DTime;
            }

            public String getAccessToken() {
                return accessToken;
            }

            public void setAccessToken(String accessToken) {
                this.accessToken = accessToken;
            }

            public String getFinancialYear() {
                return FinancialYear;
            }

            public void setFinancialYear(String FinancialYear) {
                this.FinancialYear = FinancialYear;
            }

            public String getSRNO() {
                return SRNO;
            }

            public void setSRNO(String SRNO) {
                this.SRNO = SRNO;
            }

            public String getPhotoImagePath() {
                return PhotoImagePath;
            }

            public void setPhotoImagePath(String PhotoImagePath) {
                this.PhotoImagePath = PhotoImagePath;
            }

            public String getMobileStatus() {
                return MobileStatus;
            }

            public void setMobileStatus(String MobileStatus) {
                this.MobileStatus = MobileStatus;
            }

            public String getIsBulk() {
                return IsBulk;
            }

            public void setIsBulk(String IsBulk) {
                this.IsBulk = IsBulk;
            }

            public String getFinalizeStatus() {
                return FinalizeStatus;
            }

            public void setFinalizeStatus(String FinalizeStatus) {
                this.FinalizeStatus = FinalizeStatus;
            }

            public String getDeliveryboyid() {
                return Deliveryboyid;
            }

            public void setDeliveryboyid(String Deliveryboyid) {
                this.Deliveryboyid = Deliveryboyid;
            }

            public String getUnderProcess() {
                return UnderProcess;
            }

            public void setUnderProcess(String UnderProcess) {
                this.UnderProcess = UnderProcess;
            }
        }
    }
}
