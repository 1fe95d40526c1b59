/*
 * List adapter that binds each HistoryRecordItem to a recycled row holding a title, a time line
 * and an action button. The time prefix and the button's label, color and background depend on the
 * record's status, and for status 0 also on its type. Button clicks go through ItemClickListener
 * to the listener set with setListener, carrying the row position and the record.
 */
package com.bridetra.platform.single.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bridetra.platform.single.item.HistoryRecordItem;
import com.bridetra.platform.single.util.ResUtils;

import java.util.List;

public class HistoryRecordAdapter extends BaseAdapter{
	
	public interface OnItemActionListener {
		public void onItemAction(int position,HistoryRecordItem item);
	}
	
	private Context context;
	private LayoutInflater inflater;
	private List<HistoryRecordItem> items;
	
	/**
	 * Package-private so ItemClickListener can read it at click time; while it is null, clicks do
	 * nothing.
	 */
	OnItemActionListener listener;
	
	public HistoryRecordAdapter(Context context,List<HistoryRecordItem> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}
	
	public void setListener(OnItemActionListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, not record ids.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		HistoryViewHolder holder = null;
		// Views are looked up once per inflated row and kept in the tag, and recycled rows reuse
		// that holder.
		if(convertView == null) {
			holder =new HistoryViewHolder();
			int id = ResUtils.getLayoutId(context, "dk_draw_historyrecord_listitem");
			convertView = inflater.inflate(id,null);
			holder.title =  (TextView)convertView.findViewById(ResUtils.getViewId(context, "id_tv_title"));
			holder.validTime = (TextView)convertView.findViewById(ResUtils.getViewId(context, "id_tv_validtime"));
			holder.button = (Button)convertView.findViewById(ResUtils.getViewId(context, "id_btn_exe"));
			convertView.setTag(holder);
		} else {
			holder = (HistoryViewHolder)convertView.getTag();
			Log.d("adapter","convertView id:"+convertView.hashCode());
		}
		
		final HistoryRecordItem item = items.get(position);
		holder.title.setText(item.getTitle());
		// Status 0 shows the validity period, status 1 the claim time and any other status the
		// expiry time, each followed by getTime().
		switch (item.getStatus()) {
		case 0:
			holder.validTime.setText("有效期:" + item.getTime());
			break;
		case 1:
			holder.validTime.setText("领奖时间:" + item.getTime());
			break;
		default:
			holder.validTime.setText("失效期:" + item.getTime());
			break;
		}
		
		
		
		
		// Any status other than 0 and 1 shows the expired icon, as the expiry label above.
		switch (item.getStatus()) {
		case 0:
			// records of type 5 can only be viewed
			if (item.getType()==5) {
				holder.button.setText("查看");
				holder.button.setTextColor(Color.parseColor("#448bdc"));
				holder.button.setBackgroundResource(ResUtils.getDrawableId(context, "dk_draw_historyrecord_btn_selector"));
			} else {
				// Other status-0 records get the claim label in orange.
				holder.button.setText("领取");
				holder.button.setTextColor(Color.parseColor("#f88a21"));
				holder.button.setBackgroundResource(ResUtils.getDrawableId(context, "dk_draw_historyrecord_btn_selector"));
			}
			break;
		case 1:
			holder.button.setText("查看");
			holder.button.setTextColor(Color.parseColor("#448bdc"));
			holder.button.setBackgroundResource(ResUtils.getDrawableId(context, "dk_draw_historyrecord_btn_selector"));
			break;
		default:
			// Because rows are recycled, each branch sets the button's text and background again.
			holder.button.setText(null);
			holder.button.setBackgroundResource(ResUtils.getDrawableId(context, "dk_draw_icon_timepassed"));
			break;
		}
		// A fresh listener is made on each bind, so a recycled button reports this row's position
		// and item, not the earlier ones.
		holder.button.setOnClickListener(new ItemClickListener(this, position, item));
		return convertView;
	}
	
	class HistoryViewHolder {
		TextView title;
		TextView validTime;
		Button button;
	}
	
}
