package cn.com.tx.aus.dao.enums;

/**
 * 支付方式
 */
public enum PayType {
    CREDIT,//信用卡
    DEBIT,//储蓄卡
    ALIPAY,//支付宝
    JPAY,
    NONBANK,//非银行卡
    WECHAT,//微信

}
