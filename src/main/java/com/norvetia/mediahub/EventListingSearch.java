/*
 * Plain holder of an integer ID, an image path and a sorting string; EventListingAdapter reads
 * getImage to locate the picture file under dataPath.
 */
package com.norvetia.mediahub;

public class EventListingSearch {
	private Integer exID = null;

	private String image = "";
	private String sorting = "";

	public void setExID(Integer value) {
		exID = value;
	}

	public Integer getExID() {
		return exID;
	}

	public void setImage(String image) {
		this.image = image;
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
