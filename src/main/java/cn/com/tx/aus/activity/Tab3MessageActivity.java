package cn.com.tx.aus.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.MessageAdapter;
import cn.com.tx.aus.activity.widget.DragLayout;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatFo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.xd.aus.R;

import java.util.ArrayList;
import java.util.List;

public class Tab3MessageActivity extends BaseActivity implements OnClickListener{

	TextView title,userNews,sysNews,userTitle,sysTitle,tip;
	ListView list;
	View sysBottomLine,userBottomLine,sysLayout,userLayout,tipLayout,tipCancle;
	boolean switcher = true;
	List<ChatFo> userChats,sysChats;
	ChatDao chatDao;
	MessageAdapter adapter;
	int iUserNews = 0,iSysNews = 0;
	Handler handler;
	boolean closeTip = false;
	ImageView phone_money;
	Animation appear_right;
	boolean phonemoney;
	long waitTime = 2000;
    long touchTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_message);
		initView();
		initData();
		new PhoneEventTask().execute();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
		refreshView();
	}
	
	private void initView(){
		/** 标题控件初始化 */
		title = (TextView) findViewById(R.id.title_name);
		list = (ListView) findViewById(R.id.list);
		/** 用户消息 */
		userLayout = findViewById(R.id.userLayout);
		userTitle = (TextView) findViewById(R.id.userTitle);
		userNews = (TextView) findViewById(R.id.userNews);
		userBottomLine = findViewById(R.id.userBottomLine);
		/** 系统消息 */
		sysLayout = findViewById(R.id.sysLayout);
		sysTitle = (TextView) findViewById(R.id.sysTitle);
		sysNews = (TextView) findViewById(R.id.sysNews);
		sysBottomLine = findViewById(R.id.sysBottomLine);
		tipLayout = findViewById(R.id.tipLayout);
		tip = (TextView) findViewById(R.id.tip);
		tipCancle = findViewById(R.id.tipCancle);
		phone_money = (ImageView) findViewById(R.id.phone_money);
		appear_right = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
	}
	
	private void initData(){
		title.setText("消息");
		userNews.setVisibility(View.INVISIBLE);
		sysNews.setVisibility(View.INVISIBLE);
		/** 数据库相关初始化 */
		chatDao = new ChatDao(this);
		adapter = new MessageAdapter(this, new ArrayList<ChatFo>());
		handler = new Handler(Looper.myLooper());
		list.setAdapter(adapter);
		list.setAlwaysDrawnWithCacheEnabled(true);
		list.setDrawingCacheEnabled(true);
		sysLayout.setOnClickListener(this);
		userLayout.setOnClickListener(this);
		tipCancle.setOnClickListener(this);
		phone_money.setOnClickListener(this);
	}
	
	@Override
	public void receiveMessage(Object msg) {
		if(msg instanceof ChatDo){
			handler.post(new Runnable() {
				@Override
				public void run() {
					refreshData();
					refreshView();
				}
			});
		}
	}
	
	public void refreshView(){
		
		if(switcher){
			adapter.setData(userChats);
			adapter.notifyDataSetChanged();
		}else{
			adapter.setData(sysChats);
			adapter.notifyDataSetChanged();
		}
		if(iSysNews>0){
			sysNews.setText(iSysNews+"");
			sysNews.setVisibility(View.VISIBLE);
		}else{
			sysNews.setVisibility(View.GONE);
		}
		
		if(iUserNews>0){
			userNews.setText(iUserNews+"");
			userNews.setVisibility(View.VISIBLE);
		}else{
			userNews.setVisibility(View.GONE);
		}
	}
	public void refreshData(){
		List<ChatFo> fos = chatDao.getChatFos();
		Log.i("tab3",JsonUtil.Object2Json(fos));
		if(fos==null){
			fos = new ArrayList<ChatFo>();
		}
		List<ChatFo> uc = new ArrayList<ChatFo>();
		List<ChatFo> sc = new ArrayList<ChatFo>();
		iUserNews = 0;iSysNews = 0;
		for (ChatFo fo : fos) {
			if(fo.getFuid()<F.MAX_SYS_UID){
				sc.add(fo);
				iSysNews+=fo.getNews();
			}else{
				uc.add(fo);
				iUserNews+=fo.getNews();
			}
		}
		this.userChats = uc;
		this.sysChats = sc;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_money:
			Intent huafei=new Intent(Tab3MessageActivity.this, SendPhoneMoneyActivity.class);
			startActivity(huafei);
			break;

		case R.id.userLayout:
			if(!switcher){
				setOnFocuse(userLayout, userTitle, userBottomLine);
				setOffFocuse(sysLayout, sysTitle, sysBottomLine);
				adapter.setData(userChats);adapter.notifyDataSetChanged();
				this.switcher = true;
			}
			break;
		case R.id.sysLayout:
			if(switcher){
				setOffFocuse(userLayout, userTitle, userBottomLine);
				setOnFocuse(sysLayout, sysTitle, sysBottomLine);
				adapter.setData(sysChats);adapter.notifyDataSetChanged();
				this.switcher = false;
			}
			break;
		case R.id.tipCancle:
			closeTip = true;
			tipLayout.setVisibility(View.GONE);
			break;
		}
	}

	private void setOffFocuse(View v,TextView t,View b){
		v.setBackgroundColor(Color.argb(255, 227, 226, 226));
		t.setTextColor(getResources().getColor(R.color.tab_p));
		b.setVisibility(View.INVISIBLE);
	}
	private void setOnFocuse(View v,TextView t,View b){
		v.setBackgroundColor(Color.argb(255, 239, 239, 239));
		t.setTextColor(getResources().getColor(R.color.tab_p));
		b.setVisibility(View.VISIBLE);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if( (event.getAction()==KeyEvent.ACTION_DOWN) && ( KeyEvent.KEYCODE_BACK == keyCode )){
			long currentTime = System.currentTimeMillis();
			if(!DragLayout.isopen){
				MainActivity.dl.open();
			}else{
				if(DragLayout.isopen){
					if((currentTime - touchTime) >= waitTime) {
                        Toast.makeText(Tab3MessageActivity.this, "再按一次返回键回到桌面", Toast.LENGTH_SHORT).show();
                        touchTime = currentTime;
                    } else {
                    	Intent intent = new Intent(Intent.ACTION_MAIN);
                		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                		intent.addCategory(Intent.CATEGORY_HOME);
                		startActivity(intent);
                    }
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	class PhoneEventTask extends AsyncTask<Void, Integer, AusResultDo>{

		@Override
		protected AusResultDo doInBackground(Void... params) {
			return UserService.getInstance().phoneEvent();
		}

		@Override
		protected void onPostExecute(AusResultDo result) {
			super.onPostExecute(result);
			if(result!=null){
				if(!result.isError()){
					phone_money.startAnimation(appear_right);
					phone_money.setVisibility(View.VISIBLE);
				}else{
					phone_money.setVisibility(View.GONE);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
