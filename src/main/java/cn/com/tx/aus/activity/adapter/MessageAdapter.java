/*
 * Binds ChatFo rows for the message centre in two layouts. Rows whose fuid is below F.MAX_SYS_UID
 * use the system layout, the rest the user layout. getView fills a ViewHolder per row and stores
 * the current ChatFo in it, and the one click listener reads that ChatFo back. System rows are
 * marked read through MessageManager and an owning Tab3MessageActivity refreshes; user rows open
 * ChatActivity.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.ChatActivity;
import cn.com.tx.aus.activity.Tab3MessageActivity;
import cn.com.tx.aus.dao.domain.ChatFo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.SysUid;
import cn.com.tx.aus.manager.MessageManager;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.xd.aus.R;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 消息中心列表：好友会话（点击进入聊天）与系统通知（点击置为已读）
 */
public class MessageAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<ChatFo> data;

	public MessageAdapter(Context context, List<ChatFo> data) {
		this.context = context;
		this.data = data;
	}

	public void setData(List<ChatFo> data) {
		// Swaps the list without notifying; the view changes at the next notifyDataSetChanged.
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 is a system row and 0 a user row. With two view types declared, a recycled row
		// always comes from the matching layout, so the holder's fields fit.
		return data.get(position).getFuid() < F.MAX_SYS_UID ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ChatFo fo = data.get(position);
		boolean sys = getItemViewType(position) == 1;
		ViewHolder holder;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(sys ? R.layout.sys_msg_item : R.layout.user_msg_item, null);
			holder = new ViewHolder();
			holder.face = (ImageView) v.findViewById(R.id.face);
			holder.nick = (TextView) v.findViewById(R.id.nick);
			holder.content = (TextView) v.findViewById(R.id.content);
			holder.time = (TextView) v.findViewById(R.id.time);
			holder.num = (TextView) v.findViewById(R.id.num);
			v.setTag(holder);
			// The listener is set once per inflated row, so it reads the row's current ChatFo from
			// the holder, which is refreshed on each bind.
			v.setOnClickListener(this);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		holder.fo = fo;
		if (sys) {
			holder.nick.setText(SysUid.getMessageName(fo.getFuid()).value);
		} else {
			ImageUtil.setViewImage(holder.face, fo.getFface(), R.drawable.default_avatar);
			holder.nick.setText(StringUtil.deHtml(fo.getFnick()));
		}
		holder.content.setText(getSummary(fo.getContent()));
		holder.time.setText(StringUtil.getFormatDate(fo.getCtime()));
		holder.num.setText(String.valueOf(fo.getNews()));
		// The unread badge is hidden at zero.
		holder.num.setVisibility(fo.getNews() > 0 ? View.VISIBLE : View.GONE);
		return v;
	}

	/**
	 * 按消息类型给出列表中显示的摘要
	 */
	private String getSummary(String json) {
		// Unparseable content gives an empty summary. chatType 2 and 3 show placeholders, 4 shows
		// its text or 心动 when the text is blank, and any other type shows its content field.
		JSONObject content = JsonUtil.json2JsonObject(json);
		if (content == null) {
			return "";
		}
		switch (content.getIntValue("chatType")) {
		case 2:
			return "[图片]";
		case 3:
			return "[语音]";
		case 4:
			return StringUtil.isBlank(content.getString("content")) ? "[心动]" : content.getString("content");
		default:
			return content.getString("content");
		}
	}

	@Override
	public void onClick(View v) {
		ChatFo fo = ((ViewHolder) v.getTag()).fo;
		if (fo.getFuid() < F.MAX_SYS_UID) {
			// 系统通知在列表中即可读完，点击置为已读
			MessageManager.getInstance().readMessageById(fo.getMid(), fo.getFuid());
			if (context instanceof Tab3MessageActivity) {
				((Tab3MessageActivity) context).refreshData();
				((Tab3MessageActivity) context).refreshView();
			}
		} else {
			// Builds a minimal UserDo from the row's uid, nick and face and passes it as the "kf"
			// extra.
			UserDo user = new UserDo();
			user.setUid(fo.getFuid());
			user.setNick(fo.getFnick());
			user.setFace(fo.getFface());
			Intent intent = new Intent(context, ChatActivity.class);
			intent.putExtra("kf", user);
			context.startActivity(intent);
		}
	}

	static class ViewHolder {
		ImageView face;
		TextView nick, content, time, num;
		ChatFo fo;
	}
}
