/*
 * Shows a drop-down list of professions in a popup 120 dp wide that sizes its height to the
 * content. The constructor keeps the activity, target TextView, list and Handler and builds the
 * view at once, so the list must exist before construction. A tapped row is posted to the Handler,
 * its specialty name is written into the TextView and the popup closes.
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
import com.zenroro.app.domain.ProfessionInfo;
import com.zenroro.app.utils.DisplayUtils;
import com.zenroro.app.widget.adapter.PullDownListAdapter;

import java.util.ArrayList;

public class PullDownPopupWindow extends PopupWindow {

	private Activity mActivity;
	private int width;
	ArrayList<String> dataList = new ArrayList<String>();
	private EditText edit_user;
	private UserDataSqLiteHelper userDataSqLiteHelper;
	private PullDownListAdapter pullDownListAdapter;
	private ArrayList<ProfessionInfo> professionInfoList;
	private TextView txt;
	private Handler mHandler;


	/**
	 * The TextView and Handler are only used when a row is tapped, so they must be non-null by
	 * then.
	 */
	public PullDownPopupWindow(Activity context, TextView txt ,int width, ArrayList<ProfessionInfo> professionInfoList,Handler mHandler) {
		super(context);
		this.mActivity = context;
		this.txt = txt;
		this.width=width;
		this.professionInfoList =professionInfoList;
		this.mHandler = mHandler;
		initView();
	}


	@SuppressLint("NewApi")
	private void initView() {
		LinearLayout layoutRoot = new LinearLayout(mActivity);
		layoutRoot.setOrientation(LinearLayout.VERTICAL);
		// The list takes the full popup area.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		ListView list = new ListView(mActivity);
		pullDownListAdapter = new PullDownListAdapter(mActivity, professionInfoList, this);
		list.setAdapter(pullDownListAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				// The row position maps straight onto the adapter because the list has no header
				// views.
				ProfessionInfo professionInfo = pullDownListAdapter.getItem(position);
				// 2016: message code for a selected profession
				mHandler.obtainMessage(2016, professionInfo).sendToTarget();
				// The Handler receives the full ProfessionInfo, but the TextView shows only
				// getSpecialtyName.
				txt.setText(professionInfo.getSpecialtyName());
				// The popup closes after one pick; another choice needs a new show.
				dismiss();
			}
		});
		layoutRoot.addView(list, lp);
		this.setContentView(layoutRoot);

		// The width is DisplayUtils.dip2px of 120, not the width passed to the constructor.
		this.setWidth(DisplayUtils.dip2px(mActivity, 120));
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// The transparent background also lets outside touches and the back key close the popup on
		// older platforms.
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setAnimationStyle(android.R.style.Animation_Dialog);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		// Focusable gives the popup key input, so the back key goes to it while it is open.
		this.setFocusable(true);
		// update has no visible effect yet because the popup is not showing at this point.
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
