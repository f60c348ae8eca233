/*
 * Catalogue of purchasable items, each tying an id to a VipEnum category, a price, a duration and
 * a coin amount; getSellById resolves an id from a request or record into its entry.
 */
package cn.com.tx.aus.dao.enums;

public enum SellEnum {

	/**
	 * time is in milliseconds: 2678400000 is 31 days of 86400000 ms, 15811200000 is 183 days, and
	 * 34128000000 is 395 days.
	 */
	VIP_1_MONTH(1, VipEnum.VIP, 1200, 2678400000L, "VIP会员 1个月","",0),
	VIP_6_MONTH(2, VipEnum.VIP, 3000, 15811200000L, "VIP会员 6个月","",0),
	VIP_12_MONTH(3, VipEnum.VIP, 5000, 34128000000L, "VIP会员 13个月","",0),

	MONTH_1_MONTH(100, VipEnum.MONTH, 5000,  2678400000L, "包月会员 1个月","",0),
	MONTH_3_MONTH(101, VipEnum.MONTH, 10000, 8035200000L, "包月会员 6个月","",0),

	/**
	 * Coin entries carry time 0 and put the amount credited in the last argument instead.
	 */
	COIN_15(200, VipEnum.COIN, 3000, 0,"15金豆",	"",15),
	COIN_44(201, VipEnum.COIN, 8800, 0,"44金豆",	"",44),
	COIN_99(202, VipEnum.COIN, 19800, 0,"99金豆","",99),
	COIN_1(203, VipEnum.COIN, 200, 0,"1金豆","",1),
	
	/**
	 * 31536000000 ms is 365 days.
	 */
	SVIP(300, VipEnum.SVIP, 19800, 31536000000L, "超级年费VIP","",0),
	

	N_MONTH_1_MONTH1(401, VipEnum.MONTH, 3800,  2678400000L, "升级 包月消息 1个月","",0),
	N_MONTH_3_MONTH1(402, VipEnum.MONTH, 8800, 15811200000L, "升级 包月消息  6个月","",0),
	N_MONTH_12_MONTH1(403, VipEnum.MONTH, 13800, 15811200000L, "升级 包月消息  13个月","",0),

	N_MONTH_3_MONTH2(404, VipEnum.MONTH, 7000, 15811200000L, "升级 包月消息  6个月","",0),
	N_MONTH_12_MONTH2(405, VipEnum.MONTH, 12000, 15811200000L, "升级 包月消息  13个月","",0),
	
	N_MONTH_12_MONTH3(406, VipEnum.MONTH, 10000, 15811200000L, "升级 包月消息  13个月","",0),
	N_SVIP1(501, VipEnum.SVIP, 14800, 31536000000L, "升级 SVIP","",0),
	N_SVIP2(502, VipEnum.SVIP, 9800, 31536000000L, "升级 SVIP","",0),
	N_SVIP3(503, VipEnum.SVIP, 4800, 31536000000L, "升级 SVIP","",0),
			
	;

	public int id;
	public VipEnum vip;
	
	public int price;
	// duration in milliseconds
	public long time;
	
	public String title;
	public String desc;
	public int coin;
	
	private SellEnum(int id, VipEnum vip, int price, long time, String title, String desc, int coin) {
		this.id = id;
		this.vip = vip;
		this.price = price;
		this.time = time;
		this.title = title;
		this.desc = desc;
		this.coin = coin;
	}
	
	/**
	 * Linear scan over all constants; ids are unique in the list, and an unknown id gives null, so
	 * callers must check before use.
	 */
	public static SellEnum getSellById(final int id){
		for(SellEnum se : SellEnum.values()){
			if(se.id == id){
				return se;
			}
		}
		return null;
	}
}
