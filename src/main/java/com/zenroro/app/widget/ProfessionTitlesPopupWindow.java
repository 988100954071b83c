/*
 * Shows a drop-down list of profession titles in a popup 120 dp wide and as tall as its content.
 * The constructor stores the caller's activity, target TextView, list and Handler, then builds the
 * whole view at once, so the list must be ready before construction. Tapping a row sends the
 * chosen title to the Handler, copies its name into the TextView and closes the popup, so each
 * popup serves one pick.
 */
package com.zenroro.app.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenroro.app.database.UserDataSqLiteHelper;
import com.zenroro.app.domain.ProfessionTitles;
import com.zenroro.app.utils.DisplayUtils;
import com.zenroro.app.widget.adapter.ProfessionTitlesListAdapter;

import java.util.ArrayList;

public class ProfessionTitlesPopupWindow extends PopupWindow {

	private Activity mActivity;
	private int width;
	ArrayList<String> dataList = new ArrayList<String>();
	private EditText edit_user;
	private UserDataSqLiteHelper userDataSqLiteHelper;
	private ProfessionTitlesListAdapter pullDownListAdapter;
	private ArrayList<ProfessionTitles> professionTitlesList;
	private TextView txt;
	private Handler mHandler;


	/**
	 * The TextView and Handler are used when a row is tapped, so neither may be null by then.
	 */
	public ProfessionTitlesPopupWindow(Activity context, TextView txt ,int width, ArrayList<ProfessionTitles> professionTitlesList,Handler mHandler) {
		super(context);
		this.mActivity = context;
		this.txt = txt;
		this.width=width;
		this.professionTitlesList =professionTitlesList;
		this.mHandler = mHandler;
		initView();
	}


	@SuppressLint("NewApi")
	private void initView() {
		LinearLayout layoutRoot = new LinearLayout(mActivity);
		layoutRoot.setOrientation(LinearLayout.VERTICAL);
		// The list fills the popup in both directions.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		ListView list = new ListView(mActivity);
		pullDownListAdapter = new ProfessionTitlesListAdapter(mActivity, professionTitlesList, this);
		list.setAdapter(pullDownListAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				// The position is the ListView row index, which matches the adapter index here
				// because the list has no header views.
				ProfessionTitles professionTitles = pullDownListAdapter.getItem(position);
				// 2017: message code for a selected profession title
				mHandler.obtainMessage(2017, professionTitles).sendToTarget();
				// The Handler gets the whole ProfessionTitles object as the message object, while
				// the TextView only shows its name.
				txt.setText(professionTitles.getProfessionaltitleName());
				// Closing after every pick means the caller has to show the popup again for
				// another choice.
				dismiss();
			}
		});
		layoutRoot.addView(list, lp);
		this.setContentView(layoutRoot);

		// The width comes from DisplayUtils.dip2px with 120, not from the width given to the
		// constructor.
		this.setWidth(DisplayUtils.dip2px(mActivity, 120));
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// PopupWindow needs a non-null background before outside touches and the back key dismiss
		// it on older platform versions.
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setAnimationStyle(android.R.style.Animation_Dialog);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		// Being focusable lets the popup take key input, so the back key reaches it while it is
		// shown.
		this.setFocusable(true);
		// PopupWindow.update only affects a popup that is showing, and this one is not shown yet
		// at construction.
		update();
	}

	class UpdataLbsDataThread extends Thread {
		View view ;
		boolean flag;
		UpdataLbsDataThread(View view ,boolean flag){
			this.view = view;
			this.flag = flag;

		}
		public void run() {

		};
	}

}
