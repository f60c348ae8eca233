/*
 * Shows posts as a sectioned list in which each LoveTreeDo is one section. The header row shows
 * the poster's avatar, nickname, age and address, height, weight and income line. The single item
 * row below it shows a large photo, the post text and a button. The button carries the post in its
 * tag, and onClick opens the chat screen with the poster. setData must be called before the list
 * is shown, because getSectionCount reads the list directly.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.tx.aus.activity.ChatActivity;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.ScreenUtil;
import cn.com.xd.aus.R;

import java.util.List;

/**
 * 相亲帖
 */
public class LoveTreeAdapter extends SectionedBaseAdapter implements
		View.OnClickListener {
	private Context activity;
	private List<LoveTreeDo> list;
	private LocationDao locationDao;

	public LoveTreeAdapter(Context activity) {
		this.activity = activity;
	}

	public void setData(List<LoveTreeDo> list) {
		this.list = list;
	}

	/**
	 * Rows are not looked up through the adapter: getItem gives null and getItemId gives 0 for
	 * every row, and both view methods read the post from the list by section.
	 */
	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return list.size();
	}

	@Override
	public int getCountForSection(int section) {
		// Each section has exactly one item, so getItemView's position is 0 and the section index
		// alone picks the post.
		return 1;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		LinearLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(
					R.layout.lovetree_list_item, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		LoveTreeDo data = list.get(section);
		TextView content = (TextView) layout.findViewById(R.id.textItem);
		ImageView image = (ImageView) layout.findViewById(R.id.face_big);
		android.view.ViewGroup.LayoutParams para = image.getLayoutParams();
		// Width and height both take the screen width, which makes the photo square; if ScreenUtil
		// reports 1080, the image is 1080 by 1080.
		para.height = para.width = ScreenUtil.getScreenWidth(activity);
		image.setLayoutParams(para);
		ImageUtil.setImageFast(data.getPhoto(), image, ImageUtil.PhotoType.BIG);
		content.setText(data.getContent());
		Button btn = (Button) layout.findViewById(R.id.submit);
		// Sex 1 shows the male label and any other value the female one; when sex is null, the
		// button is left blank, as a newly inflated one is.
		if (data.getUser().getSex() != null) {
			if (data.getUser().getSex() == 1) {
				btn.setText("和他相亲");
			} else {
				btn.setText("和她相亲");
			}
		} else {
			btn.setText("");
		}
		// The tag is replaced on each bind, so a recycled button opens the chat with its current
		// post's poster.
		btn.setTag(data);
		btn.setOnClickListener(this);
		content.setText(data.getContent());
		return layout;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		LinearLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(
					R.layout.lovetree_header_item, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		LoveTreeDo data = list.get(section);
		ImageView image = (ImageView) layout.findViewById(R.id.face);
		TextView name = (TextView) layout.findViewById(R.id.name);
		TextView age = (TextView) layout.findViewById(R.id.age);
		TextView tip = (TextView) layout.findViewById(R.id.tip);

		ImageUtil.setImageFast(data.getUser().getFace(), image,
				ImageUtil.PhotoType.SMALL);
		name.setText(data.getUser().getNick());
		// A null or 0 birth hides the age view; a later row with an age shows it again in a reused
		// header.
		if (NumericUtil.isNotNullOr0(data.getUser().getBirth())) {
			age.setText(DateUtil.birth2Age(data.getUser().getBirth()) + "岁");
			age.setVisibility(View.VISIBLE);
		} else {
			age.setVisibility(View.GONE);
		}
		tip.setText(AusUtil.getAddressHeightWeightIncome(data.getUser(),
				activity));
		return layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// The poster's user object goes to ChatActivity as the kf extra, the same key
			// LookmeVipAdapter uses to start a chat.
			LoveTreeDo post = (LoveTreeDo) v.getTag();
			Intent msg = new Intent(activity, ChatActivity.class);
			msg.putExtra("kf", post.getUser());
			activity.startActivity(msg);
			break;

		default:
			break;
		}
	}
}
