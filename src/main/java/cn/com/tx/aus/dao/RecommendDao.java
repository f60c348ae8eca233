/*
 * Caches pages of recommended UserDo entries as JSON text in recommendCache rows keyed by page
 * number. Reads parse that text back into a list of users.
 */
package cn.com.tx.aus.dao;

import android.content.Context;

import cn.com.tx.aus.dao.domain.RecommendCacheDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

import java.util.List;

public class RecommendDao extends BaseDao {

	public RecommendDao(Context context) {
		super(context);
	}

	public List<UserDo> getRecommendCache(int pg) {
		// Returns null when no row has this page or its content is blank.
		RecommendCacheDo rc = db.findForObject(RecommendCacheDo.class, "pg=?", new String[] { Integer.toString(pg) });
		List<UserDo> list = null;
		if (rc != null && !StringUtil.isBlank(rc.getContent())) {
			list = JsonUtil.Json2List(rc.getContent(), UserDo.class);
		}
		return list;
	}

	public long addRecommendCache(List<UserDo> data, int pg) {
		long insert = -1;
		// A null or empty list or a negative page writes nothing and returns -1.
		if (data != null && data.size() != 0 && pg >= 0) {
			RecommendCacheDo rc = new RecommendCacheDo();
			rc.setContent(JsonUtil.Object2Json(data));
			rc.setPg(pg);
			insert = db.insert(rc);
		}

		return insert;
	}

	public long addRecommendCache(String data, int pg) {
		long insert = -1;
		// The string is stored as given; a blank string or a negative page writes nothing and
		// returns -1.
		if (!StringUtil.isBlank(data) && pg >= 0) {
			RecommendCacheDo rc = new RecommendCacheDo();
			rc.setContent(data);
			rc.setPg(pg);
			insert = db.insert(rc);
		}

		return insert;
	}

	public void clearRecommendCache() {
		db.delete(RecommendCacheDo.class, null, new String[0]);
	}

}
