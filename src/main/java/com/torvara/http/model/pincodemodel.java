/*
 * Holds seven package-private strings declared together, with a getter and setter for each and no
 * other logic.
 */
package com.torvara.http.model;

public class pincodemodel {
	
	/**
	 * Package-private, so classes in the same package can set these fields directly without the
	 * setters; each field reads null until assigned.
	 */
	String sp_name,transistion_hours,area_type_name,pncd,TatID,AreaId,AreaName;

	public String getTransistion_hours() {
		return transistion_hours;
	}

	public void setTransistion_hours(String transistion_hours) {
		this.transistion_hours = transistion_hours;
	}

	public String getAreaName() {
		return AreaName;
	}

	/**
	 * The setters for AreaName, AreaId and TatID assign without this, because each parameter
	 * differs from its field in case.
	 */
	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	public String getAreaId() {
		return AreaId;
	}

	public void setAreaId(String areaId) {
		AreaId = areaId;
	}

	public String getTatID() {
		return TatID;
	}

	public void setTatID(String tatID) {
		TatID = tatID;
	}

	public String getPncd() {
		return pncd;
	}

	public void setPncd(String pncd) {
		this.pncd = pncd;
	}

	public String getSp_name() {
		return sp_name;
	}

	public void setSp_name(String sp_name) {
		this.sp_name = sp_name;
	}

	public String getArea_type_name() {
		return area_type_name;
	}

	public void setArea_type_name(String area_type_name) {
		this.area_type_name = area_type_name;
	}


	

}
