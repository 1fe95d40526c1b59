/*
 * Supplies the rows of the download list. Each position inflates its row once and keeps it in
 * viewCache, so convertView is ignored and rows are never shared between positions. On every
 * getView, the update listener and then the bind listener fill the row, and fresh click listeners
 * are attached to the download button and the expand arrow. setButtonState turns a numeric status
 * into the button's text and colours and the progress bar, and writes the status back into the
 * item. updateItemView redraws a visible row without going through getView.
 */
package com.bridetra.platform.single.ui.recommend;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.platform.single.item.DownloadItem;
import com.bridetra.platform.single.util.ResUtils;
import com.bridetra.platform.single.view.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

public class DownloadListAdapter extends BaseAdapter {
	
	/**
	 * Subviews are looked up once when the row is inflated and stored as the row view's tag, so
	 * cached rows skip findViewById.
	 */
	public static class ViewHolder {
		TextView cancelText;
		TextView deleteText;
		LinearLayout linearLayoutDelete;
		ImageView iconView;
		TextView nameText;
		TextView describeText1;
		TextView describeText2;
		TextView versionText;

		RelativeLayout downloadLayout;

		ProgressBar progressBar; //进度条
		TextView downloadText; //进度文字
		
		LinearLayout upgradeInfoLayout;
		TextView upgradeInfoText; //更新信息
		ImageButton upgradeExpandButton; //更新信息展开
	}
	
	public static interface OnButtonClickListener {
		boolean onButtonClick(int position, ViewHolder viewHolder);
	}
	
	/**
	 * Called on every getView after the update listener, so it has the last word on the row's
	 * content.
	 */
	public static interface OnItemBindListener {
		void onItemBind(int position, ViewHolder viewHolder);
	}

	public static interface OnItemUpdateListener {
		void onItemUpdate(View itemView, int position, ViewHolder viewHolder);
	}
	
	/**
	 * Used for every resource lookup by name, and read directly by ArrowClickListener.
	 */
	Context context;
	PullToRefreshListView listView;
	OnButtonClickListener buttonClickListener = null;
	OnItemBindListener bindListener = null;	
	OnItemUpdateListener updateListener = null;	
	/**
	 * May stay null with the one-argument constructor until setItems is called; getCount treats
	 * null as empty.
	 */
	List<?> items = null;
	/**
	 * Maps a position to the view inflated for it. Nothing in this class removes entries, so a
	 * position keeps the same view, and the listeners reapply its content on each getView.
	 */
	HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

	public DownloadListAdapter(Context context) {
		this.context = context;
	}
	
	public DownloadListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Empties the list object itself, so a caller holding the same list sees it emptied too.
	 */
	public void clear() {
		items.clear();
		this.notifyDataSetInvalidated();
	}
	
	//移除一个下载列表项
	public void removeItem(int i) {
		// Negative indices, such as -1 for a not-found item, are ignored.
		if (i >= 0) {
			items.remove(i);
			notifyDataSetChanged();
		}
	}
	
	//更新下载列表项外观
	public void updateItemView(View view, DownloadItem info, int state, long progress) {
		// Finds the button and bar by id on the given row rather than through a holder, so any
		// view inflated from this layout works.
		TextView downloadText = (TextView) view.findViewById(ResUtils.getViewId(context, "dk_id_item_flip_download_ib"));
		ProgressBar progressBar = (ProgressBar) view.findViewById(ResUtils.getViewId(context, "dk_id_item_flip_download_pb"));
		setButtonState(downloadText, progressBar, info, state, progress);
	}
	
	public void setOnButtonClickListener(OnButtonClickListener clickListener) {
		buttonClickListener = clickListener;
	}
	
	public void bindHolderState(ViewHolder holder, DownloadItem info, int state, long progress) {
		setButtonState(holder.downloadText, holder.progressBar, info, state, progress);
	}
	
	public void setOnItemBindListener(OnItemBindListener bindListener) {
		this.bindListener = bindListener;
	}

	public void setOnItemUpdateListener(OnItemUpdateListener updateListener) {
		this.updateListener = updateListener;
	}
	
	/**
	 * Keeps the caller's list by reference. Later changes to that list show up after the next
	 * notify.
	 */
	public void setItems(List items) {
		this.items = items;
		this.notifyDataSetInvalidated();
	}
	
