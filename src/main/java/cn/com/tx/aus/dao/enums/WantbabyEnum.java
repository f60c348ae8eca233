/*
 * Codes and labels for one profile question: getWantBaby converts a stored key to a constant,
 * defaulting to DEFAULT for null or unknown keys, and getSelectors offers the answers other than
 * DEFAULT.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.List;

public enum WantbabyEnum implements ISelector {
	DEFAULT(0, "不想填写"),
	A(1,"想"),
	B(2,"不想"),
	C(3,"看情况")
	;
	
	public Integer key;
	public String value;
	
	private WantbabyEnum(Integer key, String value) {
		this.key = key;
		this.value = value;
	}

	public static WantbabyEnum getWantBaby(Integer key){
		if(key != null){
			for(WantbabyEnum wantBaby : values()){
				if(wantBaby.key.equals(key)){
					return wantBaby;
				}
			}
			return WantbabyEnum.DEFAULT;
		}else{
			return WantbabyEnum.DEFAULT;
		}
	}
	
	/**
	 * Only reads its argument: null or 0, which is DEFAULT's key, means the answer was never
	 * given.
	 */
	public boolean isUndefine(Integer key){
		return key == null || key == 0;
	}

	@Override
	public List<SelectorDo> getSelectors() {
		List<SelectorDo> selectors = new ArrayList<SelectorDo>();
		for (WantbabyEnum wantBaby : values()) {
			if(wantBaby != DEFAULT){
				selectors.add(new SelectorDo(wantBaby.key, wantBaby.value));
			}
		}
		return selectors;
	}
}
