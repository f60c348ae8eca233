/*
 * Shows the shared AlertDialog with the new version's name and notes. "以后再说" is wired as the
 * positive button with no listener, and "立即更新" is the negative button that opens update.getUrl()
 * in a viewer through ACTION_VIEW.
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.dao.domain.UpdateDo;

/**
 * 发现新版本的提示框，"立即更新"用浏览器打开下载地址
 */
public class UpdateDialog {
	private Context context;
	private UpdateDo update;

	public UpdateDialog(Context context, Handler handler, UpdateDo update) {
		this.context = context;
		this.update = update;
	}

	public void showDialog() {
		new AlertDialog(context).builder().setTitle("发现新版本 " + update.getVersion()).setMsg(update.getContent())
				.setPositiveButton("以后再说", null).setNegativeButton("立即更新", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uri.parse takes the server's url as it is, and startActivity uses the
						// context stored in the constructor.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUrl())));
					}
				}).show();
	}
}
