/*
 * Body-feature options, each a numeric key with a Chinese label, where DEFAULT (key 0) means not
 * filled in. getBeauty maps a stored key back to a constant and getSelectors builds the picker
 * list.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.List;

public enum BeautyEnum  implements ISelector{
	DEFAULT(0, "不想填写"), A(1, "笑容"), B(2, "眉毛"), C(3, "眼睛"), D(4, "头发"), E(5, "鼻梁"), F(6, "嘴唇"), G(
			7, "牙齿"), H(8, "颈部"), I(9, "耳朵"), J(10, "手"), K(11, "胳膊"), L(12, "胸部"), M(13,
			"腰部"), N(14, "臀部"), O(15, "腿"), P(16, "脚");

	public Integer key;
	public String value;

	private BeautyEnum(Integer key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Linear scan comparing with equals; null and an unknown key such as 20 both fall back to
	 * DEFAULT, so this never returns null.
	 */
	public static BeautyEnum getBeauty(Integer key) {
		if (key != null) {
			BeautyEnum[] beauties = BeautyEnum.values();
			for (BeautyEnum beauty : beauties) {
				if (beauty.key.equals(key))
					return beauty;
			}
			return DEFAULT;
		}
		return DEFAULT;
	}

	/**
	 * Uses only the argument, not this constant; only null or 0 count as unset.
	 */
	public boolean isUndefine(Integer key) {
		return (key == null || key == 0) ? true : false;
	}

	@Override
	public List<SelectorDo> getSelectors() {
		List<SelectorDo> selectors = new ArrayList<SelectorDo>();
		BeautyEnum[] beauties = BeautyEnum.values();
		for (BeautyEnum beauty : beauties) {
			// DEFAULT is left out, so the list holds keys 1 to 16 in declaration order.
			if (beauty != DEFAULT)
				selectors.add(new SelectorDo(beauty.key, beauty.value));
		}
		return selectors;
	}
}
