package cn.com.tx.aus.dao.domain;

/**
 * 抢话费名单的一项（/pre/getRechargeUsers），字段由显示它的页面定义
 */
public class PreferentialBuyDo {
}
