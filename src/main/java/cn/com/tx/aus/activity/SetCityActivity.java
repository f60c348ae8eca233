/*
 * Lists the cities under the province id from the provinceId extra and records the picked city in
 * SetCountryActivity.cityId. That province id is written to SetCountryActivity.provinceId as soon
 * as the screen opens, even if the user then backs out without choosing.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tx.aus.activity.adapter.LocationAdapter;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.TxLocationDo;
import cn.com.xd.aus.R;

import java.util.List;

/**
 * 选择城市（extra provinceId）；search_city 为true时只选到城市，否则再选区县。
 * 选择结果记在 SetCountryActivity 的静态字段中
 */
public class SetCityActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private List<TxLocationDo> data;
	private boolean searchCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_location);
		((TextView) findViewById(R.id.title_name)).setText("选择城市");
		findViewById(R.id.title_work).setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(this);
		SetCountryActivity.provinceId = getIntent().getIntExtra("provinceId", 0);
		searchCity = getIntent().getBooleanExtra("search_city", false);
		data = new LocationDao(this).getLocationsByFid(SetCountryActivity.provinceId);
		ListView cities = (ListView) findViewById(R.id.locations);
		cities.setAdapter(new LocationAdapter(this, data));
		cities.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// cityId has to be set before SetCountryActivity starts, since that screen loads the
		// districts of cityId in its onCreate.
		SetCountryActivity.cityId = data.get(position).getLid();
		// In search mode the choice ends at the city. This screen closes either way.
		if (!searchCity) {
			startActivity(new Intent(this, SetCountryActivity.class));
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		// Back only closes; cityId keeps whatever it held before.
		finish();
	}
}
