/*
 * Feeds a list of users to a gallery-style AdapterView as image cells, one per user, each showing
 * that user's face picture loaded through ImageUtil at the small size.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.xd.aus.R;

import java.util.List;

/**
 * 用户头像的横向相册
 */
public class PhotoGalleryAdpter extends BaseAdapter {
	private Context context;
	private List<UserDo> users;

	public PhotoGalleryAdpter(Context context, List<UserDo> users) {
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.aus_personal_info_gallery_item, parent, false);
		}
		// The cast means the root of aus_personal_info_gallery_item must be an ImageView; a
		// recycled cell just gets the new user's picture.
		ImageUtil.setImageFast(users.get(position).getFace(), (ImageView) convertView, ImageUtil.PhotoType.SMALL);
		return convertView;
	}
}
