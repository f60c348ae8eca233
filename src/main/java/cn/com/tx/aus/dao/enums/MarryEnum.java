package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.List;

public enum MarryEnum implements ISelector {
	DEFAULT(0, "不想填写"),
	A(1, "未婚"),
	B(2, "离异"),
	C(3, "丧偶");

	public Integer key;
	public String value;

	private MarryEnum(Integer key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Never returns null: a null or unknown key both yield DEFAULT.
	 */
	public static MarryEnum getMarry(Integer key) {
		if (key != null) {
			for (MarryEnum e : values()) {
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
		for (MarryEnum e : values()) {
			if (e != DEFAULT) {
				selectors.add(new SelectorDo(e.key, e.value));
			}
		}
		return selectors;
	}
}
