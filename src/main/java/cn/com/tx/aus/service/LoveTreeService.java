/*
 * Singleton created when the class loads that posts love-tree requests for a user. addLoveTree
 * sends content and photo, and getLoveTrees sends a utime value; both also send uid and skey.
 */
package cn.com.tx.aus.service;

import java.util.HashMap;
import java.util.Map;

public class LoveTreeService extends BaseService {

	private static LoveTreeService instance = new LoveTreeService();
	
	public static LoveTreeService getInstance() {
		return instance;
	}
	
	private LoveTreeService() {}
	
	public AusResultDo addLoveTree(Integer uid,String skey,String content,String photo) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid.toString());
		map.put("skey", skey);
		map.put("content", content);
		map.put("photo", photo);
		
		return execute(addLoveTree, map);
	}
	
	public AusResultDo getLoveTrees(Integer uid,String skey,long utime) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid.toString());
		map.put("skey", skey);
		// utime is sent as its decimal text via Long.toString.
		map.put("utime", Long.toString(utime));
		
		return execute(getLoveTree, map);
	}
	
}
