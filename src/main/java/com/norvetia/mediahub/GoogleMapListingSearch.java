package com.norvetia.mediahub;

/**
 * One venue row of the map listing: the same row as NavigationFullSearch, with latitude in image
 * and longitude in position.
 */
public class GoogleMapListingSearch extends NavigationFullSearch {
}
