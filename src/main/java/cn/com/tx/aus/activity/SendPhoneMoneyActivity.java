/*
 * Shows the users who got phone credit, fetched by PhoneMoneyRunnable on a worker thread. The
 * worker hands its list to refreshData, which only stores it in loaded. The handler is created in
 * onCreate and so is bound to the main thread; when its message arrives it swaps loaded into data
 * and refreshes the adapter. refreshData therefore has to run before that message arrives, or the
 * handler finds loaded null and the list stays as it was.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tx.aus.dao.domain.PreferentialBuyDo;
import cn.com.tx.aus.runnable.PhoneMoneyRunnable;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢话费：列出已领到话费的充值用户。
 */
public class SendPhoneMoneyActivity extends BaseActivity implements View.OnClickListener {
	TextView title;
	View back;
	ListView list;
	/**
	 * The adapter reads this field on every call and it is only replaced on the main thread, so a
	 * swap takes effect at the next notifyDataSetChanged.
	 */
	List<PreferentialBuyDo> data = new ArrayList<PreferentialBuyDo>();
	/** 工作线程取到的列表，由 handler 在主线程换上 */
	volatile List<PreferentialBuyDo> loaded;
	PhoneMoneyAdapter adapter = new PhoneMoneyAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendphonemoney);
		title = (TextView) findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		list = (ListView) findViewById(R.id.list);
		title.setText("抢话费");
		back.setOnClickListener(this);
		list.setAdapter(adapter);
		ThreadUtil.execute(new PhoneMoneyRunnable(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The message content is ignored; only loaded matters.
				if (loaded != null) {
					data = loaded;
					adapter.notifyDataSetChanged();
				}
			}
		}, this));
	}

	/** 在工作线程中调用 */
	public void refreshData(List<PreferentialBuyDo> list) {
		loaded = list;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	@Override
	public void receiveMessage(Object msg) {
	}

	class PhoneMoneyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			if (v == null) {
				// Rows are inflated once and then reused, with only their text reset.
				v = LayoutInflater.from(SendPhoneMoneyActivity.this).inflate(R.layout.sendphonemoney_item, parent, false);
			}
			PreferentialBuyDo buy = data.get(position);
			((TextView) v.findViewById(R.id.nick)).setText(buy.getNick());
			((TextView) v.findViewById(R.id.number)).setText("获得" + buy.getMoney() + "元话费");
			return v;
		}
	}
}
