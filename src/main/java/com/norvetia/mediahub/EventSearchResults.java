/*
 * Mutable value holder for one row of the event list. EventSelection fills it from the events
 * table, and EventAdapter and the click handler read it back. Strings start empty and both IDs
 * start null.
 */
package com.norvetia.mediahub;

public class EventSearchResults {
    private String starttime = "";
    private String endtime = "";
    private String date = "";
    private String weekday = "";
    private String title = "";
    private String appInfo = "";
    private String eventIcon = "";
    private String eventAPIKey = "";
    /**
     * EventSelection sets this only for past events and separator rows, so it stays null for
     * upcoming ones.
     */
    private Integer eventsForceID = null;


    /**
     * A value of -1000 marks a separator row. EventAdapter gives rows with a null value no view,
     * and the click handler acts only on values above zero.
     */
    private Integer pageID = null;



    public void setStart(String start) {
        starttime = start;
    }

    public String getStart() {
        return starttime;
    }

    public void setEnd(String end) {
        endtime = end;
    }

    public String getEnd() {
        return endtime;
    }

    public void setEventAPIKey(String eventApiKey) {
        eventAPIKey = eventApiKey;
    }

    public String getEventAPIKey() {
        return eventAPIKey;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    /**
     * Stored in eventIcon; EventAdapter reads it as a path under dataPath.
     */
    public void setImage(String eventIcon) {
        this.eventIcon = eventIcon;
    }

    public String getImage() {
        return eventIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setAppInfo(String value) {
        appInfo = value;
    }

    public String getAppInfo() {
        return appInfo;
    }


    public void setPageID(Integer value) {
        pageID = value;
    }

    public Integer getPageID() {
        return pageID;
    }


    public void setEventsForceID(Integer value) {
        eventsForceID = value;
    }

    public Integer getEventsForceID() {
        return eventsForceID;
    }


}
