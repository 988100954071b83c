/*
 * Share sheet pinned to the bottom of the screen: a three-column grid of six fixed targets and a
 * cancel button, built in code and shown by the constructor itself. Callers add the item and
 * cancel listeners after construction, and grid positions follow the ITEMS order.
 */
package com.zenroro.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分享面板：创建时即显示；每一项是一个 HashMap，"ItemText" 为分享目标
 */
public class ShareDialog extends Dialog {
	/**
	 * This order gives click positions 0 to 5, and with three columns they fill two rows.
	 */
	private static final String[] ITEMS = { "QQ", "QQ空间", "微信好友", "微信朋友圈", "工作室患者", "工作室" };

	private final GridView gridView;
	private final Button cancelButton;

	public ShareDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for (String text : ITEMS) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			// The "ItemText" key is the one the SimpleAdapter binds to text1.
			item.put("ItemText", text);
			items.add(item);
		}
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		gridView = new GridView(context);
		gridView.setNumColumns(3);
		gridView.setAdapter(new SimpleAdapter(context, items, android.R.layout.simple_list_item_1,
				new String[] { "ItemText" }, new int[] { android.R.id.text1 }));
		root.addView(gridView);
		cancelButton = new Button(context);
		cancelButton.setText(com.zenroro.app.R.string.cancel);
		// The button has no listener of its own, so it closes the dialog only if the caller's
		// listener does.
		root.addView(cancelButton);
		setContentView(root);
		getWindow().setGravity(Gravity.BOTTOM);
		// The dialog is shown here, so no show call is needed after construction.
		show();
	}

	public void setCancelButtonOnClickListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gridView.setOnItemClickListener(listener);
	}
}
