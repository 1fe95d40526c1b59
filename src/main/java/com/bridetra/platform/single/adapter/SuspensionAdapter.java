/*
 * List adapter that binds GameInfo entries to rows with an icon, a name, a download-count line and
 * an action button. setGames turns a null list into an empty one, and the constructor goes through
 * it too. The count is formatted in 亿, 万 or plain units, and small counts are replaced by a
 * default that is written back into the game. Each bind attaches an ActionButtonClickListener for
 * that row's position.
 */
package com.bridetra.platform.single.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.platform.single.config.ImageConfig;
import com.bridetra.platform.single.item.GameInfo;
import com.bridetra.platform.single.util.CommonUtils;
import com.bridetra.platform.single.util.ImageLoaderHolder;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.ResUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SuspensionAdapter extends BaseAdapter {
	
	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	private Logger logger = Logger.getLogger(SuspensionAdapter.class.getSimpleName());
	private Context context;
	private LayoutInflater inflater;
	private List<GameInfo> games;
	/**
	 * Package-private and set through setListener; it stays null until set.
	 */
	OnItemClickListener listener;
	
	public SuspensionAdapter(Context context,List<GameInfo> games) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		setGames(games);
	}
	
	/**
	 * Returns the adapter's own list, not a copy.
	 */
	public List<GameInfo> getGames() {
		return games;
	}
	
	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	
	public void setGames(List<GameInfo> games) {
		// A null list becomes a new empty list, so getCount returns 0. A non-null list is stored
		// as is, so later changes to it show up on the next bind.
		this.games = games == null?new ArrayList<GameInfo>():games;
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SuspensionViewHolder holder = null;
		if(convertView == null) {
			holder = new SuspensionViewHolder();
			convertView = inflater.inflate(ResUtils.getLayoutId(context, "dk_suspension_item"), null);
			// The number TextView is hidden once when the row is inflated, and recycled rows keep
			// it hidden.
			convertView.findViewById(ResUtils.getViewId(context, "dk_suspension_num_tv")).setVisibility(View.GONE);
			holder.icon = (ImageView)convertView.findViewById(ResUtils.getViewId(context, "dk_suspension_item_iv"));
			holder.title = (TextView)convertView.findViewById(ResUtils.getViewId(context, "dk_suspension_item_tv"));
			holder.describe = (TextView)convertView.findViewById(ResUtils.getViewId(context, "dk_suspension_item_describe_tv"));
			holder.actionButton = (ImageButton)convertView.findViewById(ResUtils.getViewId(context, "dk_suspension_item_ib"));
			convertView.setTag(holder);
		} else {
			holder = (SuspensionViewHolder)convertView.getTag();
		}
		
		final GameInfo game = games.get(position);
		logger.debug("------exit dialog common game info is ---"+game.toString());
		holder.title.setText(game.getName());
		// Images load only when ImageConfig allows them and a loader exists.
		if (ImageConfig.shouldLoadImages()) {
            final ImageLoader loader = ImageLoaderHolder.getInstance().getImageLoader();
            if (loader != null) {
                loader.displayImage(game.getIconUrl(), holder.icon);
            }
		}
	
		// Integer division picks the unit. For 123456789, nWan is 12345 and nYi is 1, giving
		// "1亿次下载". For 56789 it gives "5万次下载".
		try {
			//取得万
			int nWan = game.getDownloadCount() / 10000;
			//取得亿
			int nYi = nWan / 10000;
			
			if (nYi > 0) {
				holder.describe.setText(nYi+"亿次下载");
			}
			else {
				if (nWan > 0) {
					holder.describe.setText(nWan+"万次下载");
				}
				else {
		
					// Counts from 1001 to 9999 are shown raw, for example 2500 gives "2500次下载";
					// 1000 or less falls to the default.
					if (game.getDownloadCount() > 1000) {	
						holder.describe.setText(game.getDownloadCount()+"次下载");
					}
					else {
	
						int downloadCount = CommonUtils.getDefaultDownloadCount();
						// The default overwrites the game's count in the adapter's list.
						game.setDownloadCount(downloadCount);
						holder.describe.setText(downloadCount+"次下载");	
					}
				}
			}
	
		} catch(Exception ex) {
			ex.printStackTrace();
		}	
		
		// A new listener is made on each bind, so a recycled button carries the current position.
		holder.actionButton.setOnClickListener(new ActionButtonClickListener(this, position));
		return convertView;
	}
	
	class SuspensionViewHolder {
		ImageView icon;
		TextView title;
		TextView describe;
		ImageButton actionButton;
	}
	
}
