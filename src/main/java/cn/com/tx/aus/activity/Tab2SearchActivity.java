package cn.com.tx.aus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.SearchAdapter;
import cn.com.tx.aus.activity.view.SwipeRefreshLayout;
import cn.com.tx.aus.activity.view.SwipeRefreshLayout.Mode;
import cn.com.tx.aus.activity.view.SwipeRefreshLayout.OnLoadListener;
import cn.com.tx.aus.activity.view.SwipeRefreshLayout.OnRefreshListener;
import cn.com.tx.aus.activity.widget.DragLayout;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.SearchV2Handler;
import cn.com.tx.aus.runnable.SearchV2Runnable;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.NetworkUtil.NetState;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

import java.util.ArrayList;
import java.util.List;

public class Tab2SearchActivity extends BaseActivity implements OnClickListener,OnRefreshListener,OnLoadListener{

	TextView title,option;
	View back ;
	ListView list;
	SearchAdapter adapter;
	SwipeRefreshLayout mSwipeLayout;
	View searchNone;
	int pg = 0;
	int size = 30;
	List<UserDo> data;
	PropertiesUtil prop;
	SearchDo search;
	boolean isCity = true;
	long waitTime = 2000;
    long touchTime = 0;

	public static long ctime = Long.MAX_VALUE;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_search);
		initView();
		initData();
	}

	@SuppressLint({ "ResourceAsColor", "InlinedApi" })
	private void initView(){
		title = (TextView) findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		this.searchNone = findViewById(R.id.searchNone);
		list = (ListView) findViewById(R.id.list);
		option = (TextView) findViewById(R.id.more);
		list.setDividerHeight(0);
		list.setCacheColorHint(0);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadListener(this);
        mSwipeLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light, 
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeLayout.setMode(Mode.BOTH); 
        mSwipeLayout.setLoadNoFull(false);
	
	}
	
	private void initData(){
		title.setText("搜索"); option.setVisibility(View.VISIBLE); option.setText("筛选");
		back.setVisibility(View.GONE);
		option.setOnClickListener(this);
		prop = PropertiesUtil.getInstance();
		data = new ArrayList<UserDo>();
		adapter = new SearchAdapter(this, data);
		search = JsonUtil.Json2T(prop.getString(SpKey.searchOption, null), SearchDo.class);
		if(search==null){
			search = new SearchDo();
			search.setSex( (F.user.getSex()==1)?((byte)2):((byte)1) );
			search.setLocate(F.user.getProvince());
			search.setCity(F.user.getCity());
			prop.setString(SpKey.searchOption, JsonUtil.Object2Json(search));
		}
		list.setAdapter(adapter);
		
		showClipLoadingDialog("加载中...");
		refresh();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		NetState netState = NetworkUtil.CheckNetworkState(this);
		if(netState==NetState.NONE){
			DialogUtil.newAlertDialog(this, "网络连接异常,请确认您已经连入互联网");
		}
	}
	
	@Override
	public void receiveMessage(Object msg) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more:
			Intent intent = new Intent(this,SearchOptionActivity.class);
			startActivityForResult(intent,0);
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			isCity = true;
			SearchDo newSearch = JsonUtil.Json2T(prop.getString(SpKey.searchOption, null), SearchDo.class);
			if(newSearch!=null){
				search = newSearch;
				refresh();
			}
		}
	}
	
	private void refresh(){
		ThreadUtil.execute(new SearchV2Runnable(new SearchV2Handler(Looper.myLooper(), this, false),search,0,size));
	}
	public void resetList(int type){
    	switch (type) {
			case 1: mSwipeLayout.setRefreshing(false);	break;
			case 2: mSwipeLayout.setLoading(false);		break;
		}
    }
	public void refresh(List<UserDo> newData){
		if(newData==null){
			newData = new ArrayList<UserDo>();
			searchNone.setVisibility(View.VISIBLE);
		}else if(newData.size()<25 && isCity) {
            data = new ArrayList<UserDo>(newData);
            search.setCity(0);
            isCity = false;
            pg = 0;
            mSwipeLayout.setRefreshing(false);
            ThreadUtil.execute(new SearchV2Runnable(new SearchV2Handler(Looper.myLooper(), this, true),search,0,size));
        }else{
			searchNone.setVisibility(View.GONE);
			pg = 0;
			data = new ArrayList<UserDo>(newData);
			adapter.setData(newData);adapter.notifyDataSetChanged();
			mSwipeLayout.setRefreshing(false);dismissLoadingDialog();
			toTop();
		}
	}
	private void toTop(){
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				list.setSelection(0);
			}
		}, 100);
	}
	public void nextPage(List<UserDo> nextData) {
		if(nextData==null){
			nextData = new ArrayList<UserDo>();
		}
		if(nextData.size()<25 && isCity){
			data.addAll(nextData);
			search.setCity(0);
			isCity = false;
			pg = 0;
			ThreadUtil.execute(new SearchV2Runnable(new SearchV2Handler(Looper.myLooper(), this, true),search,0,size));
		}else{
			data.addAll(nextData);
			adapter.setData(data);adapter.notifyDataSetChanged();
			mSwipeLayout.setLoading(false);
			dismissLoadingDialog();
		}
		
	}
	@Override
	public void onLoad() {
		ThreadUtil.execute(new SearchV2Runnable(new SearchV2Handler(Looper.myLooper(), this, true),search,++pg,size));
	}
	@Override
	public void onRefresh() {
		isCity = true;
		SearchDo newSearch = JsonUtil.Json2T(prop.getString(SpKey.searchOption, null), SearchDo.class);
		if(newSearch!=null){
			search = newSearch;
		}
		refresh();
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
                        Toast.makeText(Tab2SearchActivity.this, "再按一次返回键回到桌面", Toast.LENGTH_SHORT).show();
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

}
