/*
 * Wraps a NiftyDialogBuilder in an AlertDialog.Builder-like API: each setter forwards to the
 * builder and returns this for chaining, and create or show hands back the builder itself as the
 * Dialog. The constructor builds and styles the builder at once, so any setter may be called right
 * away. Both buttons close the dialog before calling the caller's listener. The list and
 * single-choice variants put an inflated ListView in as the custom view and leave the dialog open
 * when an item is tapped.
 */
package com.zenroro.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.zenroro.app.R;

public class AlertDialogExp implements DialogInterface {
	private Context mContext;
	/**
	 * Owns the real dialog; every setter, cancel and dismiss act on this one instance, created in
	 * init.
	 */
	private NiftyDialogBuilder niftyDialogBuilder;
	/**
	 * Duration and effect are applied in init; setEffect can replace the effect later.
	 */
	private static final int DIALOG_DURATION = 300;
	private static final Effectstype DIALOG_DEFAULT_EFFECT = Effectstype.Slidetop;

	public AlertDialogExp(Context context) {
		mContext = context;
		init();
	}

	/**
	 * Applies shared styling from the app's color and drawable resources; it reads resources, so
	 * the context must be non-null.
	 */
	private void init() {
		niftyDialogBuilder = NiftyDialogBuilder.create(mContext);
		niftyDialogBuilder.withEffect(DIALOG_DEFAULT_EFFECT);
		niftyDialogBuilder.withDialogColor(mContext.getResources().getColor(R.color.item_bg));
		niftyDialogBuilder.withTitleColor(mContext.getResources().getColor(R.color.title_text_color));
		niftyDialogBuilder.withMessageColor(mContext.getResources().getColor(R.color.title_text_color));
		niftyDialogBuilder.withDuration(DIALOG_DURATION);
		niftyDialogBuilder.withButtonDrawable(R.drawable.btn_top);
		niftyDialogBuilder.withButtonColor(mContext.getResources().getColorStateList(R.color.title_text_color));
	}

	public AlertDialogExp setEffect(Effectstype type) {
		niftyDialogBuilder.withEffect(type);
		return this;
	}

	public AlertDialogExp setContentViewLayoutParams(RelativeLayout.LayoutParams layoutParams) {
		niftyDialogBuilder.setContentViewLayoutParams(layoutParams);
		return this;
	}

	/**
	 * Delegating cancel and dismiss lets this wrapper itself stand in as the DialogInterface
	 * passed to item listeners.
	 */
	@Override
	public void cancel() {
		niftyDialogBuilder.cancel();
	}

