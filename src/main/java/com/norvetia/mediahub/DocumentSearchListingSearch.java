/*
 * Holds one result row: a title plus optional description, link, meta text, sort value and add
 * flag, each with a getter and a setter. The strings start empty, and sort and add start null.
 */
package com.norvetia.mediahub;

public class DocumentSearchListingSearch
{
    private String des = "";
    private String link = "";
    private String title = "";
    private String meta = "";
    private Integer sort = null;
    /**
     * Stays null until setAdd is called; comparing getAdd() with an int unboxes it and throws
     * NullPointerException if it was never set.
     */
    private Integer add = null;

    public void setDes(String str)
    {
        des = str;
    }

    public String getDes()
    {
        return des;
    }

    public void setMeta(String str)
    {
        meta = str;
    }

    public String getMeta()
    {
        return meta;
    }

    public void setLink(String str)
    {
        link = str;
    }

    public String getLink()
    {
        return link;
    }

    public void setAdd(Integer value)
    {
        add = value;
    }

    public Integer getAdd()
    {
        return add;
    }

    public void setSort(Integer value)
    {
        sort = value;
    }

    public Integer getSort()
    {
        return sort;
    }

    public void setTitle(String s) {
        title = s;
    }

    public String getTitle()
    {
        return title;
    }
}
