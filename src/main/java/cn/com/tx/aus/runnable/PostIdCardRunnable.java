/*
 * Uploads an ID card picture, then links the uploaded picture to the current user through
 * upIdcard. The handler gets what 1 only when both server calls succeed, and -1 in every other
 * case.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.ComService;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.StringUtil;

/**
 * 提交身份证信息runnable
 */
public class PostIdCardRunnable implements Runnable {
	
	private String picturePath;
	private Handler handler;

	public PostIdCardRunnable(String picturePath, Handler handler) {

		this.picturePath = picturePath;
		this.handler = handler;
	}

	@Override
	public void run() {
		
		Message message = new Message();
		// Starts as failure, so a blank path, a failed step or any thrown error all report -1.
		message.what = -1;
		try {
			if(StringUtil.isNotBlank(picturePath)){
				//先上传图片
				AusResultDo rst = ComService.getInstance().uploadPic(picturePath);
				if (!rst.isError()) {
					// The string returned by the upload is what upIdcard receives for the current
					// uid and skey.
					AusResultDo ret = UserService.getInstance().upIdcard(F.user.getUid(), F.user.getSkey(), rst.getResut().toString());
					if(!ret.isError()){
						message.what = 1;
					}else{
						//上传身份证信息失败
					}
				}else{
					//上传图片失败
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}finally{
			// Sending in finally means the handler gets a Message even if a service call throws.
			handler.sendMessage(message);
		}
	}
}
