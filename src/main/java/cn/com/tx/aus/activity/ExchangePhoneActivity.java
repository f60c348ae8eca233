/*
 * Shows exchange requests in a grid through FaceAdapter. It starts with an empty list, then loads
 * data on a worker thread via ExchangePhoneRunnable, whose handler passes the result to refresh.
 * refreshagain can be called again to reload.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.tx.aus.activity.adapter.FaceAdapter;
import cn.com.tx.aus.dao.domain.ChangePhoneLink;
import cn.com.tx.aus.handler.ExchangePhoneHandler;
import cn.com.tx.aus.runnable.ExchangePhoneRunnable;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 互换手机号：与我有关的互换申请，点头像同意或查看资料
 */
public class ExchangePhoneActivity extends BaseActivity implements View.OnClickListener {
	FaceAdapter adapter;
	View nothing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_exchangephone);
		((TextView) findViewById(R.id.title_name)).setText("互换手机号");
		findViewById(R.id.back).setOnClickListener(this);
		nothing = findViewById(R.id.nothing);
		adapter = new FaceAdapter(this);
		// An empty list is set so the adapter has data before the grid attaches.
		adapter.setData(new ArrayList<ChangePhoneLink>());
		((GridView) findViewById(R.id.gridview)).setAdapter(adapter);
		refreshagain();
	}

	@Override
	public void receiveMessage(Object msg) {
	}

	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so any click closes the page.
		finish();
	}

	public void refresh(List<ChangePhoneLink> list) {
		adapter.setData(list);
		adapter.notifyDataSetChanged();
		// The placeholder shows only for an empty result; list must not be null.
		nothing.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * 重新加载列表
	 */
	public void refreshagain() {
		ThreadUtil.execute(new ExchangePhoneRunnable(new ExchangePhoneHandler(this)));
	}
}
