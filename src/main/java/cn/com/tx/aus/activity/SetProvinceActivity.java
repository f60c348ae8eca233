/*
 * Lists provinces read from LocationDao, passes the tapped province's id to SetCityActivity as the
 * "provinceId" extra, and then closes itself. The boolean extra under ONLY_PROVINCE_KEY, read once
 * in initData, picks the mode. When it is true, the id is also stored in the static
 * SetCountryActivity.provinceId and "search_city" is set to true on the intent. TalkingData's
 * TCAgent is told of each pause and resume.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tx.aus.activity.adapter.LocationAdapter;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.TxLocationDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.xd.aus.R;

import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class SetProvinceActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	ListView provinces;
	TextView title;
	View back;
	List<TxLocationDo> data;
	/**
	 * Intent extra key; when the extra is absent it reads as false, so the plain city-selection
	 * path runs.
	 */
	public static final String ONLY_PROVINCE_KEY="opk";
	
	boolean onlyProvince=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_location);
		initView();
		initData();
	}

	private void initView() {
		provinces = (ListView) findViewById(R.id.locations);
		back = findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title_name);
		findViewById(R.id.title_work).setVisibility(View.GONE);

		back.setOnClickListener(this);

		provinces.setOnItemClickListener(this);

	}

	private void initData() {
		title.setText("选择地区");
		// The adapter is built from this same list, so onItemClick uses the clicked position
		// directly as an index into data.
		data = new LocationDao(this).getProvinces();
		Log.d("Provinces:", JsonUtil.Object2Json(data));
		onlyProvince=getIntent().getBooleanExtra(ONLY_PROVINCE_KEY, false);
		provinces.setAdapter(new LocationAdapter(this, data));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d("SetProvinceActivity", "position:" + position);
		// Both branches start SetCityActivity with the same id and finish this screen. This branch
		// also records the id in a static field and adds the search_city flag.
		if (onlyProvince) {
			SetCountryActivity.provinceId = data.get(position).getLid();
			Intent intentcity = new Intent(this, SetCityActivity.class);
			intentcity.putExtra("provinceId", data.get(position).getLid());
			intentcity.putExtra("search_city", true);
			startActivity(intentcity);
			finish();
		} else {
			Intent intent = new Intent(this, SetCityActivity.class);
			intent.putExtra("provinceId", data.get(position).getLid());
			startActivity(intent);
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
}
