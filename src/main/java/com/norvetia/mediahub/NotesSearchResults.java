/*
 * Holds one row of the notes list: the note text, the page or session title shown with it, the
 * page ID that picks header or note layout, and the note ID used for editing and deleting.
 */
package com.norvetia.mediahub;

public class NotesSearchResults {
	private String checklist, checklistSession;
	private Integer pageID, checklistID;
	
	/**
	 * Texts start empty and both IDs null, so pageID has to be set before the adapter renders the
	 * row.
	 */
	public NotesSearchResults() {
		checklist = "";	
		checklistSession = "";	
		pageID = null;
		checklistID = null;
	}

	public void setChecklistSession(String checklistSession) {
		this.checklistSession = checklistSession;
	}

	public String getChecklistSession() {
		return checklistSession;
	}
	
	public void setChecklist(String checklist) {
		this.checklist = checklist;
	}

	public String getChecklist() {
		return checklist;
	}

	public void setPageID(Integer pageID) {
		this.pageID = pageID;
	}

	public Integer getPageID() {
		return pageID;
	}

	public void setChecklistID(Integer checklistID) {
		this.checklistID = checklistID;
	}

	public Integer getChecklistID() {
		return checklistID;
	}
}
