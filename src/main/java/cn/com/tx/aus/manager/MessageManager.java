package cn.com.tx.aus.manager;

import android.os.AsyncTask;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.ChatService;

/**
 * 未读消息管理器，实现去除未读消息功能
 *
 */
public class MessageManager {
	
	private static MessageManager INSTANCE = new MessageManager();
	
	public static MessageManager getInstance() {
		return INSTANCE;
	}
	
	private MessageManager() {
	}

	private ChatDao chatDao = new ChatDao(F.APPLICATION);
	
	public void readMessage(Integer fuid) {
		new ReadMsgTask().execute(fuid);
		this.chatDao.readLocalChat(fuid);
		int unreads = this.chatDao.getUnreadMessages();
		if(unreads == 0) {
			MainActivity activity = BaseActivity.getActivity(MainActivity.class);
			activity.hiddenMessageNew();
		}
	}
	
	public void readMessageById(Long _id ,Integer fuid) {
		new ReadMsgTask().execute(fuid);
		this.chatDao.readLocalChatById(_id);
		int unreads = this.chatDao.getUnreadMessages();
		if(unreads == 0) {
			MainActivity activity = BaseActivity.getActivity(MainActivity.class);
			activity.hiddenMessageNew();
		}
	}
	
	class ReadMsgTask extends AsyncTask<Integer, Integer, AusResultDo> {
		@Override
		protected AusResultDo doInBackground(Integer... params) {
			ChatService.getInstance().readByUid(params[0]);
			return null;
		}
	}
}
