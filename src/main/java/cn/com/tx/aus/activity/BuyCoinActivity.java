/*
 * Lets the user pick one of three coin packages and one of five payment methods, then runs
 * PayRunnable on a worker thread. Entry i of SELLS, SELL_ROWS, SELL_CHECKS and SELL_PRICES
 * describes one package, and entry i of the PAY_ arrays one method, so lengths and orders must
 * stay matched. getPrice fills titles and prices once in onCreate. onClick updates sell and
 * payForType and redraws the check marks. onResume reloads the coin balance.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tx.aus.F;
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
import cn.com.xd.aus.R;

/**
 * 购买金豆：99、44、15 金豆三个套餐（售卖项 202、201、200），选支付方式后发起支付。
 * 在充值页（TabBuyActivity）里不显示标题栏。
 */
public class BuyCoinActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Display order; sell = 0 preselects 202.
	 */
	private static final int[] SELLS = { 202, 201, 200 };
	private static final int[] SELL_ROWS = { R.id.jd_layout, R.id.jd_layout2, R.id.jd_layout3 };
	private static final int[] SELL_CHECKS = { R.id.jd_check, R.id.jd_check2, R.id.jd_check3 };
	private static final int[] SELL_PRICES = { R.id.coin99, R.id.coin44, R.id.coin15 };
	private static final PayType[] PAY_TYPES = { PayType.ALIPAY, PayType.DEBIT, PayType.CREDIT,
			PayType.NONBANK, PayType.WECHAT };
	private static final int[] PAY_ROWS = { R.id.jd_zhifu_layout1, R.id.jd_zhifu_layout2,
			R.id.jd_zhifu_layout3, R.id.jd_zhifu_layout4, R.id.jd_zhifu_layout5 };
	private static final int[] PAY_CHECKS = { R.id.jd_zhifu_check, R.id.jd_zhifu_check2,
			R.id.jd_zhifu_check3, R.id.jd_zhifu_check4, R.id.jd_zhifu_check5 };

	/**
	 * Filled by getPrice and read by onClick with the same index as SELLS.
	 */
	private String[] titles = new String[SELLS.length];
	private int[] prices = new int[SELLS.length];
	private int sell = 0;
	PayType payForType = PayType.ALIPAY;
	/** 单独打开（不在充值页里）时为 true */
	private boolean payflag;
	TextView coin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_buy_coin);
		// No parent means the page runs standalone rather than inside a tab host; the flag also
		// picks the loading dialog and PayHandler mode.
		payflag = getParent() == null;
		findViewById(R.id.title).setVisibility(payflag ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.title_name)).setText("购买金豆");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.jd_buy).setOnClickListener(this);
		for (int id : SELL_ROWS) {
			findViewById(id).setOnClickListener(this);
		}
		for (int id : PAY_ROWS) {
			findViewById(id).setOnClickListener(this);
		}
		coin = (TextView) findViewById(R.id.coin);
		refreshCoin(F.user.getCoin());
		getPrice();
	}

	/**
	 * 价格取自后台下发的价格表，没有时用 SellEnum
	 */
	private void getPrice() {
		SellWrap sellWrap = JsonUtil.Json2T(PropertiesUtil.getInstance()
				.getString(PropertiesUtil.SpKey.NewPrice, ""), SellWrap.class);
		// Labels divide the price by 100 with integer division, e.g. 4400 shows 44元 and 1999 would
		// show 19元.
		for (int i = 0; i < SELLS.length; i++) {
			titles[i] = SellEnum.getSellById(SELLS[i]).title;
			prices[i] = SellEnum.getSellById(SELLS[i]).price;
			if (sellWrap != null && sellWrap.getSells() != null) {
				for (SellPriceDo sellPriceDo : sellWrap.getSells()) {
					// A server entry overrides the SellEnum default only when the ids match and
					// its price is positive; a later matching entry wins.
					if (sellPriceDo.getSellId() == SELLS[i] && sellPriceDo.getPrice() > 0) {
						titles[i] = sellPriceDo.getTitle();
						prices[i] = sellPriceDo.getPrice();
					}
				}
			}
			((TextView) findViewById(SELL_PRICES[i])).setText(titles[i] + "  " + prices[i] / 100 + "元");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume so a balance changed by a purchase is reloaded; the handler is
		// bound to the UI looper.
		ThreadUtil.execute(new VipInfoRunnable(new VipInfoHandler(Looper.myLooper(), this)));
	}

	/**
	 * 刷新金豆数（VipInfoHandler 在金豆变化后调用）
	 */
	public void refreshCoin(Integer coin) {
		this.coin.setText("我的金豆：" + (coin == null ? 0 : coin));
	}

	@Override
	public void receiveMessage(Object msg) {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.jd_buy) {
			// Inside the tab host the parent's dialog is used instead of this page's own.
			if (payflag) {
				showLoadingDialog("请求中...");
			} else {
				showParentLoadingDialog("请求中...");
			}
			ThreadUtil.execute(new PayRunnable(titles[sell], prices[sell], SELLS[sell], payForType,
					payflag, new PayHandler(payflag, Looper.myLooper(), this), this));
		}
		// No early return: every click, including back and buy, reaches the selection update and
		// redraws all marks; ids matching no row leave the selection as is.
		for (int i = 0; i < SELL_ROWS.length; i++) {
			if (v.getId() == SELL_ROWS[i]) {
				sell = i;
			}
		}
		for (int i = 0; i < PAY_ROWS.length; i++) {
			if (v.getId() == PAY_ROWS[i]) {
				payForType = PAY_TYPES[i];
			}
		}
		for (int i = 0; i < SELL_CHECKS.length; i++) {
			((ImageView) findViewById(SELL_CHECKS[i])).setImageResource(i == sell ? R.drawable.checkbox_true
					: R.drawable.checkbox_nor);
		}
		for (int i = 0; i < PAY_CHECKS.length; i++) {
			((ImageView) findViewById(PAY_CHECKS[i])).setImageResource(PAY_TYPES[i] == payForType
					? R.drawable.checkbox_true : R.drawable.checkbox_nor);
		}
	}
}
