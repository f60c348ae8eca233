package cn.com.tx.aus.util;

import android.content.Context;

import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.TxLocationDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.EduEnum;
import cn.com.tx.aus.dao.enums.IncomeEnum;
import cn.com.tx.aus.dao.enums.MarryEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 资料摘要文字：已填写的项用" | "连接，未填的省略
 */
public class AusUtil {
	private static final String SEPARATOR = " | ";

	/**
	 * 年龄 | 身高 | 收入
	 */
	public static String getAgeHeightIncome(UserDo user) {
		List<String> items = new ArrayList<String>();
		addAge(items, user);
		addHeight(items, user);
		addIncome(items, user);
		return join(items);
	}

	/**
	 * 年龄 | 身高 | 婚姻 | 学历
	 */
	public static String getAgeHeightMarryEdu(UserDo user) {
		List<String> items = new ArrayList<String>();
		addAge(items, user);
		addHeight(items, user);
		if (NumericUtil.isNotNullOr0(user.getMarry())) {
			items.add(MarryEnum.getMarry(user.getMarry()).value);
		}
		if (NumericUtil.isNotNullOr0(user.getEdu())) {
			items.add(EduEnum.getEdu(user.getEdu()).value);
		}
		return join(items);
	}

	/**
	 * 省市 | 身高 | 体重 | 收入
	 */
	public static String getAddressHeightWeightIncome(UserDo user, Context context) {
		List<String> items = new ArrayList<String>();
		LocationDao locationDao = new LocationDao(context);
		StringBuilder address = new StringBuilder();
		for (Integer lid : new Integer[] { user.getProvince(), user.getCity() }) {
			TxLocationDo location = NumericUtil.isNullOr0(lid) ? null : locationDao.getLocation(lid);
			if (location != null) {
				address.append(location.getName());
			}
		}
		if (address.length() > 0) {
			items.add(address.toString());
		}
		addHeight(items, user);
		if (NumericUtil.isNotNullOr0(user.getWeight())) {
			items.add(user.getWeight() + "kg");
		}
		addIncome(items, user);
		return join(items);
	}

	/**
	 * 金豆数
	 */
	public static String getWealthTip(Integer coin) {
		return "金豆：" + (coin == null ? 0 : coin);
	}

	/**
	 * 期望年龄范围，未填的一端不限
	 */
	public static String getWantAge(Integer minAge, Integer maxAge) {
		return getRange(minAge, maxAge, "岁");
	}

	/**
	 * 期望身高范围，未填的一端不限
	 */
	public static String getWantHeight(Integer minHeight, Integer maxHeight) {
		return getRange(minHeight, maxHeight, "cm");
	}

	private static String getRange(Integer min, Integer max, String unit) {
		boolean hasMin = NumericUtil.isNotNullOr0(min);
		boolean hasMax = NumericUtil.isNotNullOr0(max);
		if (hasMin && hasMax) {
			return min + "-" + max + unit;
		} else if (hasMin) {
			return min + unit + "以上";
		} else if (hasMax) {
			return max + unit + "以下";
		}
		return "不限";
	}

	private static void addAge(List<String> items, UserDo user) {
		if (NumericUtil.isNotNullOr0(user.getBirth())) {
			items.add(DateUtil.birth2Age(user.getBirth()) + "岁");
		}
	}

	private static void addHeight(List<String> items, UserDo user) {
		if (NumericUtil.isNotNullOr0(user.getHeight())) {
			items.add(user.getHeight() + "cm");
		}
	}

	private static void addIncome(List<String> items, UserDo user) {
		if (NumericUtil.isNotNullOr0(user.getIncome())) {
			items.add(IncomeEnum.getIncome(user.getIncome()).value);
		}
	}

	private static String join(List<String> items) {
		StringBuilder sb = new StringBuilder();
		for (String item : items) {
			if (sb.length() > 0) {
				sb.append(SEPARATOR);
			}
			sb.append(item);
		}
		return sb.toString();
	}
}
