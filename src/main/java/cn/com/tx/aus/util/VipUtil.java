/*
 * Treats an Integer as a bit set of account flags. Each is* method tests one mask, each set*
 * method ORs it in and each clear* method masks it out. Values that NumericUtil.isNullOr0 accepts
 * are handled before any bit operation.
 */
package cn.com.tx.aus.util;

public class VipUtil {
	/**
	 * The masks are distinct powers of two (bits 5, 10, 15 and 20), so flags combine
	 * independently. For example, setVipUser(32) gives 32 | 1024 = 1056, isCoinUser(1056) is true
	 * and clearVipUser(1056) gives 32.
	 */
	public static final int M_VIP = 1024;
	public static final int M_MONTH_USER = 32768;
	public static final int M_COIN = 32;
	public static final int M_SVIP = 1048576;
	public static boolean isVipUser(Integer vip) {
		if(NumericUtil.isNullOr0(vip))
			return false;
		return ((vip & M_VIP) > 0);
	}
	
	public static Integer setVipUser(Integer vip) {
		if(NumericUtil.isNullOr0(vip))
			return M_VIP;
		return (vip | M_VIP );
	}
	
	public static Integer clearVipUser(Integer vip) {
		if(NumericUtil.isNullOr0(vip))
			return 0;
		return (vip & ~M_VIP);
	}
	
	public static boolean isMonthUser(Integer vip) {
		if(NumericUtil.isNullOr0(vip))
			return false;
		return ((vip & M_MONTH_USER) > 0);
	}
	
	public static Integer setMonthUser(Integer vip) {
		if(NumericUtil.isNullOr0(vip))
			return M_VIP;
		return (vip | M_MONTH_USER );
	}
	
	public static Integer clearMonthUser(Integer vip) {
		if(NumericUtil.isNullOr0(vip))
			return 0;
		return (vip & ~M_MONTH_USER);
	}
	public static boolean isCoinUser(Integer vip) {
		if(NumericUtil.isNullOr0(vip))
			return false;
		return ((vip & M_COIN) > 0);
	}
	
	public static Integer setCoinUser(Integer vip) {
		if(NumericUtil.isNullOr0(vip))
			return M_VIP;
		return (vip | M_COIN );
	}
	
	public static boolean isSvipUser(Integer vip) {
		if(NumericUtil.isNullOr0(vip))
			return false;
		return ((vip & M_SVIP) > 0);
	}
	
	public static Integer setSvipUser(Integer vip) {
		if(NumericUtil.isNullOr0(vip))
			return M_SVIP;
		return (vip | M_SVIP );
	}
	
	public static void main(String[] args) {
		System.out.println(1);
	}
}
