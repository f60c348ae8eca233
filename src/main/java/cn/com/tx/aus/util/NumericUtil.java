/*
 * Null-tolerant checks on boxed numbers: null and zero both count as empty. equals compares by
 * value, so two distinct Integer objects holding 7 match.
 */
package cn.com.tx.aus.util;

/**
 * 数字工具
 */
public class NumericUtil {

	public static boolean isNullOr0(Integer n) {
		return n == null || n == 0;
	}

	public static boolean isNullOr0(Long n) {
		return n == null || n == 0;
	}

	public static boolean isNotNullOr0(Integer n) {
		return !isNullOr0(n);
	}

	public static boolean isNotNullOr0(Long n) {
		return !isNullOr0(n);
	}

	/**
	 * 两个都为null也算相等
	 */
	public static boolean equals(Integer a, Integer b) {
		return a == null ? b == null : a.equals(b);
	}
}
