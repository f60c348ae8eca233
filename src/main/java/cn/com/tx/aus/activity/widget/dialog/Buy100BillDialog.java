/*
 * Shows the buy100billdialog layout and, when its button is tapped, dismisses itself and calls
 * gobuy100Bill on the host, which must be a BuyMonthActivity or BuyVipActivity; with any other
 * context the tap just closes the dialog.
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.com.tx.aus.activity.BuyMonthActivity;
import cn.com.tx.aus.activity.BuyVipActivity;
import cn.com.xd.aus.R;

/**
 * 充100元返100元话费活动：参加即购买6个月包月（gobuy100Bill）
 */
public class Buy100BillDialog {

	private Context context;
	private Dialog dialog;

	public Buy100BillDialog(Context context) {
		this.context = context;
	}

	public void showDialog() {
		// Each call builds a new Dialog, and dismiss acts only on the latest one.
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.buy100billdialog);
		dialog.findViewById(R.id.buy100_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (context instanceof BuyMonthActivity) {
					((BuyMonthActivity) context).gobuy100Bill();
				} else if (context instanceof BuyVipActivity) {
					((BuyVipActivity) context).gobuy100Bill();
				}
			}
		});
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
