package com.norvetia.mediahub;

/**
 * Holds one image row for EventListingAdapter. The image is resolved under dataPath after
 * "/uploads/" is removed.
 */
public class EventListingSearch {
	private Integer contactID = null;

	private String image = "";
	private String sorting = "";

	public void setExID(Integer value) {
		contactID = value;
	}

	public Integer getExID() {
		return contactID;
	}

	public void setImage(String contactName) {
		this.image = contactName;
	}

	public String getImage() {
		return image;
	}

	public void setSorting(String sorting) {
		this.sorting = sorting;
	}

	public String getSorting() {
		return sorting;
	}
}
