package cn.com.tx.aus.util;

import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtil {
	private static final String[] STARS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
			"天秤座", "天蝎座", "射手座", "摩羯座" };
	/** 每月里换星座的日子，1月20日起为水瓶座 **/
	private static final int[] STAR_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	/**
	 * 由生日（毫秒）算周岁，没有生日为0
	 */
	public static byte birth2Age(Long birth) {
		if (birth == null || birth == 0) {
			return 0;
		}
		Calendar now = Calendar.getInstance();
		Calendar born = Calendar.getInstance();
		born.setTimeInMillis(birth);
		int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
		if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return (byte) Math.max(0, Math.min(age, Byte.MAX_VALUE));
	}

	/**
	 * 由生日（毫秒）得星座，没有生日为空串
	 */
	public static String getStarByBirth(Long birth) {
		if (birth == null || birth == 0) {
			return "";
		}
		Calendar born = Calendar.getInstance();
		born.setTimeInMillis(birth);
		int month = born.get(Calendar.MONTH);
		return born.get(Calendar.DAY_OF_MONTH) < STAR_DAYS[month] ? STARS[month] : STARS[month + 1];
	}
}
