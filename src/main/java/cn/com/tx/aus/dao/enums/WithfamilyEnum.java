/*
 * Holds the codes and labels of one profile question; getWithFamily maps a stored key to its
 * constant and getSelectors lists the answers a user can choose.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.List;

public enum WithfamilyEnum implements ISelector {
	DEFAULT(0, "不想填写"),
	A(1,"能"),
	B(2,"不能"),
	C(3,"看情况")
	;

	public Integer key;
	public String value;
	
	private WithfamilyEnum(Integer key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * A null key and a key matching no constant both give DEFAULT, so the result is never null.
	 */
	public static WithfamilyEnum getWithFamily(Integer key){
		if(key != null){
			for(WithfamilyEnum withFamily : values()){
				if(withFamily.key.equals(key)){
					return withFamily;
				}
			}
			return WithfamilyEnum.DEFAULT;
		}else{
			return WithfamilyEnum.DEFAULT;
		}
	}
	
	public boolean isUndefine(Integer key){
		return key == null || key == 0;
	}

	@Override
	public List<SelectorDo> getSelectors() {
		// A fresh list is built on each call, in declaration order, so callers may change it
		// without touching other results.
		List<SelectorDo> selectors = new ArrayList<SelectorDo>();
		for (WithfamilyEnum withFamily : values()) {
			if(withFamily != DEFAULT){
				selectors.add(new SelectorDo(withFamily.key, withFamily.value));
			}
		}
		return selectors;
	}
}
