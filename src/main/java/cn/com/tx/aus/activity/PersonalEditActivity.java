/*
 * Edits the signed-in user's profile and collects only the fields that changed. Saved values are
 * read from F.user, but every edit is written into a separate UserDo holding just the uid and the
 * touched fields, and AmUserInfoRunnable sends that object on save. Sixteen choice rows are driven
 * by the parallel CHOICES and TITLES arrays. For each row, selector maps the id to its option set
 * and keys reads the current choice, taking an edited value before a saved one. ChoseItemDialog
 * lets the user pick, then set stores the pick and showChoice displays it. The region comes back
 * from the picker screens through static fields of SetCountryActivity, which onResume reads.
 */
package cn.com.tx.aus.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.dialog.ChoseItemDialog;
import cn.com.tx.aus.activity.widget.dialog.IChoseItem;
import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.SelectorDo;
import cn.com.tx.aus.dao.domain.TxLocationDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.BeautyEnum;
import cn.com.tx.aus.dao.enums.BloodEnum;
import cn.com.tx.aus.dao.enums.EduEnum;
import cn.com.tx.aus.dao.enums.HeightSelector;
import cn.com.tx.aus.dao.enums.HouseEnum;
import cn.com.tx.aus.dao.enums.IncomeEnum;
import cn.com.tx.aus.dao.enums.InterestWrap;
import cn.com.tx.aus.dao.enums.JobEnum;
import cn.com.tx.aus.dao.enums.LikeFemaleEnum;
import cn.com.tx.aus.dao.enums.LikeMaleEnum;
import cn.com.tx.aus.dao.enums.MarryEnum;
import cn.com.tx.aus.dao.enums.MsexEnum;
import cn.com.tx.aus.dao.enums.PersonalWrap;
import cn.com.tx.aus.dao.enums.RmtloveEnum;
import cn.com.tx.aus.dao.enums.WantbabyEnum;
import cn.com.tx.aus.dao.enums.WeightSelector;
import cn.com.tx.aus.dao.enums.WithfamilyEnum;
import cn.com.tx.aus.handler.PersonalEditHandler;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 完善个人资料：只提交改过的项
 */
