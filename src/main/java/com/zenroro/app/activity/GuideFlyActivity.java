/*
 * Shows a one-page guide and then routes the user on. initView builds the page in code: a
 * full-screen stretched image with a tappable button centred 45 dp above the bottom, added to the
 * GuideScrollLayout. Tapping the button marks the first run as done and opens HomeActivity when
 * Global reports a login, otherwise LoginActivity, then finishes.
 */
package com.zenroro.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroro.app.R;
import com.zenroro.app.global.Global;
import com.zenroro.app.utils.DisplayUtils;
import com.zenroro.app.widget.GuideScrollLayout;

/**
 * 引导界面 判断是否已登录
 * 
 */
public class GuideFlyActivity extends BaseActivity implements
		GuideScrollLayout.OnViewChangeListener, View.OnClickListener {

	private GuideScrollLayout guidePages;

	/**
	 * Overrides the two-argument onCreate and passes false up, as FlupWebViewActivity does.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState, boolean hasTitle) {
		super.onCreate(savedInstanceState, false);
		setContentView(R.layout.activity_guidefly);

		initView();
	}

	private void initView() {
		guidePages = (GuideScrollLayout) findViewById(R.id.guidePages);
		FrameLayout frameLayout;
		FrameLayout.LayoutParams para;
		ImageView imageView;

		frameLayout = new FrameLayout(mActivity);
		para = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageDrawable(getResources().getDrawable(
				R.drawable.guide_three));
		frameLayout.addView(imageView, para);
		LinearLayout linearLayout = new LinearLayout(mActivity);
		FrameLayout.LayoutParams paramLin = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		paramLin.gravity = Gravity.BOTTOM;
		// Converted from dp so the gap from the bottom looks the same at every screen density.
		paramLin.bottomMargin = DisplayUtils.dip2px(mActivity, 45);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView tx = new TextView(mActivity);
		tx.setOnClickListener(this);
		// The TextView has no text; its background image is the visible button.
		tx.setBackgroundResource(R.drawable.guid_quick_icon);
		linearLayout.addView(tx, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		frameLayout.addView(linearLayout, paramLin);
		guidePages.addView(frameLayout);
		guidePages.setOnViewChangeListener(this);
	}

	/**
	 * Page changes are ignored; only the button moves the user on.
	 */
	@Override
	public void onViewChange(int view, boolean isEnd) {
	}

	private void next() {
		// Saved before navigating, so the guide is recorded as seen whichever screen opens next.
		Global.getInstance().saveFirstRun();
		if (Global.getInstance().isLogin()) {
			startActivity(new Intent(this, HomeActivity.class));
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
		finish(false);
	}

	@Override
	public void onClick(View v) {
		next();
	}
}
