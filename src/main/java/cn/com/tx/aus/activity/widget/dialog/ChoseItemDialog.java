/*
 * Lists the values of an ISelector's items in a dialog and returns the keys of the checked rows
 * through IChoseItem.chose. Rows start checked when their key is in the selected list. In single
 * mode a row tap ends the dialog at once; in multiple mode the ok button does, and the result may
 * be empty.
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;
import cn.com.xd.aus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项对话框：单选时点一项即回调，多选时勾选后点确定回调所选的key
 */
public class ChoseItemDialog implements AdapterView.OnItemClickListener, View.OnClickListener {
	private Dialog dialog;
	private ListView list;
	private boolean multi;
	private List<SelectorDo> items;
	private IChoseItem callback;

	public ChoseItemDialog(Context context, boolean multi, String title, ISelector selector,
			List<Integer> selected, IChoseItem callback) {
		this.multi = multi;
		this.callback = callback;
		items = selector.getSelectors();
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.aus_chose_item_dialog);
		((TextView) dialog.findViewById(R.id.title)).setText(title);
		list = (ListView) dialog.findViewById(R.id.list);
		List<String> names = new ArrayList<String>();
		// Names are built in item order, so list position i always matches items.get(i).
		for (SelectorDo item : items)
			names.add(item.getValue());
		list.setAdapter(new ArrayAdapter<String>(context, multi ? android.R.layout.simple_list_item_multiple_choice
				: android.R.layout.simple_list_item_single_choice, names));
		list.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
		// A null selected list leaves every row unchecked.
		for (int i = 0; i < items.size(); i++)
			list.setItemChecked(i, selected != null && selected.contains(items.get(i).getKey()));
		list.setOnItemClickListener(this);
		View ok = dialog.findViewById(R.id.ok);
		ok.setVisibility(multi ? View.VISIBLE : View.GONE);
		ok.setOnClickListener(this);
	}

	public void showTips() {
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView updates the checked state before calling this listener, so the tapped row is
		// already among the checked ones.
		if (!multi)
			onClick(view);
	}

	@Override
	public void onClick(View v) {
		List<Integer> chosen = new ArrayList<Integer>();
		for (int i = 0; i < items.size(); i++) {
			if (list.isItemChecked(i))
				chosen.add(items.get(i).getKey());
		}
		// The dialog is dismissed before the callback runs.
		dialog.dismiss();
		callback.chose(chosen);
	}
}
