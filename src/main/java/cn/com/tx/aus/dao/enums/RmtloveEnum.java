/*
 * Maps stored integer answers to fixed labels for one profile question: getRmtLove turns a stored
 * key into a constant, falling back to DEFAULT, and getSelectors lists the choices a user may
 * pick, leaving out DEFAULT.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.List;

public enum RmtloveEnum implements ISelector {
	DEFAULT(0, "不想填写"),
	A(1,"能"),
	B(2,"不能"),
	C(3,"看情况")
	;
	
	public Integer key;
	public String value;
	
	private RmtloveEnum(Integer key, String value) {
		this.key = key;
		this.value = value;
	}

	public static RmtloveEnum getRmtLove(Integer key){
		if(key != null){
			for(RmtloveEnum rmtLove : values()){
				// Integer.equals compares values, not instances, so boxed keys outside the small
				// cached range still match.
				if(rmtLove.key.equals(key)){
					return rmtLove;
				}
			}
			return RmtloveEnum.DEFAULT;
		}else{
			return RmtloveEnum.DEFAULT;
		}
	}
	
	public boolean isUndefine(Integer key){
		return key == null || key == 0;
	}

	@Override
	public List<SelectorDo> getSelectors() {
		List<SelectorDo> selectors = new ArrayList<SelectorDo>();
		for (RmtloveEnum rmtLove : values()) {
			if(rmtLove != DEFAULT){
				selectors.add(new SelectorDo(rmtLove.key, rmtLove.value));
			}
		}
		return selectors;
	}
}
