package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.com.xd.aus.R;

/**
 * The Me page opened on its own from the side menu: Tab4MeActivity with its back arrow, and the
 * back key returning to the main screen instead of offering to exit.
 */
public class XyTabMeActivity extends Tab4MeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
