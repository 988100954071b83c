/*
 * Confirm dialog with no title bar, built in code: an optional title, the message, and a row of
 * cancel and confirm buttons sharing the width. Each button first dismisses the dialog and then
 * reports true or false to the AlertDialogUser, along with the bundle given to the constructor, so
 * callers can carry context through. The constructor does not show the dialog.
 */
package com.zenroro.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroro.app.R;

/**
 * 确认对话框：确定/取消的结果交给 AlertDialogUser
 */
public class EaseAlertDialog extends Dialog {

	public interface AlertDialogUser {
		void onResult(boolean confirmed, Bundle bundle);
	}

	public EaseAlertDialog(Context context, String title, String msg, final Bundle bundle, final AlertDialogUser user, boolean showCancel) {
		super(context);
		// Has to run before setContentView, because a window feature must be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		if (title != null) {
			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextSize(18);
			root.addView(titleView);
		}
		TextView message = new TextView(context);
		message.setText(msg);
		message.setPadding(0, pad, 0, pad);
		root.addView(message);
		LinearLayout buttons = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText(R.string.cancel);
		// Because the cancel button is GONE rather than hidden, the confirm button takes the whole
		// row by its weight.
		cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
		Button ok = new Button(context);
		ok.setText(R.string.confirm);
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs; with a null user it only
				// closes.
				dismiss();
				if (user != null) {
					user.onResult(true, bundle);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (user != null) {
					user.onResult(false, bundle);
				}
			}
		});
	}
}
