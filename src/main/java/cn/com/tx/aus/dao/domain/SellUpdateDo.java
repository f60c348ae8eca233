package cn.com.tx.aus.dao.domain;

/**
 * 聊天中的升级优惠（/pay/jumpSell），字段由显示它的对话框定义
 */
public class SellUpdateDo {
}
