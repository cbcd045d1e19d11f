/*
 * Holds four package-private strings with a plain getter and setter each; other classes in the
 * same package can also read or write the fields directly.
 */
package com.torvara.http.model;

public class NetworkDetailModel {

	String Email; 
	String Name; 
	String Add;
	String CenterContactNo;
	
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getAdd() {
		return Add;
	}
	public void setAdd(String add) {
		Add = add;
	}
	public String getCenterContactNo() {
		return CenterContactNo;
	}
	public void setCenterContactNo(String centerContactNo) {
		CenterContactNo = centerContactNo;
	}
	
	

}
