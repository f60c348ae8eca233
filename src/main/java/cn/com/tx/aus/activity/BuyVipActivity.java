/*
 * A VIP purchase screen: it loads the package prices, lets the user pick one of three packages and
 * one of five payment methods, and submits the payment on a background thread. onCreate must call
 * initPriceLayout before getPrice, because getPrice writes into the TextViews that initPriceLayout
 * looks up. Package clicks set price_jy, price_jy_name and buy_type together, payment clicks set
 * payForType, and the buy button reads all four to build a PayRunnable whose PayHandler is bound
 * to the UI thread's Looper. The close button and the hardware back key share one flow that can
 * show a Buy100BillDialog once before finishing.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.dialog.Buy100BillDialog;
import cn.com.tx.aus.dao.domain.SellPriceDo;
import cn.com.tx.aus.dao.domain.SellWrap;
import cn.com.tx.aus.dao.enums.PayType;
import cn.com.tx.aus.dao.enums.SellEnum;
import cn.com.tx.aus.handler.PayHandler;
import cn.com.tx.aus.handler.VipInfoHandler;
import cn.com.tx.aus.runnable.PayRunnable;
import cn.com.tx.aus.runnable.VipInfoRunnable;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.xd.aus.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BuyVipActivity extends BaseActivity implements View.OnClickListener {

	View back;
	/**
	 * Payment method used by the buy button until the user picks another row; refreshZhifuType is
	 * the only place that changes it.
	 */
	PayType payForType = PayType.ALIPAY;
	private Button buy_jiaoyou;
	private RelativeLayout jy_layout, jy_layout2, jy_layout3;
	private RelativeLayout jy_zhifu_layout1, jy_zhifu_layout2, jy_zhifu_layout3,
			jy_zhifu_layout4, jy_zhifu_layout5;
	TextView title;
	private Button goto_baoyue;
	/**
	 * Starts at 3 so the default order matches the 12-month package that getPrice also makes the
	 * default price and name.
	 */
	private int buy_type = 3;
	private TextView jy_price_1, jy_price_6, jy_price_12;
	private TextView jy_more_package, jy_more_zhifu_type;
	private ImageView jy_check, jy_check2, jy_check3, jy_zhifu_check,
			jy_zhifu_check2, jy_zhifu_check3, jy_zhifu_check4, jy_zhifu_check5;
	private View jy_zhifu_divider, jy_zhifu_divider2, jy_zhifu_divider3,
			jy_package_divider;
	/**
	 * Prices are in fen: dividing by 100 gives yuan, e.g. 3000 shows as 30元.
	 */
	private int price_jy, price_jy_1, price_jy_6, price_jy_12;
	private String price_jy_name, jy_name_1, jy_name_6, jy_name_12;
	private TextView unit_jy_price_1, unit_jy_price_6, unit_jy_price_12;//每天支付的价钱
	private int flag = 0;
	/**
	 * True only when the Intent extra "paymoney" is 1; it selects which loading dialog is shown
	 * and how goto_baoyue navigates, and it is passed on to PayRunnable and PayHandler.
	 */
	private boolean payflag = false;
	View title_top;
	TextView tip1, tip2;
	Buy100BillDialog dialog;
	private List<SellPriceDo> sellPriceDos = new ArrayList<SellPriceDo>();
	PropertiesUtil prop;
	/**
	 * Set from the isGrabPhone preference and cleared once the dialog has been shown, so the first
	 * back press can show the dialog and the next one finishes.
	 */
	private boolean showPhoneDialog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_buy_vip);
		initPriceLayout();
		getPrice();
		this.initView();
		this.initData();
	}
    /**
     * 设置支付价格相关参数
     */
	private void getPrice() {
		//后台设置价钱
		SellWrap sellWrap = JsonUtil.Json2T(PropertiesUtil.getInstance()
				.getString(PropertiesUtil.SpKey.NewPrice, ""), SellWrap.class);
		// A stored JSON price list takes precedence; without one, every SellEnum entry is copied
		// into a SellPriceDo.
		if (sellWrap != null) {
			sellPriceDos.addAll(sellWrap.getSells());
		} else {
			SellEnum[] sells = SellEnum.values();
			for (SellEnum task : sells) {
				SellPriceDo sellPriceDo = new SellPriceDo();
				sellPriceDo.setId(task.id);
				sellPriceDo.setPrice(task.price);
				sellPriceDo.setTime(task.time);
				sellPriceDo.setTitle(task.title);
				sellPriceDo.setCoin(task.coin);
				sellPriceDos.add(sellPriceDo);
			}
		}
		DecimalFormat df = new DecimalFormat("#0.00");
		for (int i = 0; i < sellPriceDos.size(); i++) {
			// Sell ids 1, 2 and 3 map to the 1-, 6- and 12-month packages and other ids are
			// ignored; if an id appears twice, the later entry wins.
			if (sellPriceDos.get(i).getSellId() == 1) {
				jy_name_1 = sellPriceDos.get(i).getTitle();
				price_jy_1 = sellPriceDos.get(i).getPrice();
			}
			if (sellPriceDos.get(i).getSellId() == 2) {
				jy_name_6 = sellPriceDos.get(i).getTitle();
				price_jy_6 = sellPriceDos.get(i).getPrice();
			}
			if (sellPriceDos.get(i).getSellId() == 3) {
				jy_name_12 = sellPriceDos.get(i).getTitle();
				price_jy_12 = sellPriceDos.get(i).getPrice();
			}

		}
		price_jy_name = jy_name_12 == null ? SellEnum.getSellById(3).title
				: jy_name_12;
		price_jy = price_jy_12 == 0 ? SellEnum.getSellById(3).price
				: price_jy_12;

		// If any of the three prices is missing, all three prices and titles are reset together to
		// SellEnum defaults, so server and built-in values are never mixed among the three rows.
		if (price_jy_1 == 0 || price_jy_6 == 0 || price_jy_12 == 0) {
			price_jy_1 = SellEnum.getSellById(1).price;
			price_jy_6 = SellEnum.getSellById(2).price;
			price_jy_12 = SellEnum.getSellById(3).price;
			jy_name_1 = SellEnum.getSellById(1).title;
			jy_name_6 = SellEnum.getSellById(2).title;
			jy_name_12 = SellEnum.getSellById(3).title;
		}
 
		// Integer division drops the fen, e.g. 3050 / 100 gives "30元/1个月".
		jy_price_1.setText(price_jy_1 == 0 ? SellEnum.getSellById(1).price / 100
				+ "元" : price_jy_1 / 100 + "元/1个月");
		jy_price_6.setText(price_jy_6 == 0 ? SellEnum.getSellById(2).price / 100
				+ "元" : price_jy_6 / 100 + "元/6个月");
		jy_price_12.setText(price_jy_12 == 0 ? SellEnum.getSellById(3).price
				/ 100 + "元" : price_jy_12 / 100 + "元/12+1个月");
		double price_1 = price_jy_1;
		double price_6 = price_jy_6;
		double price_12 = price_jy_12;
		// prices are in fen; divide by 100 times the number of days
		String cny_per_1 = df.format(price_1 / 3100) + "元/天";
		String cny_per_2 = df.format(price_6 / 18600) + "元/天";
		String cny_per_3 = df.format(price_12 / 40300) + "元/天";
		unit_jy_price_1.setText(price_jy_1 == 0 ? "0.33元/天" : cny_per_1);
		unit_jy_price_6.setText(price_jy_6 == 0 ? "0.16元/天" : cny_per_2);
		unit_jy_price_12.setText(price_jy_12 == 0 ? "0.13元/天" : cny_per_3);

	}

	/**
	 * Binds only the six views that getPrice writes to; jy_tv6, jy_tv4 and jy_tv2 hold the per-day
	 * labels for the 1-, 6- and 12-month rows.
	 */
	private void initPriceLayout() {
		jy_price_1 = (TextView) findViewById(R.id.jy_price_1);
		jy_price_6 = (TextView) findViewById(R.id.jy_price_6);
		jy_price_12 = (TextView) findViewById(R.id.jy_price_12);
		unit_jy_price_1 = (TextView) findViewById(R.id.jy_tv6);
		unit_jy_price_6 = (TextView) findViewById(R.id.jy_tv4);
		unit_jy_price_12 = (TextView) findViewById(R.id.jy_tv2);
		

	}

	private void initView() {
		title = (TextView) findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		title_top = findViewById(R.id.title);
		jy_layout = (RelativeLayout) findViewById(R.id.jy_layout);
		jy_layout2 = (RelativeLayout) findViewById(R.id.jy_layout2);
		jy_layout3 = (RelativeLayout) findViewById(R.id.jy_layout3);
		jy_zhifu_layout1 = (RelativeLayout) findViewById(R.id.jy_zhifu_layout1);
		jy_zhifu_layout3 = (RelativeLayout) findViewById(R.id.jy_zhifu_layout3);
		jy_zhifu_layout4 = (RelativeLayout) findViewById(R.id.jy_zhifu_layout4);
		jy_zhifu_layout5 = (RelativeLayout) findViewById(R.id.jy_zhifu_layout5);
		jy_zhifu_layout2 = (RelativeLayout) findViewById(R.id.jy_zhifu_layout2);

		jy_more_package = (TextView) findViewById(R.id.jy_more_package);
		jy_more_zhifu_type = (TextView) findViewById(R.id.jy_more_zhifu_type);

		jy_check = (ImageView) findViewById(R.id.jy_check);
		jy_check2 = (ImageView) findViewById(R.id.jy_check2);
		jy_check3 = (ImageView) findViewById(R.id.jy_check3);
		jy_zhifu_check = (ImageView) findViewById(R.id.jy_zhifu_check);
		jy_zhifu_check2 = (ImageView) findViewById(R.id.jy_zhifu_check2);
		jy_zhifu_check3 = (ImageView) findViewById(R.id.jy_zhifu_check3);
		jy_zhifu_check4 = (ImageView) findViewById(R.id.jy_zhifu_check4);
		jy_zhifu_check5 = (ImageView) findViewById(R.id.jy_zhifu_check5);

		buy_jiaoyou = (Button) findViewById(R.id.buy_jiaoyou);

		jy_zhifu_divider = findViewById(R.id.jy_zhifu_divider);
		jy_zhifu_divider2 = findViewById(R.id.jy_zhifu_divider2);
		jy_zhifu_divider3 = findViewById(R.id.jy_zhifu_divider3);
		jy_package_divider = findViewById(R.id.jy_package_divider);
		goto_baoyue = (Button) findViewById(R.id.goto_baoyue);
		
		// With "paymoney" equal to 1 the screen shows its own title bar; otherwise the bar is
		// hidden.
		flag = getIntent().getIntExtra("paymoney", 0);
		if (flag == 1) {
			payflag = true;
			title_top.setVisibility(View.VISIBLE);
		} else {
			title_top.setVisibility(View.GONE);
		}
 
	}

	private void initData() {
		buy_jiaoyou.setOnClickListener(this);
		back.setOnClickListener(this);
		jy_layout.setOnClickListener(this);
		jy_layout2.setOnClickListener(this);
		jy_layout3.setOnClickListener(this);
		jy_more_package.setOnClickListener(this);
		jy_more_zhifu_type.setOnClickListener(this);
		jy_zhifu_layout1.setOnClickListener(this);
		jy_zhifu_layout2.setOnClickListener(this);
		jy_zhifu_layout3.setOnClickListener(this);
		jy_zhifu_layout4.setOnClickListener(this);
		jy_zhifu_layout5.setOnClickListener(this);
		goto_baoyue.setOnClickListener(this);
		title.setText("交友特权");
		prop = PropertiesUtil.getInstance();
		// Copies the preference once at creation; a later change to it has no effect until the
		// activity is recreated.
		if (prop.getBoolean(PropertiesUtil.SpKey.isGrabPhone, false)) {
			showPhoneDialog = true;
		}else {
			showPhoneDialog = false;
		}
		 
	}

	@Override
	protected void onStart() {
		super.onStart();
	 
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so VIP info is fetched again when the user comes back from the
		// payment flow. The handler is bound to this thread's Looper so its results arrive on the
		// UI thread.
		ThreadUtil.execute(new VipInfoRunnable(new VipInfoHandler(
				Looper.myLooper(), BuyVipActivity.this)));
	}

	@Override
	public void receiveMessage(Object msg) {

	}

	/**
	 * Orders sell id 101 with its SellEnum title and price, using the currently selected
	 * payForType, and always passes true where the buy button passes payflag.
	 */
	public void gobuy100Bill() {

		ThreadUtil.execute(new PayRunnable(SellEnum.getSellById(101).title,
				SellEnum.getSellById(101).price, 101, payForType, true,
				new PayHandler(true, Looper.myLooper(), this), this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// This is the same decision as in onKeyDown. The dialog appears only when isGrabPhone
			// was set and the user is not both a month user and an SVIP user, and only once per
			// activity instance; any open dialog is dismissed before finishing.
			if (showPhoneDialog) {
				if (!(VipUtil.isMonthUser(F.user.getVip())
						&& VipUtil.isSvipUser(F.user.getVip()))) {
					dialog = new Buy100BillDialog(this);
					dialog.showDialog();
					showPhoneDialog = false;
				} else {
					if (dialog != null)
						dialog.dismiss();
					finish();
				}
			} else {
				if (dialog != null)
					dialog.dismiss();
				finish();
			}

			break;
		case R.id.jy_layout:
			// Each package row sets price, name and buy_type together. jy_layout is the 12-month
			// row (type 3), jy_layout2 the 6-month row (type 2) and jy_layout3 the 1-month row
			// (type 1).
			price_jy = price_jy_12;
			price_jy_name = jy_name_12;
			refreshBuyType(3);
			break;
		case R.id.jy_layout2:
			price_jy = price_jy_6;
			price_jy_name = jy_name_6;
			refreshBuyType(2);
			break;
		case R.id.jy_layout3:
			price_jy = price_jy_1;
			price_jy_name = jy_name_1;
			refreshBuyType(1);
			break;
		case R.id.jy_more_package:
			// Expands the package list: the "more" link is hidden and the 6- and 1-month rows are
			// shown.
			jy_more_package.setVisibility(View.GONE);
			jy_layout2.setVisibility(View.VISIBLE);
			jy_layout3.setVisibility(View.VISIBLE);
			jy_package_divider.setVisibility(View.VISIBLE);
			break;
		case R.id.jy_zhifu_layout1:
			refreshZhifuType(PayType.ALIPAY);
			break;
		case R.id.jy_zhifu_layout2:
			refreshZhifuType(PayType.DEBIT);
			break;
		case R.id.jy_zhifu_layout3:
			refreshZhifuType(PayType.CREDIT);
			break;
		case R.id.jy_zhifu_layout4:
			refreshZhifuType(PayType.NONBANK);
			break;
		case R.id.jy_zhifu_layout5:
			refreshZhifuType(PayType.WECHAT);
			break;
		case R.id.jy_more_zhifu_type:
			// Expands the payment list to all five methods and hides its own "more" link.
			jy_more_zhifu_type.setVisibility(View.GONE);
			jy_zhifu_layout2.setVisibility(View.VISIBLE);
			jy_zhifu_layout3.setVisibility(View.VISIBLE);
			jy_zhifu_layout4.setVisibility(View.VISIBLE);
			jy_zhifu_layout5.setVisibility(View.VISIBLE);
			jy_zhifu_divider.setVisibility(View.VISIBLE);
			jy_zhifu_divider2.setVisibility(View.VISIBLE);
			jy_zhifu_divider3.setVisibility(View.VISIBLE);
			break;
		case R.id.buy_jiaoyou:
			// The two branches differ only in which loading dialog is shown; both submit the same
			// PayRunnable with the current price, name, buy_type and payForType.
			if (payflag) {
				showLoadingDialog("请求中...");
				ThreadUtil.execute(new PayRunnable(price_jy_name, price_jy,
						buy_type, payForType, payflag, new PayHandler(payflag,
								Looper.myLooper(), this), this));
			} else {
				showParentLoadingDialog("请求中...");
				ThreadUtil.execute(new PayRunnable(price_jy_name, price_jy,
						buy_type, payForType, payflag, new PayHandler(payflag,
								Looper.myLooper(), this), this));
			}

			break;
		case R.id.goto_baoyue:
			// When payflag is set, this starts a new TabBuyActivity. Otherwise it switches the
			// static pager of TabBuyActivity to page 0, which requires that pager to already
			// exist.
			if (payflag) {
				Intent intent = new Intent(BuyVipActivity.this,
						TabBuyActivity.class);
				startActivity(intent);

			} else {
				TabBuyActivity.pager.setCurrentItem(0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Marks exactly one of the three package checkboxes, using the same index-to-row mapping as
	 * onClick, and stores the index as buy_type; callers set price_jy and price_jy_name first.
	 */
	private void refreshBuyType(int index) {
		jy_check
				.setImageDrawable(index == 3 ? getResources().getDrawable(
						R.drawable.checkbox_true) : getResources().getDrawable(
						R.drawable.checkbox_nor));
		jy_check2
				.setImageDrawable(index == 2 ? getResources().getDrawable(
						R.drawable.checkbox_true) : getResources().getDrawable(
						R.drawable.checkbox_nor));
		jy_check3
				.setImageDrawable(index == 1 ? getResources().getDrawable(
						R.drawable.checkbox_true) : getResources().getDrawable(
						R.drawable.checkbox_nor));
		buy_type = index;
	}

	/**
	 * Marks exactly the checkbox that matches payType, clears the other four, and stores payType
	 * for the next purchase.
	 */
	private void refreshZhifuType(PayType payType) {
		jy_zhifu_check
				.setImageDrawable(payType == PayType.ALIPAY ? getResources()
						.getDrawable(R.drawable.checkbox_true)
						: getResources().getDrawable(R.drawable.checkbox_nor));
		jy_zhifu_check2
				.setImageDrawable(payType == PayType.DEBIT ? getResources()
						.getDrawable(R.drawable.checkbox_true)
						: getResources().getDrawable(R.drawable.checkbox_nor));
		jy_zhifu_check3
				.setImageDrawable(payType == PayType.CREDIT ? getResources()
						.getDrawable(R.drawable.checkbox_true)
						: getResources().getDrawable(R.drawable.checkbox_nor));
		jy_zhifu_check4
				.setImageDrawable(payType == PayType.NONBANK ? getResources()
						.getDrawable(R.drawable.checkbox_true)
						: getResources().getDrawable(R.drawable.checkbox_nor));
		jy_zhifu_check5
				.setImageDrawable(payType == PayType.WECHAT ? getResources()
						.getDrawable(R.drawable.checkbox_true)
						: getResources().getDrawable(R.drawable.checkbox_nor));
		payForType = payType;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("BuyVipActivity", requestCode + "/" + resultCode);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("BuyVipActivity", "restart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("BuyVipActivity", "stop");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("BuyVipActivity", "pause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("BuyVipActivity", "destory");
	}

	/**
	 * Only the back key is handled and consumed here, returning true; any other key returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity", "keydown:" + keyCode);

		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.d("BuyMonthActivity", "按下返回键");
			if (showPhoneDialog) {
				if (!(VipUtil.isMonthUser(F.user.getVip())
						&& VipUtil.isSvipUser(F.user.getVip()))) {
					dialog = new Buy100BillDialog(this);
					dialog.showDialog();
					showPhoneDialog = false;
				} else {
					if (dialog != null)
						dialog.dismiss();
					finish();
				}
			} else {
				if (dialog != null)
					dialog.dismiss();
				finish();
			}
			result = true;
			break;
		}
		return result;
	}
}
