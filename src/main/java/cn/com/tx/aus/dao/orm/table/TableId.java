package cn.com.tx.aus.dao.orm.table;

/**
 * 主键
 * 
 */
public class TableId extends Property {
}
