/*
 * Hosts two patient list tabs, WorkSpacePatientFragment and OutWorkSpacePatientFragment, in a
 * ViewPager driven by a RadioGroup. onViewCreated calls init, which wires the radio group first
 * and then builds the pager, so the pager setup can check the first button. The two stay in step
 * through two callbacks: a checked button moves the pager to the same index, and a selected page
 * checks the radio button at that position. This needs the radio group's children to be
 * RadioButtons in the same order as tabClass.
 */
package com.zenroro.app.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.zenroro.app.R;
import com.zenroro.app.domain.FragmentPagerInfo;
import com.zenroro.app.widget.CustomViewPager;
import com.zenroro.app.widget.DragLayout;
import com.zenroro.app.widget.adapter.HomeFragmentPagerAdapter;

import java.util.ArrayList;

public class MyPatientFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,
														ViewPager.OnPageChangeListener,
														View.OnClickListener {

	private DragLayout dragLayout;
	public static final String KEY_INDEX = "index";
	/**
	 * Order here is page order, so index i must match the i-th radio button in the layout.
	 */
	private static final Class<?>[] tabClass = {WorkSpacePatientFragment.class,OutWorkSpacePatientFragment.class};
	
	private HomeFragmentPagerAdapter homeFragmentPagerAdapter;
	private RadioGroup radioGroup;
	private CustomViewPager mViewPager;
	private boolean pressBack = true;
	private int index;

	private ImageView addPatient;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu below is not called and the activity title is never
		// set.
		setHasOptionsMenu(true);
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		mActivity.setTitle(R.string.my_patient);
		mActivity.setTitleEnabled(false);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_my_patient, null);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}
	private void init() {
		dragLayout = (DragLayout) findViewById(R.id.layout_drag);
		initContent();
		initMenu();
	}
	private void initMenu() {
	}

	private void initContent() {
		// initTab must run first because initViewPager checks the first radio button through
		// radioGroup.
		initTab();
		initViewPager();
	}
	private void initTab() {
		radioGroup = (RadioGroup) findViewById(R.id.radio_group_order);
		radioGroup.setOnCheckedChangeListener(this);
	}

	private void initViewPager() {
		mViewPager = (CustomViewPager) findViewById(R.id.viewpager_order);
		mViewPager.setCanScroll(false);
		mViewPager.setFadingEdgeLength(0);
		mViewPager.setOnPageChangeListener(this);

		ArrayList<FragmentPagerInfo> fragmentPagerInfos = new ArrayList<FragmentPagerInfo>();
		for (Class<?> tab : tabClass)
			fragmentPagerInfos.add(new FragmentPagerInfo(tab, null));

		FragmentManager fragmentManager = getChildFragmentManager();
		// Popping with a null name and POP_BACK_STACK_INCLUSIVE clears every entry on the child
		// fragment back stack before the new adapter is attached.
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		homeFragmentPagerAdapter = new HomeFragmentPagerAdapter(fragmentManager, mActivity, fragmentPagerInfos);
		mViewPager.setAdapter(homeFragmentPagerAdapter);
		mViewPager.setCurrentItem(0, false);
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
	}
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Finds the position of the checked button by matching ids. For example, checking the
		// second of two buttons stops the loop at index 1, which becomes the pager item.
		int index = 0;
		while (index < radioGroup.getChildCount() &&
				radioGroup.getChildAt(index).getId() != checkedId)
			++index;
		mViewPager.setCurrentItem(index, false);
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}
	/**
	 * Runs when the page changes and checks the radio button at that position, so the button and
	 * the page show the same tab.
	 */
	@Override
	public void onPageSelected(int position) {
		((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		}
	}
}
