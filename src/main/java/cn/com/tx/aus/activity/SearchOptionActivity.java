/*
 * Edits a SearchDo filter of sex, province, city and age range and saves it as JSON under
 * SpKey.searchOption. onCreate loads the saved filter, or a new SearchDo when none parses. Each
 * click changes that object and calls show(), which rebuilds every label from it. Submit stores
 * the filter and returns RESULT_OK. Back closes without saving, leaving the default canceled
 * result.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.SelectorDo;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.dao.domain.TxLocationDo;
import cn.com.tx.aus.dao.enums.AgeSelector;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.xd.aus.R;

import java.util.List;

/**
 * 搜索筛选：性别、地区、年龄，确定后保存到SpKey.searchOption并返回RESULT_OK
 */
public class SearchOptionActivity extends Activity implements View.OnClickListener {
	private static final String ANY = "不限";
	PropertiesUtil prop;
	LocationDao locationDao;
	SearchDo search;
	TextView sexM, sexFm, locate, minAge, maxAge;
	List<TxLocationDo> provinces;
	List<SelectorDo> ages = new AgeSelector().getSelectors();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_search_option);
		((TextView) findViewById(R.id.title_name)).setText("筛选");
		sexM = (TextView) findViewById(R.id.sexM);
		sexFm = (TextView) findViewById(R.id.sexFm);
		locate = (TextView) findViewById(R.id.locate);
		minAge = (TextView) findViewById(R.id.minAge);
		maxAge = (TextView) findViewById(R.id.maxAge);
		for (int id : new int[] { R.id.back, R.id.sexM, R.id.sexFm, R.id.locateLayout, R.id.minAgeLayout,
				R.id.maxAgeLayout, R.id.submit }) {
			findViewById(id).setOnClickListener(this);
		}
		prop = PropertiesUtil.getInstance();
		locationDao = new LocationDao(this);
		provinces = locationDao.getProvinces();
		search = JsonUtil.Json2T(prop.getString(PropertiesUtil.SpKey.searchOption, null), SearchDo.class);
		if (search == null) {
			search = new SearchDo();
		}
		show();
	}

	/**
	 * Sex code 1 selects sexM, 2 selects sexFm, and any other value selects neither. The area is
	 * the province name with the city name appended when a city id is set. A null or 0 province or
	 * age shows 不限.
	 */
	private void show() {
		sexM.setSelected(search.getSex() == 1);
		sexFm.setSelected(search.getSex() == 2);
		String area = ANY;
		if (NumericUtil.isNotNullOr0(search.getLocate())) {
			area = locationDao.getLocation(search.getLocate()).getName();
			if (NumericUtil.isNotNullOr0(search.getCity())) {
				area += locationDao.getLocation(search.getCity()).getName();
			}
		}
		locate.setText(area);
		minAge.setText(NumericUtil.isNullOr0(search.getMinAge()) ? ANY : search.getMinAge() + "岁");
		maxAge.setText(NumericUtil.isNullOr0(search.getMaxAge()) ? ANY : search.getMaxAge() + "岁");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.sexM:
			search.setSex((byte) 1);
			show();
			break;
		case R.id.sexFm:
			search.setSex((byte) 2);
			show();
			break;
		case R.id.locateLayout:
			// Row 0 is 不限, so provinces are shifted by one: choosing row 3 stores the lid of
			// provinces[2], and row 0 stores 0.
			String[] names = new String[provinces.size() + 1];
			names[0] = ANY;
			for (int i = 0; i < provinces.size(); i++) {
				names[i + 1] = provinces.get(i).getName();
			}
			choose("地区", names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					search.setLocate(which == 0 ? 0 : provinces.get(which - 1).getLid());
					// The city is cleared on every province choice, since an old city id would
					// belong to another province.
					search.setCity(0);
					show();
				}
			});
			break;
		case R.id.minAgeLayout:
		case R.id.maxAgeLayout:
			// One dialog serves both age bounds; min records which bound this click edits, for the
			// listener to use.
			final boolean min = v.getId() == R.id.minAgeLayout;
			String[] items = new String[ages.size() + 1];
			items[0] = ANY;
			for (int i = 0; i < ages.size(); i++) {
				items[i + 1] = ages.get(i).getValue();
			}
			choose(min ? "最小年龄" : "最大年龄", items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Row 0 stores 0, which reads back as unlimited; row 1 stores the key of
					// ages[0].
					Integer age = which == 0 ? 0 : ages.get(which - 1).getKey();
					if (min) {
						search.setMinAge(age);
					} else {
						search.setMaxAge(age);
					}
					show();
				}
			});
			break;
		case R.id.submit:
			prop.setString(PropertiesUtil.SpKey.searchOption, JsonUtil.Object2Json(search));
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	private void choose(String title, String[] items, DialogInterface.OnClickListener l) {
		new AlertDialog.Builder(this).setTitle(title).setItems(items, l).show();
	}
}
