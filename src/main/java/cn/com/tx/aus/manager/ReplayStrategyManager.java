package cn.com.tx.aus.manager;

import cn.com.tx.aus.manager.impl.InfoCompleteStrategy;
import cn.com.tx.aus.manager.impl.LackFaceStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 回复管理器，根据回复码随机选取一个回复策略
 * 
 */
public class ReplayStrategyManager {
	
	private static final ReplayStrategyManager INSTANCE = new ReplayStrategyManager();
	
	//想过的策略列表
	private List<AReplayStrategy> strategies;
	private int thresholds = 0;
	Random random = new Random();
	final int maxRetry = 10;
	
	public static ReplayStrategyManager getInstance() {
		return INSTANCE;
	}
	
	private ReplayStrategyManager() {
		this.strategies = new ArrayList<AReplayStrategy>();
		this.strategies.add(new InfoCompleteStrategy());
		this.strategies.add(new LackFaceStrategy());
		for(AReplayStrategy strategy : strategies) thresholds+=strategy.getThreshold();
	}
	
	public List<String> getStrategies(int fuid,int tuid,int rcode) {
		List<String> retList = null;
		if(rcode == 0) return null;
		for(int i=0;i<maxRetry;i++) {
			int threshold = this.random.nextInt(this.thresholds);
			for(AReplayStrategy strategy : this.strategies) {
				threshold = threshold - strategy.getThreshold();
				if(threshold >=0) continue;//如果没中要在下一个机会下中
				else if(strategy.accept(rcode)) return strategy.getReplayStrategyTask(fuid,tuid);
				break;
			}
		}
		return retList;
	}
	
	public static void main(String[] args) {
		ReplayStrategyManager.getInstance().getStrategies(492323, 539201, 0);
		ReplayStrategyManager.getInstance().getStrategies(492323, 539201, 1);
		ReplayStrategyManager.getInstance().getStrategies(492323, 539201, 2);
		ReplayStrategyManager.getInstance().getStrategies(492323, 539201, 3);
	}
}
