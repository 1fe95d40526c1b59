/*
 * The answer to request code 46, which also builds a GameListData from the data object when one is
 * present.
 */
package com.bridetra.platform.single.net.response;

import com.bridetra.platform.single.item.GameListData;

import org.json.JSONObject;

public class RecommendResponse extends ResponseData {
	private GameListData listData;

	@Override
	public void parse(JSONObject whole) {
		super.parse(whole);
		if (getJson() != null) {
			listData = new GameListData(getJson());
		}
	}

	public GameListData getData() {
		return listData;
	}
}
