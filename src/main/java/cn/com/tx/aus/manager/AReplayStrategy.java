package cn.com.tx.aus.manager;

import cn.com.tx.aus.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class AReplayStrategy {
	
	protected static Random random = new Random();
	
	//默认延迟时间
	protected int defaultDelay = 30000;

	//每个字符占用的时间
	protected  int defaultPerWord = 1000;
	//局部回复策略
	protected String[][] replays;
	
	/**
	 * 计算延迟时间，计算方式： 默认延迟+每个字符的倍乘延迟时间
	 * @param text
	 */
	protected long  getDelayByText(String text) {
		if(StringUtil.isBlank(text)) return random.nextInt(defaultDelay);
		else return random.nextInt(defaultDelay) + defaultPerWord * text.length();
	}
	
	/**
	 * 构造函数，子类必须实现
	 * @param replays
	 */
	public AReplayStrategy(String[][] replays) {
		this.replays = replays;
	}
	
	/**
	 * 这里填充模板，然后随机选取回复模式
	 * @return
	 */
	public List<String> getReplayStrategyTask(int fuid,int tuid) {
		List<String> tasks = new ArrayList<String>();
		String[] replay = this.replays[random.nextInt(this.replays.length)];
		for (String tmp :  replay) {
			tasks.add(getTextContentByTemplate(fuid, tuid, tmp));
		}
		return tasks;
	}

	/**
	 * 对消息进行模板处理
	 * @param fuid
	 * @param tuid
	 * @param temp
	 * @return
	 */
	public String getTextContentByTemplate(int fuid,int tuid,String temp) {
		return temp;
	}
	
	public abstract boolean accept(int rcode);

	public int getThreshold() {
		return replays.length;
	}

	protected int  getTextReplays() {
		return replays.length;
	}
}
