/*
 * Shows a purchase screen for an SVIP item with a countdown to midnight and a choice of payment
 * method, then starts a payment request in the background. onCreate binds the price label,
 * resolves the item's name and price, binds the remaining views and then wires the clock and click
 * handlers. The price comes from a cached JSON price list, or from SellEnum when that cache does
 * not parse. Tapping buy hands the resolved name, price, item type and chosen payment type to a
 * PayRunnable on a worker thread, with a PayHandler bound to the calling thread's looper.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tx.aus.activity.widget.CustomDigitalClock;
import cn.com.tx.aus.activity.widget.dialog.ChoseItemDialog;
import cn.com.tx.aus.activity.widget.dialog.IChoseItem;
import cn.com.tx.aus.dao.domain.SellPriceDo;
import cn.com.tx.aus.dao.domain.SellWrap;
import cn.com.tx.aus.dao.enums.PayType;
import cn.com.tx.aus.dao.enums.PayTypeEnum;
import cn.com.tx.aus.dao.enums.SellEnum;
import cn.com.tx.aus.handler.PayHandler;
import cn.com.tx.aus.runnable.PayRunnable;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BuySvipActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts as ALIPAY and is replaced only when the payment dialog returns exactly one item.
     */
    PayType payForType = PayType.ALIPAY;
    ImageView back;
    TextView h0, h1, m0, m1, s0, s1, title;
    View title_top;
    Button sv_buy;
    TextView morezhifu, SVIP_price;
    /**
     * Current selection handed to the payment dialog; initData seeds it with id 1.
     */
    List<Integer> selected;
    private int flag = 0;
    /**
     * Sell id sent with the payment; it matches the id 300 that getPrice looks up.
     */
    private int buy_type = 300;
    /**
     * True when the screen was opened with extra "paymoney" equal to 1; otherwise dialogs are
     * shown through the parent activity.
     */
    boolean payflag = false;
    private String price_SVIP_name;
    private int price;
    private List<SellPriceDo> sellPriceDos = new ArrayList<SellPriceDo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aus_buy_svip);
        // Must run before getPrice, which writes to SVIP_price.
        initPriceLayout();
        getPrice();
        // Must run before initData, which uses the digit views and buttons bound here.
        initView();
        initData();
    }

    private void getPrice() {
        // Parses the cached price list; when the result is null, one entry is built from each
        // SellEnum constant instead.
        SellWrap sellWrap = JsonUtil.Json2T(
                PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.NewPrice, ""), SellWrap.class);
        if(sellWrap != null){
            sellPriceDos.addAll(sellWrap.getSells());
        }else{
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
        // There is no break, so if several entries have sell id 300, the last one sets the name
        // and price.
        for (int i = 0; i <sellPriceDos.size() ; i++) {
            if(sellPriceDos.get(i).getSellId() == 300){
                price_SVIP_name = sellPriceDos.get(i).getTitle();
                price=sellPriceDos.get(i).getPrice();
            }
        }
        price_SVIP_name = price_SVIP_name == null ? SellEnum.getSellById(300).title : price_SVIP_name;
        // A price of 0 means no entry matched or it had no price, so the SellEnum price for id 300
        // is used.
        price = price == 0 ? SellEnum.getSellById(300).price : price;
        // The price is divided by 100 with integer division, so 19800 shows "198" and 19850 also
        // shows "198"; a price still 0 shows the fixed 198.
        SVIP_price.setText(price == 0 ?"现价："+198+"元/年":"现价："+price/100+"元/年");
    }

    private void initPriceLayout() {
        SVIP_price = (TextView) findViewById(R.id.SVIP_price);
    }

    private void initView() {
        h0 = (TextView) findViewById(R.id.h0);
        h1 = (TextView) findViewById(R.id.h1);
        m0 = (TextView) findViewById(R.id.m0);
        m1 = (TextView) findViewById(R.id.m1);
        s0 = (TextView) findViewById(R.id.s0);
        s1 = (TextView) findViewById(R.id.s1);
        title_top = findViewById(R.id.title);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("购买SVIP");
        morezhifu = (TextView) findViewById(R.id.morezhifu);
        back = (ImageView) findViewById(R.id.back);
        sv_buy = (Button) findViewById(R.id.sv_buy);
        selected = new ArrayList<Integer>();
        flag = getIntent().getIntExtra("paymoney", 0);
        if (flag == 1) {
            payflag = true;
            // The title bar is made visible only in this standalone mode.
            title_top.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        CustomDigitalClock remainTime = (CustomDigitalClock) findViewById(R.id.remainTime);
        remainTime.setTimer(h0, h1, m0, m1, s0, s1);
        // The clock counts down to the next midnight, as computed by getEndOfDayTime.
        remainTime.setEndTime(getEndOfDayTime());
        remainTime.setClockListener(new CustomDigitalClock.ClockListener() {
            @Override
            public void timeEnd() {
            }

            @Override
            public void remainFiveMinutes() {
            }
        });
        morezhifu.setOnClickListener(this);
        sv_buy.setOnClickListener(this);
        back.setOnClickListener(this);

        selected.add(1);

    }

    /*
     * 获得倒计时的结束时间（约为当天24点）
     *
     * @return
     * */
    public long getEndOfDayTime() {
        long curTime = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        // Counts the time left until the end of today. For example, at 10:20:30 it adds 13h +
        // 39min + 30s, giving 00:00:00 of the next day.
        long hour = (23 - c.get(c.HOUR_OF_DAY)) * 60 * 60 * 1000;
        long minute = (59 - c.get(c.MINUTE)) * 60 * 1000;
        long second = (60 - c.get(c.SECOND)) * 1000;
        return curTime + hour + minute + second;
    }

    @Override
    public void receiveMessage(Object msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sv_buy:// 前往支付的点击事件
                // Both branches start the same request; they differ only in whether the loading
                // dialog belongs to this activity or to its parent.
                if (payflag) {
                    showLoadingDialog("请求中...");
                    ThreadUtil.execute(new PayRunnable(price_SVIP_name, price, buy_type,
                            payForType, payflag, new PayHandler(payflag, Looper.myLooper(), BuySvipActivity.this), BuySvipActivity.this));
                } else {
                    showParentLoadingDialog("请求中...");
                    ThreadUtil.execute(new PayRunnable(price_SVIP_name, price, buy_type,
                            payForType, payflag, new PayHandler(payflag, Looper.myLooper(), BuySvipActivity.this), BuySvipActivity.this));
                }
                break;
            case R.id.morezhifu:
                // The dialog's context follows payflag, like the loading dialogs, so it is shown
                // on the parent when this screen is embedded.
                new ChoseItemDialog(payflag ? this : getParent(), false, "选择支付方式", PayTypeEnum.DEFAULT,
                        selected, new IChoseItem() {
                    @Override
                    public void chose(List<Integer> items) {
                        // Picks of zero or several items leave the label and payForType unchanged.
                        if (items.size() == 1) {
                            morezhifu.setText("支付方式：" +
                                    PayTypeEnum.getPayTypeEnumById(items.get(0)).name);
                            payForType = PayTypeEnum.getPayTypeEnumById(items.get(0)).type;
                        }
                    }
                }).showTips();
                break;
            default:
                break;
        }
    }
}
