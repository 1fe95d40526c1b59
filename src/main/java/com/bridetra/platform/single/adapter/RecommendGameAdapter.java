/*
 * List adapter that shows each GameInfo as a row with its name, an icon and a download-count line.
 * The icon loads only when ImageConfig allows images and the loader holder has a loader. The count
 * is shown in 亿 or 万 units when large enough and raw when above 1000. Otherwise it is replaced by
 * CommonUtils' default count, which is also written back into the item.
 */
package com.bridetra.platform.single.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.platform.single.config.ImageConfig;
import com.bridetra.platform.single.item.GameInfo;
import com.bridetra.platform.single.util.CommonUtils;
import com.bridetra.platform.single.util.ImageLoaderHolder;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.ResUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommendGameAdapter extends BaseAdapter {
	
	private Logger logger = Logger.getLogger(RecommendGameAdapter.class.getSimpleName());
	private Context context;
	private LayoutInflater inflater;
	private List<GameInfo> games;
	
	public RecommendGameAdapter(Context context,List<GameInfo> games) {
		this.context = context;
		this.games = games;
		this.inflater = LayoutInflater.from(context);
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
		
		RecommendViewHolder holder = null;
		// Views are inflated and looked up only for new rows; recycled rows take the holder from
		// the tag.
		if(convertView == null) {
			holder = new RecommendViewHolder();
			convertView = inflater.inflate(ResUtils.getLayoutId(context, "dk_exit_recommend_game_item"), null);
			holder.icon = (ImageView)convertView.findViewById(ResUtils.getViewId(context, "dk_recommend_game_icon"));
			holder.title = (TextView)convertView.findViewById(ResUtils.getViewId(context, "dk_recommend_game_title"));
			holder.count = (TextView)convertView.findViewById(ResUtils.getViewId(context, "dk_recommend_game_num_tv"));
			convertView.setTag(holder);
		} else {
			holder = (RecommendViewHolder)convertView.getTag();
		}
		
		final GameInfo item = games.get(position);
		// Logs every bind at debug level through item.toString().
		logger.debug("------exit dialog common game info is ---"+item.toString());
		holder.title.setText(item.getName());
		if (ImageConfig.shouldLoadImages()) {
            final ImageLoader loader = ImageLoaderHolder.getInstance().getImageLoader();
            if (loader != null) {
                loader.displayImage(item.getIconUrl(), holder.icon);
            }
		}
		
		// Any exception while formatting is printed and leaves the count text as it was.
		try {
			//取得万
			// For 250000000 this yields nWan 25000 and nYi 2, giving "2亿次下载". For 30000 it
			// gives "3万次下载".
			int nWan = item.getDownloadCount() / 10000;
			
			//取得亿
			int nYi = nWan / 10000;
			
			if (nYi > 0) {
				holder.count.setText(nYi+"亿次下载");
			}
			else {
				if (nWan > 0) {
					holder.count.setText(nWan+"万次下载");
				}
				else {
		
					// Below 10000, counts above 1000 are shown raw, for example 4500 gives
					// "4500次下载"; 1000 or less, including 0, falls to the default.
					if (item.getDownloadCount() > 1000) {	
						holder.count.setText(item.getDownloadCount()+"次下载");
					}
					else {
	
						// The default replaces the item's own count, so the list data changes as
						// rows are shown.
						int downloadCount = CommonUtils.getDefaultDownloadCount();
						item.setDownloadCount(downloadCount);
						holder.count.setText(downloadCount+"次下载");	
					}
				}
			}
	
		} catch(Exception ex) {
			ex.printStackTrace();
		}		
		
		return convertView;
	}
	
	class RecommendViewHolder {
		ImageView icon;
		TextView title;
		TextView count;
	}

}
