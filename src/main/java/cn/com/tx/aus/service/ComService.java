package cn.com.tx.aus.service;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 公共服务：检查更新、上传图片与语音
 */
public class ComService extends BaseService {

	private static ComService instance;

	public static ComService getInstance() {
		if (instance == null) {
			instance = new ComService();
		}
		return instance;
	}

	private ComService() {
	}

	/**
	 * 有新版本时结果为 UpdateDo，否则为空
	 */
	public AusResultDo checkUpdate(int versionCode) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("code", versionCode + "");
		return execute(checkUpdate, map);
	}

	/**
	 * 上传图片，结果为图片地址
	 */
	public AusResultDo uploadPic(String localPath) {
		return executeWithFile(uploadPic, new HashMap<String, String>(), new File(localPath));
	}

	/**
	 * 上传语音文件，结果为文件地址
	 */
	public AusResultDo uploadBinaryFile(String localPath) {
		return executeWithFile(uploadBinary, new HashMap<String, String>(), new File(localPath));
	}
}
