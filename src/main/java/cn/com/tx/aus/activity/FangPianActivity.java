/*
 * Static anti-fraud guide page shown from a layout, with a title and a back button that closes it.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.xd.aus.R;

/**
 * 防骗指南
 */
public class FangPianActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_fangpian);
		((TextView) findViewById(R.id.title_name)).setText("防骗指南");
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is wired, so every click finishes.
		finish();
	}
}
