/*
 * Housing-situation options with DEFAULT at key 0. The last constant, D, uses key 7, so the keys
 * have a gap and must be resolved through getHouse, not by ordinal.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.List;

/**
 * 住房情况
 */
public enum HouseEnum implements ISelector{

	DEFAULT(0, "不想填写"), A(1, "已购房"), B(2, "与父母同住"), C(3, "租房"),D(7, "其他");

	public Integer key;
	public String value;

	private HouseEnum(Integer key, String value) {
		this.key = key;
		this.value = value;
	}
	/**
	 * getHouse(7) returns D, while getHouse(4) finds no match and returns DEFAULT, as null does.
	 */
	public static HouseEnum getHouse(Integer key){
		if(key!=null){
			HouseEnum[] houses = HouseEnum.values();
			for(HouseEnum house:houses){
				if(house.key.equals(key))return house;
			}
			return DEFAULT;
		}
		return DEFAULT;
	}
	public static boolean isUndefine(Integer key) {
		return (key == null || key == 0) ? true : false;
	}
	
	@Override
	public List<SelectorDo> getSelectors() {
		List<SelectorDo> selectors = new ArrayList<SelectorDo>();
		HouseEnum[] houses = HouseEnum.values();
		for(HouseEnum house : houses){
			// The list omits DEFAULT and holds keys 1, 2, 3 and 7 in that order.
			if(house!=DEFAULT)selectors.add(new SelectorDo(house.key,house.value));
		}
		return selectors;
	}
}
