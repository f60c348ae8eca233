/*
 * Education levels keyed by Integer, each with a display label. getEdu maps a key back to a
 * constant, and getSelectors builds the selectable list without the DEFAULT entry.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.List;

public enum EduEnum implements ISelector {
	DEFAULT(0, "不想填写"),
	A(1, "初中"),
	B(2, "高中"),
	C(3, "中专"),
	D(4, "大专"),
	E(5, "本科"),
	F(6, "硕士"),
	G(7, "博士");

	public Integer key;
	public String value;

	private EduEnum(Integer key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Does a linear scan. null or an unknown key gives DEFAULT; for example, 5 gives E "本科" and 9
	 * gives DEFAULT.
	 */
	public static EduEnum getEdu(Integer key) {
		if (key != null) {
			for (EduEnum e : values()) {
				// Integer.equals compares values, so an Integer created with new still matches a
				// constant's key.
				if (e.key.equals(key)) {
					return e;
				}
			}
		}
		return DEFAULT;
	}

	@Override
	public List<SelectorDo> getSelectors() {
		List<SelectorDo> selectors = new ArrayList<SelectorDo>();
		for (EduEnum e : values()) {
			// DEFAULT is left out, so the list has 7 entries with keys 1 to 7 in declaration
			// order.
			if (e != DEFAULT) {
				selectors.add(new SelectorDo(e.key, e.value));
			}
		}
		return selectors;
	}
}
