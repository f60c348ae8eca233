/*
 * Feeds a grid of five fixed function cells, each a FunDo holding an id, an icon resource and a
 * title. getItemId returns the FunDo id rather than the position. getView puts each row's holder
 * on the cell layout's tag, so code that handles cell clicks can read the id from it.
 */
package cn.com.tx.aus.activity.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.xd.aus.R;

import java.util.Arrays;
import java.util.List;

/**
 * 九宫格
 * 
 */
public class FunsGridCellAdpter extends BaseAdapter {
	private BaseActivity activity;
	/**
	 * The order of this list is the grid order, so positions 0 to 4 map to ids 1 to 5.
	 */
	private final List<FunDo> funs = Arrays.asList(new FunDo(1,R.drawable.item_tab1,"推荐"),new FunDo(2,R.drawable.item_tab2,"搜索"),
			new FunDo(3,R.drawable.item_tab3,"发现"),new FunDo(4,R.drawable.item_tab4,"消息"),new FunDo(5,R.drawable.item_tab5,"在线"));
	public FunsGridCellAdpter(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return this.funs.size();
	}

	@Override
	public Object getItem(int position) {
		return this.funs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return this.funs.get(position).id;
	}

	public View getView(int position, View convertView,
			ViewGroup parent) {
		FunViewHolder holder;
		if (convertView == null) {
			// The title colour is set once, when the cell is inflated, and recycled cells keep it;
			// only the icon, title and id are rebound on each call.
			convertView = LayoutInflater.from(activity).inflate(R.layout.aus_me_fun_cell, null);
			holder = new FunViewHolder();
			holder.cellLayout = convertView.findViewById(R.id.cellLayout);
			holder.image = (ImageView)convertView.findViewById(R.id.image);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.title.setTextColor(Color.WHITE);
			convertView.setTag(holder);
		} else {
			holder = (FunViewHolder)convertView.getTag();
		}
		FunDo fun = this.funs.get(position);
		holder.id = fun.id;
		holder.image.setImageResource(fun.image);
		holder.title.setText(fun.title);	
		holder.cellLayout.setTag(holder);
		return convertView;
	}

	public class FunDo {
		public int id;
		public int image;
		public String title;
		
		public FunDo(int id, int image, String title) {
			this.id = id;
			this.image = image;
			this.title = title;
		}
	}

	static class FunViewHolder {
		View cellLayout;
		ImageView image;
		TextView title;
		int id;
	}
}
