/*
 * Pairs each numeric id with a code string (frpid) and a display name. The id selects the
 * constant, and the id/name pair feeds the selector list. DEFAULT, at id 0, is excluded from the
 * choices.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.List;

public enum PayFrpEnum implements ISelector{
	DEFAULT(0,"ERRO","错误"),
	SZX(1,"SZX","神州行"),
	UNICOM(2,"UNICOM","联通卡"),
	TELECOM(3,"TELECOM","电信卡"),
	SNDACARD(4,"SNDACARD","盛大卡"),
	ZHENGTU(5,"ZHENGTU","征途卡"),
	QQCARD(6,"QQCARD","Q币卡"),
	JIUYOU(7,"JIUYOU","久游卡"),
	NETEASE(8,"NETEASE","网易卡"),
	WANMEI(9,"WANMEI","完美卡"),
	SOHU(10,"SOHU","搜狐卡"),
	YPCARD(11,"YPCARD","易宝e卡通"),
	JUNNET(12,"JUNNET","骏网一卡通"),
	ZONGYOU(13,"ZONGYOU","纵游一卡通"),
	TIANXIA(14,"TIANXIA","天下一卡通"),
	TIANHONG(15,"TIANHONG","天宏一卡通");
	
	/**
	 * Numeric id used for lookup and as the selector key; frpid is the code string carried with
	 * it.
	 */
	public Integer id;
	public String frpid;
	public String name;
	
	private PayFrpEnum(Integer id, String frpid, String name) {
		this.id = id;
		this.frpid = frpid;
		this.name = name;
	}
	

	/**
	 * Walks the constants in declaration order and returns the first whose id matches, or null if
	 * none does.
	 */
	public static PayFrpEnum getFrpEnumById(Integer id){
		for (PayFrpEnum frpEnum : PayFrpEnum.values()) {
			if (frpEnum.id == id) {
				return frpEnum;
			}
		}
		
		return null;
	}

	/**
	 * Returns a new list of id/name pairs for every constant except DEFAULT.
	 */
	@Override
	public List<SelectorDo> getSelectors() {
		List<SelectorDo> selectors = new ArrayList<SelectorDo>();
		for (PayFrpEnum frpEnum : PayFrpEnum.values()) {
			if (frpEnum != PayFrpEnum.DEFAULT) {
				selectors.add(new SelectorDo(frpEnum.id, frpEnum.name));
			}
		}
		
		return selectors;
	}
}
