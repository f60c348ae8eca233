/*
 * Blood-type options keyed 0 to 4, with DEFAULT (0) as the not-filled entry. Constant C carries
 * the label AB and D carries O, so look constants up by key and not by their names.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.List;

public enum BloodEnum implements ISelector{
	DEFAULT(0, "不想填写"), 
	A(1, "A"), 
	B(2, "B"), 
	C(3, "AB"), 
	D(4, "O");

	public Integer key;
	public String value;

	private BloodEnum(Integer key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Null or unmatched keys return DEFAULT; getBlood(3) returns C, whose value is "AB".
	 */
	public static BloodEnum getBlood(Integer key) {
		if (key != null) {
			BloodEnum[] bloods = BloodEnum.values();
			for (BloodEnum blood : bloods) {
				if (blood.key.equals(key))
					return blood;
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
		BloodEnum[] bloods = BloodEnum.values();
		for (BloodEnum blood : bloods) {
			// Skipping DEFAULT leaves four selectors, labelled A, B, AB and O.
			if (blood != DEFAULT)
				selectors.add(new SelectorDo(blood.key, blood.value));
		}
		return selectors;
	}
}
