package com.norvetia.mediahub;

/**
 * One saved contact row: the same person row as NavigationFullSearch.
 */
public class BusinessCardListingSearch extends NavigationFullSearch {
}
