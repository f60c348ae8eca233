/*
 * Maps numeric jump ids to named targets with display text. The ids are grouped in ranges 1,
 * 11–15, 21–24 and 31.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.List;

public enum JumpEnum implements ISelector{
	HOME(1,"主界面"),
	FACE(11,"上传头像"),
	EDIT(12,"完善资料"),
	LOVE_TREE(13,"相亲树"),
	FACE_VERIFY(14,"头像审核"),
	IDCARD_VERIFY(15,"身份证审核"),
	
	MONTH(21,"包月信息"),
	VIP(22,"交友特权"),
	N_MONTH(23,"包月信息"),
	N_SVIP(24,"SVIP特权"),
	
	ACTIVITY(31,"活动")
	;
	
	public int id;
	public String desc;
	private JumpEnum(int id, String desc) {
		this.id = id;
		this.desc = desc;
	}
	
	/**
	 * Scans every constant for a matching id and returns null when none matches.
	 */
	public static JumpEnum getJumpById(int id){
		for (JumpEnum jump : JumpEnum.values())
			if (jump.id == id)
				return jump;
		return null;
	}

	/**
	 * Returns null instead of a list, so no selector options come from this enum.
	 */
	@Override
	public List<SelectorDo> getSelectors() {
		return null;
	}

}
