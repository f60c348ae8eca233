/*
 * Collects a prepaid card type, number and password and submits them with the sale id and amount
 * through PayNonBankRunnable, with a MoneyHandler bound to the main looper. price arrives in fen
 * and is shown and sent in whole yuan. The card type starts as PayFrpEnum.SZX and is changed
 * through ChoseItemDialog. RechargeFinish() shows a toast and closes the screen.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.activity.widget.dialog.ChoseItemDialog;
import cn.com.tx.aus.activity.widget.dialog.IChoseItem;
import cn.com.tx.aus.dao.domain.SellPriceDo;
import cn.com.tx.aus.dao.domain.SellWrap;
import cn.com.tx.aus.dao.enums.PayFrpEnum;
import cn.com.tx.aus.dao.enums.SellEnum;
import cn.com.tx.aus.handler.MoneyHandler;
import cn.com.tx.aus.runnable.PayNonBankRunnable;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值卡支付：选卡类型，填卡号和密码后提交（PayNonBankRunnable）。
 * 传入 price（分）和 trade_name（售卖项名称）。
 */
public class RechargeableActivity extends BaseActivity implements View.OnClickListener {

	private int price;
	private String tradeName;
	private PayFrpEnum frp = PayFrpEnum.SZX;
	/**
	 * Ids of the chosen card type, seeded with the default type's id and handed to the dialog as
	 * its selection list.
	 */
	private List<Integer> selected = new ArrayList<Integer>();
	TextView card_type;
	EditText card, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_chongzhi);
		price = getIntent().getIntExtra("price", 0);
		tradeName = getIntent().getStringExtra("trade_name");
		((TextView) findViewById(R.id.title_name)).setText("充值卡支付");
		((TextView) findViewById(R.id.pro_name)).setText(tradeName);
		((TextView) findViewById(R.id.total)).setText(price / 100 + "元");
		card_type = (TextView) findViewById(R.id.card_type);
		card = (EditText) findViewById(R.id.card);
		password = (EditText) findViewById(R.id.password);
		card_type.setText(frp.name);
		selected.add(frp.id);
		card_type.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	/**
	 * 按名称和价格在价格表（没有时在 SellEnum）里找出售卖项
	 */
	private int getSellId() {
		// Looks first in the price table stored as JSON under SpKey.NewPrice, matching both price
		// and title. If nothing parses, the list is null or no entry matches, it falls back to
		// SellEnum.
		SellWrap sellWrap = JsonUtil.Json2T(PropertiesUtil.getInstance()
				.getString(PropertiesUtil.SpKey.NewPrice, ""), SellWrap.class);
		if (sellWrap != null && sellWrap.getSells() != null) {
			for (SellPriceDo sellPriceDo : sellWrap.getSells()) {
				if (sellPriceDo.getPrice() == price && sellPriceDo.getTitle().equals(tradeName)) {
					return sellPriceDo.getSellId();
				}
			}
		}
		for (SellEnum sell : SellEnum.values()) {
			if (sell.price == price && sell.title.equals(tradeName)) {
				return sell.id;
			}
		}
		// No match in either source gives 0, which is still passed on to PayNonBankRunnable.
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.card_type:
			new ChoseItemDialog(this, false, "选择充值卡类型", PayFrpEnum.DEFAULT, selected,
					new IChoseItem() {
						@Override
						public void chose(List<Integer> items) {
							// Only a single chosen id is applied; any other count leaves frp and
							// its label unchanged.
							if (items.size() == 1) {
								frp = PayFrpEnum.getFrpEnumById(items.get(0));
								card_type.setText(frp.name);
							}
						}
					}).showTips();
			break;
		case R.id.submit:
			showLoadingDialog("请求中...");
			// The amount is price / 100 with integer division, so 1990 fen is sent as "19",
			// matching the shown total.
			ThreadUtil.execute(new PayNonBankRunnable(getSellId(), price / 100 + "", card.getText()
					.toString(), password.getText().toString(), frp.frpid, null, new MoneyHandler(
					Looper.myLooper(), this)));
			break;
		default:
			break;
		}
	}

	/**
	 * 充值卡已提交
	 */
	public void RechargeFinish() {
		Toast.makeText(getApplicationContext(), "充值卡已提交，到账后自动开通", Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void receiveMessage(Object msg) {

	}
}
