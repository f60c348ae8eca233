/*
 * Lists the message choices from BombMsgEnum.DEFAULT as a single-choice list and sends the checked
 * one through BombRunnable on a worker thread, with a BombHandler for this screen. success() shows
 * a toast and closes the screen.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.dao.SelectorDo;
import cn.com.tx.aus.dao.enums.BombMsgEnum;
import cn.com.tx.aus.handler.BombHandler;
import cn.com.tx.aus.runnable.BombRunnable;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 求波(轰炸)：选一句征友语发给异性，每天一次。
 */
public class QiuBoActivity extends BaseActivity implements View.OnClickListener {
	TextView title;
	View back;
	ListView list;
	View submit;
	/**
	 * Holds the message texts in the same order as the list rows, so a checked position indexes
	 * straight into it.
	 */
	List<String> msgs = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_qiubo);
		title = (TextView) findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		list = (ListView) findViewById(R.id.list);
		submit = findViewById(R.id.submit);
		title.setText("求波");
		for (SelectorDo s : BombMsgEnum.DEFAULT.getSelectors()) {
			msgs.add(s.getValue());
		}
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, msgs));
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Row 0 starts checked, so submit has a position to read even when the user never touches
		// the list.
		list.setItemChecked(0, true);
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.submit:
			ThreadUtil.execute(new BombRunnable(msgs.get(list.getCheckedItemPosition()), new BombHandler(this)));
			break;
		}
	}

	/** 求波已发出 */
	public void success() {
		Toast.makeText(this, "求波已发出，请留意异性的消息", Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