	@Override
	public int getCount() {		
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The status is stored on info before the switch, even when the default case leaves the views
	 * untouched. 0 and 2 draw a green percentage with a visible bar, 1 hides the bar and shows
	 * install, 4 draws orange "continue" with the bar, 6 draws orange "update" without it, and -1
	 * draws red "download".
	 */
	private void setButtonState(TextView btn, ProgressBar probar, DownloadItem info, int status, long progress) {
		info.status = status;
		switch (status) {
		case 0:
		case 2:
			btn.setTextColor(Color.parseColor("#5bcd78"));		// 下载中
			btn.setBackgroundResource(ResUtils.getDrawableId(context, "dk_btn_download_shape_green"));
			probar.setVisibility(View.VISIBLE);
			probar.setProgress((int) progress);
			// Text and bar use the same value, cast to int for the bar. For example, progress 37
			// shows "37%" and sets the bar to 37.
			btn.setText(String.format("%d", progress)+"%");
			break;
		case 1: //下载完成
			probar.setVisibility(View.GONE);
			btn.setText("安装");
			btn.setTextColor(Color.parseColor("#5bcd78"));		// 安装
			btn.setBackgroundResource(ResUtils.getDrawableId(context, "dk_btn_download_shape_green"));
			break;
		case 4: //暂停
			btn.setText("继续");
			btn.setTextColor(Color.parseColor("#ffa955"));		// 继续
			btn.setBackgroundResource(ResUtils.getDrawableId(context, "dk_btn_download_shape_orange"));
			probar.setVisibility(View.VISIBLE);
			probar.setProgress((int) progress);
			break;
		case 6: //更新
			btn.setText("更新");
			probar.setVisibility(View.GONE);
			btn.setTextColor(Color.parseColor("#ffa955"));		// 更新
			btn.setBackgroundResource(ResUtils.getDrawableId(context, "dk_btn_download_shape_orange"));
			break;
		// Leaves the progress bar's visibility as it was, so a row coming from status 0 or 4 keeps
		// showing its bar.
		case -1: //默认下载
			btn.setText("下载");
			btn.setTextColor(Color.parseColor("#ff5555"));		// 下载
			btn.setBackgroundResource(ResUtils.getDrawableId(context, "dk_btn_download_shape_red"));
			break;
		default:
			break;
		}		
		
	}


	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		View view;
		
		// Caches by position instead of recycling convertView. The first call for a position
		// inflates the row and resolves every subview.
		if ( viewCache.get(position) == null ) {
			holder = new ViewHolder();
			view = View.inflate(context,
					ResUtils.getLayoutId(context, "dk_item_flip_lv"), null);
			holder.iconView = (ImageView) view.findViewById(ResUtils.getViewId(context, "dk_id_item_flip_gameshow_icon_iv"));
			holder.describeText1 = (TextView) view.findViewById(ResUtils.getViewId(context, "dk_id_item_flip_describe1_tv"));
			holder.describeText2 = (TextView) view.findViewById(ResUtils.getViewId(context, "dk_id_item_flip_describe2_tv"));
			holder.nameText = (TextView) view.findViewById(ResUtils.getViewId(context, "dk_id_item_flip_gamename_tv"));
			holder.versionText = (TextView) view.findViewById(ResUtils.getViewId(context, "dk_id_item_flip_versioncode_tv"));
			holder.downloadLayout = (RelativeLayout) view.findViewById(ResUtils.getViewId(context, "dk_id_item_flip_download_rl"));
			holder.progressBar = (ProgressBar) view.findViewById(ResUtils.getViewId(context, "dk_id_item_flip_download_pb"));
			holder.downloadText = (TextView) view.findViewById(ResUtils.getViewId(context, "dk_id_item_flip_download_ib"));
			holder.linearLayoutDelete=(LinearLayout)view.findViewById(ResUtils.getViewId(context, "dk_id_item_flip_delete_linear"));
			holder.deleteText=(TextView)view.findViewById(ResUtils.getViewId(context, "dk_id_item_flip_delete_tv"));
			holder.cancelText=(TextView)view.findViewById(ResUtils.getViewId(context, "dk_id_item_flip_cancel_tv"));
			holder.upgradeInfoLayout=(LinearLayout)view.findViewById(ResUtils.getViewId(context, "dk_id_item_flip_upgradinfo_linear"));
			holder.upgradeInfoText=(TextView)view.findViewById(ResUtils.getViewId(context, "dk_id_item_flip_upgradeinfo_tv"));
			holder.upgradeExpandButton=(ImageButton)view.findViewById(ResUtils.getViewId(context, "dk_id_item_flip_upgradeinfo_expand_ib"));
			viewCache.put(position, view);
			view.setTag(holder);
		} else {
			view = viewCache.get(position);
			holder = (ViewHolder) view.getTag();
		}
		if (updateListener != null)
			updateListener.onItemUpdate(view, position, holder);
		if (bindListener != null)
			bindListener.onItemBind(position, holder);
		
		// Each call replaces the previous listeners on the cached row with new ones carrying the
		// current position and holder.
		holder.downloadText.setOnClickListener(new DownloadButtonListener(this, position, holder));
		
		// The arrow's collapsed flag lives in the upgrade text's tag, so it survives rebinding of
		// the cached row.
		holder.upgradeExpandButton.setOnClickListener(new ArrowClickListener(this, holder.upgradeInfoText));
		return view;
	}

}
