/*
 * An unchanging record of a title, status, time and type, set once by the constructor and only
 * read afterwards through its getters.
 */
package com.bridetra.platform.single.item;

public class HistoryRecordItem {
	private String title;
	private int status;
	private String time;
	private int type;

	public HistoryRecordItem(String title, int status, String time, int type) {
		this.title = title;
		this.status = status;
		this.time = time;
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public int getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public int getType() {
		return type;
	}
}
