/*
 * Two states stored as bytes, 1 for SINGLE and 2 for BOTH, and read back through getValue.
 */
package cn.com.tx.aus.dao.enums;

public enum ChangePhoneStateEnum {

	SINGLE((byte) 1), // 拉单
	BOTH((byte) 2); // 拉双 

	public byte state;

	ChangePhoneStateEnum(byte st) {
		this.state = st;
	}

	public byte getValue() {
		return this.state;
	}

}
