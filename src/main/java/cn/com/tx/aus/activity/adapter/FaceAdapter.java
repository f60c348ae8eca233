/*
 * Shows a list of phone-exchange links as avatars and decides what a tap on an avatar does.
 * setData supplies the list, and getView binds each link to its row and puts it on the avatar's
 * tag. onClick reads that tag back: a link whose state equals SINGLE's value goes through a
 * confirm dialog, then an SVIP check, a phone check and a background request, while any other
 * state opens the linked user's profile. The last tapped link is kept in puser, which the dialog's
 * positive button reads when it is pressed.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BuySvipActivity;
import cn.com.tx.aus.activity.ExchangePhoneActivity;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.activity.widget.CircularImage;
import cn.com.tx.aus.activity.widget.dialog.ExchangePhoneDialog;
import cn.com.tx.aus.dao.domain.ChangePhoneLink;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.ChangePhoneStateEnum;
import cn.com.tx.aus.handler.AskPhoneHandler;
import cn.com.tx.aus.runnable.AskPhoneRunnable;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.xd.aus.R;

import java.util.List;

/**
 * 图片列表适配器
 */
public class FaceAdapter extends BaseAdapter implements View.OnClickListener {
	private ExchangePhoneActivity activity;
	/**
	 * Holds the link from the latest avatar tap; the confirm dialog's positive button reads it at
	 * click time, so it refers to whichever avatar was tapped last.
	 */
	ChangePhoneLink puser;

	public FaceAdapter(ExchangePhoneActivity activity) {
		this.activity = activity;
	}

	List<ChangePhoneLink> userList;

	/**
	 * Call this before the list asks for its count, because getCount reads the list without a null
	 * check.
	 */
	public void setData(List<ChangePhoneLink> userList) {
		this.userList = userList;
	}

	@Override
	public int getCount() {

		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		UserViewHolder holder = null;
		// A recycled row carries its holder as its tag; a new row gets a fresh holder and layout.
		// Either way only the link and the avatar are rebound below.
		if (v != null)
			holder = (UserViewHolder) v.getTag();
		ChangePhoneLink userInfo = userList.get(position);
		if (holder == null) {
			holder = new UserViewHolder();
			v = LayoutInflater.from(activity).inflate(R.layout.aus_phone_user,
					null);
			holder.view = v;
			v.setTag(holder);
		}
		holder.userInfo = userInfo;
		CircularImage face = (CircularImage) holder.view.findViewById(R.id.face);
		// 加载头像
		ImageUtil.setImageFast(userInfo.getFace(), face,
				ImageUtil.PhotoType.SMALL);
		// The link rides on the avatar's tag so the single shared click handler can tell which row
		// was tapped.
		face.setTag(holder.userInfo);
		face.setOnClickListener(this);
		return holder.view;
	}

	public static class UserViewHolder {
		public View view;
		public ChangePhoneLink userInfo;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.face:// 头像：未互换时询问是否互换手机号，否则进入个人资料

			puser = (ChangePhoneLink) v.getTag();
			if (puser.getState() == ChangePhoneStateEnum.SINGLE.getValue()) {
				new AlertDialog(activity).builder()
						.setMsg("是否同意互换手机号码")
						.setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						})
						.setPositiveButton("同意", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The checks run in order. Without SVIP the dialog offers the
								// purchase screen. If the user's own phone is blank, a dialog asks
								// for a number and carries puser's fuid. Otherwise the exchange
								// request for puser's fuid is handed to ThreadUtil.execute and
								// reports back through AskPhoneHandler.
								if(!VipUtil.isSvipUser(F.user.getVip())){
									new ExchangePhoneDialog(activity)
									.builder()
									.setMsg("开通SVIP才能互换手机号码哦~")
									.setNegativeButton("开通SVIP", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent goBuy = new Intent(activity,BuySvipActivity.class );
											goBuy.putExtra("paymoney", 1);
											activity.startActivity(goBuy);
										}
									}).show();
								}else if(StringUtil.isBlank(F.user.getPhone())){
									new ExchangePhoneDialog(activity).builder()
									.setMsg("请输入您的电话号码，该信息不对外公开")
									.setTuid(puser.getFuid())
									.show();
								}else{
									ThreadUtil.execute(new AskPhoneRunnable(new AskPhoneHandler(activity), puser.getFuid()));
								}
							}
						}).show();
			} else {

				// Only the uid is filled in, taken from the tapped link's fuid, and the object
				// goes to the profile screen as the UP extra.
				UserDo userDo = new UserDo();
				userDo.setUid(((ChangePhoneLink) v.getTag()).getFuid());
				Intent intent = new Intent(activity, PersonalInfoActivity.class);
				intent.putExtra("UP", userDo);
				activity.startActivity(intent);
			}
			break;
		default:
			break;
		}
		
	}
}
