/*
 * Highlight options a user can pick, keyed 0 to 6, with DEFAULT as the not-filled entry. Both the
 * key lookup and the selector list walk values() in declaration order.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户亮点
 * 
 */
public enum BrightEnum  implements ISelector{

	DEFAULT(0, "不想填写"), A(1, "有房有车"), B(2, "收入可观"), C(3, "身材很棒"), D(4, "学识渊博"), E(
			5, "相貌不凡"), F(6, "其他");

	public Integer key;
	public String value;

	private BrightEnum(Integer key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Matches with Integer.equals, so null or a key such as 9 returns DEFAULT rather than null.
	 */
	public static BrightEnum getBright(Integer key) {
		if (key != null) {
			BrightEnum[] brights = BrightEnum.values();
			for (BrightEnum bright : brights) {
				if (bright.key.equals(key))
					return bright;
			}
			return DEFAULT;
		}
		return DEFAULT;
	}

	/**
	 * Instance method that ignores this constant; it returns true only for null or 0.
	 */
	public boolean isUndefine(Integer key) {
		return (key == null || key == 0) ? true : false;
	}

	@Override
	public List<SelectorDo> getSelectors() {
		List<SelectorDo> selectors = new ArrayList<SelectorDo>();
		BrightEnum[] brights = BrightEnum.values();
		for (BrightEnum bright : brights) {
			// Excluding DEFAULT leaves six entries, keys 1 to 6.
			if (bright != DEFAULT)
				selectors.add(new SelectorDo(bright.key, bright.value));
		}
		return selectors;
	}
}
