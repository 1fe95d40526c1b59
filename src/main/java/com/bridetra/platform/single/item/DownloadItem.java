/*
 * Base for GameItem and AppInfo, giving each an int status.
 */
package com.bridetra.platform.single.item;

public class DownloadItem {
	public int status;
}
