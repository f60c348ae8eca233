/*
 * Sends free-text feedback. A non-blank entry is posted by ReportService.addReport on a worker
 * thread, and the outcome reaches ReportHandler as an empty message: 1 on success, -1 on error.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.handler.ReportHandler;
import cn.com.tx.aus.service.ReportService;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

/**
 * 举报与反馈
 */
public class ReportActivity extends Activity implements View.OnClickListener {
	EditText content;
	ReportHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report);
		((TextView) findViewById(R.id.title_name)).setText("举报与反馈");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		content = (EditText) findViewById(R.id.content);
		handler = new ReportHandler(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		// Only back and submit have listeners, so every click that gets past the back check is a
		// submit.
		final String text = content.getText().toString();
		if (StringUtil.isBlank(text)) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			return;
		}
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				// Uses the uid and skey held in F.user. text is final so the worker can read it.
				boolean error = ReportService.getInstance().addReport(F.user.getUid(), F.user.getSkey(), text).isError();
				handler.sendEmptyMessage(error ? -1 : 1);
			}
		});
	}
}
