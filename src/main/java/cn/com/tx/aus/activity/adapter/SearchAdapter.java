package cn.com.tx.aus.activity.adapter;

import android.content.Context;

import cn.com.tx.aus.activity.fragment.adpter.SearchAdapter1;
import cn.com.tx.aus.dao.domain.UserDo;

import java.util.List;

/**
 * The search tab's list: SearchAdapter1's rows, one for every user found.
 */
public class SearchAdapter extends SearchAdapter1 {

	public SearchAdapter(Context context, List<UserDo> data) {
		super(context);
		setData(data);
		// setData runs first, so any value it leaves in showNum is overwritten with 0.
		showNum = 0;
	}
}
