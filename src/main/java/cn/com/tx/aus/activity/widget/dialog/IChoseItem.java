/*
 * One-method callback that receives the keys of the items picked in a selection dialog, as a list
 * so several can be returned.
 */
package cn.com.tx.aus.activity.widget.dialog;

import java.util.List;

/**
 * 选项对话框的回调，参数为所选项的key
 */
public interface IChoseItem {
	void chose(List<Integer> items);
}
