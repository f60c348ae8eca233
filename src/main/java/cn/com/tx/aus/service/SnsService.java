package cn.com.tx.aus.service;

import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 交友：推荐、搜索、查看资料、谁看过我、上线提醒、轰炸
 */
public class SnsService extends BaseService {

	private static SnsService instance;

	public static SnsService getInstance() {
		if (instance == null) {
			instance = new SnsService();
		}
		return instance;
	}

	private SnsService() {
	}

	/**
	 * 谁看过我，time 之前的一页
	 */
	public AusResultDo lookme(Integer uid, String skey, long time) {
		Map<String, String> map = auth(uid, skey);
		map.put("time", time + "");
		return execute(lookme, map);
	}

	public AusResultDo recommend(Integer uid, String skey, int pg) {
		Map<String, String> map = auth(uid, skey);
		map.put("pg", pg + "");
		return execute(recommend, map);
	}

	public AusResultDo recommendV2(Integer uid, String skey, int pg) {
		Map<String, String> map = auth(uid, skey);
		map.put("pg", pg + "");
		return execute(recommendV2, map);
	}

	public AusResultDo search(Integer uid, String skey, SearchDo search, int pg) {
		Map<String, String> map = searchParams(uid, skey, search);
		map.put("pg", pg + "");
		return execute(BaseService.search, map);
	}

	public AusResultDo searchV2(Integer uid, String skey, SearchDo search, int pg, int size) {
		Map<String, String> map = searchParams(uid, skey, search);
		map.put("pg", pg + "");
		map.put("size", size + "");
		return execute(searchV2, map);
	}

	/**
	 * 查看好友资料（服务端记录来访）
	 */
	public AusResultDo getFriendInfo(Integer uid, String skey, int fuid) {
		Map<String, String> map = auth(uid, skey);
		map.put("fuid", fuid + "");
		return execute(friendInfo, map);
	}

	public AusResultDo getSimpleFriendInfo(Integer uid, String skey, Integer fuid) {
		Map<String, String> map = auth(uid, skey);
		map.put("fuid", fuid.toString());
		return execute(simpleFriendInfo, map);
	}

	/**
	 * 开启上线提醒
	 */
	public AusResultDo payAttention(Integer uid, String skey, int tuid) {
		Map<String, String> map = auth(uid, skey);
		map.put("tuid", tuid + "");
		return execute(payAttention, map);
	}

	/**
	 * 关闭上线提醒
	 */
	public AusResultDo payAttentionBack(Integer uid, String skey, int tuid) {
		Map<String, String> map = auth(uid, skey);
		map.put("tuid", tuid + "");
		return execute(payAttentionBack, map);
	}

	/**
	 * 轰炸（每天一次）
	 */
	public AusResultDo bomb(Integer uid, String skey, String content) {
		Map<String, String> map = auth(uid, skey);
		map.put("content", content);
		return execute(bomb, map);
	}

	private Map<String, String> auth(Integer uid, String skey) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid.toString());
		map.put("skey", skey);
		return map;
	}

	/**
	 * 搜索条件的每个字段作为一个参数发送
	 */
	private Map<String, String> searchParams(Integer uid, String skey, SearchDo search) {
		Map<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, Object> e : JsonUtil.Object2JsonObject(search).entrySet()) {
			map.put(e.getKey(), String.valueOf(e.getValue()));
		}
		map.putAll(auth(uid, skey));
		return map;
	}
}
