/*
 * Builds weight choices from 35 to 99 inclusive, 65 entries, each keyed by the number and labelled
 * like "35kg".
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.List;

public class WeightSelector implements ISelector{

	@Override
	public List<SelectorDo> getSelectors() {
		List<SelectorDo> rst = new ArrayList<SelectorDo>();
		for(int i=35; i<100; i++){
			rst.add(new SelectorDo(i, i + "kg"));
		}
		return rst;
	}

}