public class PersonalEditActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Index i in CHOICES must line up with TITLES[i], because chose and showChoice index both
	 * arrays together; interest and personal are the two multi-select rows.
	 */
	private static final int[] CHOICES = { R.id.height, R.id.weight, R.id.edu, R.id.income, R.id.job, R.id.marry,
			R.id.blood, R.id.house, R.id.beauty, R.id.like, R.id.msex, R.id.rmtLove, R.id.withFamily, R.id.wantBaby,
			R.id.interest, R.id.personal };
	private static final String[] TITLES = { "身高", "体重", "学历", "月收入", "职业", "婚姻状况", "血型", "住房", "魅力部位",
			"喜欢的类型", "能否接受婚前性行为", "能否接受异地恋", "能否与父母同住", "是否想要小孩", "兴趣爱好", "个性特征" };

	EditText nick;
	EditText summary;
	TextView birth;
	TextView locate;
	/** 本次修改的资料，只含uid和改过的项 */
	UserDo user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_personal);
		((TextView) findViewById(R.id.title_name)).setText("完善资料");
		TextView more = (TextView) findViewById(R.id.more);
		more.setText("保存");
		more.setVisibility(View.VISIBLE);
		more.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		nick = (EditText) findViewById(R.id.nick);
		summary = (EditText) findViewById(R.id.summary);
		birth = (TextView) findViewById(R.id.birth);
		locate = (TextView) findViewById(R.id.locate);
		birth.setOnClickListener(this);
		locate.setOnClickListener(this);

		// Only uid is set; every other field stays null until edited, and keys and onResume treat
		// null as not edited and fall back to F.user.
		user = new UserDo();
		user.setUid(F.user.getUid());
		nick.setText(F.user.getNick());
		summary.setText(F.user.getSummary());
		// The birth row shows the age worked out from the saved birth time, not the date itself.
		birth.setText("年龄：" + DateUtil.birth2Age(F.user.getBirth()) + "岁");
		for (int i = 0; i < CHOICES.length; i++) {
			findViewById(CHOICES[i]).setOnClickListener(this);
			// On first display keys always falls back to F.user, because the edit object holds
			// nothing yet.
			showChoice(i, keys(CHOICES[i]));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 省、市、区县依次选好后回到这里
		if (SetCountryActivity.countryId != null) {
			user.setProvince(SetCountryActivity.provinceId);
			user.setCity(SetCountryActivity.cityId);
			user.setDistrict(SetCountryActivity.countryId);
			// Cleared so the same pick is applied only once; later resumes without a new pick keep
			// the values already copied into user.
			SetCountryActivity.countryId = null;
		}
		// Shows the region picked in this session if there is one, otherwise the saved region;
		// province works as the marker because the three ids are set together above.
		UserDo u = user.getProvince() != null ? user : F.user;
		StringBuilder area = new StringBuilder("地区：");
		for (Integer lid : new Integer[] { u.getProvince(), u.getCity(), u.getDistrict() }) {
			// Null or 0 ids are skipped, so missing levels drop out; a record with only a province
			// prints just the province name.
			TxLocationDo location = NumericUtil.isNotNullOr0(lid) ? new LocationDao(this).getLocation(lid) : null;
			if (location != null)
				area.append(location.getName()).append(" ");
		}
		locate.setText(area.toString().trim());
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
			// The nick is copied only when it is non-blank and different, so clearing the box
			// keeps the old nickname. The summary has no blank check, so an emptied summary is
			// stored in user.
			if (StringUtil.isNotBlank(nick.getText().toString()) && !nick.getText().toString().equals(F.user.getNick()))
				user.setNick(nick.getText().toString());
			if (!summary.getText().toString().equals(F.user.getSummary()))
				user.setSummary(summary.getText().toString());
			showLoadingDialog("提交中...");
			ThreadUtil.execute(new AmUserInfoRunnable(user, null, null, new PersonalEditHandler(Looper.myLooper(), this)));
			break;
		case R.id.birth:
			Calendar c = Calendar.getInstance();
			// The date dialog opens on the saved birth date, or on today when none is saved.
			if (F.user.getBirth() != null)
				c.setTimeInMillis(F.user.getBirth());
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					Calendar b = Calendar.getInstance();
					// The picker's month is 0-based like Calendar's, so it passes straight
					// through; the time is set to midnight of the chosen day.
					b.set(year, month, day, 0, 0, 0);
					user.setBirth(b.getTimeInMillis());
					birth.setText("年龄：" + DateUtil.birth2Age(user.getBirth()) + "岁");
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.locate:
			// Cleared before starting the region picker, so onResume only acts on a district
			// chosen during this trip.
			SetCountryActivity.countryId = null;
			startActivity(new Intent(this, SetProvinceActivity.class));
			break;
		default:
			// Every choice row falls through to here, and the matching index opens its dialog.
			for (int i = 0; i < CHOICES.length; i++) {
				if (CHOICES[i] == v.getId())
					chose(i);
			}
		}
	}

	/**
	 * interest and personal open in multi-select mode. The dialog starts with the current keys,
	 * and on confirm set writes the pick into user before showChoice redraws the row from the same
	 * list.
	 */
	private void chose(final int i) {
		final int id = CHOICES[i];
		new ChoseItemDialog(this, id == R.id.interest || id == R.id.personal, TITLES[i], selector(id), keys(id),
				new IChoseItem() {
					@Override
					public void chose(List<Integer> items) {
						set(id, items);
						showChoice(i, items);
					}
				}).showTips();
	}

	/**
	 * Builds the title, a colon, and the value of every option whose key is in keys, in selector
	 * order and separated by spaces. For example, keys [2,5] with options 2→A and 5→B gives the
	 * title followed by A B. When no option key matches, only the title shows.
	 */
	private void showChoice(int i, List<Integer> keys) {
		StringBuilder sb = new StringBuilder(TITLES[i]).append("：");
		for (SelectorDo item : selector(CHOICES[i]).getSelectors()) {
			if (keys.contains(item.getKey()))
				sb.append(item.getValue()).append(" ");
		}
		((TextView) findViewById(CHOICES[i])).setText(sb.toString().trim());
	}

	/**
	 * default returns the personal selector, so R.id.personal and any id not listed both land
	 * there.
	 */
	private ISelector selector(int id) {
		switch (id) {
		case R.id.height:
			return new HeightSelector();
		case R.id.weight:
			return new WeightSelector();
		case R.id.edu:
			return EduEnum.DEFAULT;
		case R.id.income:
			return IncomeEnum.DEFAULT;
		case R.id.job:
			return JobEnum.DEFAULT;
		case R.id.marry:
			return MarryEnum.DEFAULT;
		case R.id.blood:
			return BloodEnum.DEFAULT;
		case R.id.house:
			return HouseEnum.DEFAULT;
		case R.id.beauty:
			return BeautyEnum.DEFAULT;
		case R.id.like:
			// 与资料页一致：男士选喜欢的女士类型
			return F.user.getSex() == 1 ? LikeFemaleEnum.DEFAULT : LikeMaleEnum.DEFAULT;
		case R.id.msex:
			return MsexEnum.DEFAULT;
		case R.id.rmtLove:
			return RmtloveEnum.DEFAULT;
		case R.id.withFamily:
			return WithfamilyEnum.DEFAULT;
		case R.id.wantBaby:
			return WantbabyEnum.DEFAULT;
		case R.id.interest:
			return InterestWrap.InterestEnum.DEFAULT;
		default:
			return PersonalWrap.PersonalEnum.DEFAULT;
		}
	}

	/**
	 * 当前的选择：本次改过的优先，否则为已保存的资料
	 */
	private List<Integer> keys(int id) {
		// Multi-select rows convert the stored form to a key list through the wrap helpers. Single
		// rows return a one-element list, whose element may be null when neither object has a
		// value.
		UserDo u = F.user;
		switch (id) {
		case R.id.interest:
			return InterestWrap.rstToInteresAsKeys(user.getInterest() != null ? user.getInterest() : u.getInterest());
		case R.id.personal:
			return PersonalWrap.rstTopersonalsKeys(user.getPersonal() != null ? user.getPersonal() : u.getPersonal());
		}
		List<Integer> keys = new ArrayList<Integer>();
		// The value edited in user wins when set; for example, height edited to 170 this session
		// shows 170 even if F.user holds 165.
		Integer key = key(user, id);
		keys.add(key != null ? key : key(u, id));
		return keys;
	}

	/**
	 * default returns wantBaby, so interest and personal must not reach here; keys returns early
	 * for both.
	 */
	private Integer key(UserDo u, int id) {
		switch (id) {
		case R.id.height:
			return u.getHeight();
		case R.id.weight:
			return u.getWeight();
		case R.id.edu:
			return u.getEdu();
		case R.id.income:
			return u.getIncome();
		case R.id.job:
			return u.getJob();
		case R.id.marry:
			return u.getMarry();
		case R.id.blood:
			return u.getBlood();
		case R.id.house:
			return u.getHouse();
		case R.id.beauty:
			return u.getBeauty();
		case R.id.like:
			return u.getLike();
		case R.id.msex:
			return u.getMsex();
		case R.id.rmtLove:
			return u.getRmtLove();
		case R.id.withFamily:
			return u.getWithFamily();
		default:
			return u.getWantBaby();
		}
	}

	/**
	 * An empty selection stores null for single rows, which keys reads as not edited, so the row
	 * falls back to the saved value. Multi-select rows convert the whole list.
	 */
	private void set(int id, List<Integer> keys) {
		Integer key = keys.isEmpty() ? null : keys.get(0);
		switch (id) {
		case R.id.height:
			user.setHeight(key);
			break;
		case R.id.weight:
			user.setWeight(key);
			break;
		case R.id.edu:
			user.setEdu(key);
			break;
		case R.id.income:
			user.setIncome(key);
			break;
		case R.id.job:
			user.setJob(key);
			break;
		case R.id.marry:
			user.setMarry(key);
			break;
		case R.id.blood:
			user.setBlood(key);
			break;
		case R.id.house:
			user.setHouse(key);
			break;
		case R.id.beauty:
			user.setBeauty(key);
			break;
		case R.id.like:
			user.setLike(key);
			break;
		case R.id.msex:
			user.setMsex(key);
			break;
		case R.id.rmtLove:
			user.setRmtLove(key);
			break;
		case R.id.withFamily:
			user.setWithFamily(key);
			break;
		case R.id.wantBaby:
			user.setWantBaby(key);
			break;
		case R.id.interest:
			user.setInterest(InterestWrap.interestsToRst(keys));
			break;
		case R.id.personal:
			user.setPersonal(PersonalWrap.personalsToRst(keys));
			break;
		}
	}
}
