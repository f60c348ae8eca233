/*
 * Job categories keyed by Integer, each with a display label. getJob maps a key back to a
 * constant, and getSelectors builds the selectable list without the DEFAULT entry.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.List;

public enum JobEnum implements ISelector {
	DEFAULT(0, "不想填写"),
	A(1, "在校学生"),
	B(2, "计算机/互联网"),
	C(3, "销售"),
	D(4, "公务员"),
	E(5, "教师"),
	F(6, "医生/护士"),
	G(7, "金融"),
	H(8, "工人"),
	I(9, "自由职业"),
	J(10, "其他");

	public Integer key;
	public String value;

	private JobEnum(Integer key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Does a linear scan. null or an unknown key gives DEFAULT; for example, 3 gives C "销售" and 11
	 * gives DEFAULT.
	 */
	public static JobEnum getJob(Integer key) {
		if (key != null) {
			for (JobEnum e : values()) {
				// equals compares Integer values, not references, so any Integer with the same
				// number matches.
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
		for (JobEnum e : values()) {
			// DEFAULT is left out, so the list has 10 entries with keys 1 to 10 in declaration
			// order.
			if (e != DEFAULT) {
				selectors.add(new SelectorDo(e.key, e.value));
			}
		}
		return selectors;
	}
}
