/*
 * Categories of membership that SellEnum entries belong to, each with a byte index;
 * getVipEnumByIndex returns null for an index outside 0 to 3.
 */
package cn.com.tx.aus.dao.enums;

public enum VipEnum {

	VIP((byte)0, "交友特权"),
	MONTH((byte)1, "包月消息"),
	COIN((byte)2, "金豆用户"),
	SVIP((byte)3, "超级VIP"),		
	;
	
	public byte index;
	public String desc;
	
	VipEnum(byte key, String value){
		this.index = key;
		this.desc = value;
	}
	
	public static VipEnum getVipEnumByIndex(byte index){
		for(VipEnum ve : VipEnum.values()){
			if(ve.index == index){
				return ve;
			}
		}
		return null;
	}
}
