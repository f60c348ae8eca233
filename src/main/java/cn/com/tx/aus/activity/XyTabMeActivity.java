package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.com.xd.aus.R;

/**
 * The Me page opened on its own from the side menu: Tab4MeActivity with its back arrow, the back
 * key returning to the main screen instead of offering to exit, the password change entry, and
 * the buy entries opening the recharge centre on their page.
 */
public class XyTabMeActivity extends Tab4MeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back arrow comes from Tab4MeActivity and is made visible here.
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        // fun0 gets its listener here because only this subclass handles the password change
        // entry.
        findViewById(R.id.fun0).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.fun0://修改密码
                startActivity(new Intent(this, ChangePassWordActivity.class));
                break;
            case R.id.fun4://开通会员
                startActivity(new Intent(this, TabBuyActivity.class));
                break;
            case R.id.fun6://购买vip
                // buyflag chooses the page TabBuyActivity opens on.
                startActivity(new Intent(this, TabBuyActivity.class).putExtra("buyflag", 3));
                break;
            case R.id.fun8://购买超级vip
                startActivity(new Intent(this, TabBuyActivity.class).putExtra("buyflag", 1));
                break;
            default:
                // Every other id falls through to the parent's handling.
                super.onClick(v);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only closes this page, skipping the parent's key handling. Returning true consumes
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
