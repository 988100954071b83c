package com.zenroro.app.activity;

import android.os.Bundle;

import com.zenroro.app.R;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState, boolean hasTitle) {
		super.onCreate(savedInstanceState, true);
		setContentView(R.layout.activity_home);
	}
}
