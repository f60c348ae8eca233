package cn.com.tx.aus.manager.impl;

import cn.com.tx.aus.manager.AReplayStrategy;

/**
 * 用户信息不全回复策略
 *
 */
public class InfoCompleteStrategy extends AReplayStrategy {

	static String[][] replays = new String[][] {
			{"我看你资料不太详细啊","不太可靠啊"},
			{"你的资料有点少，不太真心啊"},
			{"你是认真交友的吗？资料有点少啊...."},
			{"我看你资料不够详细啊，不够诚意哦~"},
			{"资料填多点吧，这样看着比较靠谱"},
			{"你资料挺空的~我没办法了解你啊！"},
			{"真心交友么？","你资料不太完整呢"},
			{"真心建议，资料多点会比较有人跟你聊","本人亲身试验过的~"},
			{"我喜欢资料比较详细的人，比较可靠","你要不要补点？"},
	};
	
	public InfoCompleteStrategy() {
		super(replays);
	}

	@Override
	public boolean accept(int rcode) {
		return (rcode & 0x2 ) >0;
	}
}
