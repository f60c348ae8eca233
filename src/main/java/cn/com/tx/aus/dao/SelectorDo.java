/*
 * Immutable key and label pair: both are set once in the constructor and read back through getters
 * only.
 */
package cn.com.tx.aus.dao;

/**
 * 选择列表的一项：键和显示文字
 */
public class SelectorDo {
	private Integer key;
	private String value;

	public SelectorDo(Integer key, String value) {
		this.key = key;
		this.value = value;
	}

	public Integer getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
