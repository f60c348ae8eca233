/*
 * Shows five rows, each opening another screen; the third row opens LookmeVipActivity for VIP
 * users and LookmeActivity for everyone else. Back is handled against the static DragLayout.isopen
 * flag: while it is false the drawer of MainActivity.dl is opened, and while it is true a second
 * press within waitTime sends the user to the home screen.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.DragLayout;
import cn.com.tx.aus.util.VipUtil;
import cn.com.xd.aus.R;

public class TabFindActivity extends BaseActivity implements View.OnClickListener {
	View back;
	TextView name;
	RelativeLayout find_rl_1,find_rl_2,find_rl_3,find_rl_4,find_rl_5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_find);
		initView();
		initData();
	}

	private void initView() {
		back = findViewById(R.id.back);
		back.setVisibility(View.GONE);
		name = (TextView) findViewById(R.id.title_name);
		name.setText("发现");
		find_rl_1=(RelativeLayout) findViewById(R.id.find_rl_1);
		find_rl_2=(RelativeLayout) findViewById(R.id.find_rl_2);
		find_rl_3=(RelativeLayout) findViewById(R.id.find_rl_3);
		find_rl_4=(RelativeLayout) findViewById(R.id.find_rl_4);
		find_rl_5=(RelativeLayout) findViewById(R.id.find_rl_5);
	}

	private void initData() {
		find_rl_1.setOnClickListener(this);
		find_rl_2.setOnClickListener(this);
		find_rl_3.setOnClickListener(this);
		find_rl_4.setOnClickListener(this);
		find_rl_5.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void receiveMessage(Object message) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_rl_1:
			Intent intent1=new Intent(TabFindActivity.this,QiuBoActivity.class);
			this.startActivity(intent1);
			break;
		case R.id.find_rl_2:
			Intent intent2=new Intent(TabFindActivity.this,Tab5LoveActivity.class);
			this.startActivity(intent2);
			break;
		case R.id.find_rl_3:
			Intent intent3=null;
			// The VIP check reads F.user at click time, so a change in membership takes effect on
			// the next click.
			if (VipUtil.isVipUser(F.user.getVip())) {
				intent3=new Intent(TabFindActivity.this,LookmeVipActivity.class);
			}else {
				intent3=new Intent(TabFindActivity.this,LookmeActivity.class);
			}
			this.startActivity(intent3);
			break;
		case R.id.find_rl_4:
			Intent intent4=new Intent(TabFindActivity.this,ExchangePhoneActivity.class);
			this.startActivity(intent4);
			break;
		case R.id.find_rl_5:

			Intent intent5=new Intent(TabFindActivity.this,OnlineActivity.class);
			this.startActivity(intent5);
			break;
		default:
			break;
		}
	}
	/**
	 * Window in milliseconds within which a second back press counts as a confirmation.
	 */
	long waitTime = 2000;
	long touchTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				long currentTime = System.currentTimeMillis();

				if (!DragLayout.isopen) {
					MainActivity.dl.open();
					flag = true;
				} else if (DragLayout.isopen) {
					flag = true;
					// Example: with touchTime 0, a press at 10000 ms gives a gap of at least 2000,
					// so the toast shows and touchTime becomes 10000; a press at 11500 ms gives a
					// gap of 1500 and goes home.
					if ((currentTime - touchTime) >= waitTime) {
						Toast.makeText(TabFindActivity.this, "再按一次返回键回到桌面", Toast.LENGTH_SHORT).show();
						touchTime = currentTime;
					} else {
						// A HOME intent sends the task to the background and leaves this activity
						// running.
						Intent i = new Intent(Intent.ACTION_MAIN);

						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.addCategory(Intent.CATEGORY_HOME);
						startActivity(i);
					}
				}

				break;
			default:
				flag = super.onKeyDown(keyCode, event);
			}
		} else {
			// Key-up and other non-down events go straight to the default handling.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
