/*
 * Shows the monthly-subscription purchase screen. It loads two plans, sell ids 100 and 101, from a
 * stored JSON price list or from the built-in SellEnum, and shows their prices and per-day costs.
 * The user picks one plan and one of five payment types, each group behaving like radio buttons.
 * The buy button hands the chosen name, price, id and payment type to a PayRunnable on a worker
 * thread, and a PayHandler on the calling looper receives the outcome. The back button or key may
 * show a Buy100BillDialog once before the screen finishes.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.activity.widget.dialog.Buy100BillDialog;
import cn.com.tx.aus.activity.widget.dialog.JiaoyouDialog;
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

public class BuyMonthActivity extends BaseActivity implements View.OnClickListener {// 购买包月
	/**
	 * Payment type sent with each order; it stays ALIPAY until refreshZhifuType picks another.
	 */
	PayType payForType = PayType.ALIPAY;
	/**
	 * Sell id of the chosen plan, either 101 or 100, sent as the order's type; it starts at 101.
	 */
	private int buy_type = 101;
	/**
	 * Filled once by getPrice, from stored prices or from the enum, then scanned for the rows with
	 * ids 100 and 101.
	 */
	private List<SellPriceDo> sellPriceDos = new ArrayList<SellPriceDo>();
	private String month_name_1, month_name_6;
	/**
	 * Prices are in hundredths of a yuan, as the division by 100 in getPrice shows; zero means no
	 * matching row was found.
	 */
	private int price_1, price_6;
	private TextView baoyue_price_1, baoyue_price_6;
	private TextView baoyue_shuoming;
	private int price;
	private TextView unit_price_1, unit_price_6;
	private String price_month_name;

	private TextView by_fw_tv2;
	private ImageView see_jiaoyou_image;
	private LinearLayout see_jiaoyou_lin;
	private Button by_buy;

	private ImageView by_check, by_check2, by_zhifu_check, by_zhifu_check2,
			by_zhifu_check3, by_zhifu_check4, by_zhifu_check5;
	private TextView by_more_package, by_mor_buy_type;
	private RelativeLayout by_layout, by_layout2, by_zhifu_layout1,
			by_zhifu_layout2, by_zhifu_layout3, by_zhifu_layout4,
			by_zhifu_layout5;

	ImageView phone_money;

	PropertiesUtil prop = null;
	private View by_zhifu_divider, by_zhifu_divider2, by_zhifu_divider3;
	Animation appear_right;
	View back;
	TextView title;
	Buy100BillDialog dialog;
	/**
	 * Taken from the launching intent's extra. It chooses the phonemoney variants of PayRunnable
	 * and PayHandler when buying.
	 */
	boolean phonemoney;
	TextView tv2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {// 一些初始化
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_buy_month);

		initPriceLayout();
		getPrice();
		initView();
		initData();
	}

	private void getPrice() {
		// A missing key reads as an empty string. A null wrap sends control to the enum fallback;
		// otherwise the stored rows are used as they are.
		SellWrap wrap = JsonUtil.Json2T(PropertiesUtil.getInstance().getString(
				PropertiesUtil.SpKey.NewPrice, ""), SellWrap.class);

		if (wrap != null) {
			sellPriceDos.addAll(wrap.getSells());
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

		// If several rows share an id, the last one wins because each match overwrites the fields.
		for (int i = 0; i < sellPriceDos.size(); i++) {
			if (sellPriceDos.get(i).getSellId() == 100) {
				month_name_1 = sellPriceDos.get(i).getTitle();
				price_1 = sellPriceDos.get(i).getPrice();
			}
			if (sellPriceDos.get(i).getSellId() == 101) {
				month_name_6 = sellPriceDos.get(i).getTitle();
				price_6 = sellPriceDos.get(i).getPrice();
			}
		}
		// The name and price sent with a purchase start as id 101's, the row chosen at first
		// (the enum entry when the list lacks it); refreshBuyType sets them to the chosen row's.
		price_month_name = month_name_6 == null ? SellEnum.getSellById(101).title
				: month_name_6;
		price = price_6 == 0 ? SellEnum.getSellById(101).price : price_6;
		// If either plan has no price, both plans revert to the enum values, so the two rows never
		// mix stored and built-in prices, and the first order carries the shown row's.
		if (price_1 == 0 || price_6 == 0) {
			price_1 = SellEnum.getSellById(100).price;
			price_6 = SellEnum.getSellById(101).price;
			month_name_6 = SellEnum.getSellById(101).title;
			month_name_1 = SellEnum.getSellById(100).title;
			price_month_name = month_name_6;
			price = price_6;
		}
		// Integer division drops the fraction, so a price of 2990 shows as 29元/1个月.
		baoyue_price_1
				.setText(price_1 == 0 ? SellEnum.getSellById(100).price / 100
						+ "元" : price_1 / 100 + "元/1个月");
		baoyue_price_6
				.setText(price_6 == 0 ? SellEnum.getSellById(101).price / 100
						+ "元" : price_6 / 100 + "元/6个月");
		double d_1 = price_1;
		double d_6 = price_6;

		// The one-month plan's cost per day is spread over 31 days: 3000 / 3100 = 0.967..., which
		// formats as 0.97元/天.
		String s = new StringBuilder()
				.append(new DecimalFormat("#0.00").format(d_1 / 3100.00)).toString()
				+ "元/天";
		// The six-month plan is counted as 186 days: 18000 / 18600 = 0.967..., which shows as
		// 0.97元/天.
		String s1 = new StringBuilder()
				.append(new DecimalFormat("#0.00").format(d_6 / 18600.00)).toString()
				+ "元/天";
		// These fixed texts appear only if a price is still zero after the enum fallback above.
		unit_price_1.setText(price_1 == 0 ? "0.56元/天" : s);
		unit_price_6.setText(price_6 == 0 ? "1.66元/天" : s1);
	}

	/**
	 * Must run before getPrice, which writes into these four views.
	 */
	private void initPriceLayout() {
		baoyue_price_1 = (TextView) findViewById(R.id.baoyue_price_1);
		baoyue_price_6 = (TextView) findViewById(R.id.baoyue_price_6);
		unit_price_1 = (TextView) findViewById(R.id.by_tv23);
		unit_price_6 = (TextView) findViewById(R.id.by_tv22);
	}

	private void initView() {
		tv2 = (TextView) findViewById(R.id.tv2);
		title = (TextView) findViewById(R.id.title_name);
		back = this.findViewById(R.id.back);
		phone_money = (ImageView) this.findViewById(R.id.phone_money);
		appear_right = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		by_layout = (RelativeLayout) this.findViewById(R.id.by_layout);
		by_layout2 = (RelativeLayout) this.findViewById(R.id.by_layout2);
		by_zhifu_layout1 = (RelativeLayout) this
				.findViewById(R.id.by_zhifu_layout1);
		by_zhifu_layout2 = (RelativeLayout) this
				.findViewById(R.id.by_zhifu_layout2);
		by_zhifu_layout3 = (RelativeLayout) this
				.findViewById(R.id.by_zhifu_layout3);
		by_zhifu_layout4 = (RelativeLayout) this
				.findViewById(R.id.by_zhifu_layout4);
		by_zhifu_layout5 = (RelativeLayout) this
				.findViewById(R.id.by_zhifu_layout5);
		by_more_package = (TextView) this.findViewById(R.id.by_more_package);
		by_mor_buy_type = (TextView) this.findViewById(R.id.by_mor_buy_type);
		by_fw_tv2 = (TextView) this.findViewById(R.id.by_fw_tv2);
		baoyue_shuoming = (TextView) this.findViewById(R.id.baoyue_shuoming);
		by_check = (ImageView) this.findViewById(R.id.by_check);
		by_check2 = (ImageView) this.findViewById(R.id.by_check2);
		by_zhifu_check = (ImageView) this.findViewById(R.id.by_zhifu_check);
		by_zhifu_check2 = (ImageView) this.findViewById(R.id.by_zhifu_check2);
		by_zhifu_check3 = (ImageView) this.findViewById(R.id.by_zhifu_check3);
		by_zhifu_check4 = (ImageView) this.findViewById(R.id.by_zhifu_check4);
		by_zhifu_check5 = (ImageView) this.findViewById(R.id.by_zhifu_check5);

		by_buy = (Button) this.findViewById(R.id.by_buy);
		by_zhifu_divider = findViewById(R.id.by_zhifu_divider);
		by_zhifu_divider2 = findViewById(R.id.by_zhifu_divider2);
		by_zhifu_divider3 = findViewById(R.id.by_zhifu_divider3);
		see_jiaoyou_image = (ImageView) findViewById(R.id.see_jiaoyou_image);
		see_jiaoyou_lin = (LinearLayout) findViewById(R.id.see_jiaoyou_lin);
	}

	/**
	 * Every clickable view goes to onClick, where the view id chooses the action.
	 */
	private void initData() {
		tv2.setOnClickListener(this);
		back.setOnClickListener(this);
		by_layout.setOnClickListener(this);
		by_layout2.setOnClickListener(this);
		by_more_package.setOnClickListener(this);
		by_mor_buy_type.setOnClickListener(this);
		by_zhifu_layout1.setOnClickListener(this);
		by_zhifu_layout3.setOnClickListener(this);
		by_zhifu_layout2.setOnClickListener(this);
		by_zhifu_layout4.setOnClickListener(this);
		by_zhifu_layout5.setOnClickListener(this);
		by_buy.setOnClickListener(this);
		see_jiaoyou_image.setOnClickListener(this);
		see_jiaoyou_lin.setOnClickListener(this);
		by_fw_tv2.setOnClickListener(this);
		baoyue_shuoming.setOnClickListener(this);
		title.setText("购买包月消息");

		prop = PropertiesUtil.getInstance();
		// isGrabPhone decides which of tv1 and tv2 is visible. It also decides whether the back
		// action starts with the Buy100BillDialog pending.
		if (prop.getBoolean(PropertiesUtil.SpKey.isGrabPhone,
				false)) {
			findViewById(R.id.tv1).setVisibility(View.GONE);
			findViewById(R.id.tv2).setVisibility(View.VISIBLE);
			showPhoneDialog = true;
		} else {
			findViewById(R.id.tv2).setVisibility(View.GONE);
			findViewById(R.id.tv1).setVisibility(View.VISIBLE);
			showPhoneDialog = false;
		}
		
		// Arriving with the phonemoney extra suppresses that offer even when isGrabPhone is set, and
		// purchases then take the phonemoney path.
		phonemoney = getIntent().getBooleanExtra("phonemoney", false);
		if (phonemoney) {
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
		// Each return to the screen refreshes VIP info off the main thread. The handler, bound to
		// this thread's looper, brings the result back to this activity.
		ThreadUtil.execute(new VipInfoRunnable(new VipInfoHandler(Looper
				.myLooper(), this)));
	}
	
	/**
	 * True while a back action should show the Buy100BillDialog instead of finishing. It is
	 * cleared once the dialog is shown.
	 */
	private boolean showPhoneDialog = false;

	@Override
	public void onClick(View v) {// 点击事件
		switch (v.getId()) {

		case R.id.tv2:
			// Shows the rules for the top-up return offer; the confirm button only closes the
			// dialog.
			new AlertDialog(getParent()).builder()
					.setTitle("提示")
					.setMsg("1、参与规则：\n"
							+ "  一次性充值满100元的用户即可参与活动\n"
							+ "2、返还规则：\n"
							+ "（1）每个月需累计登录12天或以上\n"
							+ "（2）服务期满一次性返还100元话费到用户所绑定的手机号上\n"
							+ "（3）若参加之日距离月末小于12天，则从下月开始累计登录")
					.setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();

			break;

		case R.id.back:
			// Users who are both month and SVIP finish at once. Everyone else sees the
			// Buy100BillDialog once; the flag is then cleared, so the next back finishes.
			if (showPhoneDialog) {
				if (VipUtil.isMonthUser(F.user.getVip()) && VipUtil.isSvipUser(F.user.getVip())) {
					if (dialog != null) {
						dialog.dismiss();
					}
					finish();
					break;
				}
				dialog = new Buy100BillDialog(this);
				dialog.showDialog();
				showPhoneDialog = false;
			} else {
				if (dialog != null) {
					dialog.dismiss();
				}
				finish();
			}
			break;
		case R.id.by_fw_tv2:
		case R.id.see_jiaoyou_lin:
		case R.id.see_jiaoyou_image:
		case R.id.baoyue_shuoming:
			new JiaoyouDialog(this).showTips1();
			break;
		case R.id.by_layout:
			refreshBuyType(101);
			break;
		case R.id.by_layout2:
			refreshBuyType(100);
			break;

		// Only makes the second plan row visible; it does not select it.
		case R.id.by_more_package:
			by_more_package.setVisibility(View.GONE);
			by_layout2.setVisibility(View.VISIBLE);
			break;
		case R.id.by_zhifu_layout1:
			refreshZhifuType(PayType.ALIPAY);
			break;
		case R.id.by_zhifu_layout2:
			refreshZhifuType(PayType.DEBIT);
			break;
		case R.id.by_zhifu_layout3:
			refreshZhifuType(PayType.CREDIT);
			break;
		case R.id.by_zhifu_layout4:
			refreshZhifuType(PayType.NONBANK);
			break;
		case R.id.by_zhifu_layout5:
			refreshZhifuType(PayType.WECHAT);
			break;
		// Shows the four hidden payment rows and their dividers; choosing one still needs a tap on
		// its row.
		case R.id.by_mor_buy_type:
			by_mor_buy_type.setVisibility(View.GONE);
			by_zhifu_layout3.setVisibility(View.VISIBLE);
			by_zhifu_layout2.setVisibility(View.VISIBLE);
			by_zhifu_layout4.setVisibility(View.VISIBLE);
			by_zhifu_layout5.setVisibility(View.VISIBLE);
			by_zhifu_divider.setVisibility(View.VISIBLE);
			by_zhifu_divider2.setVisibility(View.VISIBLE);
			by_zhifu_divider3.setVisibility(View.VISIBLE);
			break;
		case R.id.by_buy:

			// Both branches send the current plan name, price, id and payment type. The phonemoney
			// branch also passes the flag and uses this activity's loading dialog; the other
			// branch shows it on the parent.
			if (phonemoney) {
				showLoadingDialog("请求中...");
				ThreadUtil.execute(new PayRunnable(price_month_name, price,
						buy_type, payForType, phonemoney, new PayHandler(phonemoney,
						Looper.myLooper(), this), this));
			} else {
				showParentLoadingDialog("请求中...");
				ThreadUtil.execute(new PayRunnable(price_month_name, price,
						buy_type, payForType, new PayHandler(Looper.myLooper(),
						this), this));
			}

			break;

		}
	}

	/**
	 * Works like a radio group: exactly one of the two checkboxes is shown as checked, and
	 * buy_type, price_month_name and price record the chosen row. Ids other than 100 or 101 leave
	 * both unchecked.
	 */
	private void refreshBuyType(int index) {
		by_check.setImageDrawable(index == 101 ? getResources().getDrawable(
				R.drawable.checkbox_true) : getResources().getDrawable(
				R.drawable.checkbox_nor));
		by_check2.setImageDrawable(index == 100 ? getResources().getDrawable(
				R.drawable.checkbox_true) : getResources().getDrawable(
				R.drawable.checkbox_nor));
		buy_type = index;
		price_month_name = index == 100 ? month_name_1 : month_name_6;
		price = index == 100 ? price_1 : price_6;
	}

	/**
	 * Works like refreshBuyType for the five payment checkboxes; payForType keeps the one chosen.
	 */
	private void refreshZhifuType(PayType payType) {
		by_zhifu_check
				.setImageDrawable(payType == PayType.ALIPAY ? getResources()
						.getDrawable(R.drawable.checkbox_true) : getResources()
						.getDrawable(R.drawable.checkbox_nor));
		by_zhifu_check2.setImageDrawable(payType == PayType.DEBIT ? getResources()
				.getDrawable(R.drawable.checkbox_true) : getResources()
				.getDrawable(R.drawable.checkbox_nor));
		by_zhifu_check3
				.setImageDrawable(payType == PayType.CREDIT ? getResources()
						.getDrawable(R.drawable.checkbox_true) : getResources()
						.getDrawable(R.drawable.checkbox_nor));
		by_zhifu_check4
				.setImageDrawable(payType == PayType.NONBANK ? getResources()
						.getDrawable(R.drawable.checkbox_true) : getResources()
						.getDrawable(R.drawable.checkbox_nor));
		by_zhifu_check5
				.setImageDrawable(payType == PayType.WECHAT ? getResources()
						.getDrawable(R.drawable.checkbox_true) : getResources()
						.getDrawable(R.drawable.checkbox_nor));
		payForType = payType;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only logs the request and result codes; no result is acted on.
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("BuyMonthActivity", requestCode + "/" + resultCode);
	}

	@Override
	public void receiveMessage(Object result) {

	}

	/**
	 * Orders the enum's id-101 plan at its built-in price, whatever row is chosen or price is
	 * stored. It goes through the phonemoney path with the current payment type.
	 */
	public void gobuy100Bill() {
		ThreadUtil.execute(new PayRunnable(SellEnum.getSellById(101).title,
				SellEnum.getSellById(101).price, 101,
				payForType, true, new PayHandler(true, Looper.myLooper(),
						this), this));
	}

	@Override
	protected void onRestart() {
		// This and the lifecycle callbacks below only log after calling the superclass.
		super.onRestart();
		Log.d("BuyMonthActivity", "restart");

	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("BuyMonthActivity", "stop");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("BuyMonthActivity", "pause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("BuyMonthActivity", "destory");
	}

	private void Jpay() {
		// The offer dialog starts nothing by itself; only tapping its button runs a PayRunnable
		// for item 203 with PayType.JPAY.
		String tip = "1金豆（2元/金豆）限量发放，获得后可选择一位心仪的异性永久免费聊天，该福利仅针对新用户，限时限量喔！";
		showLoveTreeDialog("新人福利", tip, "抢领1金豆（2元）",
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ThreadUtil.execute(new PayRunnable(203, PayType.JPAY,
								new PayHandler(Looper.myLooper(),
										BuyMonthActivity.this),
								BuyMonthActivity.this));
					}
				});
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("MainActivity", "keydown:" + keyCode);
        switch(keyCode) {
            // 返回
            case KeyEvent.KEYCODE_BACK:
                Log.d("BuyMonthActivity", "按下返回键");
                if (showPhoneDialog) {
                    if (VipUtil.isMonthUser(F.user.getVip()) && VipUtil.isSvipUser(F.user.getVip())) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        finish();
                        break;
                    }
                    dialog = new Buy100BillDialog(this);
                    dialog.showDialog();
                    showPhoneDialog = false;
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    finish();
                }
                return true;
        }
        return false;
    }
}
