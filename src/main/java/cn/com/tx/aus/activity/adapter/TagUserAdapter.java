/*
 * Binds a list of UserDo records to rows showing a face picture, an age and a greeting button.
 * Each row's greeting icon and click handling depend on a per-user timestamp kept in
 * PropertiesUtil under isSayHello plus the uid. getView reads that timestamp to pick the icon, and
 * onClick reads and rewrites it before sending a greeting through ChatService. setData must be
 * called before the adapter is used, because getCount reads userList directly.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.manager.impl.InfoSayHello;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.glide.GlideRoundTransform;
import cn.com.xd.aus.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;

public class TagUserAdapter extends BaseAdapter implements View.OnClickListener {
	private RequestManager	glideRequest;
	private BaseActivity activity;
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied. It is set through setData and read by getCount and getView.
	 */
	List<UserDo> userList;
	PropertiesUtil prop = PropertiesUtil.getInstance();
	public TagUserAdapter(BaseActivity activity) {
		glideRequest = Glide.with(activity);
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}
	
	public void setData(List<UserDo> userList) {
		this.userList = userList;
	}
	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the UserDo, so the record has to be taken from
		// userList by index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled. Only a fresh inflation looks up the child views, and they are then
		// cached in a ViewHolder stored as the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView =  inflater.inflate(R.layout.aus_recommend_user, null);
			holder.face = (ImageView) convertView.findViewById(R.id.face);
			holder.heart = (ImageView) convertView.findViewById(R.id.heart);
			holder.age = (TextView) convertView.findViewById(R.id.age);
			holder.sendheart = (RelativeLayout) convertView.findViewById(R.id.sendheart);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UserDo userInfo = userList.get(position);
		
		// Zero means no greeting has been recorded for this uid. Otherwise the value is the time
		// in milliseconds of the last greeting.
		long  lastCheck = prop.getLong(PropertiesUtil.SpKey.isSayHello+userInfo.getUid().toString(), 0l);

		// a greeting sent within the last day shows the used icon
		if(System.currentTimeMillis() - lastCheck > 24*3600000l || lastCheck == 1){
			holder.heart.setImageDrawable(activity.getResources().getDrawable(R.drawable.small_hi_p));
		}else{
			holder.heart.setImageDrawable(activity.getResources().getDrawable(R.drawable.small_hi_n));
		}
	
		ImageUtil.setImageFast(userInfo.getFace(), holder.face, ImageUtil.PhotoType.SMALL);
		
		glideRequest

	    .load(userInfo.getFace())
	    .transform(new GlideRoundTransform(activity))
	    .crossFade()
	  .into(holder.face);
		// A new listener is made on each bind and captures this row's userInfo, so a recycled view
		// opens the profile of the user now shown. The profile activity receives the UserDo under
		// "UP".
		holder.face.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,PersonalInfoActivity.class);
				intent.putExtra("UP", userInfo);
				intent.putExtra("person_next",true);
				activity.startActivity(intent);
			}
		});
		
		// The age is a single space when the birth date is unknown. Otherwise it is the value from
		// DateUtil.birth2Age followed by the years suffix.
		String age = " ";
		if(userInfo.getBirth()!=null){
			int years = DateUtil.birth2Age(userInfo.getBirth());
			age = years + "岁";
		}
		holder.age.setText(age);
		// The button carries both its user and, under R.id.heart, its icon view, so the shared
		// onClick can update the right row without knowing its position.
		holder.sendheart.setTag(userInfo);
		holder.sendheart.setTag(R.id.heart, holder.heart);
		holder.sendheart.setOnClickListener(this);
		return convertView;
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.face:
			
			System.out.println("t1:"+JsonUtil.Object2Json(view.getTag()));
			Intent intent = new Intent(activity,PersonalInfoActivity.class);
			intent.putExtra("UP", (UserDo)view.getTag());
			intent.putExtra("person_next",true);
			activity.startActivity(intent);
			
			break;
		case R.id.sendheart:
			
			// Relies on the tags set in getView: the default tag is the UserDo and R.id.heart
			// holds the icon view.
			UserDo user = (UserDo) view.getTag();
			long  lastCheck = prop.getLong(PropertiesUtil.SpKey.isSayHello+user.getUid().toString(), 0l);
			// A zero timestamp means the user was never greeted, so the greeting is sent at once
			// and the current time is recorded to start the one-day wait.
			if(lastCheck == 0){
				PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.isSayHello+user.getUid().toString(), System.currentTimeMillis());
				
				ChatService.getInstance().sayHello(user, InfoSayHello.greetSb(F.user));
				((ImageView)view.getTag(R.id.heart)).setImageResource(R.drawable.small_hi_n);
				Toast.makeText(activity, "已和对方打招呼", Toast.LENGTH_SHORT).show();
			}else{
				// A greeting is allowed again once at least a full day has passed, and the
				// timestamp is moved to now.
				if(System.currentTimeMillis() - lastCheck >= 24*3600000l){
					PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.isSayHello+user.getUid().toString(), System.currentTimeMillis());
					
					ChatService.getInstance().sayHello(user, InfoSayHello.greetSb(F.user));
					((ImageView)view.getTag(R.id.heart)).setImageResource(R.drawable.small_hi_n);
					Toast.makeText(activity, "已对和对方打招呼", Toast.LENGTH_SHORT).show();
				}else {
					// Remaining wait in milliseconds, converted to hours and truncated by the int
					// cast. For example, a greeting sent 5.5 hours ago leaves 18.5 hours, which is
					// shown as 18.
					long toasttime = 24*3600000l - (System.currentTimeMillis() - lastCheck) ;
					double result = toasttime * 1.0  / (3600*1000);
					Toast.makeText(activity, "距离下次对TA发送心动还有"+ (int) result+"小时", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
		
	}
	private class ViewHolder {
		ImageView face;
		ImageView heart;
		RelativeLayout sendheart;
		TextView age;
	}
}
