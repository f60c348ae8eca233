package cn.com.tx.aus.activity;

import android.app.Activity;

/**
 * 充值页标签的空白占位内容（各页真正的界面在翻页控件里）
 */
public class EmptyActivity extends Activity {
}
