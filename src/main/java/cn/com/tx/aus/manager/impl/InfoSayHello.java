package cn.com.tx.aus.manager.impl;

import cn.com.tx.aus.activity.AusApplication;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.NumericUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 用户注册信息 第一次和别人聊天的话 时候需要的招呼信息
 *
 */
public class InfoSayHello  {
	
	static LocationDao locationDao;
	protected static Random random = new Random();
	
	public static String[] tellhello1 = new String[] {
		"hi，","嗨！","你好！","在吗？","你好啊"
	};
	
	public static String[] tellhello3 = new String[] {
		"很高兴认识你","我们聊聊好吗？","想和你交个朋友","我们认识认识吧？","我对你挺有兴趣的，聊聊吧","很期待你的回复！","希望能和你交流一下","要了解我，可以看看我的资料，交流交流吧","希望得到你的消息哟~","有空回复我吧！","能聊下吗？","我们互相了解一下吧~","很高兴在这里遇见你，给我机会了解你吧！","你挺不错的，认识一下吧~"
	};
	
	public static String[] onLineMsg = new String[] {
		"同时在线也是缘分，求约！","来找我吧！","求带走！","只求一位心上人！","求有缘人！","刚上线，聊聊吧？"
	};
	
	/**
	 * 招呼信息按照用户资料拼接：
	 * 系统级签名+昵称+年龄+地区+系统级签名
	 */
	public static String greetSb(UserDo user){
		List <String> values = new ArrayList<String>();
		String tellhello1Text = tellhello1[random.nextInt(tellhello1.length)];
		values.add(tellhello1Text);
		
		if(user.getNick()!=null){
			values.add("我叫"+user.getNick()+"，");
		}
		
		if(user.getBirth()!=null){
			byte age = DateUtil.birth2Age(user.getBirth());
			if (age > 0) {
				values.add(age + "岁，");
			}
		}
		//如果选择了地区
		if(NumericUtil.isNotNullOr0(user.getProvince())
				&&NumericUtil.isNotNullOr0(user.getCity())){
			locationDao=new LocationDao(AusApplication.getInstance().getBaseContext());
			values.add("来自"+locationDao.getLocation(user.getProvince()).getName()
					+locationDao.getLocation(user.getCity()).getName()
					+"，");
		}
		
		String tellhello3Text = tellhello3[random.nextInt(tellhello3.length)];
		values.add(tellhello3Text);

		if (values.size() != 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < values.size(); i++) {
				sb.append(values.get(i));
				if (i != values.size() - 1) {
					sb.append("");
				}
			}
			return sb.toString();
		}
		return "";
	}
	
	/**
	 * 系统级签名+地区+系统级签名
	 * @param user
	 * @return
	 */
	public static String onlineMsg(UserDo user){
		List <String> values = new ArrayList<String>();
		//如果选择了地区
		if(NumericUtil.isNotNullOr0(user.getProvince())
				&&NumericUtil.isNotNullOr0(user.getCity())){
			locationDao=new LocationDao(AusApplication.getInstance().getBaseContext());
			values.add("我在【"+locationDao.getLocation(user.getProvince()).getName()
					+locationDao.getLocation(user.getCity()).getName()
					+"】，");
		}
		
		String onLineMsgText = onLineMsg[random.nextInt(onLineMsg.length)];
		values.add(onLineMsgText);

		if (values.size() != 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < values.size(); i++) {
				sb.append(values.get(i));
				if (i != values.size() - 1) {
					sb.append("");
				}
			}
			return sb.toString();
		}
		return "";
	}
	
}
