/*
 * Edits the signed-in user's partner requirements: age range, height range, minimum income,
 * minimum education and province. It loads the saved UserWantDo from UserWantDao, or starts an
 * empty one with the uid, and ChoseItemDialog edits it in place. On save the whole object is sent
 * through AmUserInfoRunnable. The province comes back from the province picker through
 * SetCountryActivity.provinceId, which onCreate clears and onResume reads and then clears.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.dialog.ChoseItemDialog;
import cn.com.tx.aus.activity.widget.dialog.IChoseItem;
import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.SelectorDo;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.dao.enums.AgeSelector;
import cn.com.tx.aus.dao.enums.EduEnum;
import cn.com.tx.aus.dao.enums.HeightSelector;
import cn.com.tx.aus.dao.enums.IncomeEnum;
import cn.com.tx.aus.handler.PersonalWantHandler;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

import java.util.Arrays;
import java.util.List;

/**
 * 我的心愿：对另一半的要求
 */
public class PersonalWantActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Parallel with TITLES by index; chose and showChoice index both arrays together.
	 */
	private static final int[] CHOICES = { R.id.minAge, R.id.maxAge, R.id.minHeight, R.id.maxHeight, R.id.income,
			R.id.edu };
	private static final String[] TITLES = { "最小年龄", "最大年龄", "最低身高", "最高身高", "最低收入", "最低学历" };

	TextView locate;
	UserWantDo want;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_personal_want);
		((TextView) findViewById(R.id.title_name)).setText("我的心愿");
		TextView more = (TextView) findViewById(R.id.more);
		more.setText("保存");
		more.setVisibility(View.VISIBLE);
		more.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		locate = (TextView) findViewById(R.id.locate);
		locate.setOnClickListener(this);
		// Clears any province left over from earlier picker use, so the first onResume does not
		// apply it.
		SetCountryActivity.provinceId = null;

		want = new UserWantDao(this).getUserWant(F.user.getUid());
		if (want == null) {
			want = new UserWantDo();
			want.setUid(F.user.getUid());
		}
		for (int i = 0; i < CHOICES.length; i++) {
			findViewById(CHOICES[i]).setOnClickListener(this);
			showChoice(i);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 省份选择页（只选省）选好后回到这里
		if (SetCountryActivity.provinceId != null) {
			want.setProvince(SetCountryActivity.provinceId);
			SetCountryActivity.provinceId = null;
		}
		// A null or 0 province shows only the label.
		locate.setText("所在地区：" + (NumericUtil.isNotNullOr0(want.getProvince())
				? new LocationDao(this).getLocation(want.getProvince()).getName() : ""));
	}

	@Override
	public void receiveMessage(Object msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.more:
			showLoadingDialog("提交中...");
			// The full want object is sent, including fields that were not touched in this
			// session.
			ThreadUtil.execute(new AmUserInfoRunnable(null, want, null, new PersonalWantHandler(Looper.myLooper(), this)));
			break;
		case R.id.locate:
			Intent intent = new Intent(this, SetProvinceActivity.class);
			// The extra asks the picker to stop at province level, which matches onResume reading
			// only provinceId.
			intent.putExtra(SetProvinceActivity.ONLY_PROVINCE_KEY, true);
			startActivity(intent);
			break;
		default:
			for (int i = 0; i < CHOICES.length; i++) {
				if (CHOICES[i] == v.getId())
					chose(i);
			}
		}
	}

	private void chose(final int i) {
		// Single-select; the current key, wrapped in a one-item list that may hold null when
		// unset, preselects the option.
		new ChoseItemDialog(this, false, TITLES[i], selector(CHOICES[i]), Arrays.asList(key(CHOICES[i])),
				new IChoseItem() {
					@Override
					public void chose(List<Integer> items) {
						// Only a single pick is stored; an empty result leaves both the old value
						// and the label unchanged.
						if (items.size() == 1) {
							set(CHOICES[i], items.get(0));
							showChoice(i);
						}
					}
				}).showTips();
	}

	/**
	 * Appends the value of the option whose key equals the stored key; an unset key matches
	 * nothing, so only the title shows. For example, a minAge of 25 shows the title followed by
	 * the option whose key is 25.
	 */
	private void showChoice(int i) {
		String text = TITLES[i] + "：";
		for (SelectorDo item : selector(CHOICES[i]).getSelectors()) {
			if (item.getKey().equals(key(CHOICES[i])))
				text += item.getValue();
		}
		((TextView) findViewById(CHOICES[i])).setText(text);
	}

	/**
	 * Each min/max pair shares one selector type, so both ends of a pair offer the same options.
	 */
	private ISelector selector(int id) {
		switch (id) {
		case R.id.minAge:
		case R.id.maxAge:
			return new AgeSelector();
		case R.id.minHeight:
		case R.id.maxHeight:
			return new HeightSelector();
		case R.id.income:
			return IncomeEnum.DEFAULT;
		default:
			return EduEnum.DEFAULT;
		}
	}

	/**
	 * default returns minEdu; every id that reaches here comes from CHOICES, so edu is the only
	 * one left.
	 */
	private Integer key(int id) {
		switch (id) {
		case R.id.minAge:
			return want.getMinAge();
		case R.id.maxAge:
			return want.getMaxAge();
		case R.id.minHeight:
			return want.getMinHeight();
		case R.id.maxHeight:
			return want.getMaxHeight();
		case R.id.income:
			return want.getMinIncome();
		default:
			return want.getMinEdu();
		}
	}

	/**
	 * Same id mapping as key, so a value written here is what key and showChoice read back.
	 */
	private void set(int id, Integer key) {
		switch (id) {
		case R.id.minAge:
			want.setMinAge(key);
			break;
		case R.id.maxAge:
			want.setMaxAge(key);
			break;
		case R.id.minHeight:
			want.setMinHeight(key);
			break;
		case R.id.maxHeight:
			want.setMaxHeight(key);
			break;
		case R.id.income:
			want.setMinIncome(key);
			break;
		default:
			want.setMinEdu(key);
		}
	}
}
