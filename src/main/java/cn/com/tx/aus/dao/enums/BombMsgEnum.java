/*
 * Preset message texts keyed by int id 1 to 10, plus DEFAULT at id 0, whose label marks an error
 * entry. getSelectors offers the ten real messages.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.List;

public enum BombMsgEnum implements ISelector {
	DEFAULT(0, "错误"), A(1, "但求一人心，不离不弃"), B(2, "有房有车，缺主人"), C(3, "想找个人，一起去看海"), D(
			4, "寂寞求勾搭"), E(5, "带你超神带你飞"), F(6, "单身待解放，能帮帮忙吗"), G(7,
			"真心交友，有聊必回"), H(8, "空虚寂寞冷，求互暖"), I(9, "过年想找个人一起回家"), J(10, "我包约会，谁能陪我过情人节");

	public int id;
	public String value;

	private BombMsgEnum(int key, String value) {
		this.id = key;
		this.value = value;
	}

	/**
	 * Unlike the other key lookups in these enums, an unmatched id returns null rather than
	 * DEFAULT, while id 0 returns DEFAULT; callers need a null check.
	 */
	public static BombMsgEnum getBombById(int key) {
		BombMsgEnum[] bombs = BombMsgEnum.values();
		for (BombMsgEnum b : bombs) {
			if (b.id == key)
				return b;
		}
		return null;
	}

	@Override
	public List<SelectorDo> getSelectors() {
		List<SelectorDo> selectors = new ArrayList<SelectorDo>();
		BombMsgEnum[] es = BombMsgEnum.values();
		for (BombMsgEnum bomb : es) {
			// DEFAULT is excluded, so the list holds the ten messages in id order.
			if (bomb != DEFAULT)
				selectors.add(new SelectorDo(bomb.id, bomb.value));
		}
		return selectors;
	}

}
