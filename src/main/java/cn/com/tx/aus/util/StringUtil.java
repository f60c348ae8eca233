/*
 * Mixes string checks with user-facing helpers: parsing, MD5 cache names, HTML stripping, relative
 * times and online state. It also counts profile completeness from F.user plus the local want and
 * photo tables.
 */
package cn.com.tx.aus.util;

import android.content.Context;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.dao.domain.UserWantDo;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 字符串工具
 */
public class StringUtil {
	/** 最后登录在此时间内算在线 **/
	private static final long ONLINE_TIME = 30 * 60 * 1000L;

	/**
	 * 转换为byte，不是byte时返回null
	 */
	public static Byte getByteValue(String s) {
		try {
			// Null, non-digits and out-of-range text such as "200" all give null.
			return Byte.valueOf(s.trim());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 图片地址对应的本地缓存文件名（地址的MD5）
	 */
	public static String getPicLocalUrl(String uri) {
		try {
			// Each digest byte becomes two lower-case hex digits, giving 32 characters. If MD5 or
			// UTF-8 is unavailable, the decimal hashCode is used instead.
			byte[] digest = MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(uri.hashCode());
		}
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}

	/**
	 * 是否全是数字，空串不是
	 */
	public static boolean isNumeric(Object s) {
		// matches needs the whole string, so "12a" fails. toString lets numbers pass too, e.g.
		// Integer 7.
		return s != null && s.toString().matches("[0-9]+");
	}

	/**
	 * 密码只能包含数字和字母
	 */
	public static boolean isPassWord(String s) {
		return s != null && s.matches("[0-9a-zA-Z]+");
	}

	/**
	 * 资料完整度：已填写的项数，共32项（资料22项、交友条件7项、照片、手机验证、身份证验证）
	 */
	public static int percent(Context context) {
		// The result is a count from 0 to 32, not a percentage. It is 0 when no user is logged in.
		UserDo user = F.user;
		if (user == null) {
			return 0;
		}
		int per = 0;
		Object[] items = { user.getNick(), user.getFace(), user.getBirth(), user.getEdu(), user.getProvince(),
				user.getCity(), user.getHeight(), user.getWeight(), user.getBlood(), user.getIncome(), user.getJob(),
				user.getBeauty(), user.getHouse(), user.getRmtLove(), user.getLike(), user.getMsex(),
				user.getWithFamily(), user.getWantBaby(), user.getMarry(), user.getInterest(), user.getPersonal(),
				user.getSummary() };
		for (Object item : items) {
			if (isFilled(item)) {
				per++;
			}
		}
		// Want items count only when a want row exists. Photos add one no matter how many there
		// are.
		UserWantDo want = new UserWantDao(context).getUserWant(user.getUid());
		if (want != null) {
			Object[] wants = { want.getProvince(), want.getMinAge(), want.getMaxAge(), want.getMinHeight(),
					want.getMaxHeight(), want.getMinIncome(), want.getMinEdu() };
			for (Object item : wants) {
				if (isFilled(item)) {
					per++;
				}
			}
		}
		List<UserPhotoDo> photos = new UserPhotoDao(context).getUserPhotos(user.getUid());
		if (photos != null && photos.size() > 0) {
			per++;
		}
		if (Boolean.TRUE.equals(user.getVPhone())) {
			per++;
		}
		if (Boolean.TRUE.equals(user.getVId())) {
			per++;
		}
		return per;
	}

	private static boolean isFilled(Object item) {
		if (item instanceof Number) {
			// A stored 0 reads as unset. Other values need non-blank text.
			return ((Number) item).longValue() != 0;
		}
		return item != null && isNotBlank(item.toString());
	}

	/**
	 * 去掉html标签并还原转义字符
	 */
	public static String deHtml(String s) {
		if (s == null) {
			return "";
		}
		// &amp; is replaced last, so "&amp;lt;" ends as "&lt;" rather than "<".
		return s.replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
	}

	/**
	 * 时间显示：刚刚、N分钟前、N小时前、日期
	 */
	public static String getFormatDate(Long time) {
		if (time == null || time == 0) {
			return "";
		}
		// A future time gives a negative diff and shows 刚刚. 90 minutes ago shows 1 hour by integer
		// division. A day or more shows the date in the default time zone.
		long diff = System.currentTimeMillis() - time;
		if (diff < 60 * 1000L) {
			return "刚刚";
		} else if (diff < 60 * 60 * 1000L) {
			return diff / (60 * 1000L) + "分钟前";
		} else if (diff < 24 * 60 * 60 * 1000L) {
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/**
	 * 最后登录在30分钟内算在线
	 */
	public static boolean isOnline(Long lastLogin) {
		return lastLogin != null && System.currentTimeMillis() - lastLogin < ONLINE_TIME;
	}
}
