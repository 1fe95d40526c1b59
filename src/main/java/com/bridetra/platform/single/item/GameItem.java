/*
 * Holds one recommended game as the server describes it, read from JSON by read. Public fields
 * track the game's download on the device.
 */
package com.bridetra.platform.single.item;

import com.bridetra.platform.single.util.DKStringUtil;

import org.json.JSONObject;

public class GameItem extends DownloadItem {
	private String gameId;
	private String gameName;
	private String packageName;
	private String iconUrl;
	private int versionCode;
	private String versionName;
	private String downloadUrl;
	private String description;
	private String gameSize;
	private String summary;
	/**
	 * A non-empty activityId turns the item into an activity banner; see getItemType.
	 */
	private String activityId;
	private int downloadCount;

	/**
	 * Starts at -1, the same value GPDownloadItemInput uses for no download.
	 */
	public int downloadState = -1;
	/**
	 * This is the size GameLauncher passes when a download resumes.
	 */
	public long downloadedSize;
	public int downloadProgress;

	/**
	 * Returns this, so a new item can be built and read in one expression, as GameListData does.
	 */
	public GameItem read(JSONObject o) {
		// optString gives an empty string for a missing key, never null.
		gameId = o.optString("gameId");
		gameName = o.optString("gameName");
		packageName = o.optString("packageName");
		iconUrl = o.optString("iconUrl");
		// optInt yields 0 when the key is missing or not a number.
		versionCode = o.optInt("versionCode");
		versionName = o.optString("versionName");
		downloadUrl = o.optString("downloadUrl");
		description = o.optString("description");
		// The download dialog parses the size, so a missing one must still be a number.
		gameSize = o.optString("gameSize", "0");
		summary = o.optString("summary");
		activityId = o.optString("activityId");
		downloadCount = o.optInt("downloadCount");
		return this;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getId() {
		return gameId;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getName() {
		return gameName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getApkUrl() {
		return downloadUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setGameSize(String gameSize) {
		this.gameSize = gameSize;
	}

	/**
	 * Returns the raw text; getApkSize gives the number.
	 */
	public String getSize() {
		return gameSize;
	}

	/**
	 * Parses the size text as bytes: "1048576" gives 1048576, while "12.5MB" gives 0, as does a
	 * null size before read.
	 */
	public long getApkSize() {
		try {
			return Long.parseLong(gameSize);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return summary;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityId() {
		return activityId;
	}

	// 1: an activity banner, whose click opens the activity page instead of the game
	public int getItemType() {
		return DKStringUtil.isEmpty(activityId) ? 0 : 1;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	@Override
	public String toString() {
		// Shows the name and id, such as Chess(g1).
		return gameName + "(" + gameId + ")";
	}
}