	@Override
	public void dismiss() {
		niftyDialogBuilder.dismiss();
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Resolves the string here, whereas setMessage(int) passes the resource id straight to the
	 * builder.
	 */
	public AlertDialogExp setTitle(int titleId) {
		return setTitle(mContext.getString(titleId));
	}

	public AlertDialogExp setTitle(CharSequence title) {
		niftyDialogBuilder.withTitle(title);
		return this;
	}

	public AlertDialogExp setMessage(int messageId) {
		niftyDialogBuilder.withMessage(messageId);
		return this;
	}

	public AlertDialogExp setMessage(CharSequence message) {
		niftyDialogBuilder.withMessage(message);
		return this;
	}

	public AlertDialogExp setIcon(int iconId) {
		niftyDialogBuilder.withIcon(iconId);
		return this;
	}

	public AlertDialogExp setIcon(Drawable icon) {
		niftyDialogBuilder.withIcon(icon);
		return this;
	}

	public AlertDialogExp setPositiveButton(int textId, final OnClickListener listener) {
		return setPositiveButton(mContext.getString(textId), listener);
	}

	/**
	 * The positive tap closes with cancel on the builder, while the negative tap uses dismiss; the
	 * listener then gets the builder, not this wrapper, with BUTTON_POSITIVE. A null listener just
	 * closes the dialog.
	 */
	public AlertDialogExp setPositiveButton(CharSequence text, final OnClickListener listener) {
		niftyDialogBuilder.withButton1Text(text);
		niftyDialogBuilder.setButton1Click(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				niftyDialogBuilder.cancel();
				if (listener != null) {
					listener.onClick(niftyDialogBuilder, DialogInterface.BUTTON_POSITIVE);
				}
			}
		});
		return this;
	}

	public AlertDialogExp setNegativeButton(int textId, final OnClickListener listener) {
		return setNegativeButton(mContext.getString(textId), listener);
	}

	/**
	 * Same shape as setPositiveButton, but closes with dismiss and reports BUTTON_NEGATIVE.
	 */
	public AlertDialogExp setNegativeButton(CharSequence text, final OnClickListener listener) {
		niftyDialogBuilder.withButton2Text(text);
		niftyDialogBuilder.setButton2Click(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				niftyDialogBuilder.dismiss();
				if (listener != null) {
					listener.onClick(niftyDialogBuilder, DialogInterface.BUTTON_NEGATIVE);
				}
			}
		});
		return this;
	}

	/**
	 * One flag drives both back-key cancelling and cancelling by a touch outside the dialog.
	 */
	public AlertDialogExp setCancelable(boolean cancelable) {
		niftyDialogBuilder.setCancelable(cancelable);
		niftyDialogBuilder.isCancelableOnTouchOutside(cancelable);
		return this;
	}

	public AlertDialogExp setOnCancelListener(OnCancelListener onCancelListener) {
		niftyDialogBuilder.setOnCancelListener(onCancelListener);
		return this;
	}

	public AlertDialogExp setOnDismissListener(OnDismissListener onDismissListener) {
		niftyDialogBuilder.setOnDismissListener(onDismissListener);
		return this;
	}

	public AlertDialogExp setOnKeyListener(OnKeyListener onKeyListener) {
		niftyDialogBuilder.setOnKeyListener(onKeyListener);
		return this;
	}

	public AlertDialogExp setItems(int itemsId, final OnClickListener listener) {
		return setItems(mContext.getResources().getTextArray(itemsId), listener);
	}

	/**
	 * Items are shown with the platform one-line list row and routed through setAdapter.
	 */
	public AlertDialogExp setItems(CharSequence[] items, final OnClickListener listener) {
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(mContext, android.R.layout.simple_list_item_1, items);
		return setAdapter(adapter, listener);
	}

	/**
	 * The listener receives this wrapper and the tapped position; nothing here closes the dialog,
	 * so the listener has to call dismiss if the dialog should close after a pick.
	 */
	public AlertDialogExp setAdapter(ListAdapter adapter, final OnClickListener listener) {
		ListView listView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.dialog_listview, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onClick(AlertDialogExp.this, position);
				}
			}
		});

		niftyDialogBuilder.setCustomView(listView, mContext);
		return this;
	}

	public AlertDialogExp setView(int layoutResId) {
		niftyDialogBuilder.setCustomView(layoutResId, mContext);
		return this;
	}

	public AlertDialogExp setView(View view) {
		niftyDialogBuilder.setCustomView(view, mContext);
		return this;
	}

	/**
	 * Returns the builder without showing it; show displays it first, and both return the same
	 * instance on every call.
	 */
	public Dialog create() {
		return niftyDialogBuilder;
	}

	public Dialog show() {
		niftyDialogBuilder.show();
		return niftyDialogBuilder;
	}

	public AlertDialogExp setSingleChoiceItems(String[] items, final int selectItem, final OnClickListener listener) {
		// getView sets the check state on every row, true only at selectItem, so a recycled
		// convertView never keeps an old mark; with selectItem 1 and three items, only row 1 shows
		// checked.
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(mContext, R.layout.select_dialog_singlechoice, android.R.id.text1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
				if (position == selectItem) {
					view.setChecked(true);
				} else {
					view.setChecked(false);
				}
				return view;
			}
		};
		return setSingleChoiceItems(adapter, selectItem, listener);
	}

	public AlertDialogExp setSingleChoiceItems(ArrayAdapter arrayAdapter, int selectItem, final OnClickListener listener) {
		ListView listView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.dialog_listview, null);
		// The checked position is set after the adapter is attached, since attaching one clears
		// the checked states. A tap only reports its position through the listener.
		listView.setAdapter(arrayAdapter);
		listView.setItemChecked(selectItem, true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onClick(AlertDialogExp.this, position);
				}
			}
		});

		niftyDialogBuilder.setCustomView(listView, mContext);
		return this;
	}

}
