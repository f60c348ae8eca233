/*
 * Lists the districts under SetCountryActivity.cityId and records the picked one in countryId. The
 * three static fields carry the province, city and district between SetCityActivity, this screen
 * and whichever screen reads them afterward. They keep their values across launches for the life
 * of the process.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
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
 * 选择区县。选择的省、市、区县记在静态字段中，由发起选择的界面读取后清空 countryId
 */
public class SetCountryActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static Integer provinceId;
	public static Integer cityId;
	public static Integer countryId;
	private List<TxLocationDo> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_location);
		((TextView) findViewById(R.id.title_name)).setText("选择区县");
		findViewById(R.id.title_work).setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(this);
		data = new LocationDao(this).getLocationsByFid(cityId);
		ListView countries = (ListView) findViewById(R.id.locations);
		countries.setAdapter(new LocationAdapter(this, data));
		countries.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		countryId = data.get(position).getLid();
		finish();
	}

	@Override
	public void onClick(View v) {
		// Back closes without touching countryId, so a reader sees the earlier value.
		finish();
	}
}
