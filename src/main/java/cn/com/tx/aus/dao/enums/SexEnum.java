/*
 * Keeps the sex field's codes and labels: getSex maps a stored key to a constant and getSelectors
 * builds the choice list shown to users.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.List;

public enum SexEnum implements ISelector {
	DEFAULT(0, "不想填写"),
	MALE(1,"男"),
	FEMALE(2,"女")
	;
	public Integer key;
	public String value;
	
	private SexEnum(Integer key, String value) {
		this.key = key;
		this.value = value;
	}

	public static SexEnum getSex(Integer key){
		if(key != null){
			for(SexEnum sex : values()){
				if(sex.key.equals(key)){
					return sex;
				}
			}
			// Unknown keys fall back to DEFAULT, as null does, so callers never receive null.
			return SexEnum.DEFAULT;
		}else{
			return SexEnum.DEFAULT;
		}
	}

	@Override
	public List<SelectorDo> getSelectors() {
		List<SelectorDo> selectors = new ArrayList<SelectorDo>();
		for (SexEnum sex : values()) {
			if(sex != DEFAULT){
				selectors.add(new SelectorDo(sex.key, sex.value));
			}
		}
		return selectors;
	}
}
