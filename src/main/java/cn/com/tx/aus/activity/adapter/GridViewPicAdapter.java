/*
 * Shows a grid of images given as URI strings, decoding each one as a thumbnail and rounding it
 * for display. getView creates a holder for each new cell, sizes its image with the shared layout
 * params, then binds the decoded bitmap and stores its URI in the holder. onClick reads that URI
 * back and decodes it again, setting the bitmap without rounding.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.xd.aus.R;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片列表适配器
 */
public class GridViewPicAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context = null;
	private Integer itemWidthHeight = 0;
	private RelativeLayout.LayoutParams params;
	private List<String> stringUriList = null;

	Map<String, Bitmap> cache = new WeakHashMap<String, Bitmap>();
	private LayoutInflater mInflater;

	/**
	 * 初始化参数
	 * 
	 * @param context
	 *            上下文
	 * @param uriList
	 *            图片地址
	 * @param params
	 *            单个图片布局参数
	 */
	public GridViewPicAdapter(Context context, List<String> uriList, RelativeLayout.LayoutParams params) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.stringUriList = uriList;
		this.params = params;
	}

	public int getCount() {
		// A null list counts as empty. Because of this, getView, which reads the list directly, is
		// only asked for rows when the list is non-null.
		return stringUriList != null ? stringUriList.size() : 0;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder = null;
		String stringUri = stringUriList.get(position);
		Log.d("cccc", "stringUri "+stringUri.toString());
		if (v == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.gridview_pic_adapter, null);
			holder.image = (ImageView) v.findViewById(R.id.ItemImage);
			// Every cell uses the same params object that was passed to the constructor, so all
			// images get one size.
			holder.image.setLayoutParams(this.params);
			v.setTag(holder);
		}
		holder = (ViewHolder) v.getTag();
			// The thumbnail is decoded again on every bind, and 200*1024 is passed through to
			// getThumbnailBitMap as given.
			Bitmap face =ImageUtil.getThumbnailBitMap(stringUri,200*1024);
			// When decoding fails, a reused view drops the image, face and background of its
			// earlier row.
			if (face != null) {
				holder.face = stringUri;
				holder.image.setImageBitmap(ImageUtil.toRoundBitmap(face));
				// Position 0 gets the selected-style background; reused views clear it for other
				// positions.
				if(position==0){
					holder.image.setBackgroundResource(R.drawable.choose_face_selected_style);
				}else{
					holder.image.setBackgroundResource(0);
				}
			}else{
				holder.face = null;
				holder.image.setImageDrawable(null);
				holder.image.setBackgroundResource(0);
			}
		return v;
	}

	class ViewHolder {
		private ImageView image;
		private String face;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ItemImage:
			ViewHolder holder = (ViewHolder) v.getTag();
			String face = holder.face;
			// After a failed decode the holder's URI is null, so the reload is skipped; if the
			// second decode fails, the current image stays in place.
			if(StringUtil.isNotBlank(face)){
				Bitmap bitmap = ImageUtil.getThumbnailBitMap(face, 200*1024);
				if(bitmap!=null){
					holder.image.setImageBitmap(bitmap);
				}
			}
			break;
		}
	}

}
