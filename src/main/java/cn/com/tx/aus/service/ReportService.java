/*
 * Singleton created when the class loads that posts the text of a user's report to the add-report
 * path.
 */
package cn.com.tx.aus.service;

import java.util.HashMap;
import java.util.Map;

public class ReportService extends BaseService {

	private static ReportService instance = new ReportService();

	public static ReportService getInstance() {
		return instance;
	}

	private ReportService() {
	}

	public AusResultDo addReport(Integer uid, String skey, String content) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid.toString());
		map.put("skey", skey);
		
		// The text is prefixed with a fixed bracketed tag and two spaces, e.g. "spam" becomes that
		// tag followed by "  spam".
		map.put("content", "【激情交友】" +"  " + content);
		
		return execute(addReport, map);
	}

}
