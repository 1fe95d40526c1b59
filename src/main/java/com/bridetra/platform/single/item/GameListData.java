/*
 * Turns a server reply's items array into GameItem objects, skipping entries that are not objects;
 * a missing array gives an empty list. getItems returns the list itself.
 */
package com.bridetra.platform.single.item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameListData {
	private List<GameItem> items = new ArrayList<GameItem>();

	public GameListData(JSONObject data) {
		JSONArray array = data.optJSONArray("items");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject game = array.optJSONObject(i);
			if (game != null) {
				items.add(new GameItem().read(game));
			}
		}
	}

	public List<GameItem> getItems() {
		return items;
	}
}
