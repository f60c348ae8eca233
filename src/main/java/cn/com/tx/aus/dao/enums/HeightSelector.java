/*
 * Supplies height choices as SelectorDo key and label pairs.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.List;

public class HeightSelector implements ISelector {

	@Override
	public List<SelectorDo> getSelectors() {
		List<SelectorDo> rst = new ArrayList<SelectorDo>();
		// Covers 140 through 199, giving 60 entries labelled with a cm suffix, e.g. key 170 gives
		// "170cm".
		for (int i = 140; i < 200; i++) {
			rst.add(new SelectorDo(i, i + "cm"));
		}
		return rst;
	}

}
