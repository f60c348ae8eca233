/*
 * Lists users as rows with avatar, nickname, last-login time and an age, height and income line,
 * and routes taps on each row. getView delegates to getItemView, which binds a UserDo and puts it
 * on the tags of both the avatar and the send-message button. onClick reads that tag to start
 * either the chat screen or the profile screen.
 */
package cn.com.tx.aus.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.com.tx.aus.activity.ChatActivity;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.activity.widget.RoundedCornerImageView;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.xd.aus.R;

import java.util.List;

public class LookmeVipAdapter extends BaseAdapter implements View.OnClickListener {

	List<UserDo> data;
	private Activity activity;

	public LookmeVipAdapter(Activity activity, List<UserDo> data) {
		this.activity = activity;
		this.data = data;
	}

	public void setData(List<UserDo> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list shows no rows. setData swaps the list without calling notifyDataSetChanged,
		// so the caller has to trigger the refresh.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Only one row layout exists, so every position reports type 0 and any recycled view is always
	 * a lookme_vip_item row.
	 */
	public int getItemViewType(int position) {
		return 0;
	}

	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		return getItemView(position, v, parent);
	}

	private View getItemView(int position, View v, ViewGroup parent) {
		ViewHolder holder = null;
		if (v == null) {
			v = LayoutInflater.from(activity).inflate(R.layout.lookme_vip_item,
					null);
			holder = new ViewHolder();
			holder.face = (RoundedCornerImageView) v.findViewById(R.id.face);
			holder.nick = (TextView) v.findViewById(R.id.nick);
			holder.time = (TextView) v.findViewById(R.id.time);
			holder.tip = (TextView) v.findViewById(R.id.tip);
			holder.sendMsg = (Button) v.findViewById(R.id.sendMsg);
			// Roundness is set once per inflated view and stays on recycled ones.
			holder.face.setRoundness(5);
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}
		UserDo user = data.get(position);
		// 加载头像
		ImageUtil.setImageFast(user.getFace(), holder.face,
				ImageUtil.PhotoType.SMALL);
		holder.nick.setText(StringUtil.deHtml(user.getNick()));
		holder.time.setText(StringUtil.getFormatDate(user.getLastLogin()));
		holder.tip.setText(AusUtil.getAgeHeightIncome(user));
		// Listeners and tags are reset on each bind so that a recycled row points at its current
		// user, not the one it showed before.
		holder.face.setOnClickListener(this);
		holder.face.setTag(user);
		holder.sendMsg.setOnClickListener(this);
		holder.sendMsg.setTag(user);
		return v;
	}

	static class ViewHolder {
		RoundedCornerImageView face;
		TextView nick,time,tip;
		Button sendMsg;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The send button passes the user to the chat screen as the kf extra. Any other view using
		// this listener, which here is only the avatar, opens the profile with the user as the UP
		// extra.
		case R.id.sendMsg:
			Intent sm = new Intent(activity, ChatActivity.class);
			sm.putExtra("kf", (UserDo) v.getTag());
			activity.startActivity(sm);
			break;
		default:
			System.out.println("t2:" + JsonUtil.Object2Json(v.getTag()));
			Intent intent = new Intent(activity, PersonalInfoActivity.class);
			intent.putExtra("UP", (UserDo) v.getTag());
			activity.startActivity(intent);
			break;
		}
	}

	static class HeaderHolder {
		RoundedCornerImageView vip1, vip2, vip3;
	}
}
