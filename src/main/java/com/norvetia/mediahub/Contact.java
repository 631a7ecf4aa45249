package com.norvetia.mediahub;

/**
 * One chat contact: JID, picture file (in dataPath), name, subtitle (job and company, or the time
 * of the last message), registration status, user ID, email and whether they allow sharing.
 */
public class Contact {
	private String jid;
	private String image;
	private String name;
	private String subtitle;
	private int status;
	private int userId;
	private String email;
	private int allowSharing;

	public Contact(String jid, String image, String name, String subtitle, int status, int userId, String email, int allowSharing) {
		this.jid = jid;
		this.image = image;
		this.name = name;
		this.subtitle = subtitle;
		this.status = status;
		this.userId = userId;
		this.email = email;
		this.allowSharing = allowSharing;
	}

	public String getJid() {
		return jid;
	}
	public String getImage() {
		return image;
	}
	public String getName() {
		return name;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public int getUserId() {
		return userId;
	}
}
