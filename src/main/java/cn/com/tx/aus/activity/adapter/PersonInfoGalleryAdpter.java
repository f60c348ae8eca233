/*
 * Shows a user's photos as small thumbnails, one item view per UserPhotoDo. The list is kept by
 * reference, not copied, so changes to it show only after a data-set notice.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.xd.aus.R;

import java.util.List;

/**
 * 个人资料页的相册
 */
public class PersonInfoGalleryAdpter extends BaseAdapter {
	private Context context;
	private List<UserPhotoDo> photos;

	public PersonInfoGalleryAdpter(Context context, List<UserPhotoDo> photos) {
		this.context = context;
		this.photos = photos;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated once per slot and then reused. The cast below needs the item layout's root
			// to be an ImageView.
			convertView = LayoutInflater.from(context).inflate(R.layout.aus_personal_info_gallery_item, parent, false);
		}
		// Each bind requests the SMALL variant of that position's photo.
		ImageUtil.setImageFast(photos.get(position).getPhoto(), (ImageView) convertView, ImageUtil.PhotoType.SMALL);
		return convertView;
	}
}
