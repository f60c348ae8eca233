package cn.com.tx.aus.dao.domain;

/**
 * 新版本信息（/aus/common/checkUpdate），字段由UpdateDialog定义
 */
public class UpdateDo {
}
