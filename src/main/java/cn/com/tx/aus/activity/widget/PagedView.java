package cn.com.tx.aus.activity.widget;

/**
 * 相亲墙的用户信息分页面板。Tab5LoveActivity 只声明了这个类型的字段(rdUserInfoPanel)，没有创建也没有调用它。
 */
public class PagedView {
}
