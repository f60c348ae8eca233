/*
 * Backs the region pick lists with a list of TxLocationDo, one text row per entry showing its
 * name.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.tx.aus.dao.domain.TxLocationDo;
import cn.com.xd.aus.R;

import java.util.List;

/**
 * 地区列表适配器
 */
public class LocationAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<TxLocationDo> data;

	public LocationAdapter(Context context, List<TxLocationDo> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// Ids are just positions; callers look the entry up in their own list by position.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when given one. The cast needs the root of set_location_item to
		// be a TextView.
		TextView view = (TextView) (convertView == null
				? inflater.inflate(R.layout.set_location_item, parent, false) : convertView);
		view.setText(data.get(position).getName());
		return view;
	}
}
