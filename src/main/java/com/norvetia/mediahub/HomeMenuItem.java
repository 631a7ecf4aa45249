/*
 * Holds one home menu entry: its name, type, icon file, identifiers and subtitle, all fixed by the
 * constructor and read through getters, plus a notification flag, the only field that can change
 * afterwards. The home menu's adapter reads the icon and name to draw the tile and the flag to
 * show or hide the red dot.
 */
package com.norvetia.mediahub;

/**
 * One home menu entry, built from a side menu row. The notification flag marks unread items.
 */
public class HomeMenuItem {
	private String itemName;
	private String menuItemType;
	private String icon;
	private String appButtonID;
	private String reuseIdentifier;
	private int menuItemID;
	private int mapID;
	private int userID;
	private String itemSubTitle;
	private String abstractType;
	private String userType;
	private int pageID;
	/**
	 * Starts false, so a new item shows no dot until setNotification or toggleNotification turns
	 * it on.
	 */
	private boolean notification = false;

	public HomeMenuItem(String itemName, String menuItemType, String icon, String appButtonID, String reuseIdentifier,
			int menuItemID, int mapID, int userID, String itemSubTitle, String abstractType, String userType, int pageID) {
		this.itemName = itemName;
		this.menuItemType = menuItemType;
		this.icon = icon;
		this.appButtonID = appButtonID;
		this.reuseIdentifier = reuseIdentifier;
		this.menuItemID = menuItemID;
		this.mapID = mapID;
		this.userID = userID;
		this.itemSubTitle = itemSubTitle;
		this.abstractType = abstractType;
		this.userType = userType;
		this.pageID = pageID;
	}

	public String getItemName() {
		return itemName;
	}
	public String getMenuItemType() {
		return menuItemType;
	}
	public String getIcon() {
		return icon;
	}
	public String getAppButtonID() {
		return appButtonID;
	}
	public String getReuseIdentifier() {
		return reuseIdentifier;
	}
	public int getMenuItemID() {
		return menuItemID;
	}
	public int getMapID() {
		return mapID;
	}
	public int getUserID() {
		return userID;
	}
	public String getItemSubTitle() {
		return itemSubTitle;
	}
	public String getAbstractType() {
		return abstractType;
	}
	public String getUserType() {
		return userType;
	}
	public int getPageID() {
		return pageID;
	}

	public void setNotification(boolean notification) {
		this.notification = notification;
	}
	public boolean getNotification() {
		return notification;
	}
	/**
	 * Flips the flag whatever its state; calling it twice leaves the item as it was.
	 */
	public void toggleNotification() {
		notification = !notification;
	}
}
