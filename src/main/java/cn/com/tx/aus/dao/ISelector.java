/*
 * Contract for any source that can supply a list of SelectorDo entries.
 */
package cn.com.tx.aus.dao;

import java.util.List;

public interface ISelector {
	/**
	 * 获得列表数据
	 * @return
	 */
	public List<SelectorDo> getSelectors();
}
