/*
 * Holds a response as plain data: a success value and message, three nested beans for center,
 * contact and regional-office details, and three lists of other centers. The nested beans are
 * static, so each can be built alone. All accessors pass values through unchanged, and unset
 * fields read as null.
 */
package com.torvara.http.model;

import java.util.List;

public class CenterInformationModel {

    /**
     * success is a String here, unlike the int used by the other response classes, so comparisons
     * must be made on text.
     */
    private String success;
    private String message;
    private CenterDetailBean Center_Detail;
    private ContactDetailBean Contact_Detail;
    private RegionalOfficeDetailsBean Regional_Office_Details;
    /**
     * The wildcard List<?> type hides the element type: callers can read entries only as Object
     * and can add nothing but null.
     */
    private List<?> Sattelite_Center;
    private List<?> Child_Center;
    private List<?> Main_Center;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CenterDetailBean getCenter_Detail() {
        return Center_Detail;
    }

    public void setCenter_Detail(CenterDetailBean Center_Detail) {
        this.Center_Detail = Center_Detail;
    }

    public ContactDetailBean getContact_Detail() {
        return Contact_Detail;
    }

    public void setContact_Detail(ContactDetailBean Contact_Detail) {
        this.Contact_Detail = Contact_Detail;
    }

    public RegionalOfficeDetailsBean getRegional_Office_Details() {
        return Regional_Office_Details;
    }

    public void setRegional_Office_Details(RegionalOfficeDetailsBean Regional_Office_Details) {
        this.Regional_Office_Details = Regional_Office_Details;
    }

    public List<?> getSattelite_Center() {
        return Sattelite_Center;
    }

    public void setSattelite_Center(List<?> Sattelite_Center) {
        this.Sattelite_Center = Sattelite_Center;
    }

    public List<?> getChild_Center() {
        return Child_Center;
    }

    public void setChild_Center(List<?> Child_Center) {
        this.Child_Center = Child_Center;
    }

    public List<?> getMain_Center() {
        return Main_Center;
    }

    public void setMain_Center(List<?> Main_Center) {
        this.Main_Center = Main_Center;
    }

    /**
     * Two strings for one center; no formatting is applied.
     */
    public static class CenterDetailBean {

        private String CenterName;
        private String CenterAddress;

        public String getCenterName() {
            return CenterName;
        }

        public void setCenterName(String CenterName) {
            this.CenterName = CenterName;
        }

        public String getCenterAddress() {
            return CenterAddress;
        }

        public void setCenterAddress(String CenterAddress) {
            this.CenterAddress = CenterAddress;
        }
    }

    public static class ContactDetailBean {

        /**
         * Several fields nearly repeat one another but stay independent: OfficeLandLine and
         * OfficeLandline, ManagerMobile and Manager_Mobile, E_mail and Mail. Each has its own
         * accessors, and setting one never fills the other.
         */
        private String Name;
        private String OfficeLandLine;
        private String OfficeLandline;
        /**
         * This field has no get or set prefix on its accessors; see the overloads below.
         */
        private String OfficeLandLine_2;
        private String OfficeMobile;
        private String ManagerMobile;
        private String Manager_Mobile;
        private String ContactPerson;
        private String E_mail;
        private String OwnerName;
        private String OwnerMobile;
        private String Landmark;
        private String Area;
        private String City;
        private String State;
        private String Pincode;
        private String Mail;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getOfficeLandLine() {
            return OfficeLandLine;
        }

        public void setOfficeLandLine(String OfficeLandLine) {
            this.OfficeLandLine = OfficeLandLine;
        }

        /**
         * The no-argument overload returns OfficeLandLine_2 and the one-argument overload sets it;
         * tools that look for getX and setX bean pairs will not find it.
         */
        public String OfficeLandLine_2() {
            return OfficeLandLine_2;
        }

        /**
         * Assigns without this, because the parameter's lowercase first letter keeps it distinct
         * from the field.
         */
        public void OfficeLandLine_2(String officeLandLine_2) {
            OfficeLandLine_2 = officeLandLine_2;
        }

        public String getOfficeMobile() {
            return OfficeMobile;
        }

        public void setOfficeMobile(String OfficeMobile) {
            this.OfficeMobile = OfficeMobile;
        }

        public String getManager_Mobile() {
            return Manager_Mobile;
        }

        public void setManager_Mobile(String Manager_Mobile) {
            this.Manager_Mobile = Manager_Mobile;
        }

        public String getE_mail() {
            return E_mail;
        }

        public void setE_mail(String E_mail) {
            this.E_mail = E_mail;
        }

        public String getOwnerName() {
            return OwnerName;
        }

        public void setOwnerName(String OwnerName) {
            this.OwnerName = OwnerName;
        }

        public String getOwnerMobile() {
            return OwnerMobile;
        }

        public void setOwnerMobile(String OwnerMobile) {
            this.OwnerMobile = OwnerMobile;
        }

        public String getContactPerson() {
            return ContactPerson;
        }

        public void setContactPerson(String ContactPerson) {
            this.ContactPerson = ContactPerson;
        }

        public String getManagerMobile() {
            return ManagerMobile;
        }

        public void setManagerMobile(String ManagerMobile) {
            this.ManagerMobile = ManagerMobile;
        }

        public String getOfficeLandline() {
            return OfficeLandline;
        }

        public void setOfficeLandline(String OfficeLandline) {
            this.OfficeLandline = OfficeLandline;
        }

        public String getLandmark() {
            return Landmark;
        }

        public void setLandmark(String Landmark) {
            this.Landmark = Landmark;
        }

        public String getArea() {
            return Area;
        }

        public void setArea(String Area) {
            this.Area = Area;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public String getState() {
            return State;
        }

        public void setState(String State) {
            this.State = State;
        }

        public String getPincode() {
            return Pincode;
        }

        public void setPincode(String Pincode) {
            this.Pincode = Pincode;
        }

        public String getMail() {
            return Mail;
        }

        public void setMail(String Mail) {
            this.Mail = Mail;
        }
    }

    /**
     * Two strings for the regional office, with no other logic.
     */
    public static class RegionalOfficeDetailsBean {

        private String Ro_Name;
        private String Address;

        public String getRo_Name() {
            return Ro_Name;
        }

        public void setRo_Name(String Ro_Name) {
            this.Ro_Name = Ro_Name;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }
    }
}
