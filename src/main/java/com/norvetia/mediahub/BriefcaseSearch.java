/*
 * Holds one saved-document row: its title, description, link, meta text, a sort value used as the
 * document ID, and an add flag. The strings start empty and the two Integers start null, so a row
 * that is never filled keeps those values.
 */
package com.norvetia.mediahub;

public class BriefcaseSearch {
	 
	    private String des = "";
	    private String link = "";   
	    private String title = "";     
	    private String meta = "";
	    private Integer  sort=null;
	    /**
	     * The adapter compares this to 0 to decide whether a row shows read markers.
	     */
	    private Integer  add=null;
	  

	 
	    public void setDes(String s){
	    	des = s;
	    }
	    public String getDes(){
	        return des;
	    }
	    
	 
	    public void setMeta(String item){
	        meta = item;
	    }
	    public String getMeta(){
	        return meta;
	    }
	   
	    public void setLink(String k){
	      link = k;
	    }
	    public String getLink(){
	        return link;
	    }
	    
	    public void setAdd(Integer ad){
		      add = ad;
		    }
	    public Integer getAdd(){
		        return add;
		 }
	    
	    
	    
	    public void setSort(Integer s){
	      sort = s;
	    }
	    public Integer getSort(){
	        return sort;
	    }
	    
	    public void setTitle(String t){
	    	title = t;
	      }
	      public String getTitle(){
	          return title;
	      }
	    
	    
}
