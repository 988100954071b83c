/*
 * Shows a drop-down list of workspaces in a popup 120 dp wide and only as tall as its content. The
 * constructor keeps the activity, target TextView, list and Handler and builds the view straight
 * away, so the list has to be ready first. A tapped row goes to the Handler, its studio name fills
 * the TextView and the popup closes.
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
import com.zenroro.app.domain.WorkSpaceInfo;
import com.zenroro.app.utils.DisplayUtils;
import com.zenroro.app.widget.adapter.WorkSpaceListAdapter;

import java.util.ArrayList;

public class WorkSpacePopupWindow extends PopupWindow {

	private Activity mActivity;
	private int width;
	ArrayList<String> dataList = new ArrayList<String>();
	private EditText edit_user;
	private UserDataSqLiteHelper userDataSqLiteHelper;
	private WorkSpaceListAdapter pullDownListAdapter;
	private ArrayList<WorkSpaceInfo> workSpaceInfoList;
	private TextView txt;
	private Handler mHandler;


	/**
	 * The TextView and Handler are used when a row is tapped, so both must be non-null by then.
	 */
	public WorkSpacePopupWindow(Activity context, TextView txt ,int width, ArrayList<WorkSpaceInfo> workSpaceInfoList,Handler mHandler) {
		super(context);
		this.mActivity = context;
		this.txt = txt;
		this.width=width;
		this.workSpaceInfoList =workSpaceInfoList;
		this.mHandler = mHandler;
		initView();
	}


	@SuppressLint("NewApi")
	private void initView() {
		LinearLayout layoutRoot = new LinearLayout(mActivity);
		layoutRoot.setOrientation(LinearLayout.VERTICAL);
		// The list fills the popup.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		ListView list = new ListView(mActivity);
		pullDownListAdapter = new WorkSpaceListAdapter(mActivity, workSpaceInfoList, this);
		list.setAdapter(pullDownListAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				// The row position indexes the adapter directly because no header views are added.
				WorkSpaceInfo workSpaceInfo = pullDownListAdapter.getItem(position);
				// 2018: message code for a selected workspace
				mHandler.obtainMessage(2018, workSpaceInfo).sendToTarget();
				// The Handler gets the whole WorkSpaceInfo, while the TextView shows only
				// getStudioName.
				txt.setText(workSpaceInfo.getStudioName());
				// Each pick closes the popup, so another choice needs it shown again.
				dismiss();
			}
		});
		layoutRoot.addView(list, lp);
		this.setContentView(layoutRoot);

		// The width is DisplayUtils.dip2px of 120, not the width argument.
		this.setWidth(DisplayUtils.dip2px(mActivity, 120));
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// The transparent background also lets outside touches and the back key close the popup on
		// older platforms.
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setAnimationStyle(android.R.style.Animation_Dialog);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		// Focusable gives the popup key input while it is open, so the back key goes to it.
		this.setFocusable(true);
		// update only changes a popup that is showing, and this one is not shown yet.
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
