/*
 * Supplies age choices as SelectorDo key and label pairs.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.List;

public class AgeSelector implements ISelector {

	@Override
	public List<SelectorDo> getSelectors() {
		List<SelectorDo> rst = new ArrayList<SelectorDo>();
		// Runs from 16 through 60 inclusive, giving 45 entries whose key is the age and whose
		// label adds 岁, e.g. 25 gives "25岁".
		for (int i = 16; i < 61; i++) {
			rst.add(new SelectorDo(i, i + "岁"));
		}
		return rst;
	}

}
