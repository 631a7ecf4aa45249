package com.norvetia.mediahub;

/**
 * One row of a page's related listing: a BriefcaseSearch row with an image and its origin
 * (99 header, 1 person, 3 document, 4 motion, 5 page).
 */
public class AP_ListingSearch extends BriefcaseSearch {
	private String image = "";
	private int origin = 0;

	public void setImage(String i){
		image = i;
	}
	public String getImage(){
		return image;
	}

	public void setOrigin(int o){
		origin = o;
	}
	public int getOrigin(){
		return origin;
	}
}
