/*
 * Caches pages of LoveTreeDo items as JSON text in rows keyed by a page number. Writes turn a list
 * into JSON or store a ready JSON string, and reads parse it back into a list.
 */
package cn.com.tx.aus.dao;

import android.content.Context;

import cn.com.tx.aus.dao.domain.LoveTreeCacheDo;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

import java.util.List;

public class LoveTreeDao extends BaseDao {

	public LoveTreeDao(Context context) {
		super(context);
	}

	public List<LoveTreeDo> getLoveTreeCache(long pg) {
		// Returns null when no row has this page or its content is blank.
		LoveTreeCacheDo rc = db.findForObject(LoveTreeCacheDo.class, "pg=?", new String[] { Long.toString(pg) });
		List<LoveTreeDo> loveTrees = null;
		if (rc != null && !StringUtil.isBlank(rc.getContent())) {
			loveTrees = JsonUtil.Json2List(rc.getContent(), LoveTreeDo.class);
		}
		return loveTrees;
	}

	public long addLoveTreeCache(List<LoveTreeDo> data, long pg) {
		long insert = -1;
		// A null or empty list or a negative page writes nothing and returns -1.
		if (data != null && data.size() != 0 && pg >= 0) {
			LoveTreeCacheDo rc = new LoveTreeCacheDo();
			rc.setContent(JsonUtil.Object2Json(data));
			rc.setPg(pg);
			insert = db.insert(rc);
		}

		return insert;
	}

	public long addLoveTreeCache(String data, long pg) {
		long insert = -1;
		// Takes already serialized JSON; a blank string or a negative page writes nothing and
		// returns -1.
		if (!StringUtil.isBlank(data) && pg >= 0) {
			LoveTreeCacheDo rc = new LoveTreeCacheDo();
			rc.setContent(data);
			rc.setPg(pg);
			insert = db.insert(rc);
		}

		return insert;
	}

	public void clearLoveTreeCache() {
		db.delete(LoveTreeCacheDo.class, null, new String[0]);
	}

}
