/*
 * Holds one list entry as plain fields with getters and setters, which NavigationFullAdapter reads
 * to build each row. String fields start empty and Integer fields start null, and no setter checks
 * its input. The adapter calls contains and length on the colour, text colour, highlight image and
 * image strings and unboxes contactID, closedSession and agendaID, so those must be set, and
 * strings must not be set to null, before the entry is shown.
 */
package com.norvetia.mediahub;

public class NavigationFullSearch  {

	/**
	 * Strings default to empty so that the adapter's contains and length checks work on fields
	 * that were never set.
	 */
	private String Name = "";
	private String Company = "";
	private String Position = "";
	private String menuType = "";
	private String colour = "";
	private String textColor = "";
	/**
	 * Integers default to null, and the adapter unboxes contactID, closedSession and agendaID, so
	 * leaving one of these unset makes the row fail to build.
	 */
	private Integer contactID = null;
	private Integer eventID = null;
	private Integer menuID = null;
	private Integer type = null;
	private Integer agendaID = null;
	private Integer closedSession=null;
	private Integer roleID = null;
	private Integer sessioncode = null;
	private String image = "";
	private String highlightimage = "";
	private String pdf = "";
	private String sessioncodetag = "";

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getName() {
		return this.Name;
	}
	public void setColour(String colour) {
		this.colour = colour;
	}

	public String getColour() {
		return this.colour;
	}
	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public String getTextColor() {
		return this.textColor;
	}
	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}

	public String getMenuType() {
		return this.menuType;
	}

	public void setCompany(String Company) {
		this.Company = Company;
	}

	public String getCompany() {
		return this.Company;
	}
	public void setPDF(String pdf) {
		this.pdf = pdf;
	}

	public String getPDF() {
		return this.pdf;
	}
	public void setAgendaID(Integer agendaID) {
		this.agendaID = agendaID;
	}
	public Integer getAgendaID() {
		return this.agendaID;
	}
	public void setRoleID(Integer roleID) {
		this.roleID = roleID;
	}

	public Integer getRoleID() {
		return this.roleID;
	}
	public void setEventID(Integer eventID) {
		this.eventID = eventID;
	}

	public Integer getEventID() {
		return this.eventID;
	}
	/**
	 * Only the value 1 makes the adapter show the book-on button.
	 */
	public void setClosedSession(Integer closedSession) {
		this.closedSession = closedSession;
	}

	public Integer getClosedSession() {
		return this.closedSession;
	}
	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return this.type;
	}
	public void setSessioncode(Integer sessioncode) {
		this.sessioncode = sessioncode;
	}

	public Integer getSessioncode() {
		return this.sessioncode;
	}
	public void setMenuID(Integer menuID) {
		this.menuID = menuID;
	}

	public Integer getMenuID() {
		return this.menuID;
	}

	/**
	 * A negative value makes the adapter use the highlight layout; the value also forms the
	 * booking URL and keys the agenda tables.
	 */
	public void setContactID(Integer contactID) {
		this.contactID = contactID;
	}

	public Integer getContactID() {
		return this.contactID;
	}

	/**
	 * Either a short marker such as "red", or a path whose "/uploads/" part the adapter strips
	 * before loading the file from dataPath.
	 */
	public void setImage(String Image) {
		this.image = Image;
	}

	public String getImage() {
		return this.image;
	}
	public void setHighlightImage(String highlightimage) {
		this.highlightimage = highlightimage;
	}

	public String getHighlightImage() {
		return this.highlightimage;
	}

	public void setPosition(String position) {
		this.Position = position;
	}

	public String getPosition() {
		return this.Position;
	}
	public void setSessioncodetag(String sessioncodetag) {
		this.sessioncodetag = sessioncodetag;
	}

	public String getSessioncodetag() {
		return this.sessioncodetag;
	}
}
