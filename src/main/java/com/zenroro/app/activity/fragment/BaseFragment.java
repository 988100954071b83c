/*
 * Every host must be a BaseActivity subclass, or the cast in onAttach throws ClassCastException.
 */
package com.zenroro.app.activity.fragment;

import android.app.Activity;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragment;
import com.zenroro.app.activity.BaseActivity;

/**
 * Fragment 基类：mActivity 为所在的 BaseActivity，findViewById 在本页的视图中查找
 */
public abstract class BaseFragment extends SherlockFragment {
	protected BaseActivity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (BaseActivity) activity;
	}

	public View findViewById(int id) {
		// getView is null before onCreateView returns and after the view is destroyed, so call
		// this only in between.
		return getView().findViewById(id);
	}
}
