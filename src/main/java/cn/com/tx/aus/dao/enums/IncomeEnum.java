/*
 * Income bands keyed 0 to 5 with range labels, where DEFAULT (0) is the not-filled entry.
 * getIncome resolves stored keys and getSelectors feeds a picker.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.List;

public enum IncomeEnum implements ISelector{

	DEFAULT(0, "不想填写"), A(1, "<2000"), B(2, "2000-5000"), C(3, "5000-10000"),
	D(4, "10000-20000"),E(5, "20000以上");;

	public Integer key;
	public String value;

	private IncomeEnum(Integer key, String value) {
		this.key = key;
		this.value = value;
	}
	/**
	 * Null or unknown keys, e.g. 6, fall back to DEFAULT; getIncome(3) returns C, labelled
	 * 5000-10000.
	 */
	public static IncomeEnum getIncome(Integer key){
		if(key!=null){
			IncomeEnum[] incomes = IncomeEnum.values();
			for(IncomeEnum income:incomes){
				if(income.key.equals(key))return income;
			}
			return DEFAULT;
		}
		return DEFAULT;
	}
	/**
	 * Ignores this constant's own key; it returns true only for null or 0.
	 */
	public boolean isUndefine(Integer key) {
		return (key == null || key == 0) ? true : false;
	}
	
	
	@Override
	public List<SelectorDo> getSelectors() {
		List<SelectorDo> selectors = new ArrayList<SelectorDo>();
		IncomeEnum[] incomes = IncomeEnum.values();
		for(IncomeEnum income : incomes){
			// DEFAULT is omitted, leaving five bands in ascending key order.
			if(income!=DEFAULT)selectors.add(new SelectorDo(income.key,income.value));
		}
		return selectors;
	}
}
