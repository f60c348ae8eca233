/*
 * Names the system senders of messages by numeric key: getMessageName resolves a key to its
 * constant, and getSelectors lists every sender except DEFAULT.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.List;

public enum SysUid implements ISelector {
	DEFAULT(0, "通知"),
	ACCOUNT_INFO(1,"账号通知"),
	LOVE_TREE(2,"相亲帖"),
	FACE_VERIFY(3,"头像审核"),
	IDCARD_VERIFY(4,"身份证审核"),
	SERVICE_MSG(5,"客服消息"),
	LOOK_ME(6,"谁看过我"),
	/**
	 * Keys jump from 6 to 10, so lookups must go by key and never by ordinal.
	 */
	LOVE_DICTIONARY(10,"恋爱宝典"),
	;
	public Integer key;
	public String value;
	
	private SysUid(Integer key, String value) {
		this.key = key;
		this.value = value;
	}

	public static SysUid getMessageName(Integer key){
		if(key != null){
			for(SysUid sysUid : values()){
				if(sysUid.key.equals(key)){
					return sysUid;
				}
			}
			return SysUid.DEFAULT;
		}else{
			return SysUid.DEFAULT;
		}
	}
	
	/**
	 * Ignores the constant it is called on; null and 0, the DEFAULT key, count as unset.
	 */
	public boolean isUndefine(Integer key){
		return key == null || key == 0;
	}

	@Override
	public List<SelectorDo> getSelectors() {
		List<SelectorDo> selectors = new ArrayList<SelectorDo>();
		for (SysUid sysUid : values()) {
			if(sysUid != DEFAULT){
				selectors.add(new SelectorDo(sysUid.key, sysUid.value));
			}
		}
		return selectors;
	}
}
